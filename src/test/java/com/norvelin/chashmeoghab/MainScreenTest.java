/*
 * Drives MainActivity: the credit label and user name from login, the promo banner and its link,
 * hiding of the button rows on vertical swipes, and the right-hand drawer. It also covers the
 * back-button exit dialog, the contact dialog filled from the update API, and FindErrorActivity's
 * call dialog. Robolectric draws no frames, so swipes are sent as raw touch events and the
 * drawer's scroll is stepped by hand. Timed effects are reached by advancing the main looper's
 * clock. Banner data lives in the shared server store, so a test that edits it restores it.
 */
package com.norvelin.chashmeoghab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norvelin.chashmeoghab.activity.FindErrorActivity;
import com.norvelin.chashmeoghab.activity.MainActivity;
import com.norvelin.chashmeoghab.activity.SplashActivity;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.UpdateModels;
import com.norvelin.chashmeoghab.utils.A;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {
    @Test
    public void mainScreen() throws Exception {
        signIn("09122000001");
        server.user("09122000001").addProperty("can_use", 3);
        MainActivity main = start(MainActivity.class);
        // The server holds 3 credits, so the label waits for the login refresh to end in ":3".
        waitUntil(() -> text(main, R.id.txtCount).endsWith(":3"));
        assertEquals("Tester", text(main, R.id.txtName));
        View banner = main.findViewById(R.id.rootBanner);
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.imgBanner));
        // Tapping the banner starts an ACTION_VIEW intent for the banner's link.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("https://www.company.example/"));
        click(main.findViewById(R.id.imgClose));
        assertFalse(banner.isShown());

        View layout = main.findViewById(R.id.main_layout);
        // The 1500 ms lets the start-up animations settle before the rows' visibility is checked.
        advance(1500);
        rows(main, View.VISIBLE);
        // A finger moving down from y 600 to y 800 hides rows l1 to l3, and the reverse swipe
        // shows them again.
        swipe(layout, 600, 800);
        rows(main, View.GONE);
        swipe(layout, 800, 600);
        rows(main, View.VISIBLE);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        click(main.findViewById(R.id.btn_drawer));
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        // The first back press only closes the open drawer. The second opens the exit dialog,
        // whose yes button starts the home screen and finishes the activity.
        main.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        main.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerWithoutLinkOpensCompanySite() throws Exception {
        signIn("09122000003");
        // The store is shared by every test through the static server, so the original banners are
        // deep-copied and put back in the finally block.
        JsonArray banners = store().getAsJsonArray("banners");
        JsonArray saved = banners.deepCopy();
        for (JsonElement b : banners) b.getAsJsonObject().remove("link_url");
        try {
            MainActivity main = start(MainActivity.class);
            View banner = main.findViewById(R.id.rootBanner);
            waitUntil(() -> banner.getVisibility() == View.VISIBLE);
            click(main.findViewById(R.id.imgBanner));
            // With link_url removed from every banner, the tap still opens an https address.
            assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());
        } finally {
            store().add("banners", saved);
        }
    }

    @Test
    public void serverErrorToasts_errorCodesOpenWithoutBanners() throws Exception {
        signIn("09122000004");
        // The saved count of 1 lets the credit gate pass even though every API call fails and no
        // banner ever loads.
        A.setInt(context(), "userCount", 1);
        apiAnswersNotFound();
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> "ارتباط با سرور برقرار نشد".equals(latestToast()));
        click(main.findViewById(R.id.rootBtn03));
        nextStarted(main, FindErrorActivity.class);
    }

    @Test
    public void callUs() throws Exception {
        signIn("09122000002");
        server.user("09122000002").addProperty("can_use", 2);
        // Entering through SplashActivity runs the app's start-up path, which also loads the
        // update data.
        MainActivity main = follow(start(SplashActivity.class), MainActivity.class);
        // The test fetches the same update answer itself, to compare the dialog with it.
        UpdateModels.Data us = ApiClient.createAPI().update().execute().body().getData();
        // A non-empty saved "address" shows the app has stored its update answer, which the
        // contact dialog reads.
        waitUntil(() -> !A.getString(main, "address").isEmpty());
        click(main.findViewById(R.id.call_us));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(us.getAbout(), text(d, R.id.txt_about));
        assertEquals(us.getAddress(), text(d, R.id.txt_address));
        assertEquals("02100000000", text(d, R.id.txt_phone1));
        assertEquals("09000000000", text(d, R.id.txt_phone2));

        View banner = main.findViewById(R.id.rootBanner);
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.rootBtn03));
        FindErrorActivity find = follow(main, FindErrorActivity.class);
        click(find.findViewById(R.id.call));
        Dialog call = ShadowDialog.getLatestDialog();
        click(call.findViewById(R.id.btn_call1));
        assertEquals("tel:09000000001", dialled(find));
        click(find.findViewById(R.id.btn_call));
        // Each press of btn_call builds a new dialog, so the one whose button was already used is
        // not reused.
        assertNotSame(call, ShadowDialog.getLatestDialog());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_call2));
        assertEquals("tel:09000000002", dialled(find));
    }

    /**
     * Removes the next started intent from the queue, so consecutive calls see consecutive dials.
     */
    private static String dialled(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        return i.getDataString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void rows(Activity a, int visibility) {
        for (int id : new int[]{R.id.l1, R.id.l2, R.id.l3}) {
            assertEquals(visibility, a.findViewById(id).getVisibility());
        }
    }

    // The drawer slides in as frames are drawn; Robolectric draws none, so its scroll is stepped here.
    private static void frames(DrawerLayout drawer) {
        // Twenty steps of 50 ms give the drawer one second of app time to finish sliding.
        for (int i = 0; i < 20; i++) {
            advance(50);
            drawer.computeScroll();
        }
    }

    private static void swipe(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // x 360 px is mid-screen, because the 360dp xhdpi configuration is 720 px wide. Each event
        // is 20 ms after the previous one, and the move sits halfway between the two ends.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 360, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 360, toY, 0));
        // The 1500 ms lets the show or hide animation finish before the caller checks visibility.
        advance(1500);
    }
}
