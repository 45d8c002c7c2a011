/*
 * Holds WISPr message-type and response-code values as String constants, plus two app-specific
 * codes. The class has no state or behaviour and only supplies values to compare against.
 */
package com.ixvorix.stvv.wispr.util;

/**
 * WISPr 1.0 message types and response codes, as strings, plus the app's own codes for
 * "no portal in the way" (ALREADY_CONNECTED) and "portal without WISPr" (WISPR_NOT_PRESENT).
 */
public class WISPrConstants {

    /**
     * Message types and response codes share one string space. "100" is both the initial message
     * type and the login-failed code, so a value only means something together with the field it
     * was read from.
     */
    public static final String WISPR_MESSAGE_TYPE_INITIAL = "100";
    public static final String WISPR_MESSAGE_TYPE_PROXY = "110";

    public static final String WISPR_RESPONSE_CODE_NO_ERROR = "0";
    public static final String WISPR_RESPONSE_CODE_LOGIN_SUCCEEDED = "50";
    public static final String WISPR_RESPONSE_CODE_LOGIN_FAILED = "100";
    public static final String WISPR_RESPONSE_CODE_RADIUS_ERROR = "102";
    public static final String WISPR_RESPONSE_CODE_NETWORK_ADMIN_ERROR = "105";
    public static final String WISPR_RESPONSE_CODE_LOGOFF_SUCCEEDED = "150";
    public static final String WISPR_RESPONSE_CODE_LOGIN_ABORTED = "151";
    public static final String WISPR_RESPONSE_CODE_PROXY_DETECTION = "200";
    public static final String WISPR_RESPONSE_CODE_AUTH_PENDING = "201";
    public static final String WISPR_RESPONSE_CODE_INTERNAL_ERROR = "255";

    /**
     * Both app codes are above 255, the highest WISPr code listed here, so they can never equal
     * one of the response codes in this class.
     */
    public static final String WISPR_NOT_PRESENT = "1024";
    public static final String ALREADY_CONNECTED = "1025";
}
