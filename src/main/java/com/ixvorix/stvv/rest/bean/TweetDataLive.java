/*
 * Read-only holder of one text, which defaults to "" rather than null.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * One live commentary entry; text may hold HTML.
 */
public class TweetDataLive {

    private String text = "";

    public String getText() {
        return text;
    }
}
