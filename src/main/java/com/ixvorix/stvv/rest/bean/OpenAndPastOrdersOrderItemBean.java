/*
 * Gson-mapped model of one line item in an order's "items" list. It holds a description, unit
 * price and quantity as plain fields, with no logic.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenAndPastOrdersOrderItemBean implements Serializable
{
	@SerializedName("order_id") @Expose private String orderId;
	@SerializedName("item_desc") @Expose private String itemDesc;
	/**
	 * Price and quantity are primitives. When a key is absent or JSON null, Gson leaves them at 0
	 * instead of null, so a real zero cannot be told apart from a missing value. No total is
	 * computed here.
	 */
	@SerializedName("item_price") @Expose private double itemPrice;
	@SerializedName("item_qty") @Expose private int itemQty;

	public String getOrder_id()
	{
		return this.orderId;
	}

	public void setOrder_id(String orderId)
	{
		this.orderId = orderId;
	}

	public String getItem_desc()
	{
		return this.itemDesc;
	}

	public void setItem_desc(String itemDesc)
	{
		this.itemDesc = itemDesc;
	}

	public double getItem_price()
	{
		return this.itemPrice;
	}

	public void setItem_price(double itemPrice)
	{
		this.itemPrice = itemPrice;
	}

	public int getItem_qty()
	{
		return this.itemQty;
	}

	public void setItem_qty(int itemQty)
	{
		this.itemQty = itemQty;
	}
}
