/*
 * Read-only carrier of one noInternet flag, set once by the constructor.
 */
package com.ixvorix.stvv.custom;

public class NoInternet {

    private boolean noInternet = false;


    public NoInternet(boolean noInternet) {
        this.noInternet = noInternet;
    }

    public boolean isNoInternet() {
        return noInternet;
    }
}
