/*
 * Holds one success flag fixed at construction and never changed; the false initialiser is always
 * replaced by the argument.
 */
package com.ixvorix.stvv.custom;

/**
 * Posted when a page of the video feed (MediaFragment.videos) has been loaded.
 */
public class RestDataVideoControllerFinished {

    private boolean success = false;

    public RestDataVideoControllerFinished(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
