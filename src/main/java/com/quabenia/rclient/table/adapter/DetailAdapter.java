/*
 * Fills the pages of a dish detail pager. Each page shows the dish's images in a horizontally
 * paged RecyclerView with dot indicators, its code and name, its note, a euro price, a grid built
 * from the dish's sensitive value, and add and minus buttons. The GracePagerAdapter base inflates
 * a page through instantiateItemView and fills it through bindItemView. The image pager and dots
 * are built only when isFirst is true, while the text, quantity, grid and buttons are refreshed on
 * every bind. Button taps are passed, with the page position, to the listeners given to the two
 * setters.
 */
package com.quabenia.rclient.table.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.manager.MenuManager;
import com.quabenia.rclient.util.Utils;
import com.quabenia.rclient.viewpager.GracePagerAdapter;
import com.quabenia.rclient.widget.HorizontalPageLayoutManager;
import com.quabenia.rclient.widget.PagingScrollHelper;

import java.util.ArrayList;
import java.util.Locale;

public class DetailAdapter extends GracePagerAdapter<DishInfo> implements PagingScrollHelper.onPageChangeListener {


    OnAddClickListener mOnAddClickListener;
    OnMinusClickListener mOnMinusClickListener;
    Context mContext;
    /**
     * Used as given. The entry with the same code as a dish sets the lowest quantity that the
     * minus button can reach for that dish.
     */
    private ArrayList<DishInfo> print_list;


    public interface OnAddClickListener {
        void onAddClick(int position);
    }

    public interface OnMinusClickListener {
        void onMinusClick(int position);
    }


    /*------------------------------------分页---------------------------------------*/
    private SensitiveListAdapter adapter;
    /**
     * Holds the dots of the page most recently bound with more than one image. Each such bind
     * replaces it, and so does a swipe of a page's images, before onPageChange moves its dots.
     */
    private ImageView[] dotViews;
    /**
     * Holds the last index passed to onPageChange or dotStyle.
     */
    private int dotPosition = 0;

    public DetailAdapter(Context context, ArrayList<DishInfo> dishInfoList, ArrayList<DishInfo> print_list) {
        super(dishInfoList);
        this.mContext = context;
        this.print_list = print_list;
    }

    /**
     * Recolours the shared dots so that only the one at index is selected and red. For example,
     * with three dots and index 1, dots 0 and 2 turn gray and dot 1 turns red. An index outside
     * the array leaves every dot gray.
     */
    @Override
    public void onPageChange(int index) {
        dotPosition = index;
        for (int i = 0; i < dotViews.length; i++) {
            if (index == i) {
                System.out.println("onPageChange:" + i + "-----index:" + index);
                dotViews[i].setSelected(true);
                dotViews[i].setImageResource(R.drawable.ic_red_circle);
            } else {
                dotViews[i].setSelected(false);
                dotViews[i].setImageResource(R.drawable.ic_gray_circle);
            }
        }
    }

    private void dotStyle(int dotPosition) {
        System.out.println("onPageChange:" + dotViews.length);
        this.dotPosition = dotPosition;


    }
    /*------------------------------------分页---------------------------------------*/


    public void setOnAddClickListener(OnAddClickListener listener) {
        mOnAddClickListener = listener;
    }

    public void setOnMinusClickListener(OnMinusClickListener listener) {
        mOnMinusClickListener = listener;
    }

    @Override
    protected View instantiateItemView(final ViewGroup container, final DishInfo product, int position) {
        // Passing container with attachToRoot false gives the view the container's layout params
        // without adding it, leaving the base adapter to add it.
        return LayoutInflater.from(mContext).inflate(R.layout.product_detail_gridview_item, container, false);
    }

    @Override
    protected void bindItemView(View convertView, final DishInfo product, final int position, boolean isFirst) {
        if (isFirst) {
            // One path per image of this dish, looked up by its idno. The number of paths decides
            // whether dots and a page listener are created.
            ArrayList<String> mFruitList = MenuManager.getImagePath(mContext, product.getIdno());
            RecyclerView mRecyclerView = convertView.findViewById(R.id.recyler);
            //设置分页指示器
            LinearLayout layout_dot = convertView.findViewById(R.id.img_layout);
            // setMargins takes pixels, so the dots are 10px apart on each side.
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            margin.setMargins(10, 0, 10, 0);

            //初始化适配器
            PagingScrollHelper scrollHelper = new PagingScrollHelper();
            HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(1, 1);
            ImageListAdapter indexAdapter = new ImageListAdapter(mContext, mFruitList);
            // The same path list backs the image adapter and the dot count, so there is one dot
            // per image page.
            mRecyclerView.setAdapter(indexAdapter);
            //设置分页工具
            scrollHelper.setUpRecycleView(mRecyclerView);
            // Registered under the same size > 1 condition that creates dotViews. This keeps
            // onPageChange from running with no dots. The page's own dots are kept for its swipes.
            final ImageView[] dots = new ImageView[mFruitList.size()];
            if (mFruitList.size() > 1) {
                scrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
                    @Override
                    public void onPageChange(int index) {
                        dotViews = dots;
                        DetailAdapter.this.onPageChange(index);
                    }
                });
            }
            mRecyclerView.setLayoutManager(layoutManager);
            // Runs after setLayoutManager so the helper uses layoutManager and not whatever the view
            // had during setUpRecycleView.
            scrollHelper.updateLayoutManger();

