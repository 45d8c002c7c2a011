/*
 * Read-only table: phase and last_updated start as "" and teams as an empty list, so an absent
 * value never yields null. The update time is kept as unparsed text.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one standings table ("standings" entry): its phase, the last update time and
 * the team rows in rank order.
 */
public class StandingsBean {

    private String phase = "";
    private String last_updated = "";
    private List<TeamBean> teams = new ArrayList<TeamBean>();

    public String getPhase() {
        return phase;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public List<TeamBean> getTeams() {
        return teams;
    }
}
