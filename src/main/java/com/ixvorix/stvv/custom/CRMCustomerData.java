/*
 * Set once through the constructor with no setters, so a changed answer needs a new instance; the
 * false initialiser on crmCustomer is always overwritten.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries whether the logged-in customer is known to the CRM, with the CRM (sro) id when it is.
 */
public class CRMCustomerData {

    private boolean crmCustomer = false;
    private String sroId;

    public CRMCustomerData(boolean crmCustomer, String sroId) {
        this.crmCustomer = crmCustomer;
        this.sroId = sroId;
    }

    public boolean isCrmCustomer() {
        return crmCustomer;
    }

    public String getSroId() {
        return sroId;
    }
}
