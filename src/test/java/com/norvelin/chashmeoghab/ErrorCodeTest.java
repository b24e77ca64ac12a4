/*
 * Exercises the error-code lookup against the shared local server. A test signs a new mobile in,
 * sets that user's "can_use" credits at the server, and opens MainActivity. It reaches
 * FindErrorActivity through the third main button, then enters a code and presses search. Checks
 * compare the shown text, the app's saved "userCount", MainActivity's two static count labels and
 * the server's "can_use". A lookup that finds a code lowers both counts by one; empty, unknown,
 * refused and failed lookups leave both alone. Each test uses its own mobile, so server state from
 * another test never changes its starting credits.
 */
package com.norvelin.chashmeoghab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvelin.chashmeoghab.activity.FindErrorActivity;
import com.norvelin.chashmeoghab.activity.MainActivity;
import com.norvelin.chashmeoghab.activity.ShoppingActivity;
import com.norvelin.chashmeoghab.activity.SplashActivity;
import com.norvelin.chashmeoghab.utils.A;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ErrorCodeTest extends AppTestBase {
    /** MainActivity signed in with the given credits at the server, after its login and banner have loaded. */
    private static MainActivity main(String mobile, int credits) throws Exception {
        signIn(mobile);
        // The credits are set after registering but before MainActivity starts, so the app's login
        // refresh reads this value.
        server.user(mobile).addProperty("can_use", credits);
        MainActivity main = start(MainActivity.class);
        View banner = main.findViewById(R.id.rootBanner);
        // Each pass advances the app clock 20 ms, because the banner appears only after a delay.
        // The -1 default separates "not yet saved" from a real 0. With credits 2, the loop returns
        // only once the banner is visible and userCount reads 2.
        waitUntil(() -> {
            advance(20);
            return banner.getVisibility() == View.VISIBLE && A.getInt(main, "userCount", -1) == credits;
        });
        return main;
    }

    /**
     * The spinner's adapter is filled by an API answer, so the selection has to wait for it. The
     * 200 ms advance lets the selection's callbacks run before a search.
     */
    private static FindErrorActivity openLookup(MainActivity main, int system) {
        click(main.findViewById(R.id.rootBtn03));
        FindErrorActivity find = follow(main, FindErrorActivity.class);
        Spinner spinner = find.findViewById(R.id.spinnerSystem);
        waitUntil(() -> spinner.getAdapter() != null);
        spinner.setSelection(system);
        advance(200);
        return find;
    }

    private static void search(FindErrorActivity find, String code) {
        ((EditText) find.findViewById(R.id.edtErrorCode)).setText(code);
        click(find.findViewById(R.id.btnSearch));
    }

    /**
     * Reads the count from the server's store, not the app, so both sides of a lookup can be
     * compared.
     */
    private static int credits(String mobile) {
        return server.user(mobile).get("can_use").getAsInt();
    }

    @Test
    public void errorCodes_lookupShowsDetailsAndUsesOneCredit() throws Exception {
        String mobile = "09123000101";
        // Two credits go in and one lookup runs, so every count must read 1 afterwards. Spinner
        // index 1 is the second system, the one that holds C0035.
        MainActivity main = main(mobile, 2);
        FindErrorActivity find = openLookup(main, 1);
        Spinner spinner = find.findViewById(R.id.spinnerSystem);
        assertEquals("انژکتور - سیستم نمونه ۱", spinner.getAdapter().getItem(0));
        assertEquals("ترمز ABS - سیستم نمونه ۲", spinner.getAdapter().getItem(1));
        search(find, "C0035");
        TextView shown = find.findViewById(R.id.txtShowError);
        waitUntil(() -> shown.getText().length() > 0);
        assertEquals("متن نمونه: اشکال در سنسور سرعت چرخ جلو چپ.", shown.getText().toString());
        assertEquals(1, A.getInt(find, "userCount"));
        assertEquals("تعداد کد باقیمانده :1", MainActivity.txtCount.getText().toString());
        assertEquals("تعداد کد باقیمانده :1", MainActivity.txtCount02.getText().toString());
        assertEquals(1, credits(mobile));
    }

    @Test
    public void creditsGate_noCreditsOffersChargingAndLooksNothingUp() throws Exception {
        String mobile = "09123000102";
        // No credits are set here, so the wait ends on the server's default of 0.
        signIn(mobile);
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> A.getInt(main, "userCount", -1) == 0);
        // bought at the server but not yet refreshed in the app: the app's own count still gates
        server.user(mobile).addProperty("can_use", 1);
        // The gate uses the app's saved count of 0 and not the server's new 1. So instead of a
        // lookup screen, a dialog asks the user to charge.
        click(main.findViewById(R.id.rootBtn03));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_message)).getText().toString().contains("شارژ کنید"));
        assertNull(shadowOf(main).peekNextStartedActivity());
        click(dialog.findViewById(R.id.btn_no));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).peekNextStartedActivity());
        click(main.findViewById(R.id.rootBtn03));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        nextStarted(main, ShoppingActivity.class);

        // Starting FindErrorActivity directly skips the main screen's gate, so this checks that
        // the lookup screen refuses on its own.
        Intent intent = new Intent(context(), FindErrorActivity.class)
                .putExtra("mainCatId", 3).putExtra("mainCatTitle", "کدهای خطا");
        FindErrorActivity find = start(FindErrorActivity.class, intent);
        search(find, "P0300");
        assertEquals("لطفا حساب خود را شارژ کنید", latestToast());
        // The real 300 ms sleep gives any background request time to answer, and the advance
        // delivers it. The empty result and the unchanged server count of 1 show that nothing was
        // looked up or charged.
        Thread.sleep(300);
        advance(100);
        assertEquals("", ((TextView) find.findViewById(R.id.txtShowError)).getText().toString());
        assertEquals(1, credits(mobile));
    }

    @Test
    public void lookupRefusesEmptyAndUnknownCodesWithoutUsingCredit() throws Exception {
        String mobile = "09123000103";
        // A single credit is enough to show that neither refusal below spends it.
        MainActivity main = main(mobile, 1);
        FindErrorActivity find = openLookup(main, 0);
        search(find, "");
        assertEquals("کد خطا را وارد کنید", latestToast());
        // C0035 exists, but in another system
        search(find, "C0035");
        // The same code that shows details in system 1 is reported missing in system 0, so lookups
        // are scoped by the selected system.
        waitUntil(() -> "کد خطای C0035 در این سیستم یافت نشد".equals(latestToast()));
        assertEquals("", ((TextView) find.findViewById(R.id.txtShowError)).getText().toString());
        assertEquals(1, A.getInt(find, "userCount"));
        assertEquals(1, credits(mobile));
    }

    @Test
    public void serverErrorsToastWithoutUsingCredit() throws Exception {
        String mobile = "09123000104";
        MainActivity main = main(mobile, 1);
        FindErrorActivity find = openLookup(main, 0);
        // From here every API call gets a 404 until the @After hook restores the base URL.
        apiAnswersNotFound();
        search(find, "P0300");
        waitUntil(() -> String.valueOf(latestToast()).endsWith("Not Found"));
        assertEquals(1, A.getInt(find, "userCount"));
        // Clearing the cached category list makes the new FindErrorActivity ask the server again,
        // which also fails. Resetting toasts stops the earlier "Not Found" toast from satisfying
        // the second wait.
        SplashActivity.errorCategoryList.clear();
        ShadowToast.reset();
        start(FindErrorActivity.class, new Intent(context(), FindErrorActivity.class).putExtra("mainCatId", 3));
        waitUntil(() -> String.valueOf(latestToast()).endsWith("Not Found"));
    }
}
