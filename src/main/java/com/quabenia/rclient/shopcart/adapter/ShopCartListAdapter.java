/*
 * Binds a list of ShopCartInfo groups, each with a list of dish children, to an
 * ExpandableListView. Group headers show the group's meal time. Rows are inflated from the stored
 * context with no parent. Child rows show the Glide-loaded image, the joined property names, the
 * code and name, the quantity and the price. Their plus and minus buttons report the row's
 * positions to listeners registered through the setters, and are hidden when the dish has a meal
 * time. getChild is typed as DishInfo, so callers need no cast, and the holders look up their
 * widgets in their constructors.
 */
package com.quabenia.rclient.shopcart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.PropertyInfo;
import com.quabenia.rclient.bean.ShopCartInfo;
import com.quabenia.rclient.manager.MenuManager;
import com.quabenia.rclient.util.Utils;

import java.util.ArrayList;

public class ShopCartListAdapter extends BaseExpandableListAdapter {

    private ArrayList<ShopCartInfo> list = new ArrayList<>();
    private Context mContext;

    public ShopCartListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(ArrayList<ShopCartInfo> list) {
        // Keeps the caller's list reference without notifying the list, so the caller must call
        // notifyDataSetChanged after setting data.
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getdList().size();
    }

    @Override
    public ShopCartInfo getGroup(int i) {
        return list.get(i);
    }

    @Override
    public DishInfo getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getdList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HolderGroup holderGroup=null;
        if (convertView==null){
            // With a null root, the layout attributes on the XML root are not applied, and the row
            // takes whatever params the list gives it.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.fragment_order_group,null);
            holderGroup=new HolderGroup(convertView);
            convertView.setTag(holderGroup);
        }
        else
            holderGroup=(HolderGroup)convertView.getTag();

        // Set on every bind so a recycled header does not keep another group's meal time.
        holderGroup.tv.setText(list.get(groupPosition).getMealTime());
        // The header is made clickable on each bind, so taps on it are taken by the header view
        // itself rather than passed on to the list.
        convertView.setClickable(true);
        return convertView;
    }

    /**
     * Null until a setter runs; clicks check for null first, so nothing happens without a
     * listener.
     */
    OnAddClickListener mOnAddClickListener;//+
    OnMinusClickListener mOnMinusClickListener;//-
    OnDeleteClickListener mOnDeleteClickListener;//删除

    //回调接口
    public interface OnAddClickListener {
        /**
         * index is the group position and ProductPosition the child's position in that group's
         * dish list.
         */
        void onAddClick(int index,int ProductPosition);
    }

    public interface OnMinusClickListener {
        void onMinusClick(int index,int ProductPosition);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int index,int ProductPosition);
    }
    //for add
    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.mOnAddClickListener = onAddClickListener;
    }

    //for minus
    public void setOnMinusClickListener(OnMinusClickListener onMinusClickListener) {
        this.mOnMinusClickListener = onMinusClickListener;
    }

    //for delete
    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.mOnDeleteClickListener = onDeleteClickListener;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HolderChild holderChild=null;
        // Widgets are looked up once per inflated row, in the HolderChild constructor; recycled
        // rows reuse the holder from the tag.
        if (convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.fragment_shopcart_list_item,null);
            holderChild=new HolderChild(convertView);
            convertView.setTag(holderChild);
        }
        else
            holderChild=(HolderChild)convertView.getTag();

        // 设置控件的数据
        final DishInfo product = list.get(groupPosition).getdList().get(childPosition);

        // Calling into() on a recycled ImageView replaces any request still pending for it. One
        // drawable covers both loading and failure, and noAnimation stops re-bound rows from
        // fading in.
        Glide.with(mContext).load(Account.imagePath + product.getImagePath())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_noimage))
                .apply(RequestOptions.errorOf(R.drawable.ic_noimage))
                .apply(RequestOptions.fitCenterTransform())//适应大小
                .apply(RequestOptions.noAnimation())
                .into(holderChild.imageView);

        System.out.println("Account.imageLink + product.getImagePath():" + Account.imagePath + product.getImagePath());
        //setProperty
        if (product.getProperty().isEmpty()) {
            // Both branches set visibility because a recycled row keeps the state left by its
            // previous dish.
            holderChild.lbl_property.setVisibility(View.GONE);
        } else {
            holderChild.lbl_property.setVisibility(View.VISIBLE);
            // For example, the names "Mild" and "Small" build "Mild,Small," and the last comma is
            // removed. An empty lookup leaves the label visible and blank.
            String property = "";
            for (PropertyInfo propertyInfo : MenuManager.getPropertyInfo(mContext,product.getProperty())) {
                property += propertyInfo.getHHName() + ",";
            }
            // Skipping the cut on an empty string keeps substring from receiving -1 and throwing.
            if (!property.isEmpty())
                property = property.substring(0, property.length() - 1);
            System.out.println("property:" + property);
            holderChild.lbl_property.setText(property);
        }

        // A dish with code "B7" and name "Soup" shows as "B7 - Soup", and a quantity of 2 as " X
        // 2".
        holderChild.lbl_name.setText(product.getCode() + " - " + product.getHHName());
        holderChild.lbl_quantity.setText(" X " + product.getQuantity());
        holderChild.lbl_price.setText(Utils.stringToDealMoneyString(product.gettPrice()));

        //+ / - 按钮是否可见
        if (!product.getMealTime().isEmpty()) {//已有用餐时间,不可再编辑
            // Dishes that have a meal time show hidden buttons and a gray name. The else branch
            // restores both, since the row may be recycled from a locked dish.
            holderChild.btn_add.setVisibility(View.INVISIBLE);
            holderChild.btn_minus.setVisibility(View.INVISIBLE);
            holderChild.lbl_name.setTextColor(Color.GRAY);
        } else {
            holderChild.btn_add.setVisibility(View.VISIBLE);
            holderChild.btn_minus.setVisibility(View.VISIBLE);
            holderChild.lbl_name.setTextColor(Color.BLACK);
        }


        // A new listener is set on each bind so the captured group and child positions follow the
        // row's current item.
        holderChild.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAddClickListener != null)
                    mOnAddClickListener.onAddClick(groupPosition,childPosition);
            }
        });

        holderChild.btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMinusClickListener != null)
                    mOnMinusClickListener.onMinusClick(groupPosition,childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True lets the list deliver item clicks on child rows.
        return true;
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter that created it.
     */
    class HolderGroup{
        TextView tv;
        public HolderGroup(View view){
            tv=view.findViewById(R.id.lbl_name);
        }
    }

    class HolderChild{
        ImageView imageView;
        TextView lbl_name,lbl_property,lbl_price,lbl_quantity;
        ImageView btn_add,btn_minus;

        /**
         * If an id is absent from fragment_shopcart_list_item, findViewById returns null and the
         * bind code fails when it uses that field.
         */
        public HolderChild(View view){
            imageView=view.findViewById(R.id.imageView);
            lbl_name=view.findViewById(R.id.lbl_name);
            lbl_property=view.findViewById(R.id.lbl_property);
            lbl_price=view.findViewById(R.id.lbl_price);
            lbl_quantity=view.findViewById(R.id.lbl_quantity);
            btn_add=view.findViewById(R.id.add);
            btn_minus=view.findViewById(R.id.minus);
        }
    }
}
