package com.ixvorix.stvv.rest.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one fixture; all fields are wrappers or strings, so any key the JSON omits stays
 * null.
 */
public class FixtureV3 {

	@Expose
	@SerializedName("match_id")
	private String matchId;
	@Expose
	@SerializedName("phase_id")
	private String phaseId;
	@Expose
	@SerializedName("venue")
	private String venue;
	@Expose
	@SerializedName("home_team_id")
	private String homeTeamId;
	@Expose
	@SerializedName("home_team_name")
	private String homeTeamName;
	@Expose
	@SerializedName("home_team_short")
	private String homeTeamShort;
	@Expose
	@SerializedName("away_team_id")
	private String awayTeamId;
	@Expose
	@SerializedName("away_team_name")
	private String awayTeamName;
	@Expose
	@SerializedName("away_team_short")
	private String awayTeamShort;
	@Expose
	@SerializedName("match_status")
	private String matchStatus;
	/**
	 * past is kept as the raw string from the JSON, not converted to a boolean.
	 */
	@Expose
	@SerializedName("past")
	private String past;
	@Expose
	@SerializedName("season")
	private String season;
	@Expose
	@SerializedName("venue_city")
	private String venueCity;
	/**
	 * The field name follows the JSON key spelling "date_formated"; changing the SerializedName
	 * breaks the mapping.
	 */
	@Expose
	@SerializedName("date_formated")
	private String dateFormated;
	@Expose
	@SerializedName("date_time")
	private String dateTime;
	/**
	 * Long, unlike the Integer unix times in ProgressV3; it is null when the key is absent, so
	 * unboxing must be guarded.
	 */
	@Expose
	@SerializedName("unix_datetime")
	private Long unixDatetime;
	@Expose
	@SerializedName("referee_name")
	private String refereeName;
	@Expose
	@SerializedName("referee_nation")
	private String refereeNation;
	/**
	 * JSON key is spelled "attendace"; the SerializedName must match the server exactly for the
	 * value to load.
	 */
	@Expose
	@SerializedName("attendace")
	private Integer attendace;
	/**
	 * Nested objects below (score, competition, progress) are null when the fixture JSON does not
	 * include them.
	 */
	@Expose
	@SerializedName("score")
	private ScoreV3 score;
	@Expose
	@SerializedName("home_team_logo")
	private String homeTeamLogo;
	@Expose
	@SerializedName("away_team_logo")
	private String awayTeamLogo;
	@Expose
	@SerializedName("match_location")
	private String matchLocation;
	@Expose
	@SerializedName("competition")
	private CompetitionV3 competition;
	@Expose
	@SerializedName("status")
	private String status;
	@Expose
	@SerializedName("status_detail")
	private String statusDetail;
	@Expose
	@SerializedName("progress")
	private ProgressV3 progress;

	/**
	 * 
	 * @return
	 * The matchId
	 */
	public String getMatchId() {
		return matchId;
	}

	/**
	 * 
	 * @param matchId
	 * The match_id
	 */
	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	/**
	 * 
	 * @return
	 * The phaseId
	 */
	public String getPhaseId() {
		return phaseId;
	}

	/**
	 * 
	 * @param phaseId
	 * The phase_id
	 */
	public void setPhaseId(String phaseId) {
		this.phaseId = phaseId;
	}

	/**
	 * 
	 * @return
	 * The venue
	 */
	public String getVenue() {
		return venue;
	}

	/**
	 * 
	 * @param venue
	 * The venue
	 */
	public void setVenue(String venue) {
		this.venue = venue;
	}

	/**
	 * 
	 * @return
	 * The homeTeamId
	 */
	public String getHomeTeamId() {
		return homeTeamId;
	}

	/**
	 * 
	 * @param homeTeamId
	 * The home_team_id
	 */
	public void setHomeTeamId(String homeTeamId) {
		this.homeTeamId = homeTeamId;
	}

	/**
	 * 
	 * @return
	 * The homeTeamName
	 */
	public String getHomeTeamName() {
		return homeTeamName;
	}

	/**
	 * 
	 * @param homeTeamName
	 * The home_team_name
	 */
	public void setHomeTeamName(String homeTeamName) {
		this.homeTeamName = homeTeamName;
	}

	/**
	 * 
	 * @return
	 * The homeTeamShort
	 */
	public String getHomeTeamShort() {
		return homeTeamShort;
	}

	/**
	 * 
	 * @param homeTeamShort
	 * The home_team_short
	 */
	public void setHomeTeamShort(String homeTeamShort) {
		this.homeTeamShort = homeTeamShort;
	}

	/**
	 * 
	 * @return
	 * The awayTeamId
	 */
	public String getAwayTeamId() {
		return awayTeamId;
	}

	/**
	 * 
	 * @param awayTeamId
	 * The away_team_id
	 */
	public void setAwayTeamId(String awayTeamId) {
		this.awayTeamId = awayTeamId;
	}

	/**
	 * 
	 * @return
	 * The awayTeamName
	 */
	public String getAwayTeamName() {
		return awayTeamName;
	}

	/**
	 * 
	 * @param awayTeamName
	 * The away_team_name
	 */
	public void setAwayTeamName(String awayTeamName) {
		this.awayTeamName = awayTeamName;
	}

	/**
	 * 
	 * @return
	 * The awayTeamShort
	 */
	public String getAwayTeamShort() {
		return awayTeamShort;
	}

