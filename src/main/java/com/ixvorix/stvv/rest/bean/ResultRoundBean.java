/*
 * Read-only round record whose text fields default to "" and whose match id list starts empty.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;

/**
 * Gson model of one round in the results response ("data.rounds"): its number, phase, status
 * (e.g. "COMPLETE", "IN PROGRESS", "UPCOMING") and the ids of its matches in display order.
 */
public class ResultRoundBean {

    private String round = "";
    private String phase = "";
    private String status = "";
    /**
     * Holds match_id strings, not match objects. Look each id up among the ResultMatchBean
     * records, and keep this list's order when displaying them.
     */
    private ArrayList<String> matches = new ArrayList<String>();

    public String getRound() {
        return round;
    }

    public String getPhase() {
        return phase;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<String> getMatches() {
        return matches;
    }
}
