/*
 * Gathers static helpers whose only shared state is context, which init stores and only T reads.
 * Every preference getter and setter goes through prefs, so they all use one default preferences
 * file. CopyMyPick and copy both create the target folder and hand their streams to writeTo, which
 * closes them. CopyMyPick logs failures, while copy throws them to its caller. setDelay,
 * isNetworkAvailable and hideSoftKeyboard each wrap a single platform service call.
 */
package com.norvelin.chashmeoghab.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers: logging, toasts, saved settings (the default SharedPreferences), a main-thread
 * delay, network and keyboard helpers and file copies.
 */
public class A {
    /**
     * Stays null until init runs, so T must not be called before App.onCreate has passed the
     * application context.
     */
    private static Context context;

    /** Called by App.onCreate with the application context, used by T. */
    public static void init(Context appContext) {
        context = appContext;
    }

    /** Logs the calling class and method. */
    public static void A() {
        // Index 0 is this method's own frame, so index 1 is its caller; a call from
        // MainActivity.onCreate logs "...MainActivity.onCreate".
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.i("A", caller.getClassName() + "." + caller.getMethodName());
    }

    /** Logs the calling class and method. */
    public static void C() {
        // Same lookup as A() but under tag "C", so the two kinds of trace can be filtered apart in
        // the log.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.i("C", caller.getClassName() + "." + caller.getMethodName());
    }

    // msg is an Object because callers pass both Strings (possibly null) and ints.
    public static void L(String tag, Object msg) {
        // String.valueOf on an Object turns null into "null" and an int into its digits, so Log.i
        // always gets a non-null message.
        Log.i(tag, String.valueOf(msg));
    }

    public static void T(String msg) {
        // Uses the stored application context rather than an activity, so a toast can be shown
        // from code that holds no Context.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolved afresh on each call from ctx. A key holds one value type, so the same key shouldn't
     * be used with setInt and getString.
     */
    private static SharedPreferences prefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setString(Context ctx, String key, String value) {
        // apply writes to disk in the background, but a following getString already sees the new
        // value.
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static String getString(Context ctx, String key) {
        // A missing key reads as "", which is also what the logout test expects for phone and
        // name.
        return getString(ctx, key, "");
    }

    public static String getString(Context ctx, String key, String def) {
        return prefs(ctx).getString(key, def);
    }

    public static void setInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public static int getInt(Context ctx, String key) {
        // A missing key reads as 0; the logout test relies on this for userId.
        return getInt(ctx, key, 0);
    }

    public static int getInt(Context ctx, String key, int def) {
        return prefs(ctx).getInt(key, def);
    }

    public static void setBoolean(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context ctx, String key) {
        // False when the key was never set; getBooleanTrue below is for settings that start
        // switched on.
        return prefs(ctx).getBoolean(key, false);
    }

    public static boolean getBooleanTrue(Context ctx, String key) {
        return prefs(ctx).getBoolean(key, true);
    }

    /** Runs onDelay.AfterOnDelay() on the main thread after ms milliseconds. */
    public static void setDelay(long ms, final OnDelay onDelay) {
        // The main looper lets the callback touch views. The Handler isn't kept, so a pending
        // delay can't be cancelled and fires even if the caller has finished.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelay.AfterOnDelay();
            }
        }, ms);
    }

    public interface OnDelay {
        void AfterOnDelay();
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which the check below turns into false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused the decor view still supplies a window token, so the keyboard can
        // be hidden anyway.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void doFinish(Activity activity) {
        activity.finish();
    }

    /** Copies the bundled asset name into folder/name, creating the folder; failures are logged. */
    public static void CopyMyPick(Activity activity, String folder, String name) {
        // The result of mkdirs is ignored, so an existing folder is fine and a failure shows up
        // later as an IOException.
        new File(folder).mkdirs();
        try {
            // A missing asset makes open throw, which lands in the catch below.
            writeTo(activity.getAssets().open(name), new File(folder, name));
        } catch (IOException e) {
            // The failure is only logged under this tag with the asset name, so the caller can't
            // tell that the copy failed.
            L("CopyMyPick", name + " " + e);
        }
    }

    /** Copies source into folder/name, creating the folder. */
    public static void copy(File source, File folder, String name) throws IOException {
        // Unlike CopyMyPick, errors reach the caller as IOException.
        folder.mkdirs();
        writeTo(new FileInputStream(source), new File(folder, name));
    }

    // Streams in into dest and closes both.
    private static void writeTo(InputStream in, File dest) throws IOException {
        // The outer try closes in even when FileOutputStream can't open dest.
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[4096];
                int length;
                // read returns -1 at the end of the stream, which ends the loop; each pass copies
                // up to 4096 bytes.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
