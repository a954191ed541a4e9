/*
 * Robolectric tests of IndexActivity. Before each test ApiServer is reset, Hosts.signIn signs in,
 * and IndexActivity is built from the intent LoginActivity started. tab clicks a bottom-navigation
 * item and returns the single visible fragment, which the tests check against the expected
 * fragment class and title text. The shop test waits for the server's shop list, then lays the
 * ListView out at a fixed size so a row can be read.
 */
package com.quabenia.rclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quabenia.rclient.myinfo.MyInfoFragment;
import com.quabenia.rclient.shop.ShopFragment;
import com.quabenia.rclient.shopcart.ShopCartFragment;
import com.quabenia.rclient.stubs.ApiServer;
import com.quabenia.rclient.table.TableFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen after sign-in: its bottom navigation and the shop list of the Shop tab.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    private IndexActivity index;

    @Before
    public void signIn() throws Exception {
        ApiServer.reset();
        index = Robolectric.buildActivity(IndexActivity.class, Hosts.signIn("+393331234567", "123456")).setup().get();
        // Runs the tasks that setup posted to the main looper before any test reads the views.
        Hosts.idle();
    }

    private Fragment tab(int id) {
        // The id is looked up inside the navigation view, so only its menu item receives the
        // click.
        index.findViewById(R.id.navigation).findViewById(id).performClick();
        Hosts.idle();
        Fragment shown = null;
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // A second visible fragment fails the test, so switching tabs must hide the
                // previous one.
                assertEquals("one fragment shown", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void tabsShowTheirFragmentAndTitle() {
        // Table is the tab shown right after sign-in.
        assertEquals("Table", index.title.getText().toString());
        assertTrue(tab(R.id.shop) instanceof ShopFragment);
        assertEquals("Shops", index.title.getText().toString());
        // The right header view is hidden on the Shops tab.
        assertEquals(View.GONE, index.right.getVisibility());
        assertTrue(tab(R.id.shopcart) instanceof ShopCartFragment);
        assertEquals("Cart", index.title.getText().toString());
        assertTrue(tab(R.id.info) instanceof MyInfoFragment);
        assertEquals("Info", index.title.getText().toString());
        assertTrue(tab(R.id.table) instanceof TableFragment);
        assertEquals("Table", index.title.getText().toString());
        // The left header view is visible again on the Table tab.
        assertEquals(View.VISIBLE, index.left.getVisibility());
        // Cart is opened a second time to check that a tab visited before shows again.
        assertTrue(tab(R.id.shopcart) instanceof ShopCartFragment);
    }

    @Test
    public void shopTabListsTheServersShops() throws Exception {
        ListView list = tab(R.id.shop).getView().findViewById(R.id.listView);
        // The list fills only after the server's answer is handled, so the test waits for both
        // shops.
        Hosts.waitFor(() -> list.getAdapter().getCount() == 2);
        // A ListView creates row views only during layout, so it is measured and laid out at
        // 480x800 before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        // Index 1 is the second shop in the adapter's order.
        View row = list.getChildAt(1);
        assertEquals("Trattoria Il Ponte", ((TextView) row.findViewById(R.id.lbl_name)).getText().toString());
        assertEquals("+39 06 7654321", ((TextView) row.findViewById(R.id.lbl_phone)).getText().toString());
        assertEquals("Piazza Navona 5", ((TextView) row.findViewById(R.id.lbl_address)).getText().toString());
    }
}
