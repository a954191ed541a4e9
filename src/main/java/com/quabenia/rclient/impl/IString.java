package com.quabenia.rclient.impl;

/**
 * Hands back a chosen or entered text.
 */
public interface IString {
    void onSuccess(String text);
}
