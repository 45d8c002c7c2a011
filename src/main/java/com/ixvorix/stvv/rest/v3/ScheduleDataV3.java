/*
 * Gson model with the same shape as CurrentMatchDataV3: a success flag and a list of FixtureV3
 * entries read from the "success" and "fixtures" keys.
 */
package com.ixvorix.stvv.rest.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleDataV3 {

	@Expose
	@SerializedName("success")
	private Boolean success;
	/**
	 * Null, not an empty list, when the response lacks fixtures; the boxed success is likewise
	 * null when missing.
	 */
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
