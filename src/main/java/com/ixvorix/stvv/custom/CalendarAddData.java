/*
 * Holds one flag fixed at construction; the false initialiser is always replaced by the
 * constructor argument.
 */
package com.ixvorix.stvv.custom;

/**
 * Tells whether the fixtures were written to the phone calendar.
 */
public class CalendarAddData {

    private boolean result = false;

    public CalendarAddData(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
