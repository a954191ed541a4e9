/*
 * Lazily created shared instance holding one listener; setCallBacker replaces any earlier one, and
 * callers invoke the public callBacker field directly.
 */
package com.quabenia.rclient.callback;

public class CallBack {
    public static CallBack instance;

    public interface CallBacker<T> {
        void onCallBack(T t);
    }

    public CallBacker callBacker;

    public static CallBack getInstance() {
        if (instance == null) {
            instance = new CallBack();
        }
        return instance;
    }

    public <T> void setCallBacker(CallBacker<T> callBacker) {
        this.callBacker = callBacker;
    }
}
