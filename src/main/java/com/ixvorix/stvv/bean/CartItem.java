/*
 * Holds one order line as plain fields with a getter and setter each. Nothing is checked or
 * derived, so keeping quantity, price and the combo link consistent is up to the caller.
 */
package com.ixvorix.stvv.bean;

/**
 * One line of a locally stored order (table OrderItemsTable). A combo item points to its parent
 * line through parentItemId.
 */
public class CartItem {
    /**
     * An int with no initial value, so it reads 0 until set.
     */
    private int orderId;
    private int productId;
    private String productName;
    private int qty;
    private double price;
    private boolean comboItem;
    /**
     * Holds 0 until set, which cannot be told apart from an explicit 0.
     */
    private int parentItemId;
    private boolean relatedItem;

    /**
     * Leaves the numbers at 0, the flags false and productName null, so callers fill the line
     * through the setters.
     */
    public CartItem() {
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isComboItem() {
        return comboItem;
    }

    public void setComboItem(boolean comboItem) {
        this.comboItem = comboItem;
    }

    public int getParentItemId() {
        return parentItemId;
    }

    public void setParentItemId(int parentItemId) {
        this.parentItemId = parentItemId;
    }

    public boolean isRelatedItem() {
        return relatedItem;
    }

    public void setRelatedItem(boolean relatedItem) {
        this.relatedItem = relatedItem;
    }
}
