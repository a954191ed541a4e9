/*
 * Lists dish entries as rows. Each row shows the names of the PropertyInfo entries that
 * MenuManager.getPropertyInfo returns for the dish's property value, joined into one label with a
 * count, plus a status text on an alternating background. An entry with a non-empty meal time
 * shows its order quantity and the readyPrint string, and any other entry shows its quantity and a
 * blank status. The list passed to the constructor is used directly.
 */
package com.quabenia.rclient.table.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.PropertyInfo;
import com.quabenia.rclient.manager.MenuManager;

import java.util.ArrayList;
import java.util.List;

public class OrderPropertyListAdapter extends BaseAdapter {
    private ArrayList<DishInfo> list = new ArrayList<>();
    private Context mContext;

    public OrderPropertyListAdapter(Context context, ArrayList<DishInfo> mlist) {
        mContext = context;
        list = mlist;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DishInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its views cached in a ViewHolder tag only once. Recycled rows read
        // the holder back, so each field is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_table_dialog_property_list_item, null);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.layout);
            holder.lbl_name = convertView.findViewById(R.id.lbl_name);
            holder.lbl_status = convertView.findViewById(R.id.lbl_status);

            convertView.setTag(holder);
        }else {
            System.out.println("conte:"+convertView);
            holder = (ViewHolder) convertView.getTag();
        }
        DishInfo dishInfo = getItem(pos);
        // Names are joined with commas and the trailing comma is then dropped. For example, names
        // A and B with quantity 2 give "A,B X 2". An ordered line shows its ordered quantity.
        List<PropertyInfo> list_property = MenuManager.getPropertyInfo(mContext, dishInfo.getProperty());
        String property = "";
        for (PropertyInfo p : list_property) {
            property = property + p.getHHName() + ",";
        }
        // The check keeps substring from getting an end index of -1 when there are no properties,
        // in which case the label is only " X " and the count.
        if (!property.isEmpty()) {
            property = property.substring(0, property.length() - 1);
        }
        System.out.println("property:" + property);
        // getMealTime is called here and below, so it must not return null.
        holder.lbl_name.setText(property +" X "+ (dishInfo.getMealTime().isEmpty() ? dishInfo.getQuantity() : dishInfo.getOrderQuantity()));
        // The status is cleared in the other branch so that a recycled row does not keep
        // "readyPrint".
        if (!dishInfo.getMealTime().isEmpty()) {
            holder.lbl_status.setText(mContext.getResources().getString(R.string.readyPrint));
        } else {
            holder.lbl_status.setText("");
        }
        // Even positions 0, 2, 4 get the deselect background and odd positions 1, 3 get the select
        // one, giving striped rows.
        if (pos % 2 == 0) {
            holder.layout.setBackgroundResource(R.drawable.fragment_table_dialog_menu_dish_deselect);
        } else {
            holder.layout.setBackgroundResource(R.drawable.fragment_table_dialog_menu_dish_select);
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout layout;
        TextView lbl_name;
        TextView lbl_status;
    }
}
