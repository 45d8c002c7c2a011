package com.ixvorix.stvv.rest.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Match progress stamps from the JSON; each is_ flag is a string and each unixtime an Integer that
 * is null when absent.
 */
public class ProgressV3 {

	@Expose
	@SerializedName("match_id")
	private String matchId;
	/**
	 * Field names with a lowercase first letter before the capitals come from the keys, so getters
	 * read getIsKO, getKOTime and so on.
	 */
	@Expose
	@SerializedName("is_KO")
	private String isKO;
	@Expose
	@SerializedName("KO_time")
	private String kOTime;
	/**
	 * Integer, not Long, so values beyond Integer.MAX_VALUE would not fit; missing keys leave
	 * null.
	 */
	@Expose
	@SerializedName("KO_unixtime")
	private Integer kOUnixtime;
	@Expose
	@SerializedName("is_HT")
	private String isHT;
	@Expose
	@SerializedName("HT_time")
	private String hTTime;
	@Expose
	@SerializedName("HT_unixtime")
	private Integer hTUnixtime;
	@Expose
	@SerializedName("is_SH")
	private String isSH;
	/**
	 * The key is "SHS_time" while the flag is "is_SH"; both names must stay as the server sends
	 * them.
	 */
	@Expose
	@SerializedName("SHS_time")
	private String sHSTime;
	@Expose
	@SerializedName("SHS_unixtime")
	private Integer sHSUnixtime;
	@Expose
	@SerializedName("is_FT")
	private String isFT;
	@Expose
	@SerializedName("FT_time")
	private String fTTime;
	@Expose
	@SerializedName("FT_unixtime")
	private Integer fTUnixtime;
	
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
	 * The isKO
	 */
	public String getIsKO() {
		return isKO;
	}

	/**
	 * 
	 * @param isKO
	 * The is_KO
	 */
	public void setIsKO(String isKO) {
		this.isKO = isKO;
	}

	/**
	 * 
	 * @return
	 * The kOTime
	 */
	public String getKOTime() {
		return kOTime;
	}

	/**
	 * 
	 * @param kOTime
	 * The KO_time
	 */
	public void setKOTime(String kOTime) {
		this.kOTime = kOTime;
	}

	/**
	 * 
	 * @return
	 * The kOUnixtime
	 */
	public Integer getKOUnixtime() {
		return kOUnixtime;
	}

	/**
	 * 
	 * @param kOUnixtime
	 * The KO_unixtime
	 */
	public void setKOUnixtime(Integer kOUnixtime) {
		this.kOUnixtime = kOUnixtime;
	}

	/**
	 * 
	 * @return
	 * The isHT
	 */
	public String getIsHT() {
		return isHT;
	}

	/**
	 * 
	 * @param isHT
	 * The is_HT
	 */
	public void setIsHT(String isHT) {
		this.isHT = isHT;
	}

	/**
	 * 
	 * @return
	 * The hTTime
	 */
	public String getHTTime() {
		return hTTime;
	}

	/**
	 * 
	 * @param hTTime
	 * The HT_time
	 */
	public void setHTTime(String hTTime) {
		this.hTTime = hTTime;
	}

	/**
	 * 
	 * @return
	 * The hTUnixtime
	 */
	public Integer getHTUnixtime() {
		return hTUnixtime;
	}

	/**
	 * 
	 * @param hTUnixtime
	 * The HT_unixtime
	 */
	public void setHTUnixtime(Integer hTUnixtime) {
		this.hTUnixtime = hTUnixtime;
	}

	/**
	 * 
	 * @return
	 * The isSH
	 */
	public String getIsSH() {
		return isSH;
	}

	/**
	 * 
	 * @param isSH
	 * The is_SH
	 */
	public void setIsSH(String isSH) {
		this.isSH = isSH;
	}

	/**
	 * 
	 * @return
	 * The sHSTime
	 */
	public String getSHSTime() {
		return sHSTime;
	}

	/**
	 * 
	 * @param sHSTime
	 * The SHS_time
	 */
	public void setSHSTime(String sHSTime) {
		this.sHSTime = sHSTime;
	}

	/**
	 * 
	 * @return
	 * The sHSUnixtime
	 */
	public Integer getSHSUnixtime() {
		return sHSUnixtime;
	}

	/**
	 * 
	 * @param sHSUnixtime
	 * The SHS_unixtime
	 */
	public void setSHSUnixtime(Integer sHSUnixtime) {
		this.sHSUnixtime = sHSUnixtime;
	}

	/**
	 * 
	 * @return
	 * The isFT
	 */
	public String getIsFT() {
		return isFT;
	}

	/**
	 * 
	 * @param isFT
	 * The is_FT
	 */
	public void setIsFT(String isFT) {
		this.isFT = isFT;
	}

	/**
	 * 
	 * @return
	 * The fTTime
	 */
	public String getFTTime() {
		return fTTime;
	}

	/**
	 * 
	 * @param fTTime
	 * The FT_time
	 */
	public void setFTTime(String fTTime) {
		this.fTTime = fTTime;
	}

	/**
	 * 
	 * @return
	 * The fTUnixtime
	 */
	public Integer getFTUnixtime() {
		return fTUnixtime;
	}

	/**
	 * 
	 * @param fTUnixtime
	 * The FT_unixtime
	 */
	public void setFTUnixtime(Integer fTUnixtime) {
		this.fTUnixtime = fTUnixtime;
	}


}
