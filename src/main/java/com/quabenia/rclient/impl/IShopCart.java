package com.quabenia.rclient.impl;

/**
 * Cart sheet events: a dish id with its new quantity, -1 after clearing the cart, -2 to submit.
 */
public interface IShopCart {
    void callback(String id, int quantity);
}
