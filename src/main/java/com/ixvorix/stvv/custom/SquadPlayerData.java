/*
 * Holds one player id string, fixed at construction and returned as given.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries the id of the squad player that was tapped.
 */
public class SquadPlayerData {

    private String playerId;

    public SquadPlayerData(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
