// Stands in for the com.giusy.component UI library: a busy indicator shown while a request runs.
package com.giusy.component;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class IndicatorView {

    private final Dialog dialog;

    public IndicatorView(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
    }

    public void start() {
        dialog.show();
    }

    public void stop() {
        dialog.dismiss();
    }
}
