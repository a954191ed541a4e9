package com.quabenia.rclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.manager.ShopCartManager;
import com.quabenia.rclient.stubs.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/** Utils.isAddProduct's order limits (job 11), on the server's menu database and the cart. */
@RunWith(RobolectricTestRunner.class)
public class OrderLimitTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void menuAndCart() throws Exception {
        // The menu file below is named after this user id, so the two must match.
        Account.userID = "limits";
        File menu = context.getDatabasePath("limits.db");
        menu.getParentFile().mkdirs();
        ApiServer.buildMenuDb(menu.toPath());
        ShopCartManager.createTable(context);
        Account.ddToken = "T1";
        // These Account fields are static and shared by all tests; resetting them here keeps one
        // test's limit, menu or ordered dishes from reaching the next.
        Account.limit = 0;
        Account.adult = 1;
        Account.child = 1;
        Account.d_map = null;
    }

    @Test
    public void orderLimitCountsFreeDishesInTheCart() {
        Account.menuid = "2";
        Account.limit = 3;
        DishInfo sushi = dish("K01", "07", 0, 0);
        // Two free A01 count against the limit of 3, so the check below still passes.
        ShopCartManager.insertShopCart(context, "T1", "A01", 2, "", 0, "");
        ShopCartManager.insertShopCart(context, "T1", "Z01", 3, "", 6.0, "");     // priced: not counted
        assertTrue(Utils.isAddProduct(context, sushi));
        // A free P01 brings the count to 2 + 1 = 3, the limit itself, so the next add is refused.
        ShopCartManager.insertShopCart(context, "T1", "P01", 1, "", 0, "");
        refused(sushi, "This order has reached its dish limit");
        // Once the dish has a price it passes even with the free limit reached.
        sushi.settPrice(4);
        assertTrue(Utils.isAddProduct(context, sushi));
    }

    @Test
    public void dishLimitPerPersonOnlyWhereTheMenuSetsIsMaxLimit() {
        Account.menuid = "2";
        DishInfo sushi = dish("K01", "07", 3, 2);
        // On menu 2 with a limit of 2 and the one adult and one child from setup, quantity 3
        // passes and quantity 4 is refused.
        assertTrue(Utils.isAddProduct(context, sushi));
        sushi.setQuantity(4);
        refused(sushi, "This dish has reached its limit per person");
        // Menu 1 does not apply the per-person limit, so the same quantity 4 now passes.
        Account.menuid = "1";
        assertTrue(Utils.isAddProduct(context, sushi));
    }

    @Test
    public void categoryLimitCountsCartAndOrderedDishes() {
        Account.menuid = "1";
        DishInfo tiramisu = dish("D01", "05", 1, 0);
        ShopCartManager.insertShopCart(context, "T1", "D01", 1, "", 5, "");
        // One D01 in the cart on its own stays within category 05's limit.
        assertTrue(Utils.isAddProduct(context, tiramisu));
        DishInfo ordered = dish("D02", "05", 0, 0);
        ordered.setOrderQuantity(1);
        // An already ordered dish of the same category, kept in Account.d_map under its category
        // code, adds to the cart's count and tips it over the limit.
        Account.d_map = new HashMap<>();
        Account.d_map.put("05", new ArrayList<>());
        Account.d_map.get("05").add(ordered);
        refused(tiramisu, "This category has reached its limit");
    }

    private void refused(DishInfo dish, String toast) {
        assertFalse(Utils.isAddProduct(context, dish));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only code, category, quantity and limit vary between tests; the id number and property are
     * always empty.
     */
    private static DishInfo dish(String code, String category, int quantity, int limit) {
        DishInfo d = new DishInfo();
        d.setCode(code);
        d.setIdno("");
        d.setFlcode(category);
        d.setQuantity(quantity);
        d.setLimit(limit);
        d.setProperty("");
        return d;
    }
}
