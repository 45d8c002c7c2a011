/*
 * Groups one match's name and date text with the winners drawn for it. All values are read through
 * getters only.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery winners of one match ("data" of all_winners); each winner has a name and the
 * winning ticket id.
 */
public class LotteryWinners {

    private String matchName;
    private String matchDatetime;
    /**
     * Starts as an empty list, not null. getWinners returns this same list object.
     */
    private List<Winner> winners = new ArrayList<>();

    public String getMatchName() {
        return matchName;
    }

    public String getMatchDatetime() {
        return matchDatetime;
    }

    public List<Winner> getWinners() {
        return winners;
    }

    /**
     * Static nested, so a Winner can be created without an outer LotteryWinners instance.
     */
    public static class Winner {

        private String name;
        private String ticketId;

        public String getName() {
            return name;
        }

        public String getTicketId() {
            return ticketId;
        }
    }
}
