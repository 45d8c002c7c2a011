/*
 * Groups games under a month label for a sectioned list.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One month section of the games list: the month label and its games in order.
 */
public class GamesGrupaBean {

    private String month = "";
    /**
     * Final and returned directly, so callers fill a section by adding to getGames(). It is never
     * null.
     */
    private final List<ScheduleData> games = new ArrayList<ScheduleData>();

    public GamesGrupaBean() {
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public List<ScheduleData> getGames() {
        return games;
    }
}
