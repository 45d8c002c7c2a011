/*
 * Holds one tab's fields. They have no setters, so they are filled only when the response is
 * parsed, and absent keys stay null.
 */
package com.ixvorix.stvv.bean;

/**
 * One match centre tab from the sources response ("match_center_tabs"): the tab id picks the page,
 * name is its title and link an optional page URL.
 */
public class MatchCenterTab {

    private String id;
    private String name;
    private String link;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
