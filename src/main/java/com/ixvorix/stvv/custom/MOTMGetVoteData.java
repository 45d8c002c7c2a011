/*
 * Wraps one ManMatchVoteBean, held in player; it is set by the constructor and replaceable through
 * its setter, and it is stored by reference.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.ManMatchVoteBean;

public class MOTMGetVoteData {

    private ManMatchVoteBean player;

    public MOTMGetVoteData(ManMatchVoteBean player) {
        this.player = player;
    }

    public ManMatchVoteBean getPlayer() {
        return player;
    }

    public void setPlayer(ManMatchVoteBean player) {
        this.player = player;
    }
}
