/*
 * An immutable pair of function title and member list. Both are fixed at construction.
 */
package com.ixvorix.stvv.bean;

import com.ixvorix.stvv.rest.v3.SquadMemberV3;

import java.util.List;

/**
 * One squad group of the v3 API: the function title and its members, shown as a row of
 * SquadAdapterV3.
 */
public class SquadBeanV3 {

    private final String functionTitle;
    private final List<SquadMemberV3> members;

    public SquadBeanV3(String functionTitle, List<SquadMemberV3> members) {
        this.functionTitle = functionTitle;
        // The list is kept as passed, not copied, so later changes by the caller show through
        // getMembers(). A null list is passed on to the players adapter.
        this.members = members;
    }

    public String getFunctionTitle() {
        return functionTitle;
    }

    public List<SquadMemberV3> getMembers() {
        return members;
    }
}
