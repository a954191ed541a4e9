/*
 * Shows a flat list of DishInfo in a shopping-cart row layout, with an image, name, price and
 * quantity in each row. The add and minus buttons report the row position to listeners set from
 * outside. The quantity label and the minus button show only while the quantity is above 0. The
 * list comes from setDatas and is shown as given, with no sorting or filtering.
 */
package com.quabenia.rclient.table.adapter;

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
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.util.Utils;

import java.util.ArrayList;

public class ShopCartAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy; setDatas does not notify, so the caller must
     * call notifyDataSetChanged after changing the list.
     */
    private ArrayList<DishInfo> list = new ArrayList<>();
    public void setDatas(ArrayList<DishInfo> list){
        this.list = list;
    }
    public ShopCartAdapter(Context context){
        this.mContext = context;
    }
    /**
     * Both listener fields stay null until set, and taps on the matching button are then ignored.
     */
    OnAddClickListener onAddItemClick;
    public void setOnAddClickListener(OnAddClickListener onAddItemClick){
        this.onAddItemClick = onAddItemClick;
    }
    public interface OnAddClickListener{
        public void addClick(int pos);
    }

    OnMinusClickListener onMinusItemClick;
    public void setOnMinusClickListener(OnMinusClickListener onMinusItemClick){
        this.onMinusItemClick = onMinusItemClick;
    }
    public interface OnMinusClickListener{
        public void minusClick(int pos);
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DishInfo getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply positions, so an id names a slot in the current list, not a
        // particular dish.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Views are inflated with no parent; the holder is stored as the tag so recycled rows skip
        // the findViewById lookups.
        if(view==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_product_dialog_shopcart_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.lbl_name = (TextView) view.findViewById(R.id.lbl_name);
            holder.lbl_mPrice = (TextView) view.findViewById(R.id.lbl_mPrice);
            holder.lbl_quantity = (TextView) view.findViewById(R.id.lbl_quantity);
            holder.btn_minus = (ImageView) view.findViewById(R.id.btn_minus);
            holder.btn_add = (ImageView) view.findViewById(R.id.btn_add);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        DishInfo dish = getItem(position);

        System.out.println("Account.imagePath + dish.getImagePath():"+Account.imagePath + dish.getImagePath());
        // The image URL is Account.imagePath with the dish's path appended; the same drawable
        // serves as placeholder and as error image.
        Glide.with(mContext).load(Account.imagePath+dish.getImagePath())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_noimage))
                .apply(RequestOptions.errorOf(R.drawable.ic_noimage))
                .apply(RequestOptions.fitCenterTransform())
                .apply(RequestOptions.noAnimation())
                .into(holder.imageView);
        holder.lbl_name.setText(dish.getHHName());
        // Visibility is set on both branches because recycled rows may keep the previous dish's
        // state; a quantity of 0 hides the count and the minus button.
        if(dish.getQuantity()>0){
            holder.lbl_quantity.setVisibility(View.VISIBLE);
            holder.btn_minus.setVisibility(View.VISIBLE);
        }else{
            holder.lbl_quantity.setVisibility(View.GONE);
            holder.btn_minus.setVisibility(View.GONE);
        }
        System.out.println("quantity:"+dish.getQuantity());
        holder.lbl_quantity.setText(dish.getQuantity()+"");
        holder.lbl_mPrice.setText(Utils.stringToDealMoneyString(dish.gettPrice()));
        // Click listeners are reattached on every call so they report this call's position rather
        // than the position from an earlier bind of a recycled view.
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onAddItemClick!=null){
                    onAddItemClick.addClick(position);
                }
            }
        });
        holder.btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMinusItemClick!=null){
                    onMinusItemClick.minusClick(position);
                }
            }
        });
        return view;
    }
    /**
     * Plain cache of one row's views, filled once when the row is inflated.
     */
    private class ViewHolder{
        ImageView imageView,btn_minus,btn_add;
        TextView lbl_name,lbl_mPrice,lbl_quantity;
    }
}
