package com.quabenia.rclient.widget;

/**
 * Told when a dialog has changed something, so the caller can refresh.
 */
public interface ICallBack {
    void onSuccess();
}
