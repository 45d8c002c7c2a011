/*
 * Key and display name of one bank, with getters only, so only parsing fills them.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * One iDEAL bank from get_ideal_banks: the bank code to pay with and the name shown to the user.
 */
public class IDealBank {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
