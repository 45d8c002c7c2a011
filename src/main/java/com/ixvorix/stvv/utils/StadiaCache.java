/*
 * Process-wide mutable holders for the privacy link and display currency.
 */
package com.ixvorix.stvv.utils;

public class StadiaCache {
    public static String privacyUrl;
    public static String pCurrency = "€";
    public static String pCurrencyCode = "EUR";
}
