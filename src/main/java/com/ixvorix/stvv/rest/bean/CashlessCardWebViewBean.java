/*
 * Carries the single url field read from the cashless card reply.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * Cashless card reply: the web page where the customer sees and tops up the card.
 */
public class CashlessCardWebViewBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
