/*
 * Data model for guess-the-attendance items, nesting a Match and a Status alongside the customer's
 * guess. Match uses Gson SerializedName pairs so that one class reads both key styles, and its
 * setters let code fill it by hand. Status and Match.gameType have only getters, so they get
 * values only from parsing.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One guess-the-attendance history item: the match, the customer's guess and the outcome. Built by
 * hand for the current match and by Gson for the past ones; Match keys follow the snake_case of
 * the attendance history reply and also accept the camelCase keys of ScheduleData.
 */
public class AttendanceData {

    private Match match;
    /**
     * Kept as the string received; nothing here checks that it is a number.
     */
    private String attendance_guess;
    /**
     * Starts as an empty Status, so an item built without one still returns a Status whose fields
     * are null instead of a null reference.
     */
    private Status status = new Status();

    public AttendanceData() {
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public String getAttendance_guess() {
        return attendance_guess;
    }

    public void setAttendance_guess(String attendance_guess) {
        this.attendance_guess = attendance_guess;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public static class Match {

        private String id;
        /**
         * Either {"home_team_logo": ...} or {"homeLogo": ...} fills this field, and Gson writes
         * the first name when serializing. The three fields below follow the same pattern.
         */
        @SerializedName(value = "home_team_logo", alternate = {"homeLogo"})
        private String homeLogo;
        @SerializedName(value = "away_team_logo", alternate = {"guestLogo"})
        private String guestLogo;
        @SerializedName(value = "home_team_short", alternate = {"homeTeamShort"})
        private String homeTeamShort;
        @SerializedName(value = "away_team_short", alternate = {"guestTeamShort"})
        private String guestTeamShort;
        /**
         * Kept as a string; any conversion is left to callers.
         */
        private String unixtime;
        private String venue;
        /**
         * Unlike its neighbours, this field has the camelCase name as primary and game_type as the
         * alternate; both still read into the same field.
         */
        @SerializedName(value = "gameType", alternate = {"game_type"})
        private String gameType;

        public Match() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHomeLogo() {
            return homeLogo;
        }

        public void setHomeLogo(String homeLogo) {
            this.homeLogo = homeLogo;
        }

        public String getGuestLogo() {
            return guestLogo;
        }

        public void setGuestLogo(String guestLogo) {
            this.guestLogo = guestLogo;
        }

        public String getHomeTeamShort() {
            return homeTeamShort;
        }

        public void setHomeTeamShort(String homeTeamShort) {
            this.homeTeamShort = homeTeamShort;
        }

        public String getGuestTeamShort() {
            return guestTeamShort;
        }

        public void setGuestTeamShort(String guestTeamShort) {
            this.guestTeamShort = guestTeamShort;
        }

        public String getUnixtime() {
            return unixtime;
        }

        public void setUnixtime(String unixtime) {
            this.unixtime = unixtime;
        }

        public String getVenue() {
            return venue;
        }

        public void setVenue(String venue) {
            this.venue = venue;
        }

        /**
         * There is no setter, so a Match built by hand always returns null here.
         */
        public String getGameType() {
            return gameType;
        }
    }

    public static class Status {

        /**
         * All three are strings exactly as received, so a numeric attendance must be parsed by the
         * reader.
         */
        private String attendance;
        private String winner_guess;
        private String winner_name;

        public Status() {
        }

        public String getAttendance() {
            return attendance;
        }

        public String getWinner_guess() {
            return winner_guess;
        }

        public String getWinner_name() {
            return winner_name;
        }
    }
}
