/*
 * Holds one notification setting as a customer id, a type string and an on/off flag, with plain
 * getters and setters and no validation.
 */
package com.ixvorix.stvv.db.bean;

public class NotificationBean {
    private String customerId;
    private String notifType;
    private boolean status;

    // Defaults: no customer, empty type, enabled
    public NotificationBean() {
        this.customerId = null;
        this.notifType = "";
        this.status = true;
    }

    /**
     * Stores the values as given, so null or empty arguments are kept unchanged.
     */
    public NotificationBean(String customerId, String notifType, boolean status) {
        this.customerId = customerId;
        this.notifType = notifType;
        this.status = status;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getNotifType() {
        return notifType;
    }

    public void setNotifType(String notifType) {
        this.notifType = notifType;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
