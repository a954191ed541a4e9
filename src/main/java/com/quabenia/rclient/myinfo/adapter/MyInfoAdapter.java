/*
 * Fills the Info tab's list with three fixed rows taken from string resources. The position of a
 * row is also its id, so a click handler can switch on either. getView reuses a recycled row and
 * only replaces its text.
 */
package com.quabenia.rclient.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabenia.rclient.R;

/**
 * The Info tab's rows, in the order MyInfoFragment.onItemClick handles them: account (0), change
 * password (1) and language (2).
 */
public class MyInfoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The order of this array fixes each row's position, so reordering it changes which action a
     * click on a row triggers.
     */
    private int[] titles = {R.string.userInfo, R.string.changePass, R.string.language};

    public MyInfoAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public String getItem(int position) {
        return mContext.getResources().getString(titles[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false takes the row layout's sizes from the list without
            // attaching the view twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_myinfo_item, parent, false);
        }
        TextView lbl_name = convertView.findViewById(R.id.lbl_name);
        lbl_name.setText(getItem(position));
        return convertView;
    }
}
