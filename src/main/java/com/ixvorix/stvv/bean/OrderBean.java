/*
 * Holds an order's header fields and its CartItem lines as plain properties. Nothing here computes
 * totals or checks that fields agree with each other. Readers get the live product list, so
 * changes made through it change this order.
 */
package com.ixvorix.stvv.bean;

import java.util.ArrayList;

/**
 * A locally stored order (table OrderTable) with its lines. The product list starts empty so it
 * can be iterated without a null check.
 */
public class OrderBean {
    /**
     * Reads 0 until set, like every int field here.
     */
    private int orderId;
    private String orderNumber;
    private double orderTotal;
    private double serviceFee;
    private boolean delivery;
    private String deliveryType;
    private String created;
    private String orderStatus;
    private int blockId;
    private int venueId;
    private String matchId;
    private String venueName;
    private String sectionName;
    /**
     * Starts as an empty list, but setProducts can replace it, including with null.
     */
    private ArrayList<CartItem> products = new ArrayList<>();

    /**
     * Leaves ints at 0, doubles at 0.0, delivery false and all strings null.
     */
    public OrderBean() {
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public double getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(double orderTotal) {
        this.orderTotal = orderTotal;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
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

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it adds lines to this order.
     */
    public ArrayList<CartItem> getProducts() {
        return products;
    }

    /**
     * The list is stored as given, so a null argument brings back the null check that the initial
     * empty list avoids.
     */
    public void setProducts(ArrayList<CartItem> products) {
        this.products = products;
    }
}
