package com.quabenia.rclient.viewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per item of list. A page's view is made by instantiateItemView and filled by
 * bindItemView: with isFirst true right after it is made, and with isFirst false on every
 * notifyDataSetChanged while it is alive, so a subclass can build costly parts only once.
 */
public abstract class GracePagerAdapter<T> extends PagerAdapter {

    private List<T> list;
    private SparseArray<View> views = new SparseArray<>();

    public GracePagerAdapter(List<T> list) {
        this.list = list;
    }

    protected abstract View instantiateItemView(ViewGroup container, T item, int position);

    protected abstract void bindItemView(View view, T item, int position, boolean isFirst);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = instantiateItemView(container, list.get(position), position);
        bindItemView(view, list.get(position), position, true);
        container.addView(view);
        views.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        views.remove(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (int i = 0; i < views.size(); i++) {
            int position = views.keyAt(i);
            if (position < list.size()) {
                bindItemView(views.valueAt(i), list.get(position), position, false);
            }
        }
    }
}
