/*
 * Same shape as CardPaymentData: a flag and error text, both set once by the constructor, with no
 * setters to change them later.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries whether an iDEAL payment or top-up went through, with the error text when it did not.
 */
public class IDealPayData {

    private boolean result = false;
    private String error;

    public IDealPayData(boolean result, String error) {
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
