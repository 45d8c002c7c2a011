/*
 * Mutable pair of an open flag and a match id. The constructor always overwrites the field
 * defaults, so a null matchId argument stays null.
 */
package com.ixvorix.stvv.custom;

public class MOTMOpenData {

    private boolean open = false;
    private String matchId = "";

    public MOTMOpenData(boolean open, String matchId) {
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
