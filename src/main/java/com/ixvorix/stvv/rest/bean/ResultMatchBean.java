/*
 * Read-only match record. Its text fields start as "" and its number fields as 0, so a missing
 * value never reads as null.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * Gson model of one match in the results response ("data.results"); rounds refer to it by
 * match_id. unixtime is in seconds.
 */
public class ResultMatchBean {

    private String match_id = "";
    private String home_team_id = "";
    private String home_team_name = "";
    private String home_team_logo = "";
    private String away_team_id = "";
    private String away_team_name = "";
    private String away_team_logo = "";
    private String venue = "";
    private String venue_city = "";
    /**
     * The score as text, stored beside the numeric full-time and half-time goals. These are
     * separate fields, and nothing in this class keeps them in step.
     */
    private String score = "";
    private int ft_score_home = 0;
    private int ft_score_away = 0;
    private int ht_score_home = 0;
    private int ht_score_away = 0;
    /**
     * Stored as an int rather than a boolean. Both this flag and match_finished default to 0 when
     * no value is given.
     */
    private int match_started = 0;
    private int match_finished = 0;
    /**
     * Seconds, so multiply by 1000L for millisecond APIs such as java.util.Date; for example,
     * 1600000000 becomes 1600000000000. Keeping it as a long stops that product from overflowing
     * an int.
     */
    private long unixtime = 0;

    public String getMatch_id() {
        return match_id;
    }

    public String getHome_team_id() {
        return home_team_id;
    }

    public String getHome_team_name() {
        return home_team_name;
    }

    public String getHome_team_logo() {
        return home_team_logo;
    }

    public String getAway_team_id() {
        return away_team_id;
    }

    public String getAway_team_name() {
        return away_team_name;
    }

    public String getAway_team_logo() {
        return away_team_logo;
    }

    public String getVenue() {
        return venue;
    }

    public String getVenue_city() {
        return venue_city;
    }

    public String getScore() {
        return score;
    }

    public int getFt_score_home() {
        return ft_score_home;
    }

    public int getFt_score_away() {
        return ft_score_away;
    }

    public int getHt_score_home() {
        return ht_score_home;
    }

    public int getHt_score_away() {
        return ht_score_away;
    }

    public int getMatch_started() {
        return match_started;
    }

    public int getMatch_finished() {
        return match_finished;
    }

    public long getUnixtime() {
        return unixtime;
    }
}
