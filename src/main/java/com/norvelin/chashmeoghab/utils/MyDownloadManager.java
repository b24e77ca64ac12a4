package com.norvelin.chashmeoghab.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into folder under the url's last path segment (decoded) on a background thread,
 * then calls AfterDownload.DownloadComplete on the main thread with whether it succeeded. A failed
 * download (bad url, HTTP error, IO error) leaves no file behind.
 */
public class MyDownloadManager {
    private ProgressDialog progressDialog;

    public MyDownloadManager(Activity activity, String url, String folder, AfterDownload afterDownload) {
        this(activity, url, folder, true, afterDownload);
    }

    /**
     * showProgress: whether a progress dialog covers the screen while downloading. The app update
     * (4-argument form) shows it; DetailAdapter passes false to fetch its list pictures silently.
     */
    public MyDownloadManager(Activity activity, final String url, final String folder, boolean showProgress,
                             final AfterDownload afterDownload) {
        if (showProgress) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("در حال دانلود...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, folder);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        afterDownload.DownloadComplete(ok);
                    }
                });
            }
        }).start();
    }

    private static boolean download(String url, String folder) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return false;
        }
        File file = new File(folder, name);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                new File(folder).mkdirs();
                InputStream in = connection.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[4096];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            return false;
        }
    }

    public interface AfterDownload {
        void DownloadComplete(boolean isComplete);
    }
}
