/*
 * Holds one flag fixed at construction and read through isBgChanged; no setter exists to reset it.
 */
package com.ixvorix.stvv.custom;

/**
 * Signals that a new home background image has been saved.
 */
public class HomeBgChanged {

    private boolean bgChanged = false;


    public HomeBgChanged(boolean bgChanged) {
        this.bgChanged = bgChanged;
    }

    public boolean isBgChanged() {
        return bgChanged;
    }
}
