/*
 * Read-only view of a leaderboard reply; LeaderboardPlayerBean is used both for the customer's own
 * row and for each table row.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the fan experience leaderboard ("leaderboard"): its type ("monthly" or overall),
 * the month shown, last month's winner, the update time, the customer's own row and the table.
 */
public class LeaderboardBean {

    private String type;
    private String table_month;
    private String last_winner;
    private String updated;
    /**
     * May be null when the reply has no customer row, whereas the table below starts as an empty
     * list.
     */
    private LeaderboardPlayerBean customer;
    private List<LeaderboardPlayerBean> table = new ArrayList<>();

    public String getType() {
        return type;
    }

    public String getTable_month() {
        return table_month;
    }

    public String getLast_winner() {
        return last_winner;
    }

    public String getUpdated() {
        return updated;
    }

    public LeaderboardPlayerBean getCustomer() {
        return customer;
    }

    public List<LeaderboardPlayerBean> getTable() {
        return table;
    }
}
