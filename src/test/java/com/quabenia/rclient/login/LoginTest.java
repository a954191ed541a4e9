/*
 * Drives the sign-in screens through Robolectric: launcher entry, phone and email sign-in,
 * registration, password reset, code resend, session expiry and the printer settings. Each test
 * builds real activities and clicks their views. It then waits through Hosts.waitFor on toasts,
 * tip dialogs, finishing state or Account's static fields, since the server's answers arrive after
 * the click returns. A started screen is not launched by itself, so next and open take the
 * recorded intent and build the following activity from it, and codeAndPassword hands results back
 * by hand. Account's statics and the "userInfo" preferences carry state between screens.
 */
package com.quabenia.rclient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.quabenia.rclient.Hosts;
import com.quabenia.rclient.IndexActivity;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.myinfo.dialog.PrintInfoDialog;
import com.quabenia.rclient.stubs.ApiServer;
import com.quabenia.rclient.util.Apis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Jobs 1-5, 20 and 21: start, sign-in, register, forgotten password, code resend, expired session
 * and the printer address, against the server stand-in; with the empty-field checks of each form
 * and the status 1 / 0 / -1 branches of the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // ApiServer.reset runs before every test, so accounts registered or passwords changed in
        // one test do not leak into the next, and the expected user IDs 1001, 1002 and 1003 hold.
        Hosts.start();
        ApiServer.reset();
    }

    @Test
    public void launcherOpensSignInByPhone() {
        Context app = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager's launcher lookup, so this checks that
        // LoginActivity is the launcher entry and not only that it can be built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(string(R.string.telLogin), title(login));
        // The phone form is the default, with "+39" preselected as the prefix.
        assertEquals("+39", login.lbl_phone.getText().toString());
        // Without saved credentials the screen stays open; at the end of the next test, saved ones
        // make a new screen finish by itself.
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInByPhoneRefusedThenAcceptedThenSavedAtStart() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With an empty phone field the enterTel toast appears at once, so no wait is needed
        // before checking it.
        login.findViewById(R.id.login).performClick();
        toast(R.string.enterTel);
        login.selectCountry.performClick();
        // Item 2 of the country list carries the R.string.china label; its prefix later becomes
        // part of the saved user "+8613800138000".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(string(R.string.china), login.selectCountry.getText().toString());
        login.tf_tel.setText("13800138000");
        login.tf_pass.setText("wrong");
        login.findViewById(R.id.login).performClick();
        // The refusal arrives as a toast with the server's own message, so the wait compares a
        // literal string rather than a resource.
        Hosts.waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the busy indicator stopped
        login.tf_pass.setText("abc123");
        login.findViewById(R.id.login).performClick();
        // A success starts IndexActivity and finishes the login screen; next waits for that start
        // intent.
        assertEquals(IndexActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("1002", Account.userID);
        // The saved user is the chosen prefix followed by the typed number: "+86" and
        // "13800138000".
        assertEquals("+8613800138000", prefs().getString("user", ""));

        // Clearing userID and building a fresh screen shows the second sign-in comes from the
        // saved preferences: the new screen signs in alone, finishes and restores user 1002.
        Account.userID = null;
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Hosts.waitFor(again::isFinishing);
        assertEquals("1002", Account.userID);
    }

    @Test
    public void signInAnsweredWithHttpErrorStopsBusyIndicator() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.tf_tel.setText("3331234567");
        login.tf_pass.setText("123456");
        // Apis.URL_LOGIN is a static field shared by every test, so its value is kept here and put
        // back in finally even when the wait throws.
        String url = Apis.URL_LOGIN;
        Apis.URL_LOGIN = Apis.API_PATH + "none";             // the server answers 404
        try {
            login.findViewById(R.id.login).performClick();
            // The only visible result of an HTTP error is the busy dialog closing; the screen
            // stays open.
            Hosts.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Apis.URL_LOGIN = url;
        }
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInByEmailThroughActionBarSwitch() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // button6 in the action bar's custom view switches to the email form, which the title then
        // shows.
        login.getSupportActionBar().getCustomView().findViewById(R.id.button6).performClick();
        assertEquals(string(R.string.emailLogin), title(login));
        login.findViewById(R.id.login).performClick();
        toast(R.string.enterEmail);
        login.tf_email.setText("mario@example.com");
        login.tf_email_pass.setText("123456");
        login.findViewById(R.id.login).performClick();
        Hosts.waitFor(login::isFinishing);
        // This address signs in as user 1001, and the email is kept in Account.email.
        assertEquals("1001", Account.userID);
        assertEquals("mario@example.com", Account.email);
    }

    @Test
    public void registerByPhoneFillsSignInForm() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // btn_regist starts RegisterActivity; the code is looked up for "+393209876543", the typed
        // number with the selected prefix.
        login.btn_regist.performClick();
        codeAndPassword(login, R.id.tf_name, "3209876543", "+393209876543", "pw3456", R.string.enterTel, R.string.registSuccess);
        // The "register" broadcast copied number and password into the login form, so a click on
        // sign-in is enough; the new account is user 1003.
        assertEquals("3209876543", login.tf_tel.getText().toString());
        assertEquals("pw3456", login.tf_pass.getText().toString());
        login.findViewById(R.id.login).performClick();
        Hosts.waitFor(login::isFinishing);
        assertEquals("1003", Account.userID);
    }

    @Test
    public void forgottenPasswordByEmailSetsNewPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.getSupportActionBar().getCustomView().findViewById(R.id.button6).performClick();
        // In email mode btn_update opens the same register, code and password screens for a reset;
        // here the key for lastCode is the email unchanged.
        login.btn_update.performClick();
        codeAndPassword(login, R.id.tf_email, "li@example.com", "li@example.com", "new789", R.string.enterEmail, R.string.updateSuccess);
        assertEquals("li@example.com", login.tf_email.getText().toString());
        assertEquals("new789", login.tf_email_pass.getText().toString());
        login.findViewById(R.id.login).performClick();
        Hosts.waitFor(login::isFinishing);
        // The reset password signs in the existing account 1002.
        assertEquals("1002", Account.userID);
    }

    @Test
    public void codeResentOnlyAfterCountdown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.tf_tel.setText("3205550000");
        // The phone is typed before registering, so the register screen already has it and
        // btn_next goes straight to the code screen.
        login.btn_regist.performClick();
        RegisterActivity register = open(login, RegisterActivity.class);
        register.findViewById(R.id.btn_next).performClick();
        VerficaCodeActivity verify = open(register, VerficaCodeActivity.class);
        assertFalse(verify.getCode.isEnabled());
        // With 59 seconds of main looper time the resend is still off and after 61 it is on, so
        // the countdown ends between these two bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(verify.getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(verify.getCode.isEnabled());
        assertEquals(string(R.string.sendAgain), verify.getCode.getText().toString());
        verify.getCode.performClick();
        // The resend answers with a tip that must be dismissed, after which the button is disabled
        // again for a new countdown.
        tip(string(R.string.reSendSuccess));
        assertFalse(verify.getCode.isEnabled());
        // the new code checks against the new Md5Code the resend answered
        verify.tf_code.setText(ApiServer.lastCode("+393205550000"));
        verify.nextButton.performClick();
        // A correct code leads to PassWordActivity; open asserts the class of the started screen.
        open(verify, PassWordActivity.class);
    }

    @Test
    public void expiredSessionShowsTipThenSignsOut() throws Exception {
        // The intent from Hosts.signIn is used to build the main screen for this account.
        Intent index = Hosts.signIn("mario@example.com", "123456");
        IndexActivity main = Robolectric.buildActivity(IndexActivity.class, index).setup().get();
        next(main);   // no table yet: the scanner opens
        // An unknown token makes the next server call answer with an expired session.
        Account.token = "unknown";
        main.findViewById(R.id.shop).performClick();
        tip("Session expired, please sign in again");
        // Pressing the tip's OK starts LoginActivity with FLAG_ACTIVITY_CLEAR_TASK, empties the
        // saved user and sets the token to null.
        Intent out = next(main);
        assertEquals(LoginActivity.class.getName(), out.getComponent().getClassName());
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", prefs().getString("user", ""));
        assertNull(Account.token);
    }

    @Test
    public void printerAddressSavedAndReadAtSignIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PrintInfoDialog.present(login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_post_ip)).setText(" 127.0.0.5 ");
        ((EditText) dialog.findViewById(R.id.et_post_port)).setText("");
        dialog.findViewById(R.id.ok).performClick();
        tip(string(R.string.saveSuccess));
        assertFalse(dialog.isShowing());
        assertEquals("127.0.0.5", Account.printip);
        assertEquals(9100, Account.printpost);
        PrintInfoDialog.present(login);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_post_port)).setText("9101");
        dialog.findViewById(R.id.ok).performClick();
        tip(string(R.string.saveSuccess));

        // Both fields are cleared before signing in, so the values checked afterwards must have
        // been read back from storage at sign-in.
        Account.printip = null;
        Account.printpost = 0;
        login.tf_tel.setText("3331234567");
        login.tf_pass.setText("123456");
        login.findViewById(R.id.login).performClick();
        Hosts.waitFor(login::isFinishing);
        assertEquals("127.0.0.5", Account.printip);
        assertEquals(9101, Account.printpost);
    }

    /**
     * Follows RegisterActivity -> VerficaCodeActivity -> PassWordActivity from the intent the login
     * screen started, each form first refusing its empty field; the tip's OK hands the results back
     * and fills the login form through the "register" broadcast.
     */
    private static void codeAndPassword(LoginActivity login, int field, String value, String account, String pass,
                                        int emptyMessage, int tipMessage) throws Exception {
        RegisterActivity register = open(login, RegisterActivity.class);
        register.findViewById(R.id.btn_next).performClick();
        // Each form first refuses its empty field with a toast before the value is typed.
        toast(emptyMessage);
        ((EditText) register.findViewById(field)).setText(value);
        register.findViewById(R.id.btn_next).performClick();
        VerficaCodeActivity verify = open(register, VerficaCodeActivity.class);
        verify.nextButton.performClick();
        toast(R.string.enterCode);
        // lastCode gives the code the server issued for this account key, a phone with prefix or
        // an email.
        verify.tf_code.setText(ApiServer.lastCode(account));
        verify.nextButton.performClick();
        PassWordActivity password = open(verify, PassWordActivity.class);
        EditText first = password.findViewById(R.id.tf_pass), second = password.findViewById(R.id.tf_conferm);
        password.findViewById(R.id.btn_finish).performClick();
        toast(R.string.enterPass);
        first.setText(pass);
        password.findViewById(R.id.btn_finish).performClick();
        toast(R.string.enterConfirm);
        second.setText(pass);
        password.findViewById(R.id.btn_finish).performClick();
        tip(string(tipMessage));
        // Results between separately built activities are not delivered by themselves, so each
        // finished screen's result is fed to the screen that started it, innermost first, which
        // makes each outer screen finish in turn.
        shadowOf(verify).receiveResult(password.getIntent(), shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        shadowOf(register).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertTrue(password.isFinishing() && verify.isFinishing() && register.isFinishing());
    }

    /** Waits for the next activity the given one starts and returns its intent. */
    private static Intent next(Activity from) throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued while waiting; getNextStartedActivity
        // then takes it, so the following call sees the next one.
        Hosts.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the activity the given one asked for, with that intent. */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the tip dialog with this message and presses its OK. */
    private static void tip(String message) throws InterruptedException {
        Hosts.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Matching on the message keeps a dialog left from an earlier step from ending the
            // wait; String.valueOf also copes with a null message.
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK lets the dialog's click handler and what it posts run before the caller
        // checks the result.
        Hosts.idle();
    }

    private static void toast(int id) {
        // Only the most recent toast is seen, so this must follow right after the action that
        // shows it.
        assertEquals(string(id), ShadowToast.getTextOfLatestToast());
    }

    private static String title(LoginActivity login) {
        return ((TextView) login.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static SharedPreferences prefs() {
        // The private "userInfo" preferences hold the saved "user" the tests check after sign-in
        // and sign-out.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }
}
