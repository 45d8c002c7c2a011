/*
 * Both values are fixed at construction and only read afterwards; getError returns whatever text
 * the caller supplied, so readers check isResult before relying on it.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries whether a card payment or top-up went through, with the error text when it did not.
 */
public class CardPaymentData {

    private boolean result = false;
    private String error;

    public CardPaymentData(boolean result, String error) {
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
