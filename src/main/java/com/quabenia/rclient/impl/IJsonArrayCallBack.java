package com.quabenia.rclient.impl;

import org.json.JSONArray;

/**
 * Answer of a request that yields a JSON array.
 */
public interface IJsonArrayCallBack {
    void onSuccess(JSONArray array);

    void onFail();
}
