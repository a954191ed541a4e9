/*
 * Feeds a RecyclerView one image per path string, each loaded by Glide from Account.imagePath plus
 * the path. The list is kept as passed, so the item count follows its current size.
 */
package com.quabenia.rclient.table.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mFruitList;

    /**
     * Looks up the image view once per created row, so binds reuse it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fruitImage;

        public ViewHolder(View view) {
            super(view);
            fruitImage = view.findViewById(R.id.imageView);
        }
    }

    public ImageListAdapter(Context mContext, List<String> mFruitList) {
        this.mFruitList = mFruitList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params and leaves it to the RecyclerView to add the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_table_dialog_image_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String mFruit = mFruitList.get(position);
        System.out.println("mFruitList:" + Account.imagePath + mFruit);
        // The no-image drawable is shown while loading and stays if the load fails. fitCenter
        // scales the image to fit inside the view and keep its aspect ratio, and noAnimation shows
        // it without a fade.
        Glide.with(mContext).load(Account.imagePath + mFruit)
                .apply(RequestOptions.placeholderOf(R.drawable.ic_noimage))
                .apply(RequestOptions.errorOf(R.drawable.ic_noimage))
                .apply(RequestOptions.fitCenterTransform())
                .apply(RequestOptions.noAnimation())
                .into(holder.fruitImage);
    }

    @Override
    public int getItemCount() {
        System.out.println("mFruitList:" + mFruitList.size());
        return mFruitList.size();
    }
}
