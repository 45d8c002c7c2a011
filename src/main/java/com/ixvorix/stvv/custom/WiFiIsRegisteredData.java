/*
 * Keeps two booleans apart: result says whether the request worked and registered holds the
 * answer, so a false registered means nothing unless result is true. All three values are fixed at
 * construction.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries whether the is-registered request succeeded, an error text and the device's answer.
 */
public class WiFiIsRegisteredData {

    private boolean result = false;
    private String error;
    private boolean registered = false;

    public WiFiIsRegisteredData(boolean result, String error, boolean registered) {
        this.result = result;
        this.error = error;
        this.registered = registered;
    }

    public boolean isResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    public boolean isRegistered() {
        return registered;
    }
}
