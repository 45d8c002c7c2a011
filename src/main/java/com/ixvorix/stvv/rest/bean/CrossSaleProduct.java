/*
 * A Product whose id, name, price and image are filled from a JSON object.
 */
package com.ixvorix.stvv.rest.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossSaleProduct extends Product {

	public CrossSaleProduct(){}
	
	/**
	 * Fields are set in that order, and the first missing or malformed key is logged. The
	 * remaining fields keep whatever values Product gives them.
	 */
	public CrossSaleProduct(JSONObject jsonobject) {
		super();
		try {
			setId(Integer.parseInt(jsonobject.getString("id")));
			setName(jsonobject.getString("name"));
			setPrice(jsonobject.getDouble("price"));
			setImage(jsonobject.getString("image"));
		} catch (JSONException ex) {
			Log.e("SC_DB", "CrossSaleProduct: " + ex.getMessage());
		} catch (Exception ex) {
			Log.e("SC_DB", "CrossSaleProduct: " + ex.getMessage());
		}
	}
}
