/*
 * Describes the same live-score shape as LiveScoreSeasonData: RootObject holds a season, match,
 * status, progress, score, goals and a success flag. Here every value is a plain String or boolean
 * with no initializer, so references start null and booleans start false. Every nested type is an
 * inner class and can only be created against a NextMatchBean instance, even though NextMatchBean
 * itself declares no fields. Accessors use camelCase names such as getVenueCity while fields keep
 * snake_case, so moving data to or from LiveScoreSeasonData means mapping names like
 * getStatusDetail to getStatus_detail by hand.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;

/**
 * Marked deprecated. LiveScoreSeasonData in the same package carries the same data with non-null
 * defaults and conversion from the v3 types.
 */
@Deprecated
public class NextMatchBean {

    /**
     * Every reference field starts null and success starts false, so a RootObject that was never
     * filled reports failure and returns null from each other getter.
     */
    public class RootObject {
        private Season season;
        private Match match;
        private String status;
        private String status_detail;
        private Progress progress;
        private Score score;
        /**
         * getGoals hands out this list itself and setGoals stores the caller's list, so both sides
         * share one list. It stays null until set.
         */
        private ArrayList<Goal> goals;
        private boolean success;

        public Season getSeason() {
            return this.season;
        }

        public void setSeason(Season season) {
            this.season = season;
        }

        public Match getMatch() {
            return this.match;
        }

        public void setMatch(Match match) {
            this.match = match;
        }

