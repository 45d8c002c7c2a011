/*
 * Pairs an open flag with the text for a button. Both are given to the constructor and can be
 * replaced through setters; buttonText has no default and is stored as passed, null included.
 */
package com.ixvorix.stvv.custom;

public class SeasonTicketSalesOpenData {

    private boolean open;
    private String buttonText;


    public SeasonTicketSalesOpenData(boolean open, String buttonText) {
        this.open = open;
        this.buttonText = buttonText;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
