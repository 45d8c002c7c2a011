/*
 * Read-only carrier of one flag, dataRead, fixed at construction.
 */
package com.ixvorix.stvv.custom;

public class MOTMHistoryData {

    private boolean dataRead= false;


    public MOTMHistoryData(boolean dataRead) {
        this.dataRead = dataRead;
    }

    public boolean isDataRead() {
        return dataRead;
    }
}
