/*
 * Read-only holder of one amount as a double, 0.0 until a value is set.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * Wallet top-up order reply (get_wallet_topup_order): the amount to top up.
 */
public class TopUpWalletBean {

    private double amount;

    public double getAmount() {
        return amount;
    }
}