	/**
	 * 
	 * @param awayTeamShort
	 * The away_team_short
	 */
	public void setAwayTeamShort(String awayTeamShort) {
		this.awayTeamShort = awayTeamShort;
	}

	/**
	 * 
	 * @return
	 * The matchStatus
	 */
	public String getMatchStatus() {
		return matchStatus;
	}

	/**
	 * 
	 * @param matchStatus
	 * The match_status
	 */
	public void setMatchStatus(String matchStatus) {
		this.matchStatus = matchStatus;
	}

	/**
	 * 
	 * @return
	 * The past
	 */
	public String getPast() {
		return past;
	}

	/**
	 * 
	 * @param past
	 * The past
	 */
	public void setPast(String past) {
		this.past = past;
	}

	/**
	 * 
	 * @return
	 * The season
	 */
	public String getSeason() {
		return season;
	}

	/**
	 * 
	 * @param season
	 * The season
	 */
	public void setSeason(String season) {
		this.season = season;
	}

	/**
	 * 
	 * @return
	 * The venueCity
	 */
	public String getVenueCity() {
		return venueCity;
	}

	/**
	 * 
	 * @param venueCity
	 * The venue_city
	 */
	public void setVenueCity(String venueCity) {
		this.venueCity = venueCity;
	}

	/**
	 * 
	 * @return
	 * The dateFormated
	 */
	public String getDateFormated() {
		return dateFormated;
	}

	/**
	 * 
	 * @param dateFormated
	 * The date_formated
	 */
	public void setDateFormated(String dateFormated) {
		this.dateFormated = dateFormated;
	}

	/**
	 * 
	 * @return
	 * The dateTime
	 */
	public String getDateTime() {
		return dateTime;
	}

	/**
	 * 
	 * @param dateTime
	 * The date_time
	 */
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * 
	 * @return
	 * The unixDatetime
	 */
	public Long getUnixDatetime() {
		return unixDatetime;
	}

	/**
	 * 
	 * @param unixDatetime
	 * The unix_datetime
	 */
	public void setUnixDatetime(Long unixDatetime) {
		this.unixDatetime = unixDatetime;
	}

	/**
	 * 
	 * @return
	 * The refereeName
	 */
	public String getRefereeName() {
		return refereeName;
	}

	/**
	 * 
	 * @param refereeName
	 * The referee_name
	 */
	public void setRefereeName(String refereeName) {
		this.refereeName = refereeName;
	}

	/**
	 * 
	 * @return
	 * The refereeNation
	 */
	public String getRefereeNation() {
		return refereeNation;
	}

	/**
	 * 
	 * @param refereeNation
	 * The referee_nation
	 */
	public void setRefereeNation(String refereeNation) {
		this.refereeNation = refereeNation;
	}

	/**
	 * 
	 * @return
	 * The attendace
	 */
	public Integer getAttendace() {
		return attendace;
	}

	/**
	 * 
	 * @param attendace
	 * The attendace
	 */
	public void setAttendace(Integer attendace) {
		this.attendace = attendace;
	}

	/**
	 * 
	 * @return
	 * The score
	 */
	public ScoreV3 getScore() {
		return score;
	}

	/**
	 * 
	 * @param score
	 * The score
	 */
	public void setScore(ScoreV3 score) {
		this.score = score;
	}

	/**
	 * 
	 * @return
	 * The homeTeamLogo
	 */
	public String getHomeTeamLogo() {
		return homeTeamLogo;
	}

	/**
	 * 
	 * @param homeTeamLogo
	 * The home_team_logo
	 */
	public void setHomeTeamLogo(String homeTeamLogo) {
		this.homeTeamLogo = homeTeamLogo;
	}

	/**
	 * 
	 * @return
	 * The awayTeamLogo
	 */
	public String getAwayTeamLogo() {
		return awayTeamLogo;
	}

	/**
	 * 
	 * @param awayTeamLogo
	 * The away_team_logo
	 */
	public void setAwayTeamLogo(String awayTeamLogo) {
		this.awayTeamLogo = awayTeamLogo;
	}

	/**
	 * 
	 * @return
	 * The matchLocation
	 */
	public String getMatchLocation() {
		return matchLocation;
	}

	/**
	 * 
	 * @param matchLocation
	 * The match_location
	 */
	public void setMatchLocation(String matchLocation) {
		this.matchLocation = matchLocation;
	}

	/**
	 * 
	 * @return
	 * The competition
	 */
	public CompetitionV3 getCompetition() {
		return competition;
	}

	/**
	 * 
	 * @param competition
	 * The competition
	 */
	public void setCompetition(CompetitionV3 competition) {
		this.competition = competition;
	}

	/**
	 * 
	 * @return
	 * The status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 
	 * @param status
	 * The status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 
	 * @return
	 * The statusDetail
	 */
	public String getStatusDetail() {
		return statusDetail;
	}

	/**
	 * 
	 * @param statusDetail
	 * The status_detail
	 */
	public void setStatusDetail(String statusDetail) {
		this.statusDetail = statusDetail;
	}

	/**
	 * 
	 * @return
	 * The progress
	 */
	public ProgressV3 getProgress() {
		return progress;
	}

	/**
	 * 
	 * @param progress
	 * The progress
	 */
	public void setProgress(ProgressV3 progress) {
		this.progress = progress;
	}

}
