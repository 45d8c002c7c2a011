/*
 * Holds a boxed success flag and a standings list. Both start as null, unlike sibling beans that
 * start with empty lists, so check each for null before reading.
 */
package com.ixvorix.stvv.rest.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the team/standings response, shaped like ScheduleDataV3. Nothing reads it yet.
 */
public class StandingsDataV3 {

	@Expose
	@SerializedName("success")
	private Boolean success;
	@Expose
	@SerializedName("standings")
	private List<StandingV3> standings = null;

	public Boolean getSuccess() {
		return success;
	}

	public List<StandingV3> getStandings() {
		return standings;
	}

}
