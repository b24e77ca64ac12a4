/*
 * Robolectric tests of login, sign-up, forgotten password, logout, sharing and the location
 * prompt. They drive real views and check toasts, started activities, the preferences that A
 * stores and the records exposed by server.user. Each test uses its own phone numbers, so no two
 * tests share an account. Server answers arrive asynchronously, so results are awaited with
 * waitUntil, or with quiet when a local refusal is expected.
 */
package com.norvelin.chashmeoghab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.norvelin.chashmeoghab.activity.LoginActivity;
import com.norvelin.chashmeoghab.activity.MainActivity;
import com.norvelin.chashmeoghab.activity.SignUpActivity;
import com.norvelin.chashmeoghab.activity.SplashActivity;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.utils.A;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTestBase {
    @Test
    public void loginSavesUserAndOpensMain_wrongPasswordOrServerErrorShowsMessage() throws Exception {
        String m = "09121001001";
        int id = reg(m, "12345");
        // can_use and status are set on the record so that login must copy them; the asserts below
        // expect userCount 2 and shopping 1.
        server.user(m).addProperty("can_use", 2);
        server.user(m).addProperty("status", 1);
        LoginActivity login = start(LoginActivity.class);
        set(login, R.id.edtPhone, m);
        set(login, R.id.edtPassword, "54321");
        click(login.findViewById(R.id.btnOk));
        waitUntil(() -> "شماره موبایل یا رمز عبور اشتباه است".equals(latestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // With the API answering not-found, the same click must give the connection toast instead,
        // still without navigating.
        apiAnswersNotFound();
        click(login.findViewById(R.id.btnOk));
        waitUntil(() -> "ارتباط با سرور برقرار نشد".equals(latestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Restores normal answers so the next attempt can test the correct password.
        apiAnswersAgain();
        set(login, R.id.edtPassword, "12345");
        click(login.findViewById(R.id.btnOk));
        nextStarted(login, MainActivity.class);
        Context c = context();
        assertEquals(id, A.getInt(c, "userId"));
        assertEquals(2, A.getInt(c, "userCount"));
        assertEquals(1, A.getInt(c, "shopping"));
        // The four values are joined into one string so a mismatch shows them all together;
        // "Tester" is the name that reg registers.
        assertEquals("Tester|" + m + "|12345|driver", A.getString(c, "userNAme") + "|" + A.getString(c, "phone")
                + "|" + A.getString(c, "password") + "|" + A.getString(c, "jub"));
        assertTrue(A.getBoolean(c, "isLogin"));
    }

    @Test
    public void forgottenPasswordChecksPhoneAndShowsServerMessage() throws Exception {
        String m = "09121001002";
        reg(m, "12345");
        LoginActivity login = start(LoginActivity.class);
        // Dropping the leading 0 leaves the 10 digits 9121001002, which the app refuses with its
        // phone message, so waiting with quiet is enough.
        forgot(login, m.substring(1));
        quiet();
        assertEquals("شماره تلفن صحیح نیست", latestToast());
        // The full number reaches the server, whose confirmation text must appear as the toast.
        forgot(login, m);
        waitUntil(() -> "درخواست بازیابی رمز عبور برای این شماره ثبت شد".equals(latestToast()));
    }

    @Test
    public void signUpRegistersLogsInAndOpensMain_takenPhoneShowsServerMessage() {
        String m = "09121001003";
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.btnSignUp));
        SignUpActivity up = follow(login, SignUpActivity.class);
        fill(up, "Ali", "12345", m, true);
        // OK stays disabled until the rules checkbox is ticked.
        assertFalse(up.findViewById(R.id.btnOk).isEnabled());
        click(up.findViewById(R.id.chRule));
        assertTrue(up.findViewById(R.id.btnOk).isEnabled());
        click(up.findViewById(R.id.btnOk));
        nextStarted(up, MainActivity.class);
        assertEquals("Ali", server.user(m).get("name").getAsString());
        // Choosing rbDriver reaches the server as the type text asserted here, not as "driver".
        assertEquals("راننده", server.user(m).get("type").getAsString());
        assertEquals(server.user(m).get("id").getAsInt(), A.getInt(up, "userId"));
        assertTrue(A.getBoolean(up, "isLogin"));
        // A second sign-up with the same phone must get the already-registered toast and stay on
        // the screen.
        SignUpActivity again = start(SignUpActivity.class);
        fill(again, "Reza", "12345", m, true);
        click(again.findViewById(R.id.chRule));
        click(again.findViewById(R.id.btnOk));
        waitUntil(() -> "این شماره موبایل قبلا ثبت شده است".equals(latestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void logoutClearsLoginAndReturnsThroughSplashToLogin() throws Exception {
        signIn("09121001004");
        MainActivity main = start(MainActivity.class);
        // Waits until the screen has filled jub, so the checks after logout see only the logout's
        // effects.
        waitUntil(() -> !A.getString(main, "jub").isEmpty());
        quiet();
        click(main.findViewById(R.id.logout));
        // After logout userId reads 0, the getInt default, and phone and name read "".
        assertEquals(0, A.getInt(main, "userId"));
        assertFalse(A.getBoolean(main, "isLogin"));
        assertEquals("", A.getString(main, "phone") + A.getString(main, "userNAme"));
        SplashActivity splash = follow(main, SplashActivity.class);
        // Splash starts its next screen after a delay, so the clock is advanced 100 ms at a time
        // until an intent with a component is queued; peek leaves that intent for nextStarted.
        waitUntil(() -> {
            advance(100);
            Intent next = shadowOf(splash).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        nextStarted(splash, LoginActivity.class);
    }

    @Test
    public void shareAppSendsDownloadLinkAndReferralCode() throws Exception {
        String m = "09121001005";
        signIn(m);
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the failure message; for this phone it must end with
        // ":009121001005".
        assertTrue(text, text.startsWith("https://downloads.example/app/app.apk") && text.endsWith(":0" + m));
    }

    @Test
    public void mainStartWithoutLocationShowsLocationDialog_withFixNone() {
        MainActivity main = start(MainActivity.class);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Yes must open the system location settings.
        click(d.findViewById(R.id.btn_yes));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // With a fix available, a new MainActivity shows no dialog, so the latest dialog is still
        // d.
        gpsFix(35.7, 51.4);
        start(MainActivity.class);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginRefusesEmptyOrShortPhoneAndShortPassword() throws Exception {
        // Both accounts exist on the server, so the refusals below can't come from unknown
        // accounts.
        reg("0912100100", "12345");
        reg("09121001006", "1234");
        LoginActivity login = start(LoginActivity.class);
        // Each row holds phone, password and the expected toast; the 10-digit phone and the
        // 4-character password are refused.
        String[][] cases = {{"", "12345", "تلفن خود را وارد کنید"}, {"0912100100", "12345", "شماره تلفن صحیح نیست"},
                {"09121001006", "1234", "رمز عبور صحیح نیست"}};
        for (String[] c : cases) {
            set(login, R.id.edtPhone, c[0]);
            set(login, R.id.edtPassword, c[1]);
            click(login.findViewById(R.id.btnOk));
            quiet();
            assertEquals(c[2], latestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void signUpRefusesShortFieldsAndNoJob() throws Exception {
        // Each row holds name, password, phone and the expected toast. "Al" (2 characters) is
        // refused while "Ali" passes, and "1234" is refused while "12345" passes.
        String[][] cases = {{"", "12345", "09121001007", "نام خود را وارد کنید"},
                {"Al", "12345", "09121001008", "نام باید بیش از 3 کاراکتر باشد"},
                {"Ali", "1234", "09121001009", "رمز عبور باید بیش از 5 کاراکتر باشد"},
                {"Ali", "12345", "", "تلفن خود را وارد کنید"},
                {"Ali", "12345", "0912100101", "شماره تلفن صحیح نیست"},
                {"Ali", "12345", "09121001011", "شغل خود را مشخص کنید"}};
        for (String[] c : cases) {
            SignUpActivity up = start(SignUpActivity.class);
            // A job is chosen in every row except the one whose expected toast starts with the job
            // message.
            fill(up, c[0], c[1], c[2], !c[3].startsWith("شغل"));
            // Ticking the rules checkbox enables OK, so the field checks themselves are what
            // refuse.
            click(up.findViewById(R.id.chRule));
            click(up.findViewById(R.id.btnOk));
            quiet();
            assertEquals(c[3], latestToast());
            assertNull(shadowOf(up).getNextStartedActivity());
        }
    }

    private static void fill(SignUpActivity up, String name, String pass, String phone, boolean job) {
        set(up, R.id.edtUserNAme, name);
        set(up, R.id.edtPassword, pass);
        set(up, R.id.edtPhone, phone);
        if (job) {
            click(up.findViewById(R.id.rbDriver));
        }
    }

    private static void forgot(LoginActivity login, String phone) {
        click(login.findViewById(R.id.btnForgetPassword));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_phone)).setText(phone);
        click(d.findViewById(R.id.btn_ok));
        // Every caller expects OK to close the dialog, whether or not the phone is accepted.
        assertFalse(d.isShowing());
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static int reg(String mobile, String pass) throws Exception {
        // Registers through the API client without the UI, as type "driver" with empty extras;
        // execute blocks until the answer, and the id of the first data item is returned.
        return ApiClient.createAPI().register("Tester", mobile, pass, "driver", "", "", "")
                .execute().body().getData().get(0).getId();
    }

    /** Lets any server answer the app might have asked for arrive. */
    private static void quiet() throws InterruptedException {
        // The sleep gives a background answer time to arrive, and idle then runs the main-thread
        // work it posted, such as a toast.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
