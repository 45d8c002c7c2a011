/*
 * Models one stadium block parsed from a JSON object, and its code doubles as the toString text.
 * Fields the constructor never reaches keep their defaults: id 0, null code and seating type,
 * normal true, disabled and box false.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class StadiumBlock {
	private int id = 0;
	private String code = null;
	private String seatingType = null;
	private boolean normal = true;
	private boolean disabled = false;
	private boolean box = false;

	public StadiumBlock(){}

	/**
	 * Constructor
	 * @param jsonObj JSON of a dataservices StadiumBlock
	 */
	public StadiumBlock(JSONObject jsonObj)
	{
		try{
			// The id arrives as a string; a non-numeric value throws NumberFormatException, which
			// aborts all later assignments, so code stays null.
			this.setId(Integer.parseInt(jsonObj.getString("id")));
			this.setCode(jsonObj.getString("code"));
			this.setSeatingType(jsonObj.getString("seat"));
			// Only the exact string "1" gives true; "0", "true" or any other value gives false, so
			// normal can become false even though it defaults to true.
			this.setNormal("1".equals(jsonObj.getString("normal")) ? true : false);
			this.setDisabled("1".equals(jsonObj.getString("disabled")) ? true : false);
			this.setBox("1".equals(jsonObj.getString("box")) ? true : false);
		}
		catch(NumberFormatException nfe){
			Log.e("SC_DB", "StadiumBlock: " + nfe.getMessage());
		}
		catch(JSONException jexc){
			Log.e("SC_DB", "StadiumBlock: " + jexc.getMessage());
		}
	}

	public String toString()
	{
		// Returns null when the constructor failed before the code was set.
		return this.code;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSeatingType() {
		return seatingType;
	}

	public void setSeatingType(String seatingType) {
		this.seatingType = seatingType;
	}

	public boolean isNormal() {
		return normal;
	}

	public void setNormal(boolean normal) {
		this.normal = normal;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isBox() {
		return box;
	}

	public void setBox(boolean box) {
		this.box = box;
	}

}
