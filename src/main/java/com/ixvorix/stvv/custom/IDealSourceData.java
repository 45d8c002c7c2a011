/*
 * Five values fixed by the constructor and exposed only through getters. Nothing here checks which
 * of url, sourceId, clientSecret or error are actually set for a given result, so readers branch
 * on isResult before using any of them, and a new instance is needed for every new source.
 */
package com.ixvorix.stvv.custom;

/**
 * Carries the iDEAL source made for an order: the bank page to open, the source id and its client
 * secret, or the error text when none was made.
 */
public class IDealSourceData {

    private boolean result = false;
    private String url;
    private String sourceId;
    private String clientSecret;
    private String error;

    public IDealSourceData(boolean result, String url, String sourceId, String clientSecret, String error) {
        this.result = result;
        this.url = url;
        this.sourceId = sourceId;
        this.clientSecret = clientSecret;
        this.error = error;
    }

    public boolean isResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getError() {
        return error;
    }
}
