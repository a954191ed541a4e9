package com.quabenia.rclient.impl;

import com.quabenia.rclient.bean.DishInfo;

/**
 * Hands back a dish line with a type: the change in quantity (1, -1), or 0 for a picked line.
 */
public interface IDishCallBack {
    void callback(DishInfo dish, int type);
}