        public String getStatus() {
            return this.status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * The accessor is camelCase, unlike getStatus_detail on LiveScoreSeasonData, although both
         * read a field named status_detail.
         */
        public String getStatusDetail() {
            return this.status_detail;
        }

        public void setStatusDetail(String status_detail) {
            this.status_detail = status_detail;
        }

        public Progress getProgress() {
            return this.progress;
        }

        public void setProgress(Progress progress) {
            this.progress = progress;
        }

        public Score getScore() {
            return this.score;
        }

        public void setScore(Score score) {
            this.score = score;
        }

        public ArrayList<Goal> getGoals() {
            return goals;
        }

        public void setGoals(ArrayList<Goal> goals) {
            this.goals = goals;
        }

        public boolean getSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    /**
     * Has only offseason and message, without the image and url fields of
     * LiveScoreSeasonData.Season. getOffseason returns false until set.
     */
    public class Season {
        private boolean offseason;
        private String message;

        public boolean getOffseason() {
            return this.offseason;
        }

        public void setOffseason(boolean offseason) {
            this.offseason = offseason;
        }

        public String getMessage() {
            return this.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    /**
     * Has the same fields as LiveScoreSeasonData.Match except the two short team names. unixtime
     * is kept as text here, and competition has no default value.
     */
    public class Match {
        private String id;
        private String venue;
        private String venue_city;
        private String home_team_id;
        private String home_team_name;
        private String away_team_id;
        private String away_team_name;
        private String datetime;
        private String date_formatted;
        /**
         * Stored as text with no validation, so a caller turning it into a number must handle null
         * and non-numeric content.
         */
        private String unixtime;
        private String home_team_logo;
        private String away_team_logo;
        private String referee_name;
        private String referee_nation;
        private String competition;
        private String season;
        private String phase;

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVenue() {
            return this.venue;
        }

        public void setVenue(String venue) {
            this.venue = venue;
        }

        public String getVenueCity() {
            return this.venue_city;
        }

        public void setVenueCity(String venue_city) {
            this.venue_city = venue_city;
        }

        public String getHomeTeamId() {
            return this.home_team_id;
        }

        public void setHomeTeamId(String home_team_id) {
            this.home_team_id = home_team_id;
        }

        public String getHomeTeamName() {
            return this.home_team_name;
        }

        public void setHomeTeamName(String home_team_name) {
            this.home_team_name = home_team_name;
        }

        public String getAwayTeamId() {
            return this.away_team_id;
        }

        public void setAwayTeamId(String away_team_id) {
            this.away_team_id = away_team_id;
        }

        public String getAwayTeamName() {
            return this.away_team_name;
        }

        public void setAwayTeamName(String away_team_name) {
            this.away_team_name = away_team_name;
        }

        public String getDatetime() {
            return this.datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getDateFormatted() {
            return this.date_formatted;
        }

        public void setDateFormatted(String date_formatted) {
            this.date_formatted = date_formatted;
        }

        public String getUnixtime() {
            return this.unixtime;
        }

        public void setUnixtime(String unixtime) {
            this.unixtime = unixtime;
        }

        public String getHomeTeamLogo() {
            return this.home_team_logo;
        }

        public void setHomeTeamLogo(String home_team_logo) {
            this.home_team_logo = home_team_logo;
        }

        public String getAwayTeamLogo() {
            return this.away_team_logo;
        }

        public void setAwayTeamLogo(String away_team_logo) {
            this.away_team_logo = away_team_logo;
        }

        public String getRefereeName() {
            return this.referee_name;
        }

        public void setRefereeName(String referee_name) {
            this.referee_name = referee_name;
        }

        public String getRefereeNation() {
            return this.referee_nation;
        }

        public void setRefereeNation(String referee_nation) {
            this.referee_nation = referee_nation;
        }

        /**
         * Null until set, whereas LiveScoreSeasonData.Match starts its competition at a fixed
         * name.
         */
        public String getCompetition() {
            return this.competition;
        }

        public void setCompetition(String competition) {
            this.competition = competition;
        }

        public String getSeason() {
            return this.season;
        }

        public void setSeason(String season) {
            this.season = season;
        }

        public String getPhase() {
            return this.phase;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }

    }

    /**
     * Counterpart of LiveScoreSeasonData.MatchProgress with every field a String that is null by
     * default. The is_ flags have no "N" default, and both unixtime values are text rather than
     * long.
     */
    public class Progress {
        private String match_id;
        private String KO_time;
        private String KO_unixtime;
        private String is_KO;
        private String HT_time;
        private String is_HT;
        private String SHS_time;
        private String SHS_unixtime;
        private String is_SH;
        private String FT_time;
        private String is_FT;

        public String getMatchId() {
            return this.match_id;
        }

        public void setMatchId(String match_id) {
            this.match_id = match_id;
        }

        public String getKOTime() {
            return this.KO_time;
        }

        public void setKOTime(String time) {
            this.KO_time = time;
        }

        /**
         * Returns the raw text. There is no parsing and no fallback to 0 here, unlike
         * convertFixtureProgressToMatchProgress.
         */
        public String getKOUnixtime() {
            return KO_unixtime;
        }

        public void setKOUnixtime(String unixtime) {
            this.KO_unixtime = unixtime;
        }

        public String getIsKO() {
            return this.is_KO;
        }

        public void setIsKO(String is_KO) {
            this.is_KO = is_KO;
        }

        public String getHTTime() {
            return this.HT_time;
        }

        public void setHTTime(String time) {
            this.HT_time = time;
        }

        public String getIsHT() {
            return this.is_HT;
        }

        public void setIsHT(String is_HT) {
            this.is_HT = is_HT;
        }

        public String getSHSTime() {
            return this.SHS_time;
        }

        public void setSHSTime(String time) {
            this.SHS_time = time;
        }

        /**
         * Same as getKOUnixtime: the SHS value is returned as stored, null included.
         */
        public String getSHSUnixtime() {
            return SHS_unixtime;
        }

        public void setSHSUnixtime(String unixtime) {
            this.SHS_unixtime = unixtime;
        }

        public String getIsSH() {
            return this.is_SH;
        }

        public void setIsSH(String is_SH) {
            this.is_SH = is_SH;
        }

        public String getFTTime() {
            return this.FT_time;
        }

        public void setFTTime(String time) {
            this.FT_time = time;
        }

        public String getIsFT() {
            return this.is_FT;
        }

        public void setIsFT(String is_FT) {
            this.is_FT = is_FT;
        }

    }

    /**
     * Scores are text and null until set, while LiveScoreSeasonData.MatchScore starts both scores
     * as empty strings.
     */
    public class Score {
        private String home_score;
        private String away_score;

        public String getHomeScore() {
            return this.home_score;
        }

        public void setHomeScore(String home_score) {
            this.home_score = home_score;
        }

        public String getAwayScore() {
            return this.away_score;
        }

        public void setAwayScore(String away_score) {
            this.away_score = away_score;
        }

    }

    /**
     * Has the same eleven string fields and the same accessor names as LiveScoreSeasonData.Goal,
     * but every field stays null until set.
     */
    public class Goal {
        private String id;
        private String code;
        private String name;
        private String minute;
        private String home_or_away;
        private String player_id;
        private String player_name;
        private String player2_id;
        private String player2_name;
        private String code2;
        private String icon;

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return this.code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The minute is text, so ordering goals by time requires parsing it, and a null minute
         * must be handled first.
         */
        public String getMinute() {
            return this.minute;
        }

        public void setMinute(String minute) {
            this.minute = minute;
        }

        public String getHomeOrAway() {
            return this.home_or_away;
        }

        public void setHomeOrAway(String home_or_away) {
            this.home_or_away = home_or_away;
        }

        public String getPlayerId() {
            return this.player_id;
        }

        public void setPlayerId(String player_id) {
            this.player_id = player_id;
        }

        public String getPlayerName() {
            return this.player_name;
        }

        public void setPlayerName(String player_name) {
            this.player_name = player_name;
        }

        public String getPlayer2Id() {
            return this.player2_id;
        }

        public void setPlayer2Id(String player2_id) {
            this.player2_id = player2_id;
        }

        public String getPlayer2Name() {
            return this.player2_name;
        }

        public void setPlayer2Name(String player2_name) {
            this.player2_name = player2_name;
        }

        public String getCode2() {
            return this.code2;
        }

        public void setCode2(String code2) {
            this.code2 = code2;
        }

        public String getIcon() {
            return this.icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

    }

}
