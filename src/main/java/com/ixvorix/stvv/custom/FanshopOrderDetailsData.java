/*
 * Pairs the success flag with the order bean, both fixed by the constructor and only read
 * afterwards; the bean is kept by reference, and nothing here requires it to be non-null when
 * result is false.
 */
package com.ixvorix.stvv.custom;

import com.ixvorix.stvv.rest.bean.FanshopOrderDetailsBean;

/**
 * Carries whether the fanshop order details request succeeded along with the returned bean.
 */
public class FanshopOrderDetailsData {

    private boolean result = false;
    private FanshopOrderDetailsBean orderBean;

    public FanshopOrderDetailsData(boolean result, FanshopOrderDetailsBean orderBean) {
        this.result = result;
        this.orderBean = orderBean;
    }

    public boolean isResult() {
        return result;
    }

    public FanshopOrderDetailsBean getOrderBean() {
        return orderBean;
    }
}
