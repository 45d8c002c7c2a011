/*
 * Gives combo group choices their own type while leaving all JSON parsing to Product's
 * constructor.
 */
package com.ixvorix.stvv.rest.bean;

import org.json.JSONObject;

/**
 * A product that can be chosen inside a combo group; parsed like any Product.
 */
public class ComboGroupProduct extends Product {

	public ComboGroupProduct(JSONObject jsonobject) {
		super(jsonobject);
	}
}
