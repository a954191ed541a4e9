package com.quabenia.rclient.impl;

import java.util.ArrayList;

/**
 * Answer of a request that yields a list (shops, the table's dishes).
 */
public interface IArrayList {
    void onSuccess(ArrayList list);

    void onFail();
}
