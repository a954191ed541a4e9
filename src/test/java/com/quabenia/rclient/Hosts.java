/*
 * Test helpers that start the local API and printer servers, step Robolectric's paused main looper
 * until a condition holds, sign in through LoginActivity, and find a dish in an ExpandableListView
 * by its code. waitFor runs the queued main-looper tasks before each check, so answers posted from
 * network threads show up. signIn relies on start and waitFor, in that order.
 */
package com.quabenia.rclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.login.LoginActivity;

import com.quabenia.rclient.stubs.ApiServer;
import com.quabenia.rclient.stubs.PrinterServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the server and printer stand-ins on 127.0.0.1 (once) and waits for the app's answers,
 * which OkHttp posts to the paused main looper.
 */
public final class Hosts {

    public static void start() throws Exception {
        ApiServer.start(8765);
        PrinterServer.start(9100);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 15 seconds after the call; after each failed check the thread sleeps 20
        // ms so background threads can post.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which is what ends the loop on timeout.
                fail("no answer in time");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Signs in with saved credentials, as LoginActivity does at start, and returns the intent of
     * the screen it opens (IndexActivity).
     */
    public static Intent signIn(String user, String pass) throws Exception {
        start();
        // commit writes synchronously, so the credentials are stored before LoginActivity reads
        // them during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("user", user).putString("pass", pass).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // LoginActivity finishes only after the sign-in answer has been handled, so the next
        // screen's intent is recorded by then.
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The dish's row as the list draws it. */
    public static View row(ExpandableListView list, String code) {
        int[] at = find(list, code);
        // With a null convertView the adapter builds a fresh row view.
        return list.getExpandableListAdapter().getChildView(at[0], at[1], false, null, list);
    }

    public static DishInfo dish(ExpandableListView list, String code) {
        int[] at = find(list, code);
        return (DishInfo) list.getExpandableListAdapter().getChild(at[0], at[1]);
    }

    private static int[] find(ExpandableListView list, String code) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Groups and then children are scanned in order, and the first dish with a matching
            // code wins.
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (code.equals(((DishInfo) adapter.getChild(g, c)).getCode())) {
                    return new int[]{g, c};
                }
            }
        }
        // fail throws, so the null return is never reached.
        fail("no row " + code);
        return null;
    }
}
