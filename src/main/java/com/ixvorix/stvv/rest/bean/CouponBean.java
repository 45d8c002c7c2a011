package com.ixvorix.stvv.rest.bean;

/**
 * The data object of the get_coupon reply. No caller reads its fields yet.
 */
public class CouponBean {
}
