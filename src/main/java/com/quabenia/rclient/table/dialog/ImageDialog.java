/*
 * Shows a paged detail view of dishes with add and minus buttons on each page, keeping the page
 * counts, the shared order list mList and the stored cart from ShopCartManager in step. Dishes
 * without properties are changed here directly, while dishes with properties go through
 * DishPropertyDialog, whose callback returns through ProperyCallBack into updateCart. After a
 * change addUpQuantity copies the code's total from mList onto the matching page, and the caller's
 * ICallBack.onSuccess runs so it can refresh.
 */
package com.quabenia.rclient.table.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.impl.IDishCallBack;
import com.quabenia.rclient.manager.ShopCartManager;
import com.quabenia.rclient.table.adapter.DetailAdapter;
import com.quabenia.rclient.util.Utils;
import com.quabenia.rclient.viewpager.GracePageTransformer;
import com.quabenia.rclient.viewpager.GracePagerAdapter;
import com.quabenia.rclient.viewpager.GraceViewPager;
import com.quabenia.rclient.widget.ICallBack;

import java.util.ArrayList;

public class ImageDialog extends Dialog implements View.OnClickListener, DetailAdapter.OnMinusClickListener, DetailAdapter.OnAddClickListener {

    private Context mContext;
    private GraceViewPager mViewPager;
    public DetailAdapter adapter;
    private ImageView btn_close;
    int position;
    /**
     * Dishes shown as pages; their quantity holds the per-code total written by addUpQuantity.
     */
    private ArrayList<DishInfo> list;
    public String token ;
    /**
     * Order lines shared with the caller, both unordered ones and ones with a meal time.
     */
    public ArrayList<DishInfo> mList ;
    public ArrayList<DishInfo> print_list ;
    public ICallBack callBack ;


    public ImageDialog(Context context, ArrayList<DishInfo> list, int position,String token,ArrayList<DishInfo> mList ,ArrayList<DishInfo> print_list,ICallBack callBack) {
        super(context, R.style.customDialog);
        this.mContext = context;
        this.list = list;
        this.position = position;
        this.callBack = callBack;
        this.token = token ;
        this.mList = mList ;
        this.print_list = print_list ;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_table_dialog_detail);

        System.out.println("postiont:"+position);

        mViewPager = (GraceViewPager) findViewById(R.id.vp);
        adapter = new DetailAdapter(mContext, list,print_list);

        mViewPager.setGraceAdapter(adapter);
        adapter.setOnMinusClickListener(this);
        adapter.setOnAddClickListener(this);
        // A ratio of 1 gives square pages.
        mViewPager.setPageHeightWidthRatio(1);
        mViewPager.setPageVerticalMinMargin(0);
        mViewPager.setPageHorizontalMinMargin(0);

        mViewPager.setGracePageMargin(0);

