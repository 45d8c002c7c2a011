/*
 * Holds a closeDialog flag and a status string; it extends nothing and shows no UI itself.
 */
package com.ixvorix.stvv.custom;

public class PendingStatusDialog {

    private boolean closeDialog = false;
    private String status = "";

    public PendingStatusDialog(boolean closeDialog, String status) {
        this.closeDialog = closeDialog;
        this.status = status;
    }

    /**
     * Getter for closeDialog, named without the is prefix used by the other flag getters.
     */
    public boolean closeDialog() {
        return closeDialog;
    }

    public void setCloseDialog(boolean closeDialog) {
        this.closeDialog = closeDialog;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
