/*
 * Holds a group name and a player list. The list is created once and exposed directly, so callers
 * fill it through getPlayers().
 */
package com.ixvorix.stvv.bean;

import com.ixvorix.stvv.rest.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One squad group (a function such as keepers) with its players, shown as a row of SquadAdapter.
 */
public class SquadBean {

    /**
     * Starts as "", so an unnamed group shows empty text instead of null.
     */
    private String name = "";
    /**
     * The list is final and there is no setter, so players are added only through the list that
     * getPlayers() returns.
     */
    private final List<PlayerBean> players = new ArrayList<PlayerBean>();

    public SquadBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PlayerBean> getPlayers() {
        return players;
    }
}
