/*
 * Prints objects to standard output while the static debug flag is true.
 */
package com.quabenia.rclient.util;

public class Debug {
    private static boolean debug = true;

    public static void out(Object obj) {
        if (debug)
            System.out.println(obj.toString());
    }
}
