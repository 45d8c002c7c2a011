/*
 * Holds two nested parts, Urls and Match. Both are created empty, so their getters return non-null
 * objects on a fresh bean.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.Gson;

/**
 * get_webviews reply: the ticketing and parking sale pages for a match, and the match shown
 * beside them. It travels between screens as JSON through getParcelableData/parseParcelableData.
 */
public class TicketingOrParkingWebViewBean {

    private Urls urls = new Urls();
    private Match match = new Match();

    public Urls getUrls() {
        return urls;
    }

    public Match getMatch() {
        return match;
    }

    public String getParcelableData() {
        // Serializes the whole bean, including both nested parts, with a new Gson instance on each
        // call.
        return new Gson().toJson(this);
    }

    public void parseParcelableData(String data) {
        // Malformed text makes Gson throw JsonSyntaxException. Null or empty input gives null,
        // which the next line turns into a no-op.
        TicketingOrParkingWebViewBean parsed = new Gson().fromJson(data, TicketingOrParkingWebViewBean.class);
        if (parsed == null) return;
        // Merges rather than replaces: a part missing from the parsed data keeps its current
        // value. A string from getParcelableData restores both parts.
        if (parsed.urls != null) urls = parsed.urls;
        if (parsed.match != null) match = parsed.match;
    }

    public static class Urls {
        private String ticketing;
        private String parking;

        public String getTicketing() {
            return ticketing;
        }

        public String getParking() {
            return parking;
        }
    }

    public static class Match {
        private long unixtime;
        private String venue;
        private String home_team_logo;
        private String away_team_logo;

        public long getUnixtime() {
            return unixtime;
        }

        public String getVenue() {
            return venue;
        }

        public String getHome_team_logo() {
            return home_team_logo;
        }

        public String getAway_team_logo() {
            return away_team_logo;
        }
    }
}
