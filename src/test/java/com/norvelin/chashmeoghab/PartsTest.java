/*
 * Exercises single parts of the app under Robolectric: the map picker dialog, the update and
 * download dialogs, file copying, the sample database queries and detail paging. Each test drives
 * a screen or helper, then checks a callback value, the dialogs shown, files on disk, or query
 * results serialised by Gson. The static values in C are shared across tests, so some tests set or
 * clear them first. The private helpers at the end collect detail texts, wait for the next started
 * screen, and read or write small text files.
 */
package com.norvelin.chashmeoghab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.norvelin.chashmeoghab.Dialog.MapDialog;
import com.norvelin.chashmeoghab.activity.DetailActivity;
import com.norvelin.chashmeoghab.activity.IntroScreen;
import com.norvelin.chashmeoghab.activity.SplashActivity;
import com.norvelin.chashmeoghab.activity.SubCategory2Activity;
import com.norvelin.chashmeoghab.activity.SubCategoryActivity;
import com.norvelin.chashmeoghab.database.DbHandler;
import com.norvelin.chashmeoghab.model.DetailModel;
import com.norvelin.chashmeoghab.utils.C;
import com.norvelin.chashmeoghab.utils.MyDownloadManager;
import com.norvelin.chashmeoghab.utils.UpdateNotificationDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Tests rely on AppTestBase for starting activities, clicking, polling with waitUntil, faking a
 * GPS fix and reaching the test server.
 */
