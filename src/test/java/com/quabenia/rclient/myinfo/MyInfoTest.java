/*
 * Exercises the Info tab of the signed-in main screen with Robolectric: account details and logo
 * upload, phone change, password change, language and sign-out. Before each test the server data
 * is reset, IndexActivity is built for "+393331234567", the info navigation item is tapped and the
 * MyInfoFragment found among the fragments is kept. Each test opens the next screen from the
 * intent the previous one recorded, through started and open, and feeds activity results back by
 * hand. Outcomes are checked in Account's static fields, the "userInfo" preferences and fresh
 * sign-ins through Hosts.signIn.
 */
package com.quabenia.rclient.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quabenia.rclient.Hosts;
import com.quabenia.rclient.IndexActivity;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.login.LoginActivity;
import com.quabenia.rclient.login.RegisterActivity;
import com.quabenia.rclient.login.VerficaCodeActivity;
import com.quabenia.rclient.myinfo.dialog.SelectDialog;
import com.quabenia.rclient.stubs.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The Info tab of the main screen: account and logo, new phone, new password, language, sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    /**
     * The exact flag set the sign-out and language restarts are asserted to use: a new task that
     * clears the old one.
     */
    private static final int FRESH_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    private IndexActivity index;
    private MyInfoFragment info;

    @Before
    public void openInfoTab() throws Exception {
        ApiServer.reset();
        index = Robolectric.buildActivity(IndexActivity.class, Hosts.signIn("+393331234567", "123456")).setup().get();
        Hosts.idle();
        index.findViewById(R.id.navigation).findViewById(R.id.info).performClick();
        Hosts.idle();
        // The loop keeps the last MyInfoFragment among the attached fragments; if none is
        // attached, info stays null and the tests fail on it.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyInfoFragment) {
                info = (MyInfoFragment) f;
            }
        }
    }

    private void row(int position) {
        ListView list = info.getView().findViewById(R.id.listView);
        // performItemClick needs a row view, so one is made from the adapter for that position,
        // and the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Hosts.idle();
    }

    /** The next started activity of the given class (others started meanwhile are passed over). */
    private static Intent started(Activity from, Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        Hosts.waitFor(() -> {
            // Intents of other classes are taken off the queue and dropped until one matches; the
            // loop stops at the match so later intents stay queued, and the one-slot array lets
            // the lambda keep it.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static <T extends Activity> T open(Class<T> screen, Activity from) throws Exception {
        // setup runs the full create, start and resume cycle on the matched intent.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** Taps the logo and the picker's item; returns the request the picker or camera gets. */
    private static Intent choose(AccountActivity account, int item) {
        // The logo click shows a picker; item 0 starts ACTION_PICK and item 1 the camera capture,
        // as the tests assert.
        account.findViewById(R.id.imageView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Hosts.idle();
        // The request is returned so a test can answer it with receiveResult.
        return shadowOf(account).getNextStartedActivityForResult().intent;
    }

    private static File image(File file) throws Exception {
        file.getParentFile().mkdirs();
        // placeholder.png is copied from the test classpath so the file decodes as a real image.
        try (InputStream png = ApiServer.class.getResourceAsStream("/placeholder.png")) {
            Files.copy(png, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    @Test
    public void accountShowsContactsAndUploadsLogoFromGalleryAndCamera() throws Exception {
        row(0);
        AccountActivity account = open(AccountActivity.class, index);
        assertEquals("+393331234567", text(account, R.id.lbl_num));
        assertEquals("mario@example.com", text(account, R.id.lbl_email));
        // The camera feature and the storage and camera permissions are set before the picker is
        // used.
        shadowOf(account.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(account.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        Intent pick = choose(account, 0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.fromFile(image(new File(account.getCacheDir(), "picked.png")));
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The uploaded logo URL starts with the server's uploads path and the user id 1001 plus an
        // underscore.
        Hosts.waitFor(() -> Account.logo.startsWith("http://127.0.0.1:8765/uploads/1001_"));
        String fromGallery = Account.logo;
        ImageView logo = account.findViewById(R.id.imageView);
        Hosts.waitFor(() -> logo.getDrawable() != null      // Glide shows the uploaded logo, not ic_noimage
                && shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.ic_noimage);

        Intent shot = choose(account, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera writes to the EXTRA_OUTPUT file it was handed, so the image is copied there
        // and the result carries no data.
        image(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(account).receiveResult(shot, Activity.RESULT_OK, null);
        // The second upload must give a URL that differs from the gallery one.
        Hosts.waitFor(() -> !Account.logo.equals(fromGallery));
        assertTrue(Account.logo.startsWith("http://127.0.0.1:8765/uploads/1001_"));
    }

    @Test
    public void galleryOpensWithoutCameraAndSkipsAnUndecodablePick() throws Exception {
        row(0);
        AccountActivity account = open(AccountActivity.class, index);
        // Without any camera the gallery item still starts ACTION_PICK.
        shadowOf(account.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        Intent pick = choose(account, 0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File notAnImage = new File(account.getCacheDir(), "note.txt");
        // A text file is picked so that decoding it yields no bitmap.
        Files.write(notAnImage.toPath(), "not an image".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false);    // as on a device: no bitmap from it
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // nothing decoded: no upload started
    }

    @Test
    public void changesThePhoneWithACheckedCode() throws Exception {
        row(0);
        // The controller is kept, unlike elsewhere, so the account screen can be paused and
        // resumed later to show the new number.
        ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class,
                started(index, AccountActivity.class)).setup();
        // btn_tel reuses RegisterActivity to take the new number.
        account.get().findViewById(R.id.btn_tel).performClick();
        RegisterActivity register = open(RegisterActivity.class, account.get());
        type(register, R.id.tf_name, "3339998887");
        register.findViewById(R.id.btn_next).performClick();
        Intent check = started(register, VerficaCodeActivity.class);
        VerficaCodeActivity verify = Robolectric.buildActivity(VerficaCodeActivity.class, check).setup().get();
        type(verify, R.id.tf_code, ApiServer.lastCode("+393339998887"));
        verify.findViewById(R.id.nextButton).performClick();
        Hosts.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Account updated", shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.idle();
        assertTrue(verify.isFinishing());
        // The code screen's result is fed to the register screen by hand, which then finishes.
        shadowOf(register).receiveResult(check, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertTrue(register.isFinishing());
        // Pausing and resuming makes the screen read the number again, now the new one.
        account.pause().resume();
        assertEquals("+393339998887", text(account.get(), R.id.lbl_num));
        // Signing in with the new number and the old password shows the server moved the account
        // to it.
        assertNotNull(Hosts.signIn("+393339998887", "123456"));
    }

    @Test
    public void changedPasswordSignsOut() throws Exception {
        row(1);
        UpdatePassActivity update = open(UpdatePassActivity.class, index);
        type(update, R.id.tf_oldPass, "123456");
        type(update, R.id.tf_pass, "654321");
        type(update, R.id.tf_conferm, "654321");
        update.findViewById(R.id.btn_save).performClick();
        // Saving a changed password signs out: LoginActivity starts as a fresh task and both
        // "user" and "pass" are removed.
        assertEquals(FRESH_TASK, started(update, LoginActivity.class).getFlags());
        assertNull(prefs().getString("user", null));
        assertNull(prefs().getString("pass", null));
        // The new password signs the account in.
        assertNotNull(Hosts.signIn("+393331234567", "654321"));
    }

    @Test
    public void passwordFormChecksFieldsAndShowsAWrongOldPassword() throws Exception {
        row(1);
        UpdatePassActivity update = open(UpdatePassActivity.class, index);
        // Each row holds old, new and confirm values and the expected toast; fields are checked in
        // this order and the first problem is reported.
        String[][] steps = {{"", "", "", "Enter the old password"}, {"000000", "", "", "Enter the new password"},
                {"000000", "654321", "", "Enter the password again"}, {"000000", "654321", "654320", "The two passwords differ"}};
        for (String[] step : steps) {
            type(update, R.id.tf_oldPass, step[0]);
            type(update, R.id.tf_pass, step[1]);
            type(update, R.id.tf_conferm, step[2]);
            update.findViewById(R.id.btn_save).performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // With every field filled and matching, the server refuses the old password "000000"; the
        // screen stays and the session is kept.
        type(update, R.id.tf_conferm, "654321");
        update.findViewById(R.id.btn_save).performClick();
        Hosts.waitFor(() -> "Wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(update.isFinishing());
        assertEquals("+393331234567", prefs().getString("user", null));
        assertNotNull(Account.token);
    }

    @Test
    public void languageChoiceSetsLocaleAndRestartsAtSignIn() throws Exception {
        // the list's row, its text, the language and the restarted sign-in screen's button
        String[][] choices = {{"1", "Italiano", "it", "Accedi"}, {"0", "中文", "zh", "登录"}, {"2", "English", "en", "Sign in"}};
        for (String[] choice : choices) {
            // The language list's positions differ from the order tried here; "中文" sits at
            // position 0.
            int i = Integer.parseInt(choice[0]);
            row(2);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof SelectDialog);
            ListView list = dialog.findViewById(R.id.listView);
            assertEquals(choice[1], list.getAdapter().getItem(i));
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            Hosts.idle();
            assertFalse(dialog.isShowing());
            assertEquals(choice[2], Account.language);
            // The choice reaches both Account.language and the activity's configuration locale.
            assertEquals(choice[2], index.getResources().getConfiguration().locale.getLanguage());
            Intent restart = started(index, LoginActivity.class);
            assertEquals(FRESH_TASK, restart.getFlags());
            // The restarted sign-in screen's button text in the chosen language shows the
            // resources switched.
            assertEquals(choice[3], text(Robolectric.buildActivity(LoginActivity.class, restart).setup().get(), R.id.login));
        }
    }

    @Test
    public void signOutAfterConfirmation() throws Exception {
        // Sign-out first asks; until confirmed, the saved user is kept.
        info.getView().findViewById(R.id.btn_logout).performClick();
        Hosts.idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sign out now?", shadowOf(confirm).getMessage().toString());
        assertNotNull(prefs().getString("user", null));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming restarts LoginActivity as a fresh task, removes the saved user and sets the
        // token to null.
        assertEquals(FRESH_TASK, started(index, LoginActivity.class).getFlags());
        assertNull(prefs().getString("user", null));
        assertNull(Account.token);
    }
}
