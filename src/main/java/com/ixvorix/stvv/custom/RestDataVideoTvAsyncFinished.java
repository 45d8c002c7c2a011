/*
 * A separate type with the same single flag as RestDataVideoControllerFinished; the flag is fixed
 * by the constructor and never changed.
 */
package com.ixvorix.stvv.custom;

/**
 * Posted when a page of the club TV feed (VideoFragment.videos) has been loaded.
 */
public class RestDataVideoTvAsyncFinished {

    private boolean success = false;

    public RestDataVideoTvAsyncFinished(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
