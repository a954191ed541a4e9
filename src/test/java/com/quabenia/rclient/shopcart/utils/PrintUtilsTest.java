package com.quabenia.rclient.shopcart.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quabenia.rclient.Hosts;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.PrintInfo;
import com.quabenia.rclient.stubs.ApiServer;
import com.quabenia.rclient.stubs.PrinterServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * The ESC/POS bytes that Pos sends for each PrintUtils layout, read back from the printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintUtilsTest {

    private static final String LINE = "------------------------------------------------";
    private static final String BOLD = "\u001bE\u0001", PLAIN = "\u001bE\u0000";
    private static final String NORMAL = "\u001d!\u0000", CUT = "\u001bd\u0004\u001dV\u0001";
    private static final String HEAD = "\u001d!3" + BOLD + "\n3";            // four times as big, bold: the table
    private static final String FOOT = LINE + "\n\nStampa Ore:T" + CUT;

    @Test
    public void ticketPerLayout() throws Exception {
        Hosts.start();
        PrinterServer.clear();
        Context context = RuntimeEnvironment.getApplication();
        Account.userID = "1001";                 // property and category names come from the menu database
        context.getDatabasePath("x").getParentFile().mkdirs();
        ApiServer.buildMenuDb(context.getDatabasePath("1001.db").toPath());
        ArrayList<DishInfo> dishes = new ArrayList<>(Arrays.asList(
                dish("P01", "Spaghetti alla carbonara", "02", 1, ""), dish("A01", "Bruschetta", "01", 2, "0102,0201")));
        PrintInfo print = new PrintInfo();
        print.setpFirst(1);                      // the whole order
        print.setpSecond(2);                     // one ticket per dish unit
        print.setpThird(3);                      // one ticket per category
        print.setPaperWith(20);
        print.setFontsize(1);
        print.setFontPropertySize(2);
        PrintUtils.printData(context, "3", dishes, "127.0.0.1", 9100, 1, print);
        Hosts.waitFor(() -> PrinterServer.tickets().size() > 0);
        String bytes = new String(PrinterServer.tickets().get(0), "GB2312").replaceAll("Stampa Ore:[-0-9: ]{19}", "Stampa Ore:T");
        String[] tickets = bytes.split(Pattern.quote(CUT), -1);
        assertEquals(bytes, 7, tickets.length);  // 1 + 3 units + 2 categories, each ends with a cut

        // dishes by code; ESC ! 0x10 / 0x20 for the dish and property fonts, names cut to the paper width
        assertEquals("\u001b@" + HEAD + PLAIN + NORMAL + "\n" + LINE + "\n"
                + "\u001b!\u0010" + BOLD + "2 X A01 Bruschetta\n" + PLAIN + NORMAL + "\u001b! Media,Formaggio\n" + NORMAL + "\n"
                + "\u001b!\u0010" + BOLD + "1 X P01 Spaghetti al\n" + PLAIN + NORMAL + NORMAL + "\n"
                + FOOT, tickets[0] + CUT);
        assertEquals(HEAD + PLAIN + NORMAL + "\n" + LINE + "\n"
                + "\u001d!\u0011" + BOLD + "1 X A01 Bruschetta\n" + PLAIN + NORMAL + "\u001b! Media,Formaggio\n" + NORMAL + "\n"
                + FOOT, tickets[1] + CUT);
        assertEquals(tickets[1], tickets[2]);
        assertTrue(tickets[3].startsWith(HEAD) && tickets[3].contains("1 X P01 Spaghetti al\n"));
        assertEquals(HEAD + "\nAntipasti" + PLAIN + "\u001d!\u0011" + NORMAL + "\n" + LINE + "\n"
                + "\u001b!\u0010" + "2 X A01 Bruschetta\n" + "\u001b! Media,Formaggio\n" + NORMAL + "\n"
                + FOOT, tickets[4] + CUT);
        assertTrue(tickets[5].startsWith(HEAD + "\nPrimi") && tickets[5].contains("1 X P01 Spaghetti al\n"));
        assertEquals("", tickets[6]);
    }

    @Test
    public void unreachablePrinterIsToldToTheUser() throws Exception {
        PrintUtils.printData(RuntimeEnvironment.getApplication(), "3", new ArrayList<>(), "127.0.0.1", 1, 1, new PrintInfo());   // nothing listens on port 1
        Hosts.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The order could not be printed", ShadowToast.getTextOfLatestToast());
    }

    private static DishInfo dish(String code, String name, String category, int quantity, String property) {
        DishInfo dish = new DishInfo();
        dish.setCode(code);
        dish.setName(name);
        dish.setFlcode(category);
        dish.setQuantity(quantity);
        dish.setProperty(property);
        return dish;
    }
}
