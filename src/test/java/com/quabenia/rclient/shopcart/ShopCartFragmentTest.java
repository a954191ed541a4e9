package com.quabenia.rclient.shopcart;

import static com.quabenia.rclient.Hosts.dish;
import static com.quabenia.rclient.Hosts.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quabenia.rclient.Hosts;
import com.quabenia.rclient.IndexActivity;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.ShopCartInfo;
import com.quabenia.rclient.callback.CallBack;
import com.quabenia.rclient.manager.ShopCartManager;
import com.quabenia.rclient.stubs.ApiServer;
import com.quabenia.rclient.stubs.PrinterServer;
import com.quabenia.rclient.util.Apis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Job 13: the Cart tab of a diner seated at table 3 (hall 1, menu 1: A01 Bruschetta 5.00,
 * P01 Spaghetti 9.00, both printed by "Cucina" on 127.0.0.1:9100, whole-order layout).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartFragmentTest {

    private IndexActivity index;

    @Test
    public void orderFromCart() throws Exception {
        seat();
        click(table(), "A01", R.id.add);
        click(table(), "A01", R.id.add);
        click(table(), "P01", R.id.add);
        openCart();
        assertTotals("Dishes:3", "Total:€ 19,00");
        assertTrue(confirm().isEnabled());

        click(cart(), "A01", R.id.add);
        assertTotals("Dishes:4", "Total:€ 24,00");
        click(cart(), "P01", R.id.minus);
        assertEquals(2, ShopCartManager.getShopCartList(index, Account.ddToken).size());
        ok();                                   // "Remove this dish?"
        assertTotals("Dishes:3", "Total:€ 15,00");
        ArrayList<DishInfo> rows = ShopCartManager.getShopCartList(index, Account.ddToken);
        assertEquals(1, rows.size());
        assertEquals(3, rows.get(0).getQuantity());
        assertEquals(3, dish(table(), "A01").getQuantity());   // the table tab was told of each change
        assertEquals(0, dish(table(), "P01").getQuantity());

        confirm().performClick();
        Hosts.idle();
        ok();                                   // "Send this order to the kitchen?"
        Hosts.waitFor(() -> dish(table(), "A01").getOrderQuantity() == 3);   // saved, and the table reloaded it
        assertEquals(0, dish(table(), "A01").getQuantity());
        assertTrue(ShopCartManager.getShopCartList(index, Account.ddToken).isEmpty());
        assertEquals(View.INVISIBLE, row(cart(), "A01").findViewById(R.id.add).getVisibility());   // stamped as ordered
        assertFalse(confirm().isEnabled());
        assertTrue(confirm().getText().toString().matches("[1-6]?[0-9]s"));   // PadOrderWait: 1 minute
        Hosts.waitFor(() -> PrinterServer.tickets().size() > 0);
        String ticket = new String(PrinterServer.tickets().get(0), "GB2312");
        assertTrue(ticket, ticket.startsWith("\u001b@") && ticket.contains("\n3\u001bE\u0000")
                && ticket.contains("3 X A01 Bruschetta\n") && !ticket.contains("P01"));
        Thread.sleep(500);
        assertEquals(1, PrinterServer.tickets().size());
        assertEquals(1, submits());

        // Back on the cart: the order under "Ordered", a new dish under "To send", totals over both;
        // the countdown still holds the confirm button.
        click(table(), "P01", R.id.add);
        index.findViewById(R.id.table).performClick();
        Hosts.idle();
        openCart();
        ExpandableListAdapter groups = cart().getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertEquals("Ordered", ((ShopCartInfo) groups.getGroup(0)).getCount());
        assertEquals("A01", ((DishInfo) groups.getChild(0, 0)).getCode());
        assertEquals("To send", ((ShopCartInfo) groups.getGroup(1)).getCount());
        assertEquals("P01", ((DishInfo) groups.getChild(1, 0)).getCode());
        assertTotals("Dishes:4", "Total:€ 24,00");
        assertFalse(confirm().isEnabled());
    }

    @Test
    public void refusedOrderLeavesCart() throws Exception {
        seat();
        click(table(), "A01", R.id.add);
        openCart();
        ApiServer.reset();                      // the server forgets the table: its token is unknown now
        Hosts.signIn("+393331234567", "123456");

        confirm().performClick();
        Hosts.idle();
        ok();
        Hosts.waitFor(() -> "This table is closed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShopCartManager.getShopCartList(index, Account.ddToken).size());
        assertEquals(View.VISIBLE, row(cart(), "A01").findViewById(R.id.add).getVisibility());
        assertTotals("Dishes:1", "Total:€ 5,00");
        assertTrue(confirm().isEnabled());
        assertEquals(0, submits());
        Thread.sleep(300);
        assertTrue(PrinterServer.tickets().isEmpty());
    }

    @Test
    public void orderUnsentWithoutNetworkLeavesCart() throws Exception {
        seat();
        click(table(), "A01", R.id.add);
        openCart();
        String url = Apis.URL_SAVETABLEDISH;
        Apis.URL_SAVETABLEDISH = "http://127.0.0.1:1/";      // nothing answers there
        try {
            confirm().performClick();
            Hosts.idle();
            ok();
            Hosts.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the busy indicator stopped
        } finally {
            Apis.URL_SAVETABLEDISH = url;
        }
        assertEquals(1, ShopCartManager.getShopCartList(index, Account.ddToken).size());
        assertTrue(confirm().isEnabled());
        assertEquals(0, submits());
    }

    @Test
    public void cartChangesReachTheTableBesideOrderedLines() throws Exception {
        submitted();
        click(table(), "A01", R.id.add);
        index.findViewById(R.id.table).performClick();
        Hosts.idle();
        openCart();
        View pending = cart().getExpandableListAdapter().getChildView(1, 0, false, null, cart());
        pending.findViewById(R.id.add).performClick();
        pending.findViewById(R.id.add).performClick();
        Hosts.idle();
        assertEquals(3, dish(table(), "A01").getQuantity());
        assertEquals(1, dish(table(), "A01").getOrderQuantity());
    }

    @Test
    public void waitGoesOnAwayFromTheCart() throws Exception {
        submitted();
        index.findViewById(R.id.table).performClick();
        Hosts.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));   // PadOrderWait: 1 minute
        click(table(), "P01", R.id.add);
        openCart();
        assertTrue(confirm().isEnabled());
        assertEquals("OK", confirm().getText().toString());
    }

    @Test
    public void cancelledRemovalKeepsTheDishLimit() throws Exception {
        seat("11", "2");                        // hall 2: menu 2, one A01 per person
        click(table(), "A01", R.id.add);
        openCart();
        click(cart(), "A01", R.id.minus);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        click(cart(), "A01", R.id.add);
        assertEquals("This dish has reached its limit per person", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShopCartManager.getShopCartList(index, Account.ddToken).get(0).getQuantity());
    }

    /** Seated at table 3, one A01 ordered from the cart; its countdown runs. */
    private void submitted() throws Exception {
        seat();
        click(table(), "A01", R.id.add);
        openCart();
        confirm().performClick();
        Hosts.idle();
        ok();
        Hosts.waitFor(() -> dish(table(), "A01").getOrderQuantity() == 1);
    }

    private void seat() throws Exception {
        seat("3", "1");
    }

    /** Signs in as user 1001, hands the scanner's QR code of the table to the Table tab and waits for its menu. */
    private void seat(String desk, String hall) throws Exception {
        ApiServer.reset();
        PrinterServer.clear();
        index = Robolectric.buildActivity(IndexActivity.class, Hosts.signIn("+393331234567", "123456")).setup().get();
        Hosts.waitFor(() -> shadowOf(index).getNextStartedActivity() != null);   // no table yet: the scanner opens
        CallBack.getInstance().callBacker.onCallBack("{\"Type\":\"2\",\"RegId\":\"R001\",\"NodeId\":\"N01\",\"HallClassId\":\"" + hall + "\",\"DeskId\":\"" + desk + "\"}");
        Hosts.waitFor(() -> table().getExpandableListAdapter().getGroupCount() > 0);
    }

    private int submits() {
        int n = 0;
        for (Intent intent : shadowOf(index.getApplication()).getBroadcastIntents()) {
            n += "sumbit".equals(intent.getStringExtra("type")) ? 1 : 0;
        }
        return n;
    }

    private void openCart() throws Exception {
        index.findViewById(R.id.shopcart).performClick();
        Hosts.idle();
        Hosts.waitFor(() -> cart().getExpandableListAdapter().getGroupCount() > 0);
    }

    private ExpandableListView table() {
        return index.findViewById(R.id.rec_right);
    }

    private ExpandableListView cart() {
        return ShopCartFragment.mFragment.getView().findViewById(R.id.listView);
    }

    private Button confirm() {
        return ShopCartFragment.mFragment.getView().findViewById(R.id.btn_confirm);
    }

    private void assertTotals(String quantity, String amount) {
        View view = ShopCartFragment.mFragment.getView();
        assertEquals(quantity, ((TextView) view.findViewById(R.id.lbl_tot_quantity)).getText().toString());
        assertEquals(amount, ((TextView) view.findViewById(R.id.lbl_tot_amount)).getText().toString());
    }

    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Hosts.idle();
    }

    private static void click(ExpandableListView list, String code, int button) {
        row(list, code).findViewById(button).performClick();
        Hosts.idle();
    }
}
