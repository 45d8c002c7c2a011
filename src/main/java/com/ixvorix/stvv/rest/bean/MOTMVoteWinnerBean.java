/*
 * Pairs the customer's own vote with the announced winner. Neither field has an initializer, so
 * either part can be null and must be checked before use.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * Gson model of the whole get_vote_and_motm reply: the customer's vote ("motm_vote") and the
 * announced man of the match ("motm") for one match.
 */
public class MOTMVoteWinnerBean {

    private ManMatchVoteBean motm_vote;
    private MotmMatchMotm motm;

    public ManMatchVoteBean getMotm_vote() {
        return motm_vote;
    }

    public MotmMatchMotm getMotm() {
        return motm;
    }
}
