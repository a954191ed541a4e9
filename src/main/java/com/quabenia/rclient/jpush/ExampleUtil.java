package com.quabenia.rclient.jpush;

/**
 * Helpers for the push messages.
 */
public class ExampleUtil {

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
