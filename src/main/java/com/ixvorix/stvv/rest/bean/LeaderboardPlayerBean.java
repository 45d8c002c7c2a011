/*
 * Read-only row with getters only and no constructor arguments, so nothing in this class sets its
 * values. Any field left unset reads as null for text or 0 for the counts.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * One leaderboard row: position (text, "-" when unranked), name, points, matches played and
 * votes cast.
 */
public class LeaderboardPlayerBean {

    private String position;
    private String name;
    private int points;
    private int played;
    private int participation;

    public String getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public int getPlayed() {
        return played;
    }

    public int getParticipation() {
        return participation;
    }
}
