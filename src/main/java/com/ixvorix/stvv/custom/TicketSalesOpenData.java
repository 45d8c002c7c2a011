/*
 * Unlike the other holders in this package, both values have setters, so one instance can be
 * updated in place; matchId starts as "" but the constructor always replaces it with the argument.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries whether ticket sales are open for a match, with that match's id.
 */
public class TicketSalesOpenData {

    private boolean open = false;
    private String matchId = "";

    public TicketSalesOpenData(boolean open, String matchId) {
        this.open = open;
        this.matchId = matchId;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
