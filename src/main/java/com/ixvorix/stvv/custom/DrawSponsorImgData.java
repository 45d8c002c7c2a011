/*
 * Flag and path are set once in the constructor and never changed; the false initialiser on result
 * is always overwritten, so it carries no default meaning for readers.
 */
package com.ixvorix.stvv.custom;

/**
 * Signals that the sources download finished, so the sponsor image can be drawn; the path may be
 * null, in which case the cached one is used.
 */
public class DrawSponsorImgData {

    private boolean result = false;
    private String filepath;


    public DrawSponsorImgData(boolean result, String filepath) {
        this.result = result;
        this.filepath = filepath;
    }

    public boolean isResult() {
        return result;
    }

    public String getFilepath() {
        return filepath;
    }
}
