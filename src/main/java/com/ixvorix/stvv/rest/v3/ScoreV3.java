package com.ixvorix.stvv.rest.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a fixture score; every goal count is an Integer that stays null when not yet
 * supplied, so unboxing needs a null check.
 */
public class ScoreV3 {

	/**
	 * Display text taken as sent, independent of the numeric fields.
	 */
	@Expose
	@SerializedName("formatted")
	private String formatted;
	@Expose
	@SerializedName("ft_score_home")
	private Integer ftScoreHome;
	@Expose
	@SerializedName("ft_score_away")
	private Integer ftScoreAway;
	@Expose
	@SerializedName("ht_score_home")
	private Integer htScoreHome;
	@Expose
	@SerializedName("ht_score_away")
	private Integer htScoreAway;

	/**
	 * 
	 * @return
	 * The formatted
	 */
	public String getFormatted() {
		return formatted;
	}

	/**
	 * 
	 * @param formatted
	 * The formatted
	 */
	public void setFormatted(String formatted) {
		this.formatted = formatted;
	}

	/**
	 * 
	 * @return
	 * The ftScoreHome
	 */
	public Integer getFtScoreHome() {
		return ftScoreHome;
	}

	/**
	 * 
	 * @param ftScoreHome
	 * The ft_score_home
	 */
	public void setFtScoreHome(Integer ftScoreHome) {
		this.ftScoreHome = ftScoreHome;
	}

	/**
	 * 
	 * @return
	 * The ftScoreAway
	 */
	public Integer getFtScoreAway() {
		return ftScoreAway;
	}

	/**
	 * 
	 * @param ftScoreAway
	 * The ft_score_away
	 */
	public void setFtScoreAway(Integer ftScoreAway) {
		this.ftScoreAway = ftScoreAway;
	}

	/**
	 * 
	 * @return
	 * The htScoreHome
	 */
	public Integer getHtScoreHome() {
		return htScoreHome;
	}

	/**
	 * 
	 * @param htScoreHome
	 * The ht_score_home
	 */
	public void setHtScoreHome(Integer htScoreHome) {
		this.htScoreHome = htScoreHome;
	}

	/**
	 * 
	 * @return
	 * The htScoreAway
	 */
	public Integer getHtScoreAway() {
		return htScoreAway;
	}

	/**
	 * 
	 * @param htScoreAway
	 * The ht_score_away
	 */
	public void setHtScoreAway(Integer htScoreAway) {
		this.htScoreAway = htScoreAway;
	}

}
