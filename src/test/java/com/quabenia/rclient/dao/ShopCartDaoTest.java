package com.quabenia.rclient.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.manager.ShopCartManager;
import com.quabenia.rclient.stubs.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The cart rows (ShopCart.db) as the app reads and writes them through ShopCartManager: unstamped
 * rows (time '') are the dishes not yet sent; a stamp marks a row as sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartDaoTest {

    @Test
    public void stampedAndUnstampedRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Account.userID = "1001";                 // the category of a row comes from menu 1 of the menu database
        Account.menuid = "1";
        context.getDatabasePath("x").getParentFile().mkdirs();
        ApiServer.buildMenuDb(context.getDatabasePath("1001.db").toPath());
        ShopCartManager.createTable(context);
        ShopCartManager.insertShopCart(context, "T", "D01", 2, "", 5.0, "");
        ShopCartManager.updateTime(context, "T");                           // sent: stamped
        ShopCartManager.insertShopCart(context, "T", "D01", 1, "", 5.0, "");
        ShopCartManager.insertShopCart(context, "T", "D02", 1, "", 0, "");
        ShopCartManager.insertShopCart(context, "T", "S01", 1, "0102", 0, "");
        ShopCartManager.insertShopCart(context, "U", "D01", 4, "", 0, "");  // another table

        assertEquals(1, ShopCartManager.getShopCart(context, "T", "D01", "").getQuantity());   // the unstamped row only
        assertNull(ShopCartManager.getShopCart(context, "T", "S01", ""));                     // property must match
        ArrayList<DishInfo> rows = ShopCartManager.getShopCartList(context, "T");
        assertEquals(4, rows.size());
        assertEquals(2, rows.get(3).getQuantity());                         // stamped rows last, all shown as pending
        assertEquals("", rows.get(3).getMealTime());
        assertEquals(2, ShopCartManager.getShopCartCount(context, "T"));   // free dishes only (PadOrderLimit)

        // category 05 (D01, D02): the table's rows plus the ordered lines handed in
        DishInfo ordered = new DishInfo();
        ordered.setCode("D02");
        ordered.setQuantity(3);
        assertEquals(2 + 1 + 1, ShopCartManager.getCategoryGroup(context, "T", "05", new ArrayList<>()));
        assertEquals(2 + 1 + 1 + 3, ShopCartManager.getCategoryGroup(context, "T", "05", new ArrayList<>(Collections.singletonList(ordered))));
        assertEquals(1, ShopCartManager.getCategoryGroup(context, "T", "03", new ArrayList<>()));

        ShopCartManager.updateShopCart(context, "T", "D01", 5, "");
        assertEquals(5, ShopCartManager.getShopCart(context, "T", "D01", "").getQuantity());
        ShopCartManager.deleteShopCart(context, "T", "D01", "");            // stamped and unstamped
        assertEquals(2, ShopCartManager.getShopCartList(context, "T").size());
        ShopCartManager.deleteAllShopCart(context, "T");
        assertTrue(ShopCartManager.getShopCartList(context, "T").isEmpty());
        assertEquals(1, ShopCartManager.getShopCartList(context, "U").size());
    }
}
