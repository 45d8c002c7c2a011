/*
 * Associates a match id with a MOTMVoteWinnerBean, held in mvwb, so both can be passed as one
 * object. Both are set by the constructor and can be replaced through setters.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.MOTMVoteWinnerBean;

public class MOTMVoteWinnerData {
    private String matchId;
    private MOTMVoteWinnerBean mvwb;

    public MOTMVoteWinnerData(String matchId, MOTMVoteWinnerBean mvwb) {
        this.matchId = matchId;
        this.mvwb = mvwb;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public MOTMVoteWinnerBean getMvwb() {
        return mvwb;
    }

    public void setMvwb(MOTMVoteWinnerBean mvwb) {
        this.mvwb = mvwb;
    }
}
