/*
 * Runs the server-backed features reached from the main screen end to end: support topics, the
 * shop, questions, feedback, comments, sending or sharing the location, and help files. Each test
 * signs in with its own mobile number, so the records it leaves on the test server do not mix with
 * other tests. It then drives views and the latest dialog, and checks started intents, toasts, and
 * what the server's report API or stored data holds. Because these results arrive after network
 * replies, most checks poll instead of asserting at once.
 */
package com.norvelin.chashmeoghab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvelin.chashmeoghab.activity.CommentActivity;
import com.norvelin.chashmeoghab.activity.MainActivity;
import com.norvelin.chashmeoghab.activity.ShoppingActivity;
import com.norvelin.chashmeoghab.activity.SplashActivity;
import com.norvelin.chashmeoghab.activity.SupportActivity;
import com.norvelin.chashmeoghab.adapter.ProductCommentAdapter;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.CommentModel;
import com.norvelin.chashmeoghab.utils.A;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

public class ServicesTest extends AppTestBase {
    /**
     * Returns only once A.getInt gives 0 for "userCount". The -1 fallback passed in keeps it
     * waiting while the key is still unset.
     */
    private static MainActivity main(String mobile) throws Exception {
        signIn(mobile);
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> A.getInt(main, "userCount", -1) == 0);
        return main;
    }

    private static void toast(String text) {
        // Waits instead of asserting because the toast appears only after the server answers.
        waitUntil(() -> text.equals(latestToast()));
    }

    /**
     * Moves time by 20 ms before each check, for conditions that need scheduled UI work such as
     * RecyclerView layout or image loading.
     */
    private static void until(BooleanSupplier condition) {
        waitUntil(() -> {
            advance(20);
            return condition.getAsBoolean();
        });
    }

    /**
     * The generic findViewById lets callers take the view as any View subtype without a cast.
     */
    private static <T extends View> T dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Fills the showing CommentDialog and submits it. */
    private static void submit(String title, String text) {
        ((EditText) dialogView(R.id.edit_title)).setText(title);
        ((EditText) dialogView(R.id.edit_comment)).setText(text);
        click(dialogView(R.id.btn_submit));
    }

    /** Whether the app's API lists a contact of this group with this title and text. */
    private static boolean reported(int group, String title, String text) {
        // Lists up to 100 reports of the group from index 0 and matches both title and details.
        // IOException is rethrown unchecked so the method can be used inside polling lambdas,
        // which cannot throw checked exceptions.
        try {
            for (CommentModel c : ApiClient.createAPI().getReport(group, 0, 100).execute().body().getData())
                if (title.equals(c.getTitle()) && text.equals(c.getDetails())) return true;
            return false;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void support_listsCategoriesTopicsAndDetails() throws Exception {
        MainActivity main = main("09123000001");
        click(main.findViewById(R.id.rootBtn04));
        SupportActivity support = follow(main, SupportActivity.class);
        ListView list = support.findViewById(R.id.support_List);
        waitUntil(() -> list.getAdapter() != null);
        // The support list first shows two categories, and clicking one replaces them with its
        // topics.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("امداد خودرو", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        waitUntil(() -> "درخواست امداد (نمونه)".equals(list.getAdapter().getItem(0)));
        assertEquals("ساعات کاری (نمونه)", list.getAdapter().getItem(1));
        // Clicking the second topic shows the detail scroll with that topic's text.
        list.performItemClick(null, 1, 0);
        waitUntil(() -> support.findViewById(R.id.detailScroll).getVisibility() == View.VISIBLE);
        assertEquals("متن نمونه: همه روزه از ساعت ۸ تا ۲۰.", text(support.findViewById(R.id.txtDetail)));
    }

    @Test
    public void shop_gridOfProductsPaysOnlineOrSendsReceipt() throws Exception {
        MainActivity main = main("09123000002");
        click(main.findViewById(R.id.shopping));
        // Both the shopping button and rootBtnShop open ShoppingActivity. The first started intent
        // is consumed here so follow sees the second.
        nextStarted(main, ShoppingActivity.class);
        click(main.findViewById(R.id.rootBtnShop));
        ShoppingActivity shop = follow(main, ShoppingActivity.class);
        RecyclerView grid = shop.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Three rows are expected in a grid with two columns.
        until(() -> grid.getChildCount() == 3);
        View first = grid.getLayoutManager().findViewByPosition(0);
        assertEquals("بسته ۵ کد خطا (نمونه)", text(first.findViewById(R.id.txtTitle)));
        assertEquals("قیمت: 20000", text(first.findViewById(R.id.txtPrice)));
        // The product photo loads asynchronously, so its drawable is polled.
        until(() -> ((ImageView) first.findViewById(R.id.imgPhoto)).getDrawable() != null);

        // The online option opens a VIEW intent whose payment URL ends with the stored userId and
        // a fixed value.
        click(first);
        click(dialogView(R.id.rb_online));
        click(dialogView(R.id.btn_close));
        Intent pay = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("https://app-server.example/api/v1/payment/"
                + A.getInt(shop, "userId") + "/31", pay.getDataString());

        // The custom option sends the entered receipt code as a report in group 3, which is
        // checked on the server before the toast.
        click(first);
        click(dialogView(R.id.rb_custom));
        ((EditText) dialogView(R.id.edit_code)).setText("R-2300-77");
        click(dialogView(R.id.btn_close));
        waitUntil(() -> reported(3, "واریز پول", "R-2300-77"));
        toast("پیغام شما با موفقیت ارسال، پس از بررسی توسط پشتیبانی به حساب شما واریز میشود");

        // Clearing the static product list makes the screen fetch again. With the API answering
        // not found, a toast ending in "Not Found" is expected. String.valueOf covers the case
        // where no toast exists yet.
        SplashActivity.shoppingCategoryList.clear();
        apiAnswersNotFound();
        start(ShoppingActivity.class);
        waitUntil(() -> String.valueOf(latestToast()).endsWith("Not Found"));
    }

    @Test
    public void questionsAndAnswers_listsAnsweredQuestionsAndSendsOne() throws Exception {
        MainActivity main = main("09123000003");
        click(main.findViewById(R.id.btn_answer));
        CommentActivity comments = follow(main, CommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.comment_recycler);
        until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        int row = 0;
        while (!"روغن موتور (نمونه)".equals(((ProductCommentAdapter) list.getAdapter()).data.get(row).getTitle())) row++;
        list.scrollToPosition(row);
        // A final copy of the index is needed inside the polling lambda.
        int at = row;
        until(() -> list.findViewHolderForAdapterPosition(at) != null);
        View item = list.findViewHolderForAdapterPosition(at).itemView;
        assertEquals("2024/04/01", text(item.findViewById(R.id.txt_date)));
        assertEquals(View.VISIBLE, item.findViewById(R.id.comment_reply).getVisibility());
        assertEquals("پاسخ نمونه: هر ۵۰۰۰ کیلومتر.", text(item.findViewById(R.id.txt_reply)));

        click(comments.findViewById(R.id.btn_send_comment));
        // The same comment dialog serves several features with different labels. Questions go to
        // group 1, feedback to group 2, and location reports to group 3.
        assertEquals("ارسال پرسش", text(dialogView(R.id.btn_submit)));
        submit("Q-2300-3", "lamp?");
        waitUntil(() -> reported(1, "Q-2300-3", "lamp?"));
        toast("سوال شما به پشتیبانی ارسال شد.");
    }

    @Test
    public void feedback_sendsGroup2() throws Exception {
        MainActivity main = main("09123000004");
        click(main.findViewById(R.id.btn_report));
        assertEquals("انتقاد و پشنهاد", text(dialogView(R.id.txt_title)));
        submit("F-2300-4", "good app");
        waitUntil(() -> reported(2, "F-2300-4", "good app"));
        toast("پیشنهاد شما به پشتیبانی ارسال شد.");
    }

    @Test
    public void commentDialog_emptyTextToastsStaysAndStoresNothing() throws Exception {
        MainActivity main = main("09123000005");
        click(main.findViewById(R.id.myTicket));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("ارسال نظر", text(dialogView(R.id.btn_submit)));
        submit("E-2300-5", "");
        assertEquals("قسمت نظرات نمیتواند خالی باشد", latestToast());
        assertTrue(dialog.isShowing());
        // Sleeping and advancing give any wrongly sent comment time to reach the server, so the
        // absence check below means something.
        Thread.sleep(300);
        advance(100);
        assertFalse(reported(2, "E-2300-5", ""));
    }

    @Test
    public void locationToSupport_sendsFixOrAsksForLocation() throws Exception {
        MainActivity noFix = main("09123000006");
        // The dialog shown at startup is remembered so a new one can be told apart.
        Dialog asked = ShadowDialog.getLatestDialog();
        click(noFix.findViewById(R.id.btn_send_location));
        // Without a fix, the send-location button opens a prompt with no comment field, and its
        // yes button opens the location settings.
        assertNotSame(asked, ShadowDialog.getLatestDialog());
        assertNull(dialogView(R.id.edit_comment));
        click(dialogView(R.id.btn_yes));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(noFix).getNextStartedActivity().getAction());

        // With a fix set, a fresh MainActivity shows the map section in the dialog from both
        // location buttons. The first dialog is closed and the second submitted.
        gpsFix(35.7, 51.4);
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.btn_send_location));
        assertEquals(View.VISIBLE, dialogView(R.id.map_layout).getVisibility());
        click(dialogView(R.id.btn_close));
        click(main.findViewById(R.id.sendLocatiom));
        assertEquals(View.VISIBLE, dialogView(R.id.map_layout).getVisibility());
        submit("L-2300-6", "flat tyre");
        waitUntil(() -> reported(3, "L-2300-6", "flat tyre"));
        // Reports do not carry coordinates, so lat and lng are read from the server's stored
        // contacts.
        JsonObject stored = stored("L-2300-6");
        assertEquals(35.7, stored.get("lat").getAsDouble(), 1e-9);
        assertEquals(51.4, stored.get("lng").getAsDouble(), 1e-9);
        toast("موقعیت مکانی شما جهت دریافت کمک فنی به پشتیبانی ارسال گردید. منتظر تماس پشتیبان باشید.");
    }

    /** The server's stored contact (getContacts does not list lat/lng). */
    private static JsonObject stored(String title) throws Exception {
        // Returns null when no stored contact has the title.
        for (JsonElement e : store().getAsJsonArray("contacts"))
            if (title.equals(e.getAsJsonObject().get("title").getAsString())) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void shareMyLocation_sharesMapsLinkOfFix() throws Exception {
        // The fix is set before the activity starts. Sharing wraps an ACTION_SEND intent in a
        // chooser, and its text carries the fix coordinates.
        gpsFix(35.7, 51.4);
        MainActivity main = main("09123000007");
        click(main.findViewById(R.id.myLocation));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://maps.google.com/?q=35.7,51.4", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void help_opensVideoOrAttachmentOfFirstTopic() throws Exception {
        MainActivity main = main("09123000008");
        String[] files = {"help-video.txt", "help-guide.txt"};
        int[] options = {R.id.btn_call1, R.id.btn_call2};
        // Pass 0 picks the first option, btn_call1, and expects the video file. Pass 1 picks
        // btn_call2 and expects the guide file. Both are opened from the test server.
        for (int i = 0; i < 2; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            click(main.findViewById(R.id.help));
            // The previous dialog is captured so the wait ends only when the help click has shown
            // a new one.
            waitUntil(() -> ShadowDialog.getLatestDialog() != before);
            click(dialogView(options[i]));
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(server.baseUrl() + "files/" + files[i], open.getDataString());
        }
    }
}
