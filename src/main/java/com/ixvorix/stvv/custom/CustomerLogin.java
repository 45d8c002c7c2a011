/*
 * Four read-only values fixed by the constructor with no setters. Callers check isLogedIn first,
 * since error, contact and customerId are just whatever the creator passed, and none of them is
 * checked for null or tied to the others here.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.CRMCustomer;

/**
 * Carries whether the login succeeded, the server's error text, the returned contact and the
 * customer id it belongs to (may be null).
 */
public class CustomerLogin {

    private boolean logedIn = false;
    private String error;
    private CRMCustomer contact;
    private String customerId;


    public CustomerLogin(boolean logedIn, String error, CRMCustomer contact, String customerId) {
        this.logedIn = logedIn;
        this.error = error;
        this.contact = contact;
        this.customerId = customerId;
    }

    public boolean isLogedIn() {
        return logedIn;
    }

    public String getError() {
        return error;
    }

    public CRMCustomer getContact() {
        return contact;
    }

    public String getCustomerId() {
        return customerId;
    }
}
