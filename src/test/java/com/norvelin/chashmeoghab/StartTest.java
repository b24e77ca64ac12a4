package com.norvelin.chashmeoghab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvelin.chashmeoghab.activity.IntroScreen;
import com.norvelin.chashmeoghab.activity.SplashActivity;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;

import org.junit.Test;

import java.io.File;

public class StartTest extends AppTestBase {
    @Test
    public void j1_firstStartFillsContactsLoadsListsCopiesBackgroundsAndOpensIntro() {
        SplashActivity splash = start(SplashActivity.class);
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
}
