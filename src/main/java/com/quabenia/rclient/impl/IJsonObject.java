package com.quabenia.rclient.impl;

import org.json.JSONObject;

/**
 * Answer of a request: onSuccess with the server's JSON object, or onFail.
 */
public interface IJsonObject {
    void onSuccess(JSONObject object);

    void onFail();
}
