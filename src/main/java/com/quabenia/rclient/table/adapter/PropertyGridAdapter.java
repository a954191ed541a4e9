/*
 * Shows a group's sub-properties as grid cells. Each cell shows a name, with " + " and the price
 * formatted by Utils.stringToDealMoneyString when the price is above zero, and is highlighted with
 * white text when isCheck is true. The flags are read at each draw, so redrawing after a
 * PropertyInfo's flag changes updates its cell.
 */
package com.quabenia.rclient.table.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.PropertyInfo;
import com.quabenia.rclient.util.Utils;

import java.util.ArrayList;

public class PropertyGridAdapter extends BaseAdapter {

    private ArrayList<PropertyInfo> itemGridList;
    private Context mContext;

    public PropertyGridAdapter(Context context,  ArrayList<PropertyInfo> itemList) {
        mContext = context;
        itemGridList = itemList;
    }

    @Override
    public int getCount() {
        return itemGridList.size();
    }

    @Override
    public PropertyInfo getItem(int position) {
        return itemGridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {


        if (null == convertView) {
            // A cell is inflated only when none is recycled. No holder is kept, so both views are
            // looked up again on every call.
            convertView = View.inflate(mContext, R.layout.fragment_table_dish_property_child_item, null);
        }

        RelativeLayout layout = convertView.findViewById(R.id.layout);
        TextView lbl_Name = convertView.findViewById(R.id.lbl_name);

        PropertyInfo property = getItem(pos);
        String name = property.getHHName();
        // A price of 0 or below shows the name alone. Any positive price is appended after " + "
        // in the format of stringToDealMoneyString.
        lbl_Name.setText(property.getPrice() > 0 ? name + " + " + Utils.stringToDealMoneyString(property.getPrice()) : name);
        // Both branches set the background and the text colour, so a recycled cell does not keep
        // the look of the item it showed before.
        if (property.isCheck()) {
            layout.setBackgroundResource(R.drawable.fragment_table_dialog_property_child_select);
            lbl_Name.setTextColor(Color.WHITE);
        } else {
            layout.setBackgroundResource(R.drawable.fragment_table_dialog_property_child_deselect);
            lbl_Name.setTextColor(Color.BLACK);
        }

        return convertView;
    }



}
