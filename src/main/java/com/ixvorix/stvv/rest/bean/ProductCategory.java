/*
 * Builds a product category from a JSON object: its id, description and image URL, plus one
 * Product for each entry of an optional products array; the empty constructor and the setters fill
 * it by hand instead.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCategory {
	
	private int id = 0;
	private String name = null;
	private String image = null;
	private ArrayList<Product> products = new ArrayList<Product>();
	

	public ProductCategory(){
		
	}
	
	/**
	 * A missing key or an id string that is not an integer stops parsing at that point and leaves
	 * the later fields at their defaults. A product entry that fails with a JSONException is
	 * logged and skipped.
	 */
	public ProductCategory(JSONObject pc) {
		try{
			setId(Integer.parseInt(pc.getString("id")));
			setName(pc.getString("Description"));
			setImage(pc.getString("imageUrl"));
			if(pc.has("products")){
				JSONArray prod = pc.getJSONArray("products");
				for(int k=0; k < prod.length(); k++){
					try {
						products.add(new Product((JSONObject) prod.get(k)));
					} catch (JSONException e) {
						Log.e("SC_DB", "ProductCategory: " + e.getMessage());
					}
				}
			}
		}catch (JSONException e) {
			Log.e("SC_DB","ProductCategory: " + e.getMessage());
		} catch (Exception e) {
			Log.e("SC_DB","ProductCategory: " + e.getMessage());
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
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public ArrayList<Product> getProducts() {
		return products;
	}
	public void setProducts(ArrayList<Product> products) {
		this.products = products;
	}
	
}
