/*
 * Drives the cart sheet from a real cart. It builds the menu database and the cart table, puts two
 * dishes in the cart and opens ShopCartDialog on the rows read back. It then presses a row's plus
 * and minus buttons, the delete button with its confirmation, and the submit button. After each
 * step it checks the sheet bar's count and total, the cart table, the dish list passed in and the
 * quantities handed to the callback. The callback collects those quantities in order, so one
 * string shows the whole sequence.
 */
package com.quabenia.rclient.table.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenia.rclient.Hosts;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.manager.ShopCartManager;
import com.quabenia.rclient.stubs.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 22: the cart bottom sheet over the table's cart rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartDialogTest {

    @Test
    public void cartSheet() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Account.ddToken = "T";
        Account.userID = "1001";                 // cart rows take their category from the menu database
        // Only the parent folder is wanted here: it makes sure the databases folder exists before
        // the menu file is written into it.
        activity.getDatabasePath("x").getParentFile().mkdirs();
        // The file is named after the Account.userID set above, so the two have to change
        // together.
        ApiServer.buildMenuDb(activity.getDatabasePath("1001.db").toPath());
        ShopCartManager.createTable(activity);
        // The cart holds A01 twice at 5.0 and P01 once at 9.0, so the bar starts at 3 items and 2
        // × 5 + 9 = 19, shown as € 19,00.
        ShopCartManager.insertShopCart(activity, "T", "A01", 2, "", 5.0, "");
        ShopCartManager.insertShopCart(activity, "T", "P01", 1, "", 9.0, "");
        List<String> calls = new ArrayList<>();
        ArrayList<DishInfo> dishes = ShopCartManager.getShopCartList(activity, "T");
        ShopCartDialog.present(activity, dishes, new ArrayList(), (id, quantity) -> calls.add(quantity + ""));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTotals(sheet, "3", "€ 19,00");

        // Plus on row 0 (A01) gives 4 items and 3 × 5 + 9 = 24, writes quantity 3 to the cart
        // table and passes 3 to the callback.
        click(sheet, 0, R.id.btn_add);
        assertTotals(sheet, "4", "€ 24,00");
        assertEquals(3, ShopCartManager.getShopCart(activity, "T", "A01", "").getQuantity());
        // Minus on P01 leaves 3 × 5 = 15, removes the row from the very list given to present and
        // passes 0 to the callback.
        click(sheet, 1, R.id.btn_minus);         // the last P01 leaves the sheet
        assertTotals(sheet, "3", "€ 15,00");
        assertEquals(1, dishes.size());
        assertEquals("[3, 0]", calls.toString());

        sheet.findViewById(R.id.btn_delete).performClick();
        assertTrue(sheet.isShowing());           // asks first
        // Confirming empties the cart table, closes the sheet and passes -1 to the callback.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Hosts.idle();
        assertTrue(ShopCartManager.getShopCartList(activity, "T").isEmpty());
        assertFalse(sheet.isShowing());
        assertEquals("[3, 0, -1]", calls.toString());

        ShopCartDialog.present(activity, dishes, new ArrayList(), (id, quantity) -> calls.add(quantity + ""));
        // Submit on a newly presented sheet closes it and passes -2 to the callback.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sumbit).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[3, 0, -1, -2]", calls.toString());
    }

    /**
     * Builds the row at the given position afresh from the adapter, with no old view to reuse, and
     * clicks the given button inside it.
     */
    private static void click(Dialog sheet, int position, int button) {
        ListView list = sheet.findViewById(R.id.listView);
        list.getAdapter().getView(position, null, list).findViewById(button).performClick();
        Hosts.idle();
    }

    /**
     * Compares the text exactly, so the expected total must use the sheet's own format, such as €
     * 19,00 for 19.
     */
    private static void assertTotals(Dialog sheet, String quantity, String total) {
        View bar = sheet.findViewById(R.id.linear_cart);   // the list rows have a lbl_quantity too
        assertEquals(quantity, ((TextView) bar.findViewById(R.id.lbl_quantity)).getText().toString());
        assertEquals(total, ((TextView) bar.findViewById(R.id.lbl_total)).getText().toString());
    }
}
