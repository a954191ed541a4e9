/*
 * Tests MenuDao and TableDao queries on a real SQLite file. Before each test,
 * ApiServer.buildMenuDb writes menu.db at the app's database path and the test opens it
 * read-write; it is closed after. fields, groups and printers turn results into short strings, so
 * each assertion checks order and values in one comparison. Some tests change rows with execSQL to
 * reach cases the built data does not hold.
 */
package com.quabenia.rclient.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.PrintInfo;
import com.quabenia.rclient.bean.PropertyInfo;
import com.quabenia.rclient.stubs.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** MenuDao's and TableDao's SQL (job 23 and the rules of jobs 11, 13) on the server's menu database. */
@RunWith(RobolectricTestRunner.class)
public class MenuDbTest {

    private SQLiteDatabase db;

    @Before
    public void build() throws Exception {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("menu.db");
        // The databases directory may not exist yet in a fresh Robolectric app, so it is created
        // first.
        file.getParentFile().mkdirs();
        ApiServer.buildMenuDb(file.toPath());
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void dishByCodeWithoutImageRow() {
        DishInfo dish = MenuDao.getDishList(db, "K01", "2");   // in getAllDishList of menu 2, no cpda_image row
        assertEquals("Sushi misto", dish.getName());
        assertNull(dish.getImagePath());
    }

    @Test
    public void propertiesGroupedWithFirstSingleChoiceChecked() {
        // a free dish (menu price 0) gets its options free
        assertEquals("02[0201 ] 03[0301* 0302 ] ", groups(MenuDao.getDishPropertyList(db, "0301,0|0302,3|0201,1|", 0)));
    }

    @Test
    public void printDishesGroupedPerEnabledPrinterIp() {
        // Three order lines given by idno, in the order CP010, CP009, CP001; each printer keeps
        // that order among its own dishes.
        ArrayList<DishInfo> lines = new ArrayList<>();
        for (String idno : new String[]{"CP010", "CP009", "CP001"}) {
            DishInfo d = new DishInfo();
            d.setIdno(idno);
            lines.add(d);
        }
        // Only enabled printers are listed, so CP009 is left out until printer 2 is enabled.
        assertEquals("127.0.0.1:9100[CP010 CP001 ] ", printers(MenuDao.getPrintDishList(db, lines)));
        db.execSQL("update Print set P_Enable = 1 where P_Id = '2'");
        // Once printer 2 is enabled, CP009 appears under its own IP, listed after the first
        // printer.
        assertEquals("127.0.0.1:9100[CP010 CP001 ] 127.0.0.2:9100[CP009 ] ", printers(MenuDao.getPrintDishList(db, lines)));
    }

    @Test
    public void hallsTablesAndServices() {
        assertEquals("1:Sala:A 2:Terrazza:T ", fields(TableDao.getHallList(db), "id", "name", "prefix"));
        HashMap<String, String> taken = new HashMap<>();
        taken.put("2", "tk");
        // Only table 2 is in the taken map, so only it comes back with status 1 and the token; the
        // others have status 0 and an empty token.
        assertEquals("1:0::4 2:1:tk:4 3:0::6 ", fields(TableDao.getTableList(db, "1", taken), "number", "status", "token", "people"));
        assertEquals(6, TableDao.getTablePeople(db, "3", "1"));
        // The same table number in hall 2 gives 0, so the lookup depends on the hall as well as
        // the table.
        assertEquals(0, TableDao.getTablePeople(db, "3", "2"));
        assertEquals("2:1:0 3:0:1 ", fields(TableDao.getMenuServiceList(db, "2"), "id", "aQuantity", "cQuantity"));
        assertEquals(12.9f, TableDao.getServiceQuantity(db, "3").getPrice(), 0);
        // An unknown service id gives null, not an empty object.
        assertNull(TableDao.getServiceQuantity(db, "9"));
        assertTrue(TableDao.isExsitService(db, "1"));
        assertFalse(TableDao.isExsitService(db, "3"));
    }

    @Test
    public void menusByDayAndTime() {
        // Saturday (6): menu 3 serves on weekdays only, menu 4 is prohibited
        assertEquals("1 ", fields(TableDao.getMenuList(db, "6", "1"), "id"));
        // On the same day, the second argument alone changes which menu is returned.
        assertEquals("2 ", fields(TableDao.getMenuList(db, "6", "2"), "id"));
        // spans around now: open (passing midnight when now is near it) and closed
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        LocalTime now = LocalTime.now();
        // Menu 5 spans one hour either side of now and menu 6 starts an hour ahead; near midnight
        // the spans wrap, e.g. at 23:30 menu 5 is 22:30-00:30.
        db.execSQL("insert into Menu values ('5', 'Aperta', '', '', '67', '3', ?, 0, 0, '1')", new Object[]{now.minusHours(1).format(hm) + "-" + now.plusHours(1).format(hm)});
        db.execSQL("insert into Menu values ('6', 'Chiusa', '', '', '67', '3', ?, 0, 0, '1')", new Object[]{now.plusHours(1).format(hm) + "-" + now.plusHours(2).format(hm)});
        // Only menu 5 may come back, so the time check must reject menu 6, whose span has not
        // begun.
        assertEquals("5 ", fields(TableDao.getMenuList(db, "7", "3"), "id"));
    }

    /**
     * Reads the named fields by reflection: ':' goes between a row's values and a space after each
     * row, and a null value prints as "null".
     */
    private static String fields(List<?> list, String... names) {
        String s = "";
        for (Object o : list) {
            String row = "";
            for (String name : names) {
                Object v = ReflectionHelpers.getField(o, name);
                row += (row.isEmpty() ? "" : ":") + v;
            }
            s += row + " ";
        }
        return s;
    }

    /** Each group's code and its options: * checked, +price. */
    private static String groups(List<PropertyInfo> list) {
        String s = "";
        for (PropertyInfo g : list) {
            s += g.getFlcode() + "[";
            for (PropertyInfo p : g.getList()) {
                s += p.getFlcode() + (p.isCheck() ? "*" : "") + (p.getPrice() > 0 ? "+" + p.getPrice() : "") + " ";
            }
            s += "] ";
        }
        return s;
    }

    private static String printers(List<PrintInfo> list) {
        String s = "";
        for (PrintInfo p : list) {
            // Each printer shows as ip:port followed by the idno of its dishes in list order.
            s += p.getIp() + ":" + p.getPort() + "[";
            for (DishInfo d : p.getDishList()) {
                s += d.getIdno() + " ";
            }
            s += "] ";
        }
        return s;
    }
}
