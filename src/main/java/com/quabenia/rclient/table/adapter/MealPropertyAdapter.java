/*
 * Drives an expandable list where each group is a PropertyInfo whose name forms the header and
 * whose single child row is a grid of that group's getList entries. Each time a child is drawn, a
 * new PropertyGridAdapter is bound to that group's sub-list, and a grid tap is passed to the
 * listener as the group position and the tapped item's index in the sub-list. setDatas swaps the
 * list without notifying the view.
 */
package com.quabenia.rclient.table.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.PropertyInfo;
import com.quabenia.rclient.widget.MyGridView;

import java.util.ArrayList;

public class MealPropertyAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Empty until setDatas is called, so the list starts with no groups.
     */
    private ArrayList<PropertyInfo> list_data = new ArrayList<>();
    public OnItemClickListener onItemClick;

    public MealPropertyAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(ArrayList<PropertyInfo> list) {
        list_data = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClick = onItemClickListener;
    }

    @Override
    public int getGroupCount() {
        return list_data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the grid holding all its sub-properties.
        return 1;
    }

    @Override
    public PropertyInfo getGroup(int groupPosition) {
        return list_data.get(groupPosition);
    }

    /**
     * With one child per group, childPosition is 0, so this returns the first entry of the group's
     * sub-list. That sub-list must not be empty.
     */
    @Override
    public PropertyInfo getChild(int groupPosition, int childPosition) {
        return list_data.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, and getChildId does the same for children.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HolderGroup holderGroup = null;
        if (convertView == null) {
            // Inflated once and reused, with the name label cached in a HolderGroup tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_table_dish_property_group, null);
            holderGroup = new HolderGroup(convertView);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (HolderGroup) convertView.getTag();
        }

        holderGroup.tv.setText(list_data.get(groupPosition).getHHName());
        convertView.setClickable(true);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated or recycled view is cast directly below, so the child layout's root
            // must be a MyGridView.
            convertView = View.inflate(mContext, R.layout.fragment_table_dish_property_child, null);
        }
        MyGridView gridView = (MyGridView) convertView;
        ArrayList<PropertyInfo> itemGridList = list_data.get(groupPosition).getList();
        // A fresh adapter on each call makes a recycled grid show the items of the group it is now
        // bound to.
        PropertyGridAdapter gridAdapter = new PropertyGridAdapter(mContext, itemGridList);
        gridView.setAdapter(gridAdapter);

        // The listener is replaced on each bind, so a tap reports the group this view was last
        // bound to. The grid position equals the index in that group's getList.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MealPropertyAdapter.this.onItemClick != null) {
                    MealPropertyAdapter.this.onItemClick.gridItemOnClick(groupPosition, position);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnItemClickListener {
        void gridItemOnClick(int groupPosition, int childPosition);
    }


    /**
     * Caches the group's name label so that reused headers skip findViewById.
     */
    class HolderGroup {
        TextView tv;

        public HolderGroup(View rootView) {
            tv = rootView.findViewById(R.id.lbl_name);
        }
    }
}
