/*
 * Feeds an ExpandableListView with shopping-cart data: each ShopCartInfo in the list is a group,
 * and that group's dish list supplies its children. A group row shows the group's count as its
 * title. A child row shows the dish image loaded through Glide, its property names joined by
 * commas, its code and name, its quantity and its formatted price. The plus and minus buttons on a
 * child pass that row's group and child positions to listeners registered through the setters, and
 * the buttons are hidden once the dish has a meal time. Rows are recycled through holder objects
 * stored as the view's tag, so each bind resets every widget it touches.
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

public class MyExtendableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty, so the count methods return zero before setDatas is called.
     */
    private ArrayList<ShopCartInfo> list = new ArrayList<>();
    /**
     * Used for the Glide requests and for the property lookup in MenuManager; rows themselves are
     * inflated from the parent's context.
     */
    private Context mContext;

    public MyExtendableListViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(ArrayList<ShopCartInfo> list) {
        // Stores the caller's list reference rather than a copy and does not call
        // notifyDataSetChanged, so the caller must refresh the list afterward. A null argument
        // makes getGroupCount throw.
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's dish list; an out-of-range groupPosition
        // throws from ArrayList.get.
        return list.get(groupPosition).getdList().size();
    }

    @Override
    public ShopCartInfo getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getdList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: after the data
        // changes, the same id can belong to a different item.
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

    /**
     * 获取显示指定组的视图对象
     *
     * @param groupPosition 组位置
     * @param isExpanded    该组是展开状态还是伸缩状态
     * @param convertView   重用已有的视图(View)对象
     * @param parent        返回的视图(View)对象始终依附的视图组(ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new row is inflated only when there is nothing to recycle, with attachToRoot false so
        // the parent's layout params apply without adding the row. The holder goes into the tag so
        // a recycled row skips the findViewById calls.
        if (convertView == null) {
            // 文件对应view
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_shopcart_group, parent, false);
            holder = new GroupViewHolder();
            // 得到view中的控件
            holder.tvTitle = convertView.findViewById(R.id.lbl_name);
            holder.lbl_time = convertView.findViewById(R.id.lbl_time);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        System.out.println("list.get(groupPosition).getCount():" + list.get(groupPosition).getCount());
        // The title is set on every call because a recycled row still holds the previous group's
        // text.
        holder.tvTitle.setText(list.get(groupPosition).getCount());//设置文本信息

        return convertView;
    }

    /**
     * These stay null until a setter is called, and the click handlers check for null, so a tap is
     * ignored while no listener is registered.
     */
    OnAddClickListener mOnAddClickListener;//+
    OnMinusClickListener mOnMinusClickListener;//-
    OnDeleteClickListener mOnDeleteClickListener;//删除

    //回调接口
    public interface OnAddClickListener {
        /**
         * index is the group position and ProductPosition the child position within that group's
         * dish list, both captured when the row was bound.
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

    /**
     *  获取一个视图对象，显示指定组中的指定子元素数据。
     * @param groupPosition 分类(组)的位置
     * @param childPosition 产品(子)列表中的产品项的位置
     * @param isLastChild 子元素是否处于组中的最后一个
     * @param convertView 重用已有的视图(View)对象
     * @param parent 返回的视图(View)对象始终依附于的视图组
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            // listview中的item对应的view
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_shopcart_list_item, parent, false);
            holder = new ChildViewHolder();
            // 得到view中的控件
            // listview中的item中的控件和数据
            holder.imageView = convertView.findViewById(R.id.imageView);
            holder.lbl_name = convertView.findViewById(R.id.lbl_name);
            holder.lbl_property = convertView.findViewById(R.id.lbl_property);
            holder.lbl_price = convertView.findViewById(R.id.lbl_price);
            holder.lbl_quantity = convertView.findViewById(R.id.lbl_quantity);
            holder.btn_add = convertView.findViewById(R.id.add);
            holder.btn_minus = convertView.findViewById(R.id.minus);
            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ChildViewHolder) convertView.getTag();//取出ViewHolder对象
        }

        // 设置控件的数据
        final DishInfo product = list.get(groupPosition).getdList().get(childPosition);

        // Glide replaces any request still pending on a recycled ImageView. One drawable covers
        // both loading and failure, and noAnimation stops rows that scroll back from fading in.
        Glide.with(mContext).load(Account.imagePath + product.getImagePath())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_noimage))
                .apply(RequestOptions.errorOf(R.drawable.ic_noimage))
                .apply(RequestOptions.fitCenterTransform())//适应大小
                .apply(RequestOptions.noAnimation())
                .into(holder.imageView);

        System.out.println("Account.imageLink + product.getImagePath():" + Account.imagePath + product.getImagePath());
        //setProperty
        if (product.getProperty().isEmpty()) {
            // Visibility is set in both branches because a recycled row may still be GONE or
            // VISIBLE from another dish.
            holder.lbl_property.setVisibility(View.GONE);
        } else {
            holder.lbl_property.setVisibility(View.VISIBLE);
            // The property names are joined with commas. For example, "Spicy" and "Large" build
            // "Spicy,Large," and the trailing comma is then cut. If the lookup yields nothing, the
            // label stays visible but blank.
            String property = "";
            for (PropertyInfo propertyInfo : MenuManager.getPropertyInfo(mContext,product.getProperty())) {
                property += propertyInfo.getHHName() + ",";
            }
            // This guard keeps substring from being called with an end index of -1 on an empty
            // string, which would throw.
            if (!property.isEmpty())
                property = property.substring(0, property.length() - 1);
            System.out.println("property:" + property);
            holder.lbl_property.setText(property);
        }

        // A dish with code "A12" and name "Rice" shows as "A12 - Rice"; a quantity of 3 shows as "
        // X 3".
        holder.lbl_name.setText(product.getCode() + " - " + product.getHHName());
        holder.lbl_quantity.setText(" X " + product.getQuantity());
        holder.lbl_price.setText(Utils.stringToDealMoneyString(product.gettPrice()));

        //+ / - 按钮是否可见
        if (!product.getMealTime().isEmpty()) {//已有用餐时间,不可再编辑
            // INVISIBLE keeps the buttons' space in the layout, so locked and editable rows line
            // up. Both branches set the buttons and the name color because rows are recycled.
            holder.btn_add.setVisibility(View.INVISIBLE);
            holder.btn_minus.setVisibility(View.INVISIBLE);
            holder.lbl_name.setTextColor(Color.GRAY);
        } else {
            holder.btn_add.setVisibility(View.VISIBLE);
            holder.btn_minus.setVisibility(View.VISIBLE);
            holder.lbl_name.setTextColor(Color.BLACK);
        }


        // A fresh listener is attached on every bind so the captured positions match the row's
        // current item. Otherwise a recycled row would report the positions of whatever it showed
        // before.
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAddClickListener != null)
                    mOnAddClickListener.onAddClick(groupPosition,childPosition);
            }
        });

        holder.btn_minus.setOnClickListener(new View.OnClickListener() {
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
        // Returning true lets child rows receive item clicks from the list, separately from the
        // plus and minus buttons.
        return true;
    }


    /**
     * Declared static so the holders carry no reference to the adapter.
     */
    static class GroupViewHolder {
        TextView tvTitle;
        TextView lbl_time;
    }

    static class ChildViewHolder {
        ImageView imageView;
        TextView lbl_name,lbl_property,lbl_price,lbl_quantity;
        ImageView btn_add,btn_minus;
    }

}
