/*
 * Supplies the rows of a category list, each showing a category's name, an image loaded by Glide
 * from Account.imagePath plus the category's image name, and a quantity badge that appears only
 * when the quantity is above zero. One row, chosen with setSelectedPosition, is drawn highlighted.
 * Neither setDatas nor setSelectedPosition calls notifyDataSetChanged, so the list shows the
 * change only once it is redrawn.
 */
package com.quabenia.rclient.table.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.CategoryInfo;
import com.quabenia.rclient.widget.CircleImageView;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until setDatas is called. setDatas keeps the caller's
     * list object itself, so later edits to that list appear on the next redraw.
     */
    private ArrayList<CategoryInfo> list = new ArrayList<>();

    private Context mContext;
    /**
     * Defaults to 0, so the first row is highlighted until another position is set.
     */
    private int selectedPosition = 0;

    public CategoryListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(ArrayList<CategoryInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CategoryInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its child views cached in a ViewHolder tag only when no recycled
        // view is offered. A recycled row reuses the holder, so every field below must be set
        // again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_table_left_item, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.imageView);
            holder.lbl_name = convertView.findViewById(R.id.cName);
            holder.lbl_quantity = convertView.findViewById(R.id.lbl_quantity);
            holder.layout = convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        }else {
            System.out.println("conte:"+convertView);
            holder = (ViewHolder) convertView.getTag();
        }
        CategoryInfo category = getItem(pos);
        holder.lbl_name.setText(category.getHHName());
        Glide.with(mContext).load(Account.imagePath + category.getImage())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_noimage))
                .apply(RequestOptions.errorOf(R.drawable.ic_noimage))
                .apply(RequestOptions.fitCenterTransform())
                .apply(RequestOptions.noAnimation())
                .into(holder.imageView);

        // The int is turned into a String first, because setText with a bare int would treat it as
        // a string resource id.
        holder.lbl_quantity.setText(category.getQuantity()+"");
System.out.println("dishinfo:"+category.getHHName()+"========categeor:"+category.getQuantity());
        // Both branches set visibility, so a recycled row that showed a badge does not keep it for
        // a category with quantity 0.
        if (category.getQuantity() > 0) {
            holder.lbl_quantity.setVisibility(View.VISIBLE);
        } else {
            holder.lbl_quantity.setVisibility(View.GONE);
        }
        // For example, with selectedPosition 2, row 2 gets the assist background and white text,
        // and every other row gets a white background and black text. Both branches reset both
        // values so that a reused view drops an old highlight.
        if (selectedPosition == pos) {
            holder.layout.setBackgroundResource(R.color.assist);
            holder.lbl_name.setTextColor(Color.WHITE);
        } else {
            holder.layout.setBackgroundColor(Color.WHITE);
            holder.lbl_name.setTextColor(Color.BLACK);
        }
        return convertView;
    }
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
    private class ViewHolder {
        CircleImageView imageView;
        TextView lbl_name;
        TextView lbl_quantity;
        LinearLayout layout;
    }
}
