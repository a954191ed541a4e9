package com.quabenia.rclient.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quabenia.rclient.IndexActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * Takes the push service's custom message and hands it on inside the app as
 * IndexActivity.MESSAGE_RECEIVED_ACTION, with the message text under KEY_MESSAGE and the extras
 * (JSON text) under KEY_EXTRAS. The manifest lets only custom messages reach it.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        System.out.println("push message:" + message + "====extras:" + extras);

        Intent msgIntent = new Intent(IndexActivity.MESSAGE_RECEIVED_ACTION);
        msgIntent.putExtra(IndexActivity.KEY_MESSAGE, message);
        msgIntent.putExtra(IndexActivity.KEY_EXTRAS, extras);
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }
}