            // Starts the image pager on the first image, matching dot 0, which the loop below
            // marks as selected.
            scrollHelper.scrollToPosition(0);
            mRecyclerView.setHorizontalScrollBarEnabled(true);

            if (mFruitList.size() > 1) {
                // Clears the dots left by an earlier bind of this same view before new ones are
                // added.
                layout_dot.removeAllViews();
                layout_dot.setVisibility(View.VISIBLE);
                dotViews = dots;

                // For example, three paths give three gray dots, each with the 10px side margins.
                // Dot 0 is marked selected, and after the loop it turns red.
                for (int i = 0; i < mFruitList.size(); i++) {
                    ImageView indexImage = new ImageView(mContext);
                    indexImage.setLayoutParams(margin);
                    indexImage.setImageResource(R.drawable.ic_gray_circle);
                    if (i == 0) {
                        System.out.println("========");
                        indexImage.setSelected(true);
                    } else {
                        indexImage.setSelected(false);
                    }
                    dotViews[i] = indexImage;
                    System.out.println("dotPosition:" + dotPosition);
                    layout_dot.addView(indexImage);
                }
                dotViews[0].setImageResource(R.drawable.ic_red_circle);
                System.out.println("dotPosition:" + dotPosition);
            } else {
                // With one image or none, the dot row is hidden, no page listener is registered
                // and dotViews is left as it was.
                layout_dot.setVisibility(View.GONE);
            }
        }

        TextView name = convertView.findViewById(R.id.name);
        TextView price = convertView.findViewById(R.id.price);
        TextView desc = convertView.findViewById(R.id.desc);

        ImageView addImageView = convertView.findViewById(R.id.add);
        ImageView minusImageView = convertView.findViewById(R.id.minus);
        TextView quantityTextView = convertView.findViewById(R.id.lbl_quantity);
        GridView listView = convertView.findViewById(R.id.listView);
        // A new grid adapter is made on every bind. The field keeps only the adapter of the page
        // bound last.
        adapter = new SensitiveListAdapter(mContext);
        listView.setAdapter(adapter);


        System.out.println("position:" + position + "----product.getQuantity():" + product.getQuantity() + "====name:" + product.getHHName());

        // Stays 0 when no print_list entry shares this dish's code, so minus is then shown for any
        // positive quantity. For example, quantity 3 against an entry of 2 shows minus, and
        // quantity 2 hides it. When the dish's quantity is 0, the search is skipped and both the
        // label and minus are hidden.
        int cur_quantity = 0;

        if (product.getQuantity() != 0) {
            for (DishInfo dishInfo : print_list) {
                if (dishInfo.getCode().equals(product.getCode())) {
                    cur_quantity = dishInfo.getQuantity();
                    break;
                }
            }
            quantityTextView.setVisibility(View.VISIBLE);
            if (product.getQuantity() <= cur_quantity) {
                minusImageView.setVisibility(View.GONE);
            } else {
                minusImageView.setVisibility(View.VISIBLE);
            }
        } else {
            quantityTextView.setVisibility(View.GONE);
            minusImageView.setVisibility(View.GONE);
        }
        // Made a String so that setText does not read the number as a resource id.
        quantityTextView.setText(product.getQuantity() + "");
        name.setText(product.getCode() + "-" + product.getHHName());
        desc.setText(product.getHHNoteName());
        // The Italian locale uses a decimal comma, so a price of 12.5 is shown as "€ 12,50".
        price.setText("€ " + String.format(Locale.ITALY, "%.2f", product.gettPrice()));

        System.out.println("product.gettPrice():" + product.gettPrice());


        /* 敏感性*/
        ArrayList sList = MenuManager.getSensitiveList(mContext, product.getSensitive());

        // The grid gets one column per entry and a width of 35sp, in pixels, per column, so all
        // entries sit in one row. An empty list gives zero columns and zero width. The cast below
        // requires the grid's parent to be a RelativeLayout.
        int columnNum = sList.size();
        System.out.println("sList:" + sList.size());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        params.width = Utils.sp2px(mContext, 35.0F) * columnNum;
        listView.setLayoutParams(params);
        listView.setNumColumns(columnNum);
        adapter.setDatas(sList);
        adapter.notifyDataSetChanged();

        System.out.println("Account.imageLink + product.getImagePath():" + Account.imagePath + product.getImagePath());

        // The listener fields are read at tap time, so a listener set after binding still receives
        // taps. The position is the one captured when the page was bound.
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAddClickListener != null) {
                    mOnAddClickListener.onAddClick(position);
                }
            }
        });
        minusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMinusClickListener != null) {
                    mOnMinusClickListener.onMinusClick(position);
                }
            }
        });
    }


}
