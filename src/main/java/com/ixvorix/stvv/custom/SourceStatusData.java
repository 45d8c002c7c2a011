/*
 * Three values fixed by the constructor and read through getters. Status is a plain string, so
 * readers compare it against the status names themselves; when result is false, status and
 * stripeSource hold whatever the caller passed.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries the status of an iDEAL payment source (consumed, chargeable, pending, failed or
 * canceled) and the source id it belongs to; result is false when the status could not be read.
 */
public class SourceStatusData {

    private boolean result = false;
    private String status;
    private String stripeSource;

    public SourceStatusData(boolean result, String status, String stripeSource) {
        this.result = result;
        this.status = status;
        this.stripeSource = stripeSource;
    }

    public boolean isResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getStripeSource() {
        return stripeSource;
    }
}
