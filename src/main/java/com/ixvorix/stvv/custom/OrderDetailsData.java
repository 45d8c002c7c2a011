/*
 * Couples a result flag with an OrderDetailsBean so both travel as one object. The constructor
 * always replaces the false default, and orderBean stays null if null is passed.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.OrderDetailsBean;

public class OrderDetailsData {

    private boolean result = false;
    private OrderDetailsBean orderBean;


    public OrderDetailsData(boolean result, OrderDetailsBean orderBean) {
        this.result = result;
        this.orderBean = orderBean;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public OrderDetailsBean getOrderBean() {
        return orderBean;
    }

    public void setOrderBean(OrderDetailsBean orderBean) {
        this.orderBean = orderBean;
    }
}
