/*
 * @SerializedName maps the competition_name key onto competitionName. @Expose keeps the field
 * included when Gson is told to honour only exposed fields.
 */
package com.ixvorix.stvv.rest.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a fixture's competition; only its name is read.
 */
public class CompetitionV3 {

	@Expose
	@SerializedName("competition_name")
	private String competitionName;

	public String getCompetitionName() {
		return competitionName;
	}

}
