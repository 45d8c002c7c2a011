/*
 * Holds two lists that both start empty: the function groups and the members. The getters return
 * the stored lists themselves, so sorting the function list reorders it inside this response.
 */
package com.ixvorix.stvv.rest.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the team/squad response: the squad functions and the squad members.
 */
public class SquadResponseV3 {

	@Expose
	@SerializedName("squad_functions")
	private List<SquadFunctionV3> squadFunctions = new ArrayList<>();
	@Expose
	@SerializedName("squad")
	private List<SquadMemberV3> squad = new ArrayList<>();

	public List<SquadFunctionV3> getSquadFunctions() {
		return squadFunctions;
	}

	public List<SquadMemberV3> getSquad() {
		return squad;
	}

}
