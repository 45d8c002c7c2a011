/*
 * Set once through the constructor with no setters; error is whatever the caller passed, so
 * nothing here forces it to be null when result is true.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries whether an unpaid order was cancelled, with the error text when it was not.
 */
public class CancelOrderData {

    private boolean result = false;
    private String error;

    public CancelOrderData(boolean result, String error) {
        this.result = result;
        this.error = error;
    }

    public boolean isResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
