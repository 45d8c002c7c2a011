/*
 * Carries one fixture's teams, logos, venue, date parts, scores, guess-the-score values, ticketing
 * and status fields. The JSON constructor reads a fixed set of required keys and many optional
 * ones. When a unix time is present, it rewrites the display date in the device's localized format
 * using the given context. The static converter copies the same kind of data from a FixtureV3
 * without a context. Several text getters return an empty string instead of null, and the logo
 * setters turn blank or "null" values into an empty string, so views can use them directly.
 */
package com.ixvorix.stvv.rest.bean;

import android.content.Context;
import android.util.Log;

import com.ixvorix.stvv.rest.v3.FixtureV3;
import com.ixvorix.stvv.utils.FormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Holds one fixture, built either from a JSON event object or from a FixtureV3. It is
 * Serializable, without its context, so the match centre can keep it in its saved state.
 */
public class ScheduleData implements Serializable {
	
	/**
	 * Set by the JSON constructor but not read by it, since the date is formatted with the
	 * constructor's own context argument; being transient, it comes back null after
	 * deserialization.
	 */
	private transient Context mContext = null;
	private String id = "";
	private String eventType = "";
	private String homeName = "";
	private String guestName = "";
	private String homeLogo = "";
	private String guestLogo = "";
	private String eventName = "";
	private String venue = "";
	private String venue_city = "";
	private String gameType = "";
	/**
	 * Starts as null, unlike most text fields, but getDateTime still returns an empty string for
	 * it.
	 */
	private String dateTime = null;
	private String score = "";
	private int ft_score_home = 0;
	private int ft_score_away = 0;
	private int ht_score_home = 0;
	private int ht_score_away = 0;
	private String dateDayWeek = null;
	private String dateDay = null;
	private String dateMonth = null;
	private String dateYear = null;
	private String dateHour = null;
	private String unixtime = null;
	/**
	 * Defaults to true, and it stays true after the converter and after a JSON parse that stops
	 * before gameLoc is read.
	 */
	private boolean homeGame = true;
	private int scoreTip = 0;
	private String matchId = null;
	private String homeTeamShort = null;
	private String guestTeamShort = null;
	private String home_team_score_guess = null;
	private String away_team_score_guess = null;
	private boolean beanIsUsedForCurrentMatchInGuessTheScoreHistory = false;
	/**
	 * Neither constructor nor the converter sets these three fields, so they stay null until their
	 * setters are called.
	 */
	private String is_match_finished = null;
	private String home_team_score_actual = null;
	private String away_team_score_actual = null;
	private boolean ticketingAvailable = false;
	private String eventStartSaleFrom = "";
	private String finished = "";
	private String matchStatus = "";
	private String matchStatusShort = "";
	
	public ScheduleData(){
		
	}
	
