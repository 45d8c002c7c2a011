/*
 * Carries a doUpdate flag with a message string; both come from the constructor, which replaces
 * the defaults, and both can be changed through setters.
 */
package com.ixvorix.stvv.custom;

public class LiveScoreUpdate {

    private boolean doUpdate = false;
    private String message = "";

    public LiveScoreUpdate(boolean doUpdate, String message) {
        this.doUpdate = doUpdate;
        this.message = message;
    }

    public boolean isDoUpdate() {
        return doUpdate;
    }

    public void setDoUpdate(boolean doUpdate) {
        this.doUpdate = doUpdate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
