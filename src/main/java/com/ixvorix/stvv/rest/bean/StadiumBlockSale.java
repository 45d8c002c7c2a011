/*
 * Parses one ticket-sale block from JSON into its block and venue ids, an optional delivery flag
 * and a list of integer product ids, logging rather than throwing on bad input.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stadium Ticket Sale Blocks Bean
 */
public class StadiumBlockSale {
	private int blockId = 0;
	private int venueId = 0;
	private boolean delivery = false;
	private ArrayList<Integer> products = new ArrayList<Integer>();

	public StadiumBlockSale(){}
	
	/**
	 * Constructor 
	 * Parameter is JSON of a IxvoRix Ticket Sale Block
	 */
	public StadiumBlockSale(JSONObject jsonObj){
		try{		
			// getInt accepts numbers and numeric strings; a missing or non-numeric block_id or
			// venue_id throws and skips everything after it, including products.
			this.setBlockId(jsonObj.getInt("block_id"));
			this.setVenueId(jsonObj.getInt("venue_id"));
			//delivery is optional
			if(jsonObj.has("delivery")){
				// Only the string "1" turns delivery on; without the key it stays false.
				this.setDelivery("1".equals(jsonObj.getString("delivery")) ? true : false);
			}
			if(jsonObj.has("products")){
				 JSONArray jsonProdArray = jsonObj.getJSONArray("products");
				 for(int i = 0; i < jsonProdArray.length(); i++)
				 {
					 // Each product is parsed on its own, so a bad entry is logged and dropped
					 // rather than ending the loop; e.g. [3, "x", 5] yields [3, 5].
					 try{
						 this.products.add(jsonProdArray.getInt(i));
					 }catch(JSONException jexc){
						 Log.e("SC_DB", "StadiumBlockSale: " + jexc.getMessage());
					 }
				 }
			}
		}
		catch(NumberFormatException nfe){
			Log.e("SC_DB", "StadiumBlockSale: " + nfe.getMessage());
		}
		catch(JSONException jexc){
			Log.e("SC_DB", "StadiumBlockSale: " + jexc.getMessage());
		}
	}
	
	public int getBlockId() {
		return blockId;
	}
	public void setBlockId(int blockId) {
		this.blockId = blockId;
	}
	public int getVenueId() {
		return venueId;
	}
	public void setVenueId(int venueId) {
		this.venueId = venueId;
	}
	public boolean isDelivery() {
		return delivery;
	}
	public void setDelivery(boolean delivery) {
		this.delivery = delivery;
	}
	public ArrayList<Integer> getProducts() {
		// Returns the list itself, so changes made by the caller alter this bean; it starts empty
		// and stays empty when the JSON has no products key.
		return products;
	}
	public void setProducts(ArrayList<Integer> products) {
		this.products = products;
	}
	
}
