/*
 * Shows a dish's sensitivities as a column of icons. setDatas hands over the caller's list,
 * getCount and getItem read that same list, and getView binds each entry by loading its icon with
 * Glide into a reused row. The list must not change size unless the view is notified afterwards.
 */
package com.quabenia.rclient.table.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.SensitiveInfo;

import java.util.ArrayList;

/**
 * One icon per sensitivity (allergen) of a dish, loaded from Account.imagePath followed by the
 * SensitiveInfo image path.
 */
public class SensitiveListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so that getCount returns 0 before setDatas is first called.
     */
    private ArrayList<SensitiveInfo> list = new ArrayList<>();

    public SensitiveListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the list by reference; the caller notifies the view.
     */
    public void setDatas(ArrayList<SensitiveInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SensitiveInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_sensitive_list_item, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.imageView);
        // Account.imagePath is read at every bind and the item's path is appended with no
        // separator, so the base has to end where the relative path begins. The same no-image
        // drawable shows while loading and on failure, fitCenter keeps the whole icon visible, and
        // noAnimation stops a fade on rows that are being rebound.
        Glide.with(mContext).load(Account.imagePath + getItem(position).getImagePath())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_noimage))
                .apply(RequestOptions.errorOf(R.drawable.ic_noimage))
                .apply(RequestOptions.fitCenterTransform())
                .apply(RequestOptions.noAnimation())
                .into(imageView);
        return convertView;
    }
}
