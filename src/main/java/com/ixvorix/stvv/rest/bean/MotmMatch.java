/*
 * Adds four fields to the LiveScoreSeasonData bean it extends. The flags isPast and allowMotmVote
 * start false, and motm and vote start null, so callers must check those two before use. Setters
 * store values as given, and nothing links the flags to each other.
 */
package com.ixvorix.stvv.rest.bean;

public class MotmMatch extends LiveScoreSeasonData {

    private boolean isPast = false;
    private boolean allowMotmVote = false;
    private MotmMatchMotm motm = null;
    private ManMatchVoteBean vote = null;

    public MotmMatchMotm getMotm() {
        return motm;
    }

    public void setMotm(MotmMatchMotm motm) {
        this.motm = motm;
    }

    public boolean isAllowMotmVote() {
        return allowMotmVote;
    }

    public void setAllowMotmVote(boolean allowMotmVote) {
        this.allowMotmVote = allowMotmVote;
    }

    public boolean isPast() {
        return isPast;
    }

    public void setPast(boolean past) {
        isPast = past;
    }

    public ManMatchVoteBean getVote() {
        return vote;
    }

    public void setVote(ManMatchVoteBean vote) {
        this.vote = vote;
    }
}
