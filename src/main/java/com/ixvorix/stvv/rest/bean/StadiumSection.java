/*
 * Parses a stadium section from JSON into its id, its code and a list of StadiumBlock objects
 * built from the nested blocks array.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stadium Section Bean
 */
public class StadiumSection {
	private int id = 0;
	private String code = null;
	/**
	 * Stays null, not empty, when the JSON has no blocks key, so callers of getBlocks must check
	 * for null.
	 */
	private ArrayList<StadiumBlock> blocks = null;
	public StadiumSection(){}

	/*
	 * Constructor
	 * Parameter is JSON of a dataservices Stadium Section
	 */
	public StadiumSection(JSONObject jsonObj)
	{
		try{
			this.setId(Integer.parseInt(jsonObj.getString("id")));
			this.setCode(jsonObj.getString("code"));
			if(jsonObj.has("blocks")){
				JSONArray blocksArray = jsonObj.getJSONArray("blocks");
				this.blocks = new ArrayList<StadiumBlock>();
				for(int i = 0; i < blocksArray.length(); i++)
				{
					try{
						// StadiumBlock handles its own parse errors, so a malformed block is still
						// added with default fields. A non-object entry fails the cast with
						// ClassCastException, which the outer catch takes, ending the loop with
						// only the blocks read so far.
						StadiumBlock itemBean = new StadiumBlock((JSONObject)blocksArray.get(i));
						this.blocks.add(itemBean);							
					}catch(JSONException jexc){
						Log.e("SC_DB", "StadiumSection: " + jexc.getMessage());
					}
				}
			}
		}
		catch(JSONException jexc){
			Log.e("SC_DB", "StadiumSection: " + jexc.getMessage());
		}
		catch(Exception exc)
		{
			Log.e("SC_DB", "StadiumSection: " + exc.getMessage());
		}
	}

	public String toString()
	{
		// Returns the section code, or null if parsing failed before it was set.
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
	public ArrayList<StadiumBlock> getBlocks() {
		return blocks;
	}
	public void setBlocks(ArrayList<StadiumBlock> blocks) {
		this.blocks = blocks;
	}
	
	
}
