/*
 * Read-only holder that groups one match's home and away team names and its date text with the
 * list of tickets bought for that match.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A customer's lottery tickets for one match ("active_tickets" / "past_tickets").
 */
public class LotteryTickets {

    private String matchHomeTeamName;
    private String matchAwayTeamName;
    private String matchDatetime;
    /**
     * Starts as an empty list, not null. getTickets hands out this same list object, not a copy.
     */
    private List<LotteryTicket> tickets = new ArrayList<>();

    public String getMatchHomeTeamName() {
        return matchHomeTeamName;
    }

    public String getMatchAwayTeamName() {
        return matchAwayTeamName;
    }

    public String getMatchDatetime() {
        return matchDatetime;
    }

    public List<LotteryTicket> getTickets() {
        return tickets;
    }
}
