/*
 * Drives the app's start-up screens through the helpers it inherits from AppTestBase. Each test
 * starts an activity, lets the app's clock run until the expected work is done, and then checks
 * which activity is opened next and which stored values changed. The splash is covered on a first
 * start, with a saved login that is accepted, refused or met by a not-found answer, and for a
 * returning user. The intro is covered for its slide count and for both ways out.
 */
package com.norvelin.chashmeoghab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.norvelin.chashmeoghab.activity.IntroScreen;
import com.norvelin.chashmeoghab.activity.LoginActivity;
import com.norvelin.chashmeoghab.activity.MainActivity;
import com.norvelin.chashmeoghab.activity.SplashActivity;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;

import org.junit.Test;

import java.io.File;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartFillsContactsLoadsListsCopiesBackgroundsAndOpensIntro() {
        SplashActivity splash = start(SplashActivity.class);
        // The checks below must not run until both values are non-empty, so they do not race the
        // splash's loading.
        waitUntil(() -> !A.getString(splash, "ph1").isEmpty() && !SplashActivity.errorCategoryList.isEmpty());
        assertEquals("02100000000", A.getString(splash, "ph1"));
        assertFalse(A.getString(splash, "about").isEmpty());
        assertFalse(SplashActivity.shoppingCategoryList.isEmpty());
        advance(2000);
        nextStarted(splash, IntroScreen.class);
        for (int i = 1; i <= 3; i++) {
            assertTrue(new File(C.BackgroundPATH, "image" + i + ".jpg").exists());
        }
    }

    @Test
    public void savedLoginLogsInAgainAndOpensMain() throws Exception {
        signIn("09121000001");
        // Clearing userNAme first means the later check proves the splash wrote the name again
        // after logging in, rather than finding the value signIn left.
        A.setString(context(), "userNAme", "");
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), opened(splash));
        assertEquals("Tester", A.getString(splash, "userNAme"));
    }

    @Test
    public void savedLoginRefusedOpensLogin_serverErrorOpensMain() throws Exception {
        signIn("09121000002");
        // A changed password makes the saved login fail, so the splash must fall back to
        // LoginActivity and leave isLogin false.
        A.setString(context(), "password", "changed elsewhere");
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), opened(splash));
        assertFalse(A.getBoolean(splash, "isLogin"));
        // The same saved login that was refused above now opens MainActivity once
        // apiAnswersNotFound applies.
        apiAnswersNotFound();
        assertEquals(MainActivity.class.getName(), opened(start(SplashActivity.class)));
    }

    @Test
    public void returningUserNotLoggedInOpensLogin() {
        A.setBoolean(context(), "isSecond", true);
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), opened(splash));
    }

    @Test
    public void introHasFiveSlides_skipOrDoneOpensLogin() {
        IntroScreen intro = start(IntroScreen.class);
        assertEquals(5, ((ViewPager) intro.findViewById(R.id.view_pager)).getAdapter().getCount());
        click(intro.findViewById(R.id.skip));
        assertTrue(A.getBoolean(intro, "isSecond"));
        nextStarted(intro, LoginActivity.class);
        // Resetting isSecond makes the done path prove it sets the flag itself.
        A.setBoolean(intro, "isSecond", false);
        IntroScreen intro2 = start(IntroScreen.class);
        // Four taps on next move from slide 0 to index 4, the last of the five slides, where done
        // is shown.
        for (int i = 0; i < 4; i++) {
            click(intro2.findViewById(R.id.next));
        }
        assertEquals(4, ((ViewPager) intro2.findViewById(R.id.view_pager)).getCurrentItem());
        click(intro2.findViewById(R.id.done));
        assertTrue(A.getBoolean(intro2, "isSecond"));
        nextStarted(intro2, LoginActivity.class);
    }

    /** The next screen the app opens (the platform's permission requests are skipped), letting its clock run. */
    private static String opened(Activity from) {
        waitUntil(() -> {
            advance(100);
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        // peekNextStartedActivity left the intent in place, so this call takes the same one the
        // wait found.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }
}