public class PartsTest extends AppTestBase {
    @Test
    public void mapDialogReportsTappedPoint() {
        // The fix is set before the dialog opens. The asserts expect the tapped point to be a
        // little north of 35.7 and a little west of 51.4, because the tap lands at a quarter of
        // the width and height, above and left of the centre.
        gpsFix(35.7, 51.4);
        // A one-element array per value lets the callback lambda store results, since locals it
        // captures must be effectively final.
        double[] got = new double[2];
        new MapDialog(start(SubCategoryActivity.class), (dialog, ok, lat, lng) -> {
            got[0] = lat;
            got[1] = lng;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        View map = d.findViewById(R.id.mapView);
        // The map has no size until layout, so touch coordinates taken earlier would all be zero.
        waitUntil(() -> map.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, form a tap rather than a
        // drag.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 4f, map.getHeight() / 4f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 4f, map.getHeight() / 4f, 0));
        // Time moves on before submitting so the tap is handled before the submit button reads the
        // chosen point.
        advance(100);
        click(d.findViewById(R.id.btn_submit));
        assertTrue(got[0] > 35.7 && got[0] < 35.71);
        assertTrue(got[1] < 51.4 && got[1] > 51.39);
        // Submitting also closes the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void updateDialogAndDownloadAsGetversionUsesThem() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // The splash screen goes on to IntroScreen by itself. Waiting for that first lets its own
        // startup run finish before getversion is invoked again.
        awaitStarted(splash, IntroScreen.class);
        // Clearing callUs proves that the reflective call below is what fills it again.
        C.callUs = null;
        Method getversion = SplashActivity.class.getDeclaredMethod("getversion");
        getversion.setAccessible(true);
        // getDeclaredMethod with setAccessible reaches getversion even if it is not public.
        getversion.invoke(splash);
        awaitStarted(splash, IntroScreen.class);
        assertEquals("02100000000", C.callUs.getPhone());
        // No shown dialog has an update button, so this version check raised no update prompt.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.btn_update));
        }

        List<Boolean> clicks = new ArrayList<>();
        new UpdateNotificationDialog(splash, "نسخه ۶", 1, (dialog, update) -> clicks.add(update));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("نسخه ۶", ((TextView) d.findViewById(R.id.txt_message)).getText().toString());
        assertEquals("خروج", ((TextView) d.findViewById(R.id.btn_later)).getText().toString());
        // The callback receives true for the update button and false for the later button. The
        // dialog stays open after both clicks, so neither button dismisses it.
        click(d.findViewById(R.id.btn_update));
        click(d.findViewById(R.id.btn_later));
        assertEquals(List.of(true, false), clicks);
        assertTrue(d.isShowing());

        Boolean[] done = {null};
        File folder = new File(C.BASEPATH, "update");
        // The download saves under the folder using the URL's last path segment as the file name.
        // A ProgressDialog shows while it runs and is closed before the callback reports true.
        new MyDownloadManager(splash, server.baseUrl() + "files/help-guide.txt", folder.getPath(), ok -> done[0] = ok);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // done stays null until the callback runs, so null means the download has not finished
        // yet.
        waitUntil(() -> done[0] != null);
        assertTrue(done[0]);
        assertFalse(progress.isShowing());
        assertTrue(Files.readString(new File(folder, "help-guide.txt").toPath()).startsWith("Sample data"));
    }

    @Test
    public void copyPicCopiesNamedFilesWithoutOverwriting() throws Exception {
        // The list form names the folders through Environment, the name form through C (the same on a device;
        // here C keeps the storage path of the JVM's first test).
        String from = Environment.getExternalStorageDirectory() + "/ChasmeOghab/Folder/", to = from.replace("Folder/", "Files/");
        // All four folders are created so both forms of CopyPic find their source and target
        // directories.
        for (String dir : new String[]{from, to, C.MAINFILEDIRECTORY, C.TARGETFILEDIRECTORY}) {
            new File(dir).mkdirs();
        }
        write(from + "a.txt", "a");
        write(from + "b.txt", "b");
        // none.txt does not exist but sits between two files that do. The list form skips it and
        // still copies b.txt.
        new CopyPic(null, List.of("a.txt", "none.txt", "b.txt"));
        assertEquals("a", read(to + "a.txt"));
        assertEquals("b", read(to + "b.txt"));
        write(C.TARGETFILEDIRECTORY + "a.txt", "old");
        write(C.MAINFILEDIRECTORY + "a.txt", "new");
        write(C.MAINFILEDIRECTORY + "c.txt", "c");
        // a.txt already holds "old" in the target, so the name form leaves it unchanged. c.txt is
        // new and is copied. A missing source such as none.txt creates nothing.
        new CopyPic(null, "a.txt");
        new CopyPic(null, "c.txt");
        new CopyPic(null, "none.txt");
        assertEquals("old", read(C.TARGETFILEDIRECTORY + "a.txt"));
        assertEquals("c", read(C.TARGETFILEDIRECTORY + "c.txt"));
        assertFalse(new File(C.TARGETFILEDIRECTORY, "none.txt").exists());
    }

    @Test
    public void subCategoryScreensOpen() {
        assertNotNull(start(SubCategoryActivity.class).findViewById(R.id.subcategory_List));
        assertNotNull(start(SubCategory2Activity.class).findViewById(R.id.sub2category_List));
    }

    @Test
    public void dbHandlerQueriesReturnTheSampleRows() {
        // Results go through Gson so each assert compares every field name, value and order of the
        // models in one string.
        DbHandler db = new DbHandler(context());
        Gson g = new Gson();
        assertEquals("[{\"id\":1,\"title\":\"نمونه: راهنما تابلو برق\",\"icon\":\"sample_icon.png\"},"
                + "{\"id\":2,\"title\":\"نمونه: راهنما صفحه کیلومتر\",\"icon\":\"sample_icon.png\"}]", g.toJson(db.getAllMainCategory()));
        // The shared error prefix is left open. getAllError closes it with no description, while
        // getAllErrorByWhere adds a description field.
        String error = "{\"id\":1,\"errorCode\":\"P0100\",\"systemCode\":\"S1\",\"systemName\":\"نمونه: سیستم انژکتور\","
                + "\"total\":\"P0100 نمونه: ایراد حسگر جریان هوا\"";
        assertEquals("[" + error + "}]", g.toJson(db.getAllError()));
        assertEquals("[" + error + ",\"description\":\"نمونه: توضیح سیستم\"}]", g.toJson(db.getAllErrorByWhere("ErrorCode = 'P0100'")));
        // A condition matching no row gives an empty list, not null.
        assertEquals("[]", g.toJson(db.getAllErrorByWhere("ErrorCode = 'X'")));
        assertEquals("[{\"id\":3,\"parentId\":2,\"title\":\"نمونه: چراغ های هشدار\",\"icon\":\"sample_icon.png\",\"fav\":0,"
                + "\"fileName\":\"sample_cat3\",\"isEndUp\":1}", g.toJson(db.getCategoryByParentId(2)).split(",\\{")[0]);
        assertEquals(2, db.getCategoryByParentIdAndFav().get(0).getId());
        assertEquals("[{\"id\":1,\"mainCatId\":1,\"catId\":1,\"title\":\"نمونه: زیرگروه فیوزها\",\"icon\":\"sample_icon.png\",\"fav\":0,"
                + "\"fileName\":\"sample_sub1\"}]", g.toJson(db.getSubCategoryByCatId(1)));
        // Comparing JSON trees ignores field order for this model.
        assertEquals(new JsonParser().parse("[{\"id\":1,\"mainCatId\":1,\"catId\":1,\"subCatId\":1,\"title\":\"نمونه: زیرگروه دوم\","
                + "\"icon\":\"sample_icon.png\",\"fav\":0,\"fileName\":\"sample_sub2\",\"is2Level\":1}]"), g.toJsonTree(db.getSub2CategoryBySubCatId(1)));
        assertEquals("[{\"id\":4,\"mainCatId\":2,\"catId\":3,\"content\":\"* نمونه: چراغ روغن یعنی فشار روغن کم است.\",\"pic\":\"0\"}]",
                g.toJson(db.getDetailByCatId(3)));
    }

    @Test
    public void detailGetDetailPages() {
        // The catId extra picks which category's detail rows the activity pages through.
        DetailActivity d = start(DetailActivity.class, new Intent(context(), DetailActivity.class).putExtra("catId", 1));
        String one = "نمونه: فیوز ۱ برای چراغ های جلو است.", two = "* نمونه: فیوز ۲ برای بوق است.";
        // From these cases, the first argument of getDetail is a start index and the second a row
        // count. (0,260) returns both rows, (0,1) only the first, (1,5) the second, and (2,5)
        // nothing.
        assertEquals(List.of(one, two), contents(d.getDetail(0, 260)));
        assertEquals(List.of(one), contents(d.getDetail(0, 1)));
        assertEquals(List.of(two), contents(d.getDetail(1, 5)));
        assertEquals(List.of(), contents(d.getDetail(2, 5)));
    }

    @Test
    public void myDownloadManagerFailureLeavesNoFile() {
        Activity a = start(SubCategoryActivity.class);
        // One URL names a file the host lacks and the other a port that refuses connections, so
        // the download fails for each.
        for (String url : new String[]{"http://media-host.example/public/files/missing.png", "http://127.0.0.1:1/refused.png"}) {
            Boolean[] done = {null};
            new MyDownloadManager(a, url, C.BASEPATH, false, ok -> done[0] = ok);
            waitUntil(() -> done[0] != null);
            assertFalse(url, done[0]);
            // The file would be named by the URL's last segment. A failed download must leave no
            // such file in BASEPATH.
            assertFalse(url, new File(C.BASEPATH, url.replaceAll(".*/", "")).exists());
        }
    }

    private static List<String> contents(List<DetailModel> models) {
        List<String> l = new ArrayList<>();
        for (DetailModel m : models) {
            l.add(m.getContent());
        }
        return l;
    }

    // Waits for the next screen the activity opens, passing over its permission requests.
    private static void awaitStarted(Activity from, Class<? extends Activity> expected) {
        // An array holds the intent so the polling lambda can pass it out.
        Intent[] next = {null};
        waitUntil(() -> {
            // Time is advanced on each poll so work posted by the activity can run.
            advance(100);
            next[0] = shadowOf(from).getNextStartedActivity();
            // getNextStartedActivity consumes intents one at a time. Intents with no component are
            // passed over and polling continues.
            return next[0] != null && next[0].getComponent() != null;
        });
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
    }

    private static void write(String path, String text) throws Exception {
        // Files.writeString replaces any existing content, which is what the "old" and "new" setup
        // needs.
        Files.writeString(new File(path).toPath(), text);
    }

    private static String read(String path) throws Exception {
        return Files.readString(new File(path).toPath());
    }
}
