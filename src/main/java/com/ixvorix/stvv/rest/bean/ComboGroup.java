/*
 * Builds a combo group from JSON: an id, a name, a quantity read from "qty", and member products.
 * Each entry of the optional products array becomes a ComboGroupProduct.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComboGroup {

	private int id = 0;
	private String name = null;
	private int quantity = 0;
	private ArrayList<ComboGroupProduct> products = new ArrayList<ComboGroupProduct>();
	
	public ComboGroup(){
	}
	
	/**
	 * Fields are read in the order id, name, qty, and the first failure is logged and ends
	 * parsing, so later fields keep their defaults. For example, a non-numeric "id" throws
	 * NumberFormatException, which the generic handler catches, leaving name null and products
	 * empty.
	 */
	public ComboGroup(JSONObject jobCG) {
	
		try 
		{
			setId(Integer.parseInt(jobCG.getString("id")));
			setName(jobCG.getString("name"));
			setQuantity(jobCG.getInt("qty"));

			if(jobCG.has("products"))
			{
				JSONArray jarrCGP = jobCG.getJSONArray("products");
				for (int i = 0; i < jarrCGP.length(); i++) 
				{
					// Only a JSONException here skips just this one product; any other exception
					// reaches the outer handler and ends the loop.
					try {
						products.add(new ComboGroupProduct((JSONObject) jarrCGP.get(i)));
					} catch (JSONException ex) {
						Log.e("SC_DB", "ComboGroup: " + ex.getMessage());
					}
				}
			}

		} catch (JSONException ex) {
			Log.e("SC_DB", "ComboGroup: " + ex.getMessage());
		} catch (Exception ex) {
			Log.e("SC_DB", "ComboGroup: " + ex.getMessage());
		}
		
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public ArrayList<ComboGroupProduct> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ComboGroupProduct> products) {
		this.products = products;
	}
}
