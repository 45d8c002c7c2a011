/*
 * Holds one double fixed at construction; the 0.0 initialiser is always replaced by the argument.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries the balance read for an e-wallet card.
 */
public class EWalletBalanceData {

    private double balance = 0.0;

    public EWalletBalanceData(double balance) {
        this.balance = balance;
    }

    public double getBalance() {
        return balance;
    }
}
