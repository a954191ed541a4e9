/*
 * Robolectric tests that drive the Table tab of IndexActivity: joining a desk, category counts,
 * cart edits, the property sheet, the detail pager, push messages and the ordered-dishes call, all
 * answered by the ApiServer and Hosts helpers. Most tests start from atTable, which resets
 * ApiServer, signs in, seats the user through Apis.verficaTable, optionally saves another diner's
 * lines, then opens the activity and waits for the category list. State is shared through static
 * Account fields (ddToken, deskId, people, menuid) and the ShopCartManager store keyed by ddToken,
 * which cart() reads back. seat must run before order, because order builds its request from the
 * Account.ddToken that seat stores.
 */
package com.quabenia.rclient.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.quabenia.rclient.Hosts;
import com.quabenia.rclient.IndexActivity;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.CategoryInfo;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.impl.IArrayList;
import com.quabenia.rclient.impl.IJsonArrayCallBack;
import com.quabenia.rclient.impl.IJsonObject;
import com.quabenia.rclient.manager.ShopCartManager;
import com.quabenia.rclient.stubs.ApiServer;
import com.quabenia.rclient.util.Apis;
import com.quabenia.rclient.util.ScanActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Jobs 8-12 and 19: the Table tab, reached as the app does (sign-in, IndexActivity, Table tab). */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

    /**
     * Table QR payload with two placeholders, hall class then desk, used both as a scanned result
     * and by seat(); for example, desk "11" gives HallClassId "2" and desk "3" gives HallClassId
     * "1".
     */
    private static final String QR = "{\"Type\":\"2\",\"RegId\":\"R001\",\"NodeId\":\"N01\",\"HallClassId\":\"%s\",\"DeskId\":\"%s\"}";

    @Test
    public void tableWithOrderedDishesShowsCategoriesAndCounts() throws Exception {
        // Desk 3 already has A01 ×2 and D01 ×1 ordered by others, so the category counts come only
        // from ordered quantities.
        IndexActivity index = atTable("3", "{\"Code\":\"A01\",\"Quantity\":2},{\"Code\":\"D01\",\"Quantity\":1}");
        ListView categories = index.findViewById(R.id.rec_left);
        String ids = "", counts = "";
        // Joins ids and counts into space-separated strings so one assertion checks both their
        // values and their order.
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            CategoryInfo c = (CategoryInfo) categories.getAdapter().getItem(i);
            ids += c.getId() + " ";
            counts += c.getQuantity() + " ";
        }
        assertEquals("01 02 03 04 05 ", ids);
        // A01's 2 lands in the first category and D01's 1 in the fifth; the three between stay at
        // 0.
        assertEquals("2 0 0 0 1 ", counts);
        assertEquals("Ordered:2", text(row(index, "A01"), R.id.lbl_orderQuantity));
        // Renders the fifth category row, whose count is 1, to check that its badge is shown.
        View badge = categories.getAdapter().getView(4, null, categories).findViewById(R.id.lbl_quantity);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void scannerJoinsTheScannedTable() throws Exception {
        // Reset here because this test skips atTable; the user signs in without a seat, so the
        // scan row must show.
        ApiServer.reset();
        IndexActivity index = open(Hosts.signIn("mario@example.com", "123456"));
        assertEquals(View.VISIBLE, index.findViewById(R.id.linear_scan).getVisibility());
        // Opening the tab without a desk starts the scanner; its intent is taken and used to build
        // the ScanActivity.
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, started).setup().get();
        // Hands barcodeResult a ready decoded QR for hall 1, desk 2, with no camera involved.
        scanner.barcodeResult(new BarcodeResult(new Result(String.format(QR, "1", "2"), null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(scanner.isFinishing());
        // The category list filling shows that the join's reload reached IndexActivity.
        Hosts.waitFor(() -> ((ListView) index.findViewById(R.id.rec_left)).getAdapter().getCount() > 0);
        assertEquals("2", Account.deskId);
        // Five category groups on the right, matching the five ids in the first test.
        assertEquals(5, ((ExpandableListView) index.findViewById(R.id.rec_right)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void leftIconShowsTheTableCode() throws Exception {
        IndexActivity index = atTable("1", null);
        index.left.performClick();
        // The left icon opens a dialog whose ImageView holds the QR bitmap.
        Bitmap code = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.image_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies the ARGB pixels so RGBLuminanceSource can feed ZXing's QRCodeReader; the decoded
        // text is JSON.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        JSONObject text = new JSONObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        assertEquals("1", text.getString("DeskId"));
        assertEquals("1", text.getString("HallClassId"));
        // The code carries the token that seat() stored in Account.ddToken.
        assertEquals(Account.ddToken, text.getString("DDToken"));
    }

    @Test
    public void addRemoveAndPropertiesAndLimit() throws Exception {
        IndexActivity index = atTable("1", null);
        // Two adds and one minus leave quantity 1, and the cart line then has no property part:
        // "A01 1 ".
        row(index, "A01").findViewById(R.id.add).performClick();
        row(index, "A01").findViewById(R.id.add).performClick();
        row(index, "A01").findViewById(R.id.minus).performClick();
        assertEquals(1, dish(index, "A01").getQuantity());
        assertEquals("A01 1 ", cart());
        // A minus at 1 removes the line instead of keeping it at 0, so the cart is empty.
        row(index, "A01").findViewById(R.id.minus).performClick();
        assertEquals("", cart());

        // S01 has property groups, so add opens the property sheet instead of adding a line.
        row(index, "S01").findViewById(R.id.add).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ExpandableListView groups = sheet.findViewById(R.id.listView);
        assertEquals("Extras", text(groups.getExpandableListAdapter().getGroupView(1, true, null, groups), R.id.lbl_name));
        pick(sheet, 1, 0);   // Extras: Cheese + 1.50, Rare already checked
        // The sheet shows the locale-formatted price with a comma decimal.
        assertEquals("€ 19,50", text(sheet, R.id.lbl_price));
        sheet.findViewById(R.id.btn_add).performClick();
        // The stored line keeps property codes "0101,0201" and the unit price 19.5 in plain
        // decimal form.
        assertEquals("S01 1 0101,0201 19.5 ", cart());
        assertEquals(1, dish(index, "S01").getQuantity());
        // The sheet's quantity label counts only the lines of the selected variant.
        assertEquals("1", text(sheet, R.id.lbl_quantity));
        pick(sheet, 0, 2);   // Well done: no line of that variant yet
        assertEquals(View.GONE, sheet.findViewById(R.id.lbl_quantity).getVisibility());
        // Tapping the total lists every cart line of the dish, one row per variant.
        sheet.findViewById(R.id.lbl_tot_quantity).performClick();
        ListView variants = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals("Rare,Cheese X 1", text(variants.getAdapter().getView(0, null, variants), R.id.lbl_name));
        // Picking that row selects its variant again on the sheet, so its count of 1 shows.
        variants.performItemClick(null, 0, 0);
        assertEquals("1", text(sheet, R.id.lbl_quantity));
        // Minus on the last unit asks for confirmation; the positive button removes the line, and
        // idle runs the posted work before the cart is read.
        sheet.findViewById(R.id.btn_minus).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.idle();
        assertEquals("", cart());

        // Three adds on D01: the third is refused with a toast and the cart stays at 2.
        for (int i = 0; i < 3; i++) {
            row(index, "D01").findViewById(R.id.add).performClick();
        }
        assertEquals("This category has reached its limit", ShadowToast.getTextOfLatestToast());
        assertEquals("D01 2 ", cart());
    }

    @Test
    public void detailPagerShowsImagesSensitivityAndAdds() throws Exception {
        IndexActivity index = atTable("1", null);
        // Tapping the dish image opens the detail dialog with a pager of dishes.
        row(index, "P01").findViewById(R.id.imageView).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        Hosts.idle();   // lays out the pager's pages
        // page() picks the pager child whose name starts with "P01-".
        View page = page(detail.findViewById(R.id.vp), "P01");
        // Two dots, two images in the recycler and three grid entries for P01.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.img_layout)).getChildCount());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recyler)).getAdapter().getItemCount());
        assertEquals(3, ((GridView) page.findViewById(R.id.listView)).getAdapter().getCount());
        // Adds on the page write the cart and the row's dish quantity in step: 2 after two adds, 1
        // after a minus.
        page.findViewById(R.id.add).performClick();
        page.findViewById(R.id.add).performClick();
        assertEquals("2", text(page, R.id.lbl_quantity));
        assertEquals("P01 2 ", cart());
        assertEquals(2, dish(index, "P01").getQuantity());
        page.findViewById(R.id.minus).performClick();
        assertEquals("P01 1 ", cart());

        // Opened again, on the cart line read back from the store: down to 0, then up to 1.
        detail.dismiss();
        // Reopened, the page starts from the stored cart line of quantity 1.
        row(index, "P01").findViewById(R.id.imageView).performClick();
        Hosts.idle();
        page = page(ShadowDialog.getLatestDialog().findViewById(R.id.vp), "P01");
        // The minus takes that line to 0; the add that follows must create a line again, giving 1
        // and not 2.
        page.findViewById(R.id.minus).performClick();
        page.findViewById(R.id.add).performClick();
        assertEquals("1", text(page, R.id.lbl_quantity));
        assertEquals("P01 1 ", cart());
    }

    @Test
    public void detailDotsFollowTheShownPage() throws Exception {
        IndexActivity index = atTable("11", null);   // hall 2, menu 2: P01 (2 images) beside Z01 (3 images)
        row(index, "P01").findViewById(R.id.imageView).performClick();
        Hosts.idle();
        View page = page(ShadowDialog.getLatestDialog().findViewById(R.id.vp), "P01");
        RecyclerView images = page.findViewById(R.id.recyler);
        // Scrolls the image list by one full width, to the second image; idleFor lets the smooth
        // scroll and its listener finish.
        images.smoothScrollBy(images.getWidth(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second dot must then be the selected one.
        assertTrue(((ViewGroup) page.findViewById(R.id.img_layout)).getChildAt(1).isSelected());
    }

    @Test
    public void orderedLinesStayApartFromTheCart() throws Exception {
        // Desk 1 with A01 ×2 and S01 ×1 in property 0101 (Rare) already ordered by others.
        IndexActivity index = atTable("1", "{\"Code\":\"A01\",\"Quantity\":2},{\"Code\":\"S01\",\"Quantity\":1,\"Property\":\"0101\"}");
        row(index, "A01").findViewById(R.id.add).performClick();
        ListView categories = index.findViewById(R.id.rec_left);
        // Kept so the reload can be detected: after it the adapter holds new category objects.
        Object before = categories.getAdapter().getItem(0);
        push("{\"type\":\"people\",\"data\":{\"People\":\"1\"}}");   // reloads: the cart line comes from the store
        Hosts.waitFor(() -> categories.getAdapter().getItem(0) != before);
        // After the reload, minus takes the cart's A01 from 1 to 0 while the ordered 2 stays, so
        // the category count is the ordered 2.
        row(index, "A01").findViewById(R.id.minus).performClick();
        assertEquals(0, dish(index, "A01").getQuantity());
        assertEquals(2, dish(index, "A01").getOrderQuantity());
        assertEquals(2, ((CategoryInfo) categories.getAdapter().getItem(0)).getQuantity());

        // S01: a Rare line, minus declined, then a Well done line.
        row(index, "S01").findViewById(R.id.add).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Adds a Rare line; its minus is declined with the negative button, so that line stays.
        sheet.findViewById(R.id.btn_add).performClick();
        sheet.findViewById(R.id.btn_minus).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Hosts.idle();
        // Adds a Well done line; the dish quantity of 2 counts both cart lines but not the ordered
        // one.
        pick(sheet, 0, 2);
        sheet.findViewById(R.id.btn_add).performClick();
        assertEquals(2, dish(index, "S01").getQuantity());
        sheet.findViewById(R.id.lbl_tot_quantity).performClick();
        ListView variants = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Row 0 is the ordered Rare line and carries the sent-to-kitchen status.
        View line = variants.getAdapter().getView(0, null, variants);   // the ordered line
        assertEquals("Already sent to the kitchen", text(line, R.id.lbl_status));
        assertEquals("Rare X 1", text(line, R.id.lbl_name));
        // Row 1 is drawn into the same recycled view, so its status must be reset to empty, as
        // checked next.
        assertEquals("Rare X 1", text(variants.getAdapter().getView(1, line, variants), R.id.lbl_name));
        assertEquals("", text(line, R.id.lbl_status));
    }

    @Test
    public void pushUpdatesPeopleOrClosesTheTable() throws Exception {
        IndexActivity index = atTable("2", null);
        row(index, "A01").findViewById(R.id.add).performClick();
        // Saved after the tab loaded, so only a reload can show P02 ×3.
        order("{\"Code\":\"P02\",\"Quantity\":3}");
        // The server cannot answer while this test holds its lock, so the state between the push
        // and the reload it starts can be seen.
        ListView categories = index.findViewById(R.id.rec_left);
        Object before = categories.getAdapter().getItem(0);
        // Holding the ApiServer class monitor keeps the server from answering, yet the push sets
        // Account.people at once.
        synchronized (ApiServer.class) {
            push("{\"type\":\"people\",\"data\":{\"People\":\"5\"}}");
            assertEquals("5", Account.people);
        }
        // Once the monitor is released, the reload shows P02's ordered 3 and keeps the cart's A01
        // 1.
        Hosts.waitFor(() -> categories.getAdapter().getItem(0) != before);
        assertEquals(3, dish(index, "P02").getOrderQuantity());
        assertEquals("A01 1 ", cart());

        // The token is kept because the close push clears the desk state; the old token's cart is
        // checked after.
        String token = Account.ddToken;
        Object loaded = categories.getAdapter().getItem(0);
        synchronized (ApiServer.class) {
            // Before the server can answer, a close resets the title, clears deskId and menuid and
            // empties the old token's cart.
            push("{\"type\":\"close\"}");
            assertEquals("Table【2】", index.title.getText().toString());
            assertEquals("", Account.deskId);
            assertEquals("", Account.menuid);
            assertEquals(0, ShopCartManager.getShopCartList(RuntimeEnvironment.getApplication(), token).size());
        }
        // After release, the reload brings deskId back to "2".
        Hosts.waitFor(() -> categories.getAdapter().getItem(0) != loaded);
        assertEquals("2", Account.deskId);
    }

    @Test
    public void orderedDishesReplyMissingFieldsIsOnlyAFailure() throws Exception {
        Hosts.signIn("mario@example.com", "123456");
        // Counts of onSuccess and onFail calls, which show that only one callback fires.
        int[] calls = {0, 0};                                  // onSuccess, onFail
        String url = Apis.URL_GETTABLEDISHES;
        Apis.URL_GETTABLEDISHES = Apis.URL_GETSHOPLIST;        // status 1, but rows without the dish fields
        // The finally block restores the static URL so later tests call the real endpoint.
        try {
            Apis.getTableDishHttp(RuntimeEnvironment.getApplication(), new IArrayList() {
                public void onSuccess(ArrayList list) {
                    calls[0]++;
                }

                public void onFail() {
                    calls[1]++;
                }
            });
            Hosts.waitFor(() -> calls[0] + calls[1] > 0);
        } finally {
            Apis.URL_GETTABLEDISHES = url;
        }
        // A reply with status 1 whose rows lack the dish fields gives exactly one onFail and no
        // onSuccess.
        assertEquals("0 1", calls[0] + " " + calls[1]);
    }

    @Test
    public void closedScreenLetsGoOfTheCartReceiver() throws Exception {
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, Hosts.signIn("mario@example.com", "123456")).setup();
        // The cart action receiver is registered by setup and must be gone after destroy.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("shopcar.fragment.action")));
        index.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("shopcar.fragment.action")));
    }

    /** Signed in, seated at a desk (where others ordered lines, if any), Table tab loaded. */
    private static IndexActivity atTable(String desk, String lines) throws Exception {
        // Clears server state left by earlier tests.
        ApiServer.reset();
        Intent signedIn = Hosts.signIn("mario@example.com", "123456");
        // seat comes before order, since order reads the Account.ddToken that seat stores.
        seat(desk);
        if (lines != null) {
            order(lines);
        }
        IndexActivity index = open(signedIn);
        // Returns only once the category list has rows.
        Hosts.waitFor(() -> ((ListView) index.findViewById(R.id.rec_left)).getAdapter().getCount() > 0);
        return index;
    }

    /** IndexActivity from the sign-in's intent, Table tab clicked, its table check answered. */
    private static IndexActivity open(Intent signedIn) throws Exception {
        // IndexActivities of earlier tests stay registered with the process-wide
        // LocalBroadcastManager; a new one leaves this activity the only push receiver, as in the app.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // Clearing the static singleton field makes the next getInstance build a fresh manager
        // with no receivers from earlier tests.
        instance.setAccessible(true);
        instance.set(null, null);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, signedIn).setup().get();
        // Clicking the Table tab starts the table check; either the scan row or layout2 becomes
        // visible once it is answered.
        index.findViewById(R.id.table).performClick();
        Hosts.waitFor(() -> index.findViewById(R.id.linear_scan).getVisibility() == View.VISIBLE
                || index.findViewById(R.id.layout2).getVisibility() == View.VISIBLE);
        return index;
    }

    /** Seats the user at a desk (1-3 of hall 1, 11-12 of hall 2) through the app's own table call, as a scan does. */
    private static void seat(String desk) throws Exception {
        boolean[] done = {false};
        // Desk codes longer than one character belong to hall 2, all others to hall 1.
        Apis.verficaTable(RuntimeEnvironment.getApplication(), "2", String.format(QR, desk.length() > 1 ? "2" : "1", desk), new IJsonObject() {
            public void onSuccess(JSONObject object) {
                // The token comes from the first object of the reply's data array.
                Account.ddToken = object.optJSONArray("data").optJSONObject(0).optString("DDToken");
                done[0] = true;
            }

            public void onFail() {
            }
        });
        Hosts.waitFor(() -> done[0]);
    }

    /** Another diner's order for the table, saved through the app's own call. */
    private static void order(String lines) throws Exception {
        boolean[] done = {false};
        // djb carries the table token and cplb the ordered lines, pasted in as JSON array
        // elements.
        JSONObject order = new JSONObject("{\"djb\":{\"Token\":\"" + Account.ddToken + "\"},\"cplb\":[" + lines + "]}");
        Apis.saveTableDishHttp(RuntimeEnvironment.getApplication(), order, "20250101120000", new IJsonArrayCallBack() {
            public void onSuccess(JSONArray array) {
                done[0] = true;
            }

            public void onFail() {
            }
        });
        Hosts.waitFor(() -> done[0]);
    }

    /** A push custom message sent to the manifest's push receiver. */
    private static void push(String msg) throws Exception {
        // The JPush action, restricted to the app package so the manifest receiver gets it; the
        // push body goes into the msg field of the extra JSON.
        Intent intent = new Intent(cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE, "table")
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, new JSONObject().put("msg", msg).toString());
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs the receiver and the work it posts.
        Hosts.idle();
    }

    /** The cart lines of the table: code, quantity and, for variants, property and price. */
    private static String cart() {
        String s = "";
        ArrayList<DishInfo> lines = ShopCartManager.getShopCartList(RuntimeEnvironment.getApplication(), Account.ddToken);
        for (DishInfo d : lines) {
            // Lines without a property give "code qty "; a variant adds its property and unit
            // price, as in "S01 1 0101,0201 19.5 ".
            s += d.getCode() + " " + d.getQuantity() + " " + (d.getProperty().isEmpty() ? "" : d.getProperty() + " " + d.gettPrice() + " ");
        }
        return s;
    }

    private static DishInfo dish(IndexActivity index, String code) {
        // Finds the dish by code in the right-hand expandable list through Hosts.
        return Hosts.dish(index.findViewById(R.id.rec_right), code);
    }

    private static View row(IndexActivity index, String code) {
        return Hosts.row(index.findViewById(R.id.rec_right), code);
    }

    /** Taps option cell of property group in the property dialog. */
    private static void pick(View sheet, int group, int cell) {
        ExpandableListView groups = sheet.findViewById(R.id.listView);
        // Child 0 of each group is a GridView of options; performItemClick taps the option at that
        // position.
        GridView grid = (GridView) groups.getExpandableListAdapter().getChildView(group, 0, true, null, groups);
        grid.performItemClick(null, cell, cell);
    }

    private static View page(ViewGroup pager, String code) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page's name text starts with the dish code and a dash; with no such page the test
            // fails with an AssertionError.
            if (text(pager.getChildAt(i), R.id.name).startsWith(code + "-")) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + code);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
