/*
 * Read-only function group mapped from snake_case keys. Groups are ordered by their order value
 * alone.
 */
package com.ixvorix.stvv.rest.v3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one squad function (position group). functionName is matched against a member's
 * function, functionTitle is shown as the group title; groups sort by order, those without one last.
 */
public class SquadFunctionV3 implements Comparable<SquadFunctionV3> {

	@Expose
	@SerializedName("function_name")
	private String functionName;
	@Expose
	@SerializedName("function_title")
	private String functionTitle;
	@Expose
	@SerializedName("order")
	private Integer order;

	public String getFunctionName() {
		return functionName;
	}

	public String getFunctionTitle() {
		return functionTitle;
	}

	public Integer getOrder() {
		return order;
	}

	@Override
	public int compareTo(SquadFunctionV3 other) {
		// A missing order counts as Integer.MAX_VALUE, so orders 2, null, 1 sort as 1, 2, null.
		// Two groups without an order compare as equal, and so do a missing order and an order of
		// exactly MAX_VALUE.
		int a = order != null ? order : Integer.MAX_VALUE;
		int b = other.order != null ? other.order : Integer.MAX_VALUE;
		return Integer.compare(a, b);
	}

}
