// Stands in for the com.giusy.component UI library: a message with an OK that calls back.
package com.giusy.component;

import android.app.AlertDialog;
import android.content.Context;

public class TipDialog {

    public static void present(Context context, String message, final ICallBack callBack) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callBack.onSuccess())
                .show();
    }
}
