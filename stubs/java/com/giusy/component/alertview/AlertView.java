// Stands in for the com.giusy.component UI library: an action sheet listing items; a tap reports
// the item's position (destructive items first, then the others), the cancel button reports -1.
// The app passes no msg (an AlertDialog message would hide the list), so msg is not shown.
package com.giusy.component.alertview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet
    }

    private final AlertDialog.Builder builder;
    private boolean cancelable;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        List<String> items = new ArrayList<>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        builder = new AlertDialog.Builder(context).setTitle(title)
                .setItems(items.toArray(new String[0]), (dialog, which) -> onItemClickListener.onItemClick(this, which));
        if (cancel != null) {
            builder.setNegativeButton(cancel, (dialog, which) -> onItemClickListener.onItemClick(this, -1));
        }
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        builder.setCancelable(cancelable).show();
    }
}
