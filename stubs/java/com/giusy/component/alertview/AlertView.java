// Stands in for the com.giusy.component UI library: an action sheet listing the items; a tap reports
// the item's position. The app passes no msg, cancel or destructive items, so those are not shown.
package com.giusy.component.alertview;

import android.app.AlertDialog;
import android.content.Context;

public class AlertView {

    public enum Style {
        ActionSheet
    }

    private final AlertDialog.Builder builder;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        builder = new AlertDialog.Builder(context).setTitle(title)
                .setItems(others, (dialog, which) -> onItemClickListener.onItemClick(this, which));
    }

    public AlertView setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public void show() {
        builder.show();
    }
}