        btn_close = (ImageView) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        // Opens on the tapped dish; it is set after the adapter is attached so the page exists.
        mViewPager.setCurrentItem(position);

    }



    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void onAddClick(int pos) {

        // The clone carries the page quantity plus the ordered quantity for the Utils.isAddProduct
        // limit check. Without properties the page count rises by 1 and the cart gets +1 under an
        // empty property; otherwise the property sheet takes over.
        final DishInfo dish = list.get(pos);

        DishInfo dish1 = (DishInfo) dish.clone() ;
        dish1.setQuantity(dish.getQuantity() + dish.getOrderQuantity());
        if (Utils.isAddProduct(mContext, dish1)) {
            if (dish.getProperty().isEmpty()) {
                dish.setQuantity(dish.getQuantity() + 1);
                updateCart(1, dish, dish.getCode(), "");
                callBack.onSuccess();
            }else{
                // 选择属性
                DishPropertyDialog.present(mContext, dish, token, mList, new IDishCallBack() {
                    @Override
                    public void callback(DishInfo dish, int type) {
                        ProperyCallBack(dish, type);
                        callBack.onSuccess();
                    }
                });
            }
        }
    }


    @Override
    public void onMinusClick(int pos) {
        // 点击减
        final DishInfo dish = list.get(pos);
        // Plain dishes drop by 1 with a floor of zero; dishes with properties open the sheet,
        // where the line to reduce is chosen by the selected options.
        if (dish.getProperty().isEmpty()) {
            int i = dish.getQuantity() - 1;
            if (i <= 0) {
                i = 0;
            }
            // At zero the line is deleted from the cart store and its unordered entry removed from
            // mList at once, with no confirmation.
            if (i == 0) {
                dish.setQuantity(i);
                adapter.notifyDataSetChanged();
                ShopCartManager.deleteShopCart(mContext, token, dish.getCode(), dish.getProperty());
                for (DishInfo d : mList) {
                    if (d.getCode().equals(dish.getCode()) && d.getMealTime().isEmpty()) {
                        // Only the first unordered line of the code is removed, and the break is
                        // needed because removing while a for-each loop continues would throw
                        // ConcurrentModificationException.
                        mList.remove(d);
                        break;
                    }
                }
                callBack.onSuccess();

            } else {
                dish.setQuantity(i);
                updateCart(-1, dish, dish.getCode(), "");
            }


        }else{
            DishPropertyDialog.present(mContext, dish, token, mList, new IDishCallBack() {
                @Override
                public void callback(DishInfo d, int type) {
                    ProperyCallBack(d, type);
                    callBack.onSuccess();
                }
            });
        }
    }


    /**
     * Quantity 0 arrives after removal was confirmed in the property sheet: the cart row for that
     * code and property is deleted and the page count is recomputed. Any other quantity goes
     * through updateCart with the sheet's type of 1 or -1.
     */
    private void ProperyCallBack(DishInfo dish, int type) {
        if (dish.getQuantity() == 0) {
            ShopCartManager.deleteShopCart(mContext, token, dish.getCode(), dish.getProperty());
            addUpQuantity(dish.getCode());
            callBack.onSuccess();

        } else {
            updateCart(type, dish, dish.getCode(), dish.getProperty());
        }
    }

    /**
     * When the store has a row for code and property, the first unordered mList line with that key
     * gets the store quantity plus type. For example, stored 2 with type -1 gives 1, and the store
     * is written only when such a line was found. Without a row, the passed dish object itself is
     * added to mList with quantity type and inserted with its unit price and an empty meal time.
     */
    private void updateCart(int type, DishInfo dish, String code, String product_property) {
        DishInfo shop_dish = ShopCartManager.getShopCart(mContext, token, code, product_property);
        System.out.println("shop_dish:"+shop_dish);
        if (shop_dish != null) {
            int quantity = shop_dish.getQuantity();
            boolean issame = false;
            for (DishInfo d1 : mList) {
                if (d1.getCode().equals(code) && d1.getProperty().equals(product_property) && d1.getMealTime().isEmpty()) {
                    issame = true;
                    quantity = quantity + type;
                    d1.setQuantity(quantity);
                    break;
                }
            }
            // 只有在列表中找到未下单的同款菜品时才更新购物车
            if (issame) {
                ShopCartManager.updateShopCart(mContext, token, code, quantity, product_property);
            }

        } else {
            System.out.println("quantity:"+mList);
            dish.setQuantity(type);
            mList.add(dish);
            ShopCartManager.insertShopCart(mContext, token, code, type, product_property, dish.gettPrice(), "");

        }
        addUpQuantity(code);
        callBack.onSuccess();
    }


    /**
     * Adds the quantities of all mList lines with the code, for every property and ordered or not,
     * and writes the sum onto the first page with that code. For example, lines of 2 and 1 show 3.
     */
    private void addUpQuantity(String code) {
        int quantity = 0;

        for (DishInfo d : mList) {
            if (d.getCode().equals(code)) {
                quantity = quantity + d.getQuantity();
                System.out.println("quantity===:"+quantity+"=====dish:"+d.getQuantity());
            }
        }

        for (DishInfo dish : list) {
            if (dish.getCode().equals(code)) {
                dish.setQuantity(quantity);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Sizing happens after show, using the display's full width and 85% of its height; for
     * example, a height of 1920 gives 1632. The context must be an Activity, or the cast fails.
     */
    public static void present(Context context, ArrayList<DishInfo> list, int position , String token,ArrayList<DishInfo> mList ,ArrayList<DishInfo> print_list, ICallBack callBack) {
        ImageDialog floatingActionSheet = new ImageDialog(context, list, position,token,mList,print_list, callBack);
        floatingActionSheet.show();

        // 自定义dialog的width和height
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = floatingActionSheet.getWindow().getAttributes();
        params.width = d.getWidth();
        params.height = (int) (d.getHeight() * 0.85);
        floatingActionSheet.getWindow().setAttributes(params);
    }


    /**
     * Scales pages by distance from center: 1.0 at 0 and 0.9 beyond ±1. For example, position 0.5
     * gives a = 0.5 and scale 0.9 + 0.5 × 0.1 = 0.95.
     */
    private class Transformer extends GracePageTransformer {

        private static final float SCALE = 0.9f;

        Transformer(GracePagerAdapter adapter) {
            super(adapter);
        }

        @Override
        public void transformPageWithCorrectPosition(View view, float position) {
            if (position < -1 || position > 1) {
                view.setScaleX(SCALE);
                view.setScaleY(SCALE);
            } else {
                float a = 1 - Math.abs(position);
                float scale = SCALE + a * (1 - SCALE);

                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }
}
