/*
 * Holds one tab's fields. There are no setters or constructor, so values come only from direct
 * field filling when the response is parsed.
 */
package com.ixvorix.stvv.bean;

/**
 * One fan experience tab from the sources response ("fan_experience_tabs"): the id picks the page
 * (motm, leaderboard, gts, gta, poll, fanaction), display is its title and order its place.
 */
public class FanExperianceTab {

    private String id;
    private String display;
    /**
     * Stays 0 when absent from the response.
     */
    private int order;

    public String getId() {
        return id;
    }

    public String getDisplay() {
        return display;
    }

    public int getOrder() {
        return order;
    }
}
