/*
 * Adapts ProgressRequestBody to image callbacks. The base class still streams the file and posts
 * each report to the main thread. All three report hooks are overridden here to call this
 * listener, so the null listener passed to super is never used.
 */
package com.norvelin.chashmeoghab.utils;

import java.io.File;

/**
 * ProgressRequestBody reporting through onProgressUpdateImage/onErrorImage/onFinishImage.
 */
public class ProgressUploadImage extends ProgressRequestBody {
    private final UploadCallbacks listener;

    public interface UploadCallbacks {
        void onProgressUpdateImage(int percentage);

        void onErrorImage();

        void onFinishImage();
    }

    public ProgressUploadImage(File file, String mediaType, UploadCallbacks listener) {
        super(file, mediaType, null);
        this.listener = listener;
    }

    @Override
    protected void progress(int percent) {
        listener.onProgressUpdateImage(percent);
    }

    @Override
    protected void error() {
        listener.onErrorImage();
    }

    @Override
    protected void finish() {
        listener.onFinishImage();
    }
}
