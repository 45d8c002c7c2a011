/*
 * Shop product that can either be built empty and filled with setters, or parsed from a JSON
 * object.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop product: id, name, price and image. Fields after the first one that fails to parse keep
 * their defaults.
 */
public class Product {

	private int id = 0;
	private String name = null;
	private double price = 0.0;
	private String image = null;

	public Product() {
	}

	/**
	 * Reads id, name, price and image in that order. A JSONException or any other exception is
	 * logged under SC_DB and swallowed, so the constructor never throws and may return a partly
	 * filled product.
	 */
	public Product(JSONObject jsonobject) {
		try {
			// The id arrives as a string and is parsed to an int. A non-numeric id such as "12a"
			// throws NumberFormatException, which is caught below, so every field keeps its
			// default.
			setId(Integer.parseInt(jsonobject.getString("id")));
			setName(jsonobject.getString("name"));
			setPrice(jsonobject.getDouble("price"));
			setImage(jsonobject.getString("image"));
		} catch (JSONException ex) {
			Log.e("SC_DB", "Product: " + ex.getMessage());
		} catch (Exception ex) {
			Log.e("SC_DB", "Product: " + ex.getMessage());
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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
