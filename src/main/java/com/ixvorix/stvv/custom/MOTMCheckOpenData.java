/*
 * Read-only pairing of a check flag and a match id string, both set once in the constructor.
 */
package com.ixvorix.stvv.custom;

public class MOTMCheckOpenData {
    private boolean check;
    private String matchId;


    public MOTMCheckOpenData(boolean check, String matchId) {
        this.check = check;
        this.matchId = matchId;
    }

    public boolean isCheck() {
        return check;
    }

    public String getMatchId() {
        return matchId;
    }
}
