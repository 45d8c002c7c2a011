/*
 * Holds one flag fixed at construction; the false initialiser is always overwritten by the
 * argument.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries whether the man-of-the-match vote was recorded.
 */
public class MOTMVoteData {

    private boolean voted = false;

    public MOTMVoteData(boolean voted) {
        this.voted = voted;
    }

    public boolean isVoted() {
        return voted;
    }
}
