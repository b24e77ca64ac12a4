/*
 * Adapts ProgressRequestBody to voice callbacks. The base class streams the file and posts reports
 * to the main thread. Every hook is overridden to reach this listener, so the null listener handed
 * to super is never called.
 */
package com.norvelin.chashmeoghab.utils;

import java.io.File;

/**
 * ProgressRequestBody reporting through onProgressUpdateVoice/onErrorVoice/onFinishVoice.
 */
public class ProgressUploadVoice extends ProgressRequestBody {
    private final UploadCallbacks listener;

    public interface UploadCallbacks {
        void onProgressUpdateVoice(int percentage);

        void onErrorVoice();

        void onFinishVoice();
    }

    public ProgressUploadVoice(File file, String mediaType, UploadCallbacks listener) {
        super(file, mediaType, null);
        this.listener = listener;
    }

    @Override
    protected void progress(int percent) {
        listener.onProgressUpdateVoice(percent);
    }

    @Override
    protected void error() {
        listener.onErrorVoice();
    }

    @Override
    protected void finish() {
        listener.onFinishVoice();
    }
}
