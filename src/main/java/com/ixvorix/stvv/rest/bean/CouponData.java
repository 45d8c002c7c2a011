/*
 * Pairs a found flag with the coupon; both are set once in the constructor and only read
 * afterwards.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * Bus event: whether a coupon was found, with the coupon.
 */
public class CouponData {

    private boolean result = false;
    /**
     * May hold any CouponBean, including null; nothing here ties it to result.
     */
    private CouponBean couponBean;

    public CouponData(boolean result, CouponBean couponBean) {
        this.result = result;
        this.couponBean = couponBean;
    }

    public boolean isResult() {
        return result;
    }

    public CouponBean getCouponBean() {
        return couponBean;
    }
}
