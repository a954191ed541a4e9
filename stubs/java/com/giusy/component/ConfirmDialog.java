// Stands in for the com.giusy.component UI library: a question with OK (calls back) and Cancel (does not).
package com.giusy.component;

import android.app.AlertDialog;
import android.content.Context;

public class ConfirmDialog {

    public static void present(Context context, String message, final ICallBack callBack) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callBack.onSuccess())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
