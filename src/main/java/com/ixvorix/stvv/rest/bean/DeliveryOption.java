/*
 * Parses a delivery option from JSON: an id, a description, delivery and collection flags that are
 * true only when the value is 1, a map from product id to discount price, and a list of integer
 * timeslots. toString returns the description, so any widget that renders items through toString
 * shows desc.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOption 
{
	private int id 					= 0;
	private String desc 			= "";
	private boolean delivery 	= false;
	/**
	 * Collection defaults to true and delivery to false. These values remain when the no-arg
	 * constructor is used or when parsing fails before those keys are read.
	 */
	private boolean collection 	= true;
	private SparseArray<Double> products 	= new SparseArray<Double>();
	private ArrayList<Integer> timeslots 	= new ArrayList<Integer>();

	public DeliveryOption() {}

	public DeliveryOption(JSONObject jobject) {
		try 
		{
			this.setId(jobject.getInt("id"));
			this.setDesc(jobject.getString("desc"));
			this.setDelivery((jobject.getInt("delivery") == 1));
			this.setCollection((jobject.getInt("collection") == 1));

			if(jobject.has("products"))
			{
				JSONArray jarrDOP = jobject.getJSONArray("products");
				for (int i = 0; i < jarrDOP.length(); i++) 
				{
					// The cast sits outside the inner try, so a non-object element reaches the
					// outer handler, which skips the remaining products and all timeslots.
					JSONObject jobDOP = (JSONObject) jarrDOP.get(i);
					try 
					{
						// org.json returns the text "null" for a JSON null, so this check treats
						// null like a missing key. For example, {"id":7,"discount_price":2.5}
						// stores 7→2.5, {"id":8,"discount_price":null} stores 8→0.0, and a
						// repeated id overwrites the earlier entry.
						if(jobDOP.has("discount_price") && jobDOP.getString("discount_price") != null && !"null".equalsIgnoreCase(jobDOP.getString("discount_price"))) 
						{
							products.put(jobDOP.getInt("id"),jobDOP.getDouble("discount_price"));
						}
						else 
						{
							products.put(jobDOP.getInt("id"), 0d);
						}
					} catch (JSONException ex) {
						Log.e("SC_DB", "DeliveryOption: " + ex.getMessage());
					}
				}
			}
			
			if(jobject.has("timeslots"))
			{
				JSONArray jarrTS = jobject.getJSONArray("timeslots");
				for (int i = 0; i < jarrTS.length(); i++) 
				{
					try {
						timeslots.add(jarrTS.getInt(i));
					} catch (JSONException ex) {
						Log.e("SC_DB", "DeliveryOption: " + ex.getMessage());
					}
				}
			}
			
		} catch (JSONException ex) {
			Log.e("SC_DB", "DeliveryOption: " + ex.getMessage());
		} catch (Exception ex) {
			Log.e("SC_DB", "DeliveryOption: " + ex.getMessage());
		}
	}

	@Override
	public String toString() {
	    return desc;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isDelivery() {
		return delivery;
	}

	public void setDelivery(boolean delivery) {
		this.delivery = delivery;
	}

	public boolean isCollection() {
		return collection;
	}

	public void setCollection(boolean collection) {
		this.collection = collection;
	}

	public SparseArray<Double> getProducts() {
		return products;
	}

	public void setProducts(SparseArray<Double> products) {
		this.products = products;
	}

	public ArrayList<Integer> getTimeslots() {
		return timeslots;
	}

	public void setTimeslots(ArrayList<Integer> timeslots) {
		this.timeslots = timeslots;
	}
}