	/**
	 * Required keys (id, eventType, homeLogo, guestLogo, score, gameLoc and the five date parts)
	 * are read with getString, so a missing one throws a JSONException that ends parsing there.
	 * Fields set before it keep their values and later ones keep their defaults. For example, a
	 * missing gameLoc leaves homeGame true, scoreTip 0 and every date, venue, score and status
	 * field at its default. Only JSONException and NumberFormatException are caught here.
	 */
	public ScheduleData(JSONObject eventDetails, Context context) {
		try {
			setmContext(context);
			setId(eventDetails.getString("id"));
			setEventType(eventDetails.getString("eventType"));
			if(eventDetails.has("homeName")){
				setHomeName(eventDetails.getString("homeName"));
			}
			if(eventDetails.has("guestName")){
				setGuestName(eventDetails.getString("guestName"));
			}
			setHomeLogo(eventDetails.getString("homeLogo"));
			setGuestLogo(eventDetails.getString("guestLogo"));
			if(eventDetails.has("eventName")){
				setEventName(eventDetails.getString("eventName"));
			}
			if(eventDetails.has("gameType")){
				setGameType(eventDetails.getString("gameType"));
			}
			if(eventDetails.has("dateTime")){
				setDateTime(eventDetails.getString("dateTime"));
			}
			setScore(eventDetails.getString("score"));
			
			// Any gameLoc other than "home" in any letter case, such as "away" or "", makes this
			// an away game.
			setHomeGame("home".equalsIgnoreCase(eventDetails.getString("gameLoc")));
			// A gameTip that is absent, or that getInt cannot read as a number, leaves the tip at
			// 0.
			if(eventDetails.has("gameTip") && eventDetails.getString("gameTip") != null && eventDetails.getString("gameTip") != ""){
				try{
					setScoreTip(eventDetails.getInt("gameTip"));
				}catch (Exception ex){
					setScoreTip(0);
				}
			}else{
				setScoreTip(0);
			}
			if(eventDetails.has("matchId")){
				setMatchId(eventDetails.getString("matchId"));
			}
			
			setDateDayWeek(eventDetails.getString("dateDayWeek"));
			setDateDay(eventDetails.getString("dateDay"));
			setDateMonth(eventDetails.getString("dateMonth"));
			setDateYear(eventDetails.getString("dateYear"));
			setDateHour(eventDetails.getString("dateHour"));
			
			// get returns JSONObject.NULL rather than Java null for a JSON null, and getString
			// renders that as the text "null", so this text check is what excludes a null
			// unixtime.
			if(eventDetails.has("unixtime") && eventDetails.get("unixtime") != null && !eventDetails.getString("unixtime").equals("null") ){
				setUnixtime(eventDetails.getString("unixtime"));
				// The unixtime overrides any dateTime read above with a date that FormatUtils
				// builds from the parsed long and the context's localized format. Unixtime is
				// stored first, so a value Long.valueOf rejects keeps the raw string and the
				// earlier dateTime. Through the NumberFormatException handler, it also skips every
				// field below.
				setDateTime(FormatUtils.getDate(FormatUtils.getLocalizedDatetime(Long.valueOf(eventDetails.getString("unixtime"))), FormatUtils.getLocalizedDateTimeFormat(context)));
				
			}
			if(eventDetails.has("venue")){
				setVenue(eventDetails.getString("venue"));
			}
			if(eventDetails.has("venue_city")){
				setVenue_city(eventDetails.getString("venue_city"));
			}
			
			// optInt with a default of 0 turns a present but unreadable value, such as a JSON null
			// or a word, into 0 instead of ending the parse; the same holds for the three scores
			// below.
			if(eventDetails.has("ft_score_home")){
				setFt_score_home(eventDetails.optInt("ft_score_home", 0));
			}
			if(eventDetails.has("ft_score_away")){
				setFt_score_away(eventDetails.optInt("ft_score_away", 0));
			}
			if(eventDetails.has("ht_score_home")){
				setHt_score_home(eventDetails.optInt("ht_score_home", 0));
			}
			if(eventDetails.has("ht_score_away")){
				setHt_score_away(eventDetails.optInt("ht_score_away", 0));
			}
			
			if(eventDetails.has("homeTeamShort")){
				setHomeTeamShort(eventDetails.getString("homeTeamShort"));
			}
			if(eventDetails.has("guestTeamShort")){
				setGuestTeamShort(eventDetails.getString("guestTeamShort"));
			}
			
			// isNull is true both for a missing key and for a JSON null, so either case leaves the
			// guess null.
			if(!eventDetails.isNull("home_team_score_guess")){
				setHome_team_score_guess(eventDetails.getString("home_team_score_guess"));
			}
			if(!eventDetails.isNull("away_team_score_guess")){
				setAway_team_score_guess(eventDetails.getString("away_team_score_guess"));
			}
			if(eventDetails.has("ticketing_available")){
				setTicketingAvailable(eventDetails.getBoolean("ticketing_available"));
			}
			if(eventDetails.has("event_start_sale_from")){
				setEventStartSaleFrom(eventDetails.getString("event_start_sale_from"));
			}
			if(eventDetails.has("finished")){
				setFinished(eventDetails.getString("finished"));
			}
			if(eventDetails.has("matchStatus")){
				setMatchStatus(eventDetails.getString("matchStatus"));
			}
			// The value comes from the key matchShortStatus, not from a key named like the field.
			if(eventDetails.has("matchShortStatus")){
				setMatchStatusShort(eventDetails.getString("matchShortStatus"));
			}
			
		} catch (NumberFormatException e) {
			Log.e("SC_DB","ScheduleData: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("SC_DB","ScheduleData: " + e.getMessage());
		}
	}
	
	/**
	 * Builds a fixture from a FixtureV3 with no context, so the date string comes ready formatted
	 * from the fixture instead of being derived from the unixtime. The match id fills both id and
	 * matchId. eventType, the date parts, the score tip and the guesses are left unset, and the
	 * logos go through the setters that normalize blank values.
	 */
	public static ScheduleData convertFixtureV3ToSchedule(FixtureV3 f3){
		ScheduleData schedule = new ScheduleData();
		schedule.setId(f3.getMatchId());
		schedule.setGameType(f3.getCompetition().getCompetitionName());
		schedule.setHomeName(f3.getHomeTeamName());
		schedule.setGuestName(f3.getAwayTeamName());
		schedule.setVenue(f3.getVenue());
		schedule.setVenue_city(f3.getVenueCity());
		schedule.setHomeLogo(f3.getHomeTeamLogo());
		schedule.setGuestLogo(f3.getAwayTeamLogo());
		schedule.setScore(f3.getScore().getFormatted());
		schedule.setDateTime(f3.getDateFormated());
		schedule.setMatchId(f3.getMatchId());
		schedule.setUnixtime(String.valueOf(f3.getUnixDatetime()));
		
		// Each half-time and full-time score is read in its own try, so a failure reading one sets
		// only that score to 0 and the others are still copied.
		try{
			schedule.setHt_score_home(f3.getScore().getHtScoreHome());
		}catch (Exception ex){
			schedule.setHt_score_home(0);
		}
		
		try{
			schedule.setHt_score_away(f3.getScore().getHtScoreAway());
		}catch (Exception ex){
			schedule.setHt_score_away(0);
		}
		
		try{
			schedule.setFt_score_home(f3.getScore().getFtScoreHome());
		}catch (Exception ex){
			schedule.setFt_score_home(0);
		}
		
		try{
			schedule.setFt_score_away(f3.getScore().getFtScoreAway());
		}catch (Exception ex){
			schedule.setFt_score_away(0);
		}
		
		return schedule;
	}
	
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEventType() {
		// Setters accept null, so this getter and the others written the same way return "" in its
		// place; getters without this check, such as getVenue, can return null.
		return eventType != null ? eventType : "";
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getHomeName() {
		return homeName != null ? homeName : "";
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	public String getGuestName() {
		return guestName != null ? guestName : "";
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public String getEventName() {
		return eventName != null ? eventName : "";
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getGameType() {
		return gameType != null ? gameType : "";
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public String getDateTime() {
		return dateTime != null ? dateTime : "";
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getScore() {
		return score != null ? score : "";
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getHomeLogo() {
		return homeLogo;
	}

	public void setHomeLogo(String homeLogo) {
		// Null, blank or any-case "null" input is stored as "", so "   " and "NULL" both give "";
		// other values are kept untrimmed.
		if(homeLogo != null && homeLogo.trim().length() > 0 && !"null".equalsIgnoreCase(homeLogo)){
			this.homeLogo = homeLogo;
		}else{
			this.homeLogo = "";
		}
	}

	public String getGuestLogo() {
		return guestLogo;
	}

	public void setGuestLogo(String guestLogo) {
		if(guestLogo != null && guestLogo.trim().length() > 0 && !"null".equalsIgnoreCase(guestLogo)){
			this.guestLogo = guestLogo;
		}else{
			this.guestLogo = "";
		}
	}

	public String getDateDayWeek() {
		return dateDayWeek;
	}

	public void setDateDayWeek(String dateDayWeek) {
		this.dateDayWeek = dateDayWeek;
	}

	public String getDateDay() {
		return dateDay;
	}

	public void setDateDay(String dateDay) {
		this.dateDay = dateDay;
	}

	public String getDateMonth() {
		return dateMonth;
	}

	public void setDateMonth(String dateMonth) {
		this.dateMonth = dateMonth;
	}

	public String getDateYear() {
		return dateYear;
	}

	public void setDateYear(String dateYear) {
		this.dateYear = dateYear;
	}

	public String getDateHour() {
		return dateHour;
	}

	public void setDateHour(String dateHour) {
		this.dateHour = dateHour;
	}

	public boolean isHomeGame() {
		return homeGame;
	}

	public void setHomeGame(boolean homeGame) {
		this.homeGame = homeGame;
	}

	public int getScoreTip() {
		return scoreTip;
	}

	public void setScoreTip(int scoreTip) {
		this.scoreTip = scoreTip;
	}

	public String getMatchId() {
		return matchId;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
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

	public int getFt_score_home() {
		return ft_score_home;
	}

	public void setFt_score_home(int ft_score_home) {
		this.ft_score_home = ft_score_home;
	}

	public int getFt_score_away() {
		return ft_score_away;
	}

	public void setFt_score_away(int ft_score_away) {
		this.ft_score_away = ft_score_away;
	}

	public int getHt_score_home() {
		return ht_score_home;
	}

	public void setHt_score_home(int ht_score_home) {
		this.ht_score_home = ht_score_home;
	}

	public int getHt_score_away() {
		return ht_score_away;
	}

	public void setHt_score_away(int ht_score_away) {
		this.ht_score_away = ht_score_away;
	}

	public String getUnixtime() {
		return unixtime;
	}

	public void setUnixtime(String unixatime) {
		this.unixtime = unixatime;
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

	public String getHome_team_score_guess() {
		return home_team_score_guess;
	}

	public void setHome_team_score_guess(String home_team_score_guess) {
		this.home_team_score_guess = home_team_score_guess;
	}

	public String getAway_team_score_guess() {
		return away_team_score_guess;
	}

	public void setAway_team_score_guess(String away_team_score_guess) {
		this.away_team_score_guess = away_team_score_guess;
	}

	public boolean isBeanIsUsedForCurrentMatchInGuessTheScoreHistory() {
		return beanIsUsedForCurrentMatchInGuessTheScoreHistory;
	}

	public void setBeanIsUsedForCurrentMatchInGuessTheScoreHistory(boolean beanIsUsedForCurrentMatchInGuessTheScoreHistory) {
		this.beanIsUsedForCurrentMatchInGuessTheScoreHistory = beanIsUsedForCurrentMatchInGuessTheScoreHistory;
	}

	public String getIs_match_finished() {
		return is_match_finished;
	}

	public void setIs_match_finished(String is_match_finished) {
		this.is_match_finished = is_match_finished;
	}

	public String getHome_team_score_actual() {
		return home_team_score_actual;
	}

	public void setHome_team_score_actual(String home_team_score_actual) {
		this.home_team_score_actual = home_team_score_actual;
	}

	public String getAway_team_score_actual() {
		return away_team_score_actual;
	}

	public void setAway_team_score_actual(String away_team_score_actual) {
		this.away_team_score_actual = away_team_score_actual;
	}

	public boolean isTicketingAvailable() {
		return ticketingAvailable;
	}

	public void setTicketingAvailable(boolean ticketingAvailable) {
		this.ticketingAvailable = ticketingAvailable;
	}
	
	public String getEventStartSaleFrom() {
		return eventStartSaleFrom;
	}

	public void setEventStartSaleFrom(String eventStartSaleFrom) {
		this.eventStartSaleFrom = eventStartSaleFrom;
	}

	public String getFinished() {
		return finished;
	}

	public void setFinished(String finished) {
		this.finished = finished;
	}

	public String getMatchStatus() {
		return matchStatus;
	}

	public void setMatchStatus(String matchStatus) {
		this.matchStatus = matchStatus;
	}

	public String getMatchStatusShort() {
		return matchStatusShort;
	}

	public void setMatchStatusShort(String matchStatusShort) {
		this.matchStatusShort = matchStatusShort;
	}

	
}
