/*
 * Holds one match's live-score state as mutable beans (season info, match details, status text,
 * progress flags, score and goals) and builds that state from the REST types FixtureV3, ProgressV3
 * and ScoreV3. convertFixtureToLiveScoreSeasonData is the entry point. It calls
 * convertFixtureToMatch, convertFixtureProgressToMatchProgress and
 * convertFixtureScoreToMatchScore, and each of those creates a fresh nested bean and copies fields
 * across one at a time. Every field except Match's id starts with a non-null default, so a bean
 * that was never filled reads as empty strings, "N" flags and zero times. Getters and setters pass
 * references straight through, so a nested bean or list handed in is shared with the caller.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import com.ixvorix.stvv.rest.v3.FixtureV3;
import com.ixvorix.stvv.rest.v3.ProgressV3;
import com.ixvorix.stvv.rest.v3.ScoreV3;

import java.util.ArrayList;

public class LiveScoreSeasonData {

    /**
     * Season is an inner class, so this initializer ties the Season to this instance. No converter
     * replaces it, so converted data always carries a default Season with offseason false.
     */
    private Season season = new Season();
    private Match match = new Match();
    /**
     * Both status strings are copied as returned by the fixture. The empty-string defaults mean an
     * unconverted bean never yields null here unless a setter stores null.
     */
    private String status = "";
    private String status_detail = "";
    private MatchProgress progress = new MatchProgress();
    private MatchScore score = new MatchScore();
    /**
     * Starts empty and is never filled by the converters in this class. Goal is an inner class, so
     * callers must create elements against an existing instance, written outer.new Goal().
     */
    private ArrayList<Goal> goals = new ArrayList<>();

    public Season getSeason() {
        return season;
    }

    /**
     * Any Season may be stored here, but an inner-class instance keeps a reference to the
     * LiveScoreSeasonData it was created with, which need not be this one.
     */
    public void setSeason(Season season) {
        this.season = season;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_detail() {
        return status_detail;
    }

    public void setStatus_detail(String status_detail) {
        this.status_detail = status_detail;
    }

    public MatchProgress getProgress() {
        return progress;
    }

    public void setProgress(MatchProgress progress) {
        this.progress = progress;
    }

    public MatchScore getScore() {
        return score;
    }

    public void setScore(MatchScore score) {
        this.score = score;
    }

    /**
     * Returns the internal list itself, so adding to or clearing the result changes this object.
     */
    public ArrayList<Goal> getGoals() {
        return goals;
    }

    /**
     * Keeps the caller's list rather than a copy; passing null makes getGoals return null
     * afterwards.
     */
    public void setGoals(ArrayList<Goal> goals) {
        this.goals = goals;
    }

    /**
     * A static nested class, so the static converter can create it with new MatchProgress(). The
     * is_ flags are text starting at "N", the times start empty and both unixtime fields start at
     * 0, the same value the converter falls back to.
     */
    public static class MatchProgress {

        private String match_id = "0";
        private String KO_time = "";
        private long KO_unixtime = 0;
        private String is_KO = "N";
        private String HT_time = "";
        private String is_HT = "N";
        private String SHS_time = "";
        private long SHS_unixtime = 0;
        private String is_SH = "N";
        private String FT_time = "";
        private String is_FT = "N";

        public String getMatch_id() {
            return match_id;
        }

        public void setMatch_id(String match_id) {
            this.match_id = match_id;
        }

        public String getKO_time() {
            return KO_time;
        }

        public void setKO_time(String time) {
            this.KO_time = time;
        }

        public String getIs_KO() {
            return is_KO;
        }

        public void setIs_KO(String is_KO) {
            this.is_KO = is_KO;
        }

        public String getHT_time() {
            return HT_time;
        }

        public void setHT_time(String time) {
            this.HT_time = time;
        }

        public String getIs_HT() {
            return is_HT;
        }

        public void setIs_HT(String is_HT) {
            this.is_HT = is_HT;
        }

        public String getSHS_time() {
            return SHS_time;
        }

        public void setSHS_time(String time) {
            this.SHS_time = time;
        }

        public String getIs_SH() {
            return is_SH;
        }

        public void setIs_SH(String is_SH) {
            this.is_SH = is_SH;
        }

        public String getFT_time() {
            return FT_time;
        }

        public void setFT_time(String time) {
            this.FT_time = time;
        }

        public String getIs_FT() {
            return is_FT;
        }

        public void setIs_FT(String is_FT) {
            this.is_FT = is_FT;
        }

        public long getKO_unixtime() {
            return KO_unixtime;
        }

        public void setKO_unixtime(long unixtime) {
            this.KO_unixtime = unixtime;
        }

        public long getSHS_unixtime() {
            return SHS_unixtime;
        }

        public void setSHS_unixtime(long unixtime) {
            this.SHS_unixtime = unixtime;
        }
    }

    /**
     * An inner, non-static class, so it cannot be created from a static context such as the
     * converters below without an enclosing instance. Its defaults describe an in-season state
     * with an empty message, image false and an empty url.
     */
    public class Season {

        private boolean offseason = false;
        private String message = "";
        private boolean image = false;
        private String url = "";

        public boolean isOffseason() {
            return offseason;
        }

        public void setOffseason(boolean offseason) {
            this.offseason = offseason;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public boolean isImage() {
            return image;
        }

        public void setImage(boolean image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A static nested class, so convertFixtureToMatch can build it directly. id is the only field
     * left null by default, so code reading getId on an unconverted Match must allow for null.
     */
    public static class Match {

        private String id = null;
        private String venue = "";
        private String venue_city = "";
        private String home_team_id = "";
        private String home_team_name = "";
        private String away_team_id = "";
        private String away_team_name = "";
        private String datetime = "";
        private String date_formatted = "";
        private long unixtime = 0;
        private String home_team_logo = "";
        private String away_team_logo = "";
        private String referee_name = "";
        private String referee_nation = "";
        /**
         * Applies only while no converter has run, because convertFixtureToMatch always overwrites
         * it with the fixture's competition name.
         */
        private String competition = "Eredivisie";
        private String season = "";
        private String phase = "";
        private String home_team_short = "";
        private String away_team_short ="";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVenue() {
            return venue;
        }

        public void setVenue(String venue) {
            this.venue = venue;
        }

        public String getVenue_city() {
            return venue_city;
        }

        public void setVenue_city(String venue_city) {
            this.venue_city = venue_city;
        }

        public String getHome_team_id() {
            return home_team_id;
        }

        public void setHome_team_id(String home_team_id) {
            this.home_team_id = home_team_id;
        }

        public String getHome_team_name() {
            return home_team_name;
        }

        public void setHome_team_name(String home_team_name) {
            this.home_team_name = home_team_name;
        }

        public String getAway_team_id() {
            return away_team_id;
        }

        public void setAway_team_id(String away_team_id) {
            this.away_team_id = away_team_id;
        }

        public String getAway_team_name() {
            return away_team_name;
        }

        public void setAway_team_name(String away_team_name) {
            this.away_team_name = away_team_name;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getDate_formatted() {
            return date_formatted;
        }

        public void setDate_formatted(String date_formatted) {
            this.date_formatted = date_formatted;
        }

        public long getUnixtime() {
            return unixtime;
        }

        public void setUnixtime(long unixtime) {
            this.unixtime = unixtime;
        }

        public String getHome_team_logo() {
            return home_team_logo;
        }

        public void setHome_team_logo(String home_team_logo) {
            this.home_team_logo = home_team_logo;
        }

        public String getAway_team_logo() {
            return away_team_logo;
        }

        public void setAway_team_logo(String away_team_logo) {
            this.away_team_logo = away_team_logo;
        }

        public String getReferee_name() {
            return referee_name;
        }

        public void setReferee_name(String referee_name) {
            this.referee_name = referee_name;
        }

        public String getReferee_nation() {
            return referee_nation;
        }

        public void setReferee_nation(String referee_nation) {
            this.referee_nation = referee_nation;
        }

        public String getCompetition() {
            return competition;
        }

        public void setCompetition(String competition) {
            this.competition = competition;
        }

        public String getSeason() {
            return season;
        }

        public void setSeason(String season) {
            this.season = season;
        }

        public String getPhase() {
            return phase;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }

        public String getHome_team_short() {
            return home_team_short;
        }

        public void setHome_team_short(String home_team_short) {
            this.home_team_short = home_team_short;
        }

        public String getAway_team_short() {
            return away_team_short;
        }

        public void setAway_team_short(String away_team_short) {
            this.away_team_short = away_team_short;
        }
    }

    /**
     * An inner class like Season. Every field is a string that defaults to empty, and minute is
     * also text, so sorting goals numerically means parsing it first.
     */
    public class Goal {

        private String id = "";
        private String code= "";
        private String name = "";
        private String minute = "";
        private String home_or_away = "";
        private String player_id = "";
        private String player_name = "";
        private String player2_id = "";
        private String player2_name = "";
        private String code2 = "";
        private String icon = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMinute() {
            return minute;
        }

        public void setMinute(String minute) {
            this.minute = minute;
        }

        public String getHomeOrAway() {
            return home_or_away;
        }

        public void setHomeOrAway(String home_or_away) {
            this.home_or_away = home_or_away;
        }

        public String getPlayerId() {
            return player_id;
        }

        public void setPlayerId(String player_id) {
            this.player_id = player_id;
        }

        public String getPlayerName() {
            return player_name;
        }

        public void setPlayerName(String player_name) {
            this.player_name = player_name;
        }

        public String getPlayer2Id() {
            return player2_id;
        }

        public void setPlayer2Id(String player2_id) {
            this.player2_id = player2_id;
        }

        public String getPlayer2Name() {
            return player2_name;
        }

        public void setPlayer2Name(String player2_name) {
            this.player2_name = player2_name;
        }

        public String getCode2() {
            return code2;
        }

        public void setCode2(String code2) {
            this.code2 = code2;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Scores are held as text. Unconverted scores read as empty strings; converted ones come from
     * String.valueOf.
     */
    public static class MatchScore {

        private String home_score = "";
        private String away_score = "";

        public String getHome_score() {
            return home_score;
        }

        public void setHome_score(String home_score) {
            this.home_score = home_score;
        }

        public String getAway_score() {
            return away_score;
        }

        public void setAway_score(String away_score) {
            this.away_score = away_score;
        }
    }

    /**
     * Builds a new bean from a non-null fixture. Match, status, status detail, progress and score
     * come from the fixture, while season and goals keep their defaults. Exceptions from the
     * helpers, such as a null progress or score object, are not caught here and reach the caller.
     */
    public static LiveScoreSeasonData convertFixtureToLiveScoreSeasonData(FixtureV3 fixture) {
        LiveScoreSeasonData data = new LiveScoreSeasonData();

        // The match is converted first, so a fixture that fails there stops before status,
        // progress or score are read.
        Match match = convertFixtureToMatch(fixture);
        data.setMatch(match);
        data.setStatus(fixture.getStatus());
        data.setStatus_detail(fixture.getStatusDetail());
        MatchProgress motmMatchProgress = convertFixtureProgressToMatchProgress(fixture.getProgress());
        data.setProgress(motmMatchProgress);
        MatchScore matchScore = convertFixtureScoreToMatchScore(fixture.getScore());
        data.setScore(matchScore);

        return data;
    }

    /**
     * Copies each fixture value as returned. A null from a fixture getter therefore replaces the
     * empty-string default with null.
     */
    public static Match convertFixtureToMatch(FixtureV3 fixture) {
        Match match = new Match();

        match.setId(fixture.getMatchId());
        match.setVenue(fixture.getVenue());
        match.setVenue_city(fixture.getVenueCity());
        match.setHome_team_id(fixture.getHomeTeamId());
        match.setHome_team_name(fixture.getHomeTeamName());
        match.setHome_team_short(fixture.getHomeTeamShort());
        match.setHome_team_logo(fixture.getHomeTeamLogo());
        match.setAway_team_id(fixture.getAwayTeamId());
        match.setAway_team_name(fixture.getAwayTeamName());
        match.setAway_team_short(fixture.getAwayTeamShort());
        match.setAway_team_logo(fixture.getAwayTeamLogo());
        match.setDatetime(fixture.getDateTime());
        match.setDate_formatted(fixture.getDateFormated());
        // This time is stored with no guard or fallback, unlike the two progress unixtimes.
        match.setUnixtime(fixture.getUnixDatetime());
        match.setReferee_name(fixture.getRefereeName());
        match.setReferee_nation(fixture.getRefereeNation());
        // getCompetition() must return non-null, because its name is read directly.
        match.setCompetition(fixture.getCompetition().getCompetitionName());
        match.setSeason(fixture.getSeason());
        match.setPhase(fixture.getPhaseId());

        return match;
    }

    /**
     * Text fields and flags are copied as returned. Only the two unixtime reads are guarded, so a
     * failure there leaves 0 and conversion goes on. A null fixtureProgress still fails on its
     * first call.
     */
    public static MatchProgress convertFixtureProgressToMatchProgress(ProgressV3 fixtureProgress) {
        MatchProgress matchProgress = new MatchProgress();

        matchProgress.setMatch_id(fixtureProgress.getMatchId());
        matchProgress.setKO_time(fixtureProgress.getKOTime());

        try {
            // The returned number goes through intValue() and is then widened to the long setter;
            // for example, 1500000000 is stored as 1500000000L. A null return throws
            // NullPointerException here, which the catch handles.
            matchProgress.setKO_unixtime(fixtureProgress.getKOUnixtime().intValue());
        } catch (Exception e) {
            // Logs at error level, then writes 0, which is the value a new MatchProgress already
            // holds. A failed read therefore looks the same as an unset time.
            Log.e("LiveScoreSeasonData - matchProgress.setKO_unixtime", e.getLocalizedMessage());
            matchProgress.setKO_unixtime(0L);
        }

        matchProgress.setIs_KO(fixtureProgress.getIsKO());
        matchProgress.setHT_time(fixtureProgress.getHTTime());
        matchProgress.setIs_HT(fixtureProgress.getIsHT());
        matchProgress.setSHS_time(fixtureProgress.getSHSTime());

        try {
            // Same guard as for KO_unixtime: a null or failing SHS value becomes 0 without
            // stopping the fields after it.
            matchProgress.setSHS_unixtime(fixtureProgress.getSHSUnixtime().intValue());
        } catch (Exception e) {
            Log.e("LiveScoreSeasonData - matchProgress.setSHS_unixtime", e.getLocalizedMessage());
            matchProgress.setSHS_unixtime(0L);
        }

        matchProgress.setIs_SH(fixtureProgress.getIsSH());
        matchProgress.setFT_time(fixtureProgress.getFTTime());
        matchProgress.setIs_FT(fixtureProgress.getIsFT());

        return matchProgress;
    }

    /**
     * Reads only getFtScoreHome and getFtScoreAway, so fixtureScore must be non-null.
     */
    public static MatchScore convertFixtureScoreToMatchScore(ScoreV3 fixtureScore) {
        MatchScore matchScore = new MatchScore();

        // String.valueOf turns the value into text, so a home score of 2 becomes "2". If the
        // getter returns a null reference, the stored text is "null" rather than empty.
        matchScore.setHome_score(String.valueOf(fixtureScore.getFtScoreHome()));
        matchScore.setAway_score(String.valueOf(fixtureScore.getFtScoreAway()));

        return matchScore;
    }
}
