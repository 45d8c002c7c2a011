/*
 * Three values fixed by the constructor; the SSID list is stored and returned by reference, so a
 * reader that edits the list from getSsids changes it for every other holder of this object.
 */
package com.ixvorix.stvv.custom;

import java.util.List;

/**
 * Carries whether the valid-SSID request succeeded, an error text and the accepted SSIDs.
 */
public class WiFiGetValidSSIDData {

    private boolean result = false;
    private String error;
    private List<String> ssids;

    public WiFiGetValidSSIDData(boolean result, String error, List<String> ssids) {
        this.result = result;
        this.error = error;
        this.ssids = ssids;
    }

    public boolean isResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    public List<String> getSsids() {
        return ssids;
    }
}
