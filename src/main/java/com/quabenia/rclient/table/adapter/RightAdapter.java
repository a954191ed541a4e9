/*
 * Binds an expandable menu list in which each group is a CategoryInfo and its children are the
 * DishInfo entries from that category's getfList(). Group rows show only the category name. Each
 * child row shows code and name, price, a Glide-loaded image, quantity, ordered quantity, a limit
 * label and a grid of sensitive items from MenuManager. Each child row also has add, minus and
 * image buttons that report the group and child position to listeners set from outside. The
 * print_list given to setDatas decides whether the minus button shows. A dish's quantity is
 * compared with the quantity of the print_list entry that has the same code.
 */
package com.quabenia.rclient.table.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.CategoryInfo;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.manager.MenuManager;
import com.quabenia.rclient.util.Utils;

import java.util.ArrayList;

public class RightAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Groups in display order; getChildrenCount, getChild and getChildView all reach into each
     * entry's getfList(), so that list must be non-null for every group.
     */
    private ArrayList<CategoryInfo> list_data = new ArrayList<CategoryInfo>();
    /**
     * Dishes whose quantities are being submitted; getChildView only reads them, matching by code,
     * to decide whether the minus button may lower a dish's quantity.
     */
    private ArrayList<DishInfo> print_list = new ArrayList<>();
    /**
     * Every HolderChild constructor assigns a new adapter here, so this holds only the most
     * recently built one; getChildView reads each row's adapter from its own GridView instead.
     */
    private SensitiveListAdapter adapter;
    /**
     * Keeps the caller's list references rather than copying them and does not call
     * notifyDataSetChanged, so the caller must trigger the refresh.
     */
    public void setDatas(ArrayList<CategoryInfo> list,ArrayList<DishInfo> print_list){
        this.list_data = list;
        this.print_list = print_list;
    }
    public RightAdapter(Context mContext){
        this.mContext = mContext;
    }
    public OnAddClickListener onAddItemClick;
    public void setOnAddClickListener(OnAddClickListener onAddItemClick){
        this.onAddItemClick = onAddItemClick;
    }
    /**
     * The three callbacks receive positions, not DishInfo objects; the listener fields stay null
     * until set, and clicks are then ignored.
     */
    public interface OnAddClickListener{
        public void addOnClick(int groupPosition, int childPosition);
    }

    public OnMinusClickListener onMinustemClick;
    public void setOnMinusClickListener(OnMinusClickListener onMinustemClick){
        this.onMinustemClick = onMinustemClick;
    }
    public interface OnMinusClickListener{
        public void minusOnClick(int groupPosition, int childPosition);
    }

    public OnImageClickListener onImageItemClick;
    public void setOnImageClickListener(OnImageClickListener onImageItemClick){
        this.onImageItemClick = onImageItemClick;
    }
    public interface OnImageClickListener{
        public void imageOnClick(int groupPosition, int childPosition);
    }
    @Override
    public int getGroupCount() {
        return list_data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list_data.get(groupPosition).getfList().size();
    }

    @Override
    public CategoryInfo getGroup(int groupPosition) {
        return list_data.get(groupPosition);
    }

    @Override
    public DishInfo getChild(int groupPosition, int childPosition) {
        return list_data.get(groupPosition).getfList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HolderGroup holder = null;
        // Standard view recycling: a new row is inflated with no parent and its holder is stored
        // as the tag, while a recycled row reuses the holder found in its tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_table_right_group, null);
            holder = new HolderGroup(convertView);
            convertView.setTag(holder);
        }else{
            holder = (HolderGroup)convertView.getTag();
        }
        holder.tv.setText(list_data.get(groupPosition).getHHName());
        // A clickable group view handles its own touches, so taps on a category header are not
        // passed on to the list as group clicks.
        convertView.setClickable(true);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        HolderChild holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_table_right_child_item, null);
            holder = new HolderChild(convertView);
            convertView.setTag(holder);
        }else{
            holder = (HolderChild)convertView.getTag();
        }
        DishInfo dish = list_data.get(groupPosition).getfList().get(childPosition);
        System.out.println("dish.getHHName():"+dish.getHHName());
        // For example, code "A12" and name "Soup" display as "A12-Soup".
        String name =  dish.getCode()+"-"+dish.getHHName();
        holder.lbl_name.setText(name);
        holder.lbl_price.setText(Utils.stringToDealMoneyString(dish.gettPrice()));
        // The URL is Account.imagePath with the dish's path appended; the same drawable serves as
        // placeholder and as error image.
        Glide.with(mContext).load(Account.imagePath+dish.getImagePath())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_noimage))
                .apply(RequestOptions.errorOf(R.drawable.ic_noimage))
                .apply(RequestOptions.fitCenterTransform())
                .apply(RequestOptions.noAnimation())
                .into(holder.imageView);
        holder.lbl_quantity.setText(dish.getQuantity()+"");
        // Each branch sets visibility explicitly because a recycled row may still carry the
        // previous dish's state; INVISIBLE keeps the label's space, while the limit label below
        // uses GONE and gives it up.
        if(dish.getOrderQuantity()>0){
            String orderQuantity = mContext.getResources().getString(R.string.orderQuantity);
            holder.lbl_orderQuantity.setText(orderQuantity+":"+dish.getOrderQuantity());
            holder.lbl_orderQuantity.setVisibility(View.VISIBLE);
        }else{
            holder.lbl_orderQuantity.setVisibility(View.INVISIBLE);
        }
        if(dish.getLimit()>0){
            holder.lbl_limit.setText(dish.getLimit()+mContext.getResources().getString(R.string.people));
            holder.lbl_limit.setVisibility(View.VISIBLE);
        }else{
            holder.lbl_limit.setVisibility(View.GONE);
        }

        //忌口
        ArrayList sList = MenuManager.getSensitiveList(mContext,dish.getSensitive());
        // The sensitive-item count sets both the grid's width and its column count, so all items
        // sit on one row; with 3 items the grid is 3 columns and 3 × sp2px(35) pixels wide, and
        // with 0 it collapses to zero width.
        int count = sList.size();
        System.out.println("sList:"+sList.size());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.listView.getLayoutParams();
        layoutParams.width = Utils.sp2px(mContext,35)*count;
        holder.listView.setLayoutParams(layoutParams);
        holder.listView.setNumColumns(count);
        // This row's own adapter, created in HolderChild, is refilled and refreshed for the dish
        // now bound to the row.
        SensitiveListAdapter sensitiveAdapter = (SensitiveListAdapter) holder.listView.getAdapter();
        sensitiveAdapter.setDatas(sList);
        sensitiveAdapter.notifyDataSetChanged();

        // Stays 0 when no print_list entry has this dish's code, so then the minus button shows
        // whenever quantity is above 0.
        int print_quantity = 0;
        if(dish.getQuantity()>0){
            //查询正在提交的quantity
            for(DishInfo info : print_list){
                if(info.getCode().equals(dish.getCode())){
                    print_quantity = info.getQuantity();
                    break;
                }
            }
            holder.lbl_quantity.setVisibility(View.VISIBLE);
            // The minus button is hidden once the quantity would drop below what is being
            // submitted; for example, a quantity of 3 with 3 being submitted hides it, and a
            // quantity of 4 shows it.
            if(dish.getQuantity()<=print_quantity){
                holder.minus.setVisibility(View.GONE);
            }else{
                holder.minus.setVisibility(View.VISIBLE);
            }
        }else{
            // At quantity 0 there is nothing to show or remove, so the label and the minus button
            // are both removed from the layout.
            holder.lbl_quantity.setVisibility(View.GONE);
            holder.minus.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind because they capture this call's positions; a
        // recycled row would otherwise report the positions of the dish it showed before.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onImageItemClick!=null){
                    onImageItemClick.imageOnClick(groupPosition,childPosition);
                }
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onAddItemClick!=null) {
                    onAddItemClick.addOnClick(groupPosition, childPosition);
                }
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMinustemClick!=null) {
                    onMinustemClick.minusOnClick(groupPosition, childPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Caches the group row's name label so recycled group views avoid repeated lookups.
     */
    class HolderGroup{
        TextView tv;
        public HolderGroup(View view){
            tv = (TextView)view.findViewById(R.id.lbl_name);
        }
    }
    /**
     * Caches a child row's views; tv and lbl_name point to the same view, and the constructor
     * attaches a fresh SensitiveListAdapter to this row's grid.
     */
    class HolderChild{
        LinearLayout layout;
        TextView tv,lbl_name,lbl_price,lbl_quantity,lbl_orderQuantity,lbl_limit;
        ImageView imageView,minus,add;
        GridView listView;
        public HolderChild(View view){
            tv = (TextView)view.findViewById(R.id.lbl_name);
            layout = (LinearLayout)view.findViewById(R.id.layout);
            lbl_name = (TextView)view.findViewById(R.id.lbl_name);
            lbl_price = (TextView)view.findViewById(R.id.lbl_price);
            lbl_limit = (TextView)view.findViewById(R.id.lbl_limit);
            lbl_quantity= (TextView)view.findViewById(R.id.lbl_quantity);
            lbl_orderQuantity= (TextView)view.findViewById(R.id.lbl_orderQuantity);
            imageView = (ImageView)view.findViewById(R.id.imageView);
            minus = (ImageView)view.findViewById(R.id.minus);
            add  = (ImageView)view.findViewById(R.id.add);
            listView = (GridView)view.findViewById(R.id.listView);
            adapter = new SensitiveListAdapter(mContext);
            listView.setAdapter(adapter);
        }
    }
}
