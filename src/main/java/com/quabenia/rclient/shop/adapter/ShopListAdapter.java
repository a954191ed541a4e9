/*
 * Binds a list of ShopInfo to rows that show a logo, name, phone and address. It starts with an
 * empty list, so the ListView shows no rows until setDatas replaces that list; the caller then has
 * to call notifyDataSetChanged. getView reuses recycled rows through a ViewHolder kept in each
 * row's tag, and loads the logo with Glide.
 */
package com.quabenia.rclient.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.ShopInfo;

import java.util.ArrayList;

public class ShopListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ShopInfo> list;

    public ShopListAdapter(Context context){
        list = new ArrayList<>();
        mContext = context;
    }

    public void setDatas(ArrayList<ShopInfo> shopInfos){
        // The given list is stored as is, with no copy. A null argument would make the next
        // getCount throw NullPointerException.
        list = shopInfos;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShopInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than shop identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // convertView is null only when there is no recycled row to reuse. In that case the layout
        // is inflated, and its four child views are looked up once and cached in the tag, so
        // reused rows skip findViewById.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_shop_listview_item,null);
            viewHolder = new ViewHolder();
            viewHolder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
            viewHolder.lbl_name = (TextView) convertView.findViewById(R.id.lbl_name);
            viewHolder.lbl_phone = (TextView) convertView.findViewById(R.id.lbl_phone);
            viewHolder.lbl_address = (TextView) convertView.findViewById(R.id.lbl_address);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShopInfo info = list.get(position);
        // ic_noimage shows while loading and again if the load fails, as with a broken logo URL.
        // Calling into on a recycled ImageView replaces Glide's earlier request for that view, so
        // a reused row does not end up with the previous shop's logo.
        Glide.with(mContext).load(info.getLogo()).apply(RequestOptions.placeholderOf(R.drawable.ic_noimage))
                .apply(RequestOptions.errorOf(R.drawable.ic_noimage))
                .apply(RequestOptions.fitCenterTransform())
                .apply(RequestOptions.noAnimation())
                .into(viewHolder.imgView);
        viewHolder.lbl_name.setText(info.getName());
        viewHolder.lbl_phone.setText(info.getTel());
        viewHolder.lbl_address.setText(info.getAddress());
        return convertView;
    }

    /**
     * Holds a row's views so that getView reads them from the tag instead of searching the layout
     * each time.
     */
    private class ViewHolder{
        ImageView imgView;
        TextView lbl_name, lbl_phone, lbl_address;
    }

}
