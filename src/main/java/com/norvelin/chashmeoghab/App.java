package com.norvelin.chashmeoghab;

import android.app.Application;

import com.norvelin.chashmeoghab.utils.A;

/**
 * The application (manifest android:name=".App"): hands A the application context so that
 * A.T can show a toast where no Activity is passed.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        A.init(getApplicationContext());
    }
}
