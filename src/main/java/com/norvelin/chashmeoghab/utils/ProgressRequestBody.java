package com.norvelin.chashmeoghab.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Request body that writes a file and reports the percentage written, then finish or error, on
 * the main thread (the callbacks update views). ProgressUploadImage and ProgressUploadVoice
 * report the same through their own callback interfaces.
 */
public class ProgressRequestBody extends RequestBody {
    private final File file;
    private final String mediaType;
    private final UploadCallbacks listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public ProgressRequestBody(File file, String mediaType, UploadCallbacks listener) {
        this.file = file;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        // "video", "image" or "audio" is the type; the subtype is left open.
        return MediaType.parse(mediaType + "/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                written += read;
                final int percent = (int) (100 * written / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress(percent);
                        }
                    });
                }
            }
        } catch (IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    error();
                }
            });
            throw e;
        } finally {
            in.close();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    // The three reports, overridden by the subclasses for their own interfaces.
    protected void progress(int percent) {
        listener.onProgressUpdate(percent);
    }

    protected void error() {
        listener.onError();
    }

    protected void finish() {
        listener.onFinish();
    }
}
