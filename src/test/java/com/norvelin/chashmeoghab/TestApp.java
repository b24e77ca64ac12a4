package com.norvelin.chashmeoghab;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The host's part that the platform does on a device: Android's VM names itself Dalvik (Retrofit reads it to post
 * its callbacks to the main thread), and the manifest's providers are created before the Application's onCreate.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        Robolectric.setupContentProvider(PicassoProvider.class);
        super.onCreate();
    }
}
