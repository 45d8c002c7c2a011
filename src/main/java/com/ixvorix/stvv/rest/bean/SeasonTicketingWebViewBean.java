/*
 * Holds the sale pages in a list that starts empty rather than null. Each WebViewUrl pairs a
 * button label with the address to load.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * get_season_webviews reply: the season ticket sale pages, each with a button name and a URL.
 */
public class SeasonTicketingWebViewBean {

    private List<WebViewUrl> WVUrl = new ArrayList<>();

    public List<WebViewUrl> getWVUrl() {
        return WVUrl;
    }

    public static class WebViewUrl {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
