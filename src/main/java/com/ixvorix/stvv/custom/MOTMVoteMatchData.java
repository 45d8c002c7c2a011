/*
 * Read-only wrapper around a single match id string, set at construction.
 */
package com.ixvorix.stvv.custom;

public class MOTMVoteMatchData {
    private String matchId;


    public MOTMVoteMatchData(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchId() {
        return matchId;
    }
}
