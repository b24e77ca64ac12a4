package com.norvelin.chashmeoghab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.utils.A;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The app under Robolectric against the API server replacement, started once on a free local port. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("api.base", server.baseUrl());
        // The app's fixed media and app hosts are reached through the JVM's proxy setting, pointed at this machine.
        String port = server.baseUrl().replaceAll(".*:(\\d+)/$", "$1");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    /** Points the app's API at a path the server does not serve, so every call gets an HTTP 404 until the test ends. */
    protected static void apiAnswersNotFound() {
        System.setProperty("api.base", server.baseUrl() + "missing/");
    }

    /** The server replacement's data, for what its API neither lists nor sets. */
    protected static JsonObject store() throws Exception {
        Field store = ApiServer.class.getDeclaredField("store");
        store.setAccessible(true);
        return (JsonObject) store.get(server);
    }

    @After
    public void apiAnswersAgain() {
        System.setProperty("api.base", server.baseUrl());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (the app's timers and the server's answers) until the condition holds, 5 s at most. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 5 s");
    }

    /** Lets the app's own clock run for ms, for its delays and animations. */
    protected static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(context(), activity));
    }

    /** Waits for the next activity the given one starts and checks its class; returns the intent. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the next activity the given one starts, checks its class and starts it as the platform would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(expected, nextStarted(from, expected));
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers a user at the server through the app's API and saves the login as LoginActivity does. */
    protected static int signIn(String mobile) throws Exception {
        int id = ApiClient.createAPI().register("Tester", mobile, "12345", "driver", "", "", "")
                .execute().body().getData().get(0).getId();
        Context c = context();
        A.setInt(c, "userId", id);
        A.setString(c, "phone", mobile);
        A.setString(c, "password", "12345");
        A.setString(c, "userNAme", "Tester");
        A.setBoolean(c, "isLogin", true);
        A.setBoolean(c, "isSecond", true);
        return id;
    }

    /** A GPS fix, as the device would report it. */
    protected static void gpsFix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}
