/*
 * Tests the settings screen and the profile screen. Font, size and background choices are
 * previewed, then saved with OK or dropped with cancel. Profile edits go through
 * UpdateProfileDialog, and saving sends them to the server. The dialog also refuses short or
 * mismatched input. Results are checked in the views, in values read through A, and in the test
 * server's user record and login answer.
 */
package com.norvelin.chashmeoghab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvelin.chashmeoghab.activity.MainActivity;
import com.norvelin.chashmeoghab.activity.ProfileSettingActivity;
import com.norvelin.chashmeoghab.activity.SettingActivity;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class SettingsTest extends AppTestBase {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String font(TextView t) {
        // Fonts are compared by the Robolectric shadow's family name, which the tests match by its
        // ending.
        return shadowOf(t.getTypeface()).getFontDescription().getFamilyName();
    }

    /** Opens an UpdateProfileDialog with the button, fills all its fields and confirms. */
    private static Dialog fill(Activity a, int button, String name, String email, String pass, String again) {
        click(a.findViewById(button));
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.edit_name, R.id.edit_email, R.id.edit_pass, R.id.edit_pass_again};
        String[] values = {name, email, pass, again};
        // All four fields are set, blanks included, so each call fills only the field under test.
        for (int i = 0; i < 4; i++) ((EditText) d.findViewById(ids[i])).setText(values[i]);
        click(d.findViewById(R.id.btn_chose));
        return d;
    }

    @Test
    public void settingsPreviewAndSaveFontSizeAndGalleryBackground() throws Exception {
        signIn("09124000120");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.rootSetting));
        SettingActivity s = follow(main, SettingActivity.class);
        TextView preview = s.findViewById(R.id.txtdefault);
        click(s.findViewById(R.id.rbyekan));
        assertTrue(font(preview), font(preview).endsWith("Yekan_C.ttf"));
        ViewGroup picker = s.findViewById(R.id.clickpiker);
        // Seven clicks on the picker's first child bring the size shown in its second child to 10.
        for (int i = 0; i < 7; i++) click(picker.getChildAt(0));
        assertEquals("10", ((TextView) picker.getChildAt(1)).getText().toString());
        // The preview's pixel size must equal 10 sp converted with the screen's display metrics.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, s.getResources().getDisplayMetrics());
        assertEquals(px, preview.getTextSize(), 0.01);

        // A 7 by 5 PNG stands as the gallery pick. The activity must copy its bytes unchanged to
        // addgallery.jpg and check image4.
        File image = File.createTempFile("gallery", ".png");
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", image);
        click(s.findViewById(R.id.addimg));
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(C.BackgroundPATH, "addgallery.jpg").toPath()));
        assertTrue(((RadioButton) s.findViewById(R.id.image4)).isChecked());
        // OK saves the font, size and image, and finishes the screen. MainActivity's static image
        // view then shows the 7 by 5 bitmap.
        click(s.findViewById(R.id.okimg));
        assertTrue(s.isFinishing());
        assertEquals("Yekan_C.ttf", A.getString(s, "fontname"));
        assertEquals(10, A.getInt(s, "fontsize"));
        assertEquals("addgallery.jpg", A.getString(s, "imgSelected"));
        Bitmap shown = ((BitmapDrawable) MainActivity.imgMain.getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(5, shown.getHeight());

        // This second pass changes font, size and image, then cancels. The saved values stay those
        // of the first pass.
        s = start(SettingActivity.class);
        click(s.findViewById(R.id.rbHoma));
        assertTrue(font(s.findViewById(R.id.txtdefault)).endsWith("KOODB_T.ttf"));
        click(((ViewGroup) s.findViewById(R.id.clickpiker)).getChildAt(2));
        click(s.findViewById(R.id.radioimage2));
        click(s.findViewById(R.id.cancleimg));
        assertTrue(s.isFinishing());
        assertEquals("Yekan_C.ttf", A.getString(s, "fontname"));
        assertEquals(10, A.getInt(s, "fontsize"));
        assertEquals("addgallery.jpg", A.getString(s, "imgSelected"));
    }

    @Test
    public void profileEditsNameEmailPasswordAndSavesThem() throws Exception {
        String mobile = "09124000121";
        signIn(mobile);
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.rootProfile));
        ProfileSettingActivity p = follow(main, ProfileSettingActivity.class);
        // The signed-in account starts with name "Tester" and password "12345".
        assertEquals("Tester", text(p, R.id.user_name));
        assertEquals(mobile, text(p, R.id.user_phone));
        assertEquals("12345", text(p, R.id.user_pass));
        click(p.findViewById(R.id.btn_change_number));
        assertEquals("شماره تلفن غیر قابل تغییر است", latestToast());
        // Each button opens the dialog for one field. The screen shows the new values before
        // saving.
        fill(p, R.id.btn_name, "Ali", "", "", "");
        fill(p, R.id.btn_email, "", "a@b", "", "");
        fill(p, R.id.btn_change_password, "", "", "654321", "654321");
        assertEquals("Ali", text(p, R.id.user_name));
        assertEquals("a@b", text(p, R.id.user_email));
        assertEquals("654321", text(p, R.id.user_pass));
        // Saving reports success and stores the name and password locally. Afterwards the server
        // accepts the new password (code "1") and rejects the old one (code "0").
        click(p.findViewById(R.id.btn_save_profile));
        waitUntil(() -> "ویرایش با موفقیت انجام شد".equals(latestToast()));
        assertEquals("Ali", A.getString(p, "userNAme"));
        assertEquals("654321", A.getString(p, "password"));
        assertEquals("1", ApiClient.createAPI().login(mobile, "654321", "", "").execute().body().getCode());
        assertEquals("0", ApiClient.createAPI().login(mobile, "12345", "", "").execute().body().getCode());
    }

    @Test
    public void updateProfileDialogRefusesShortNameEmailPasswordAndUnequalPasswords() throws Exception {
        String mobile = "09124000122";
        signIn(mobile);
        ProfileSettingActivity p = start(ProfileSettingActivity.class);
        // Each row holds name, email, password, repeated password and the expected toast. The
        // cases are a two-letter name, email "ab", a five-character password, and two passwords
        // that differ.
        String[][] cases = {
                {"ab", "", "", "", "نام کاربری باید بیشتر از دو حرف باشد."},
                {"", "ab", "", "", "ایمیل معتبر نیست."},
                {"", "", "12345", "12345", "پسورد باید بیشتر از 6 کاراکتر باشد."},
                {"", "", "123456", "123457", "پسورد ها متفاوت هستند."}};
        int[] buttons = {R.id.btn_name, R.id.btn_email, R.id.btn_change_password, R.id.btn_change_password};
        for (int i = 0; i < 4; i++) {
            String[] c = cases[i];
            Dialog d = fill(p, buttons[i], c[0], c[1], c[2], c[3]);
            // A refused entry keeps the dialog open, so the test dismisses it itself before the
            // next case.
            assertTrue(c[4], d.isShowing());
            assertEquals(c[4], latestToast());
            d.dismiss();
        }
        // After all four refusals, neither the screen nor the server's user record has changed.
        assertEquals("Tester", text(p, R.id.user_name));
        assertEquals("", text(p, R.id.user_email));
        assertEquals("12345", text(p, R.id.user_pass));
        assertEquals("Tester", server.user(mobile).get("name").getAsString());
        assertEquals("12345", server.user(mobile).get("connect_password").getAsString());
    }
}
