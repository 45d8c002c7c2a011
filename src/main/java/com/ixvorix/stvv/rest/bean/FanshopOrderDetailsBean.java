/*
 * Gson model of an order's item list; SerializedName maps the snake_case item keys onto camelCase
 * fields.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Fanshop order details reply (order_details by order_id): the items of the order.
 */
public class FanshopOrderDetailsBean {

    /**
     * Starts empty, so a reply with no items key yields an empty list instead of null.
     */
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        @SerializedName("item_desc") private String itemDesc;
        /**
         * Price and quantity are primitives, so a missing key reads as 0.
         */
        @SerializedName("item_price") private double itemPrice;
        @SerializedName("item_qty") private int itemQty;

        public String getItemDesc() {
            return itemDesc;
        }

        public double getItemPrice() {
            return itemPrice;
        }

        public int getItemQty() {
            return itemQty;
        }
    }
}
