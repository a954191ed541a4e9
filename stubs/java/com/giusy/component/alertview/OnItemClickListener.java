// Stands in for the com.giusy.component UI library: the tap listener of AlertView.
package com.giusy.component.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
