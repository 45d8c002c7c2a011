/*
 * Gson model of a response carrying a success flag and a list of FixtureV3 entries; each
 * @SerializedName maps a field to its JSON key, and fixtures stays null when that key is absent.
 */
package com.ixvorix.stvv.rest.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentMatchDataV3 {


	@Expose
	@SerializedName("success")
	private Boolean success;
	@Expose
	@SerializedName("fixtures")
	private List<FixtureV3> fixtures = null;

	/**
	 * 
	 * @return
	 * The success
	 */
	public Boolean getSuccess() {
		return success;
	}

	/**
	 * 
	 * @param success
	 * The success
	 */
	public void setSuccess(Boolean success) {
		this.success = success;
	}

	/**
	 * 
	 * @return
	 * The fixtures
	 */
	public List<FixtureV3> getFixtures() {
		return fixtures;
	}

	/**
	 * 
	 * @param fixtures
	 * The fixtures
	 */
	public void setFixtures(List<FixtureV3> fixtures) {
		this.fixtures = fixtures;
	}


}
