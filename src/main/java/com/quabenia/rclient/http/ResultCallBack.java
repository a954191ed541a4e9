package com.quabenia.rclient.http;

import java.io.IOException;

import okhttp3.Request;

/**
 * Answer of an OkHttpEngine call, always run on the main thread: onResponse with the HTTP status
 * and the body text (for a download, the path of the written file), or onError when no answer
 * came.
 */
public abstract class ResultCallBack {

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(int code, String str) throws IOException;
}
