/*
 * Read-only standings row whose counts default to 0 and whose texts default to "", so missing
 * values never read as null.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * Gson model of one team row in a standings table.
 */
public class TeamBean {

    private int rank = 0;
    private String team_name = "";
    private String team_short = "";
    private String team_logo = "";
    /**
     * Taken as delivered. For example, 10 played normally goes with 6 won, 2 drawn and 2 lost, but
     * this class neither derives nor checks that sum.
     */
    private int matches_played = 0;
    private int matches_won = 0;
    private int matches_drawn = 0;
    private int matches_lost = 0;
    private int goals_for = 0;
    private int goals_against = 0;
    /**
     * Taken as delivered rather than computed here. For example, goals_for 30 and goals_against 18
     * go with a difference of 12, and nothing here checks that.
     */
    private int goal_difference = 0;
    private int points = 0;

    public int getRank() {
        return rank;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getTeam_short() {
        return team_short;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public int getMatches_played() {
        return matches_played;
    }

    public int getMatches_won() {
        return matches_won;
    }

    public int getMatches_drawn() {
        return matches_drawn;
    }

    public int getMatches_lost() {
        return matches_lost;
    }

    public int getGoals_for() {
        return goals_for;
    }

    public int getGoals_against() {
        return goals_against;
    }

    public int getGoal_difference() {
        return goal_difference;
    }

    public int getPoints() {
        return points;
    }
}
