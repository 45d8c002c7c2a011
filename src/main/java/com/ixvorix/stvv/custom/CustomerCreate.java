/*
 * Fixed at construction; the params map is stored and returned by reference, so later changes to
 * it by its creator or any reader of getParams show up here too.
 */
package com.ixvorix.stvv.custom;

import java.util.HashMap;

/**
 * Carries whether the customer was created, the server's error text and the submitted fields.
 */
public class CustomerCreate {

    private boolean created = false;
    private String error;
    private HashMap<String, String> params;


    public CustomerCreate(boolean created, String error, HashMap<String, String> params) {
        this.created = created;
        this.error = error;
        this.params = params;
    }

    public boolean isCreated() {
        return created;
    }

    public String getError() {
        return error;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
