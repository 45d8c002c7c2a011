/*
 * Holds the lines of one order in a list that starts empty. Each line carries a detail text, a
 * unit price as a double and a quantity.
 */
package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Order details reply (order_details by order_guid): the lines of the order.
 */
public class OrderDetailsBean {

    private List<OrderData> order_data = new ArrayList<>();

    public List<OrderData> getOrder_data() {
        return order_data;
    }

    /**
     * Read-only order line that keeps price and quantity apart. A line total such as 2.5 × 4 =
     * 10.0 must be computed by the caller.
     */
    public static class OrderData {
        private String item_detail;
        private double item_price;
        private int item_qty;

        public String getItem_detail() {
            return item_detail;
        }

        public double getItem_price() {
            return item_price;
        }

        public int getItem_qty() {
            return item_qty;
        }
    }
}
