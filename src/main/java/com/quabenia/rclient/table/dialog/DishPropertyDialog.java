/*
 * Shows a bottom sheet for one dish where the user picks property options, sees the unit price
 * they produce, and adds or removes order lines for that exact option combination. onCreate builds
 * the option groups from the dish's property string and runs calculate once, and every option tap,
 * add, minus or restored selection runs the price and count display again. The dialog shares mList
 * with its caller and reports changes through IDishCallBack, with type 1 for an added line and -1
 * for a reduced one. The minus button depends on position, which only addUpQuantity sets, so a
 * count pass must run before a minus tap.
 */
package com.quabenia.rclient.table.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.giusy.component.ConfirmDialog;
import com.giusy.component.ICallBack;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.PropertyInfo;
import com.quabenia.rclient.impl.IDishCallBack;
import com.quabenia.rclient.manager.MenuManager;
import com.quabenia.rclient.table.adapter.MealPropertyAdapter;
import com.quabenia.rclient.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DishPropertyDialog extends Dialog implements MealPropertyAdapter.OnItemClickListener, View.OnClickListener {

    private ExpandableListView listView;
    private Context mContext;
    private MealPropertyAdapter adapter;
    /**
     * Option groups; each group's getList holds its selectable options, and their check flags are
     * the current selection read by calculate and by the add button.
     */
    private ArrayList<PropertyInfo> dataList = new ArrayList<PropertyInfo>();
    private TextView lbl_name ;
    private ImageView imageView ;
    private TextView lbl_quantity ;
    private TextView lbl_price ;
    private ImageView btn_minus ;
    private TextView lbl_tot ;
    private Button lbl_tot_quantity ;
    private ImageView btn_add ;
    private ImageView btn_list ;
    private IDishCallBack callBack ;
    private DishInfo dish ;
    /**
     * The caller's order lines, read to count quantities and edited in place by the minus button,
     * so changes show up on the caller's side without copying.
     */
    private ArrayList<DishInfo> mList ;
    /**
     * Unit price of the dish plus every checked option, refreshed by calculate and used as both
     * prices of a newly added line.
     */
    private double price = 0 ;
    /**
     * Index in mList of the last unordered line matching the current code and property; it keeps
     * its previous value, 0 at first, when nothing matches.
     */
    private int position = 0 ;


    public DishPropertyDialog(Context context,DishInfo dish ,String token,ArrayList<DishInfo> mList ,IDishCallBack callBack) {
        super(context, R.style.mydialog);
        this.mContext = context;
        this.dish = dish;
        this.mList = mList ;
        this.callBack = callBack ;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_table_dialog_select_property);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full-width window anchored to the bottom, so the sheet spans the screen and slides up
        // from below.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.take_photo_anim);


        imageView = (ImageView) findViewById(R.id.imageView);

        // The URL is Account.imagePath followed by the dish's own path, and the same placeholder
        // covers both loading and a failed load.
        Glide.with(mContext)
                .load(Account.imagePath + dish.getImagePath())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_noimage))
                .apply(RequestOptions.errorOf(R.drawable.ic_noimage))
                .apply(RequestOptions.fitCenterTransform())
                .apply(RequestOptions.noAnimation())
                .into(imageView);


        lbl_name = (TextView)findViewById(R.id.lbl_name);
        lbl_name.setText(dish.getHHName());

        lbl_quantity = (TextView)findViewById(R.id.lbl_quantity);

        lbl_tot = (TextView)findViewById(R.id.lbl_tot);

        lbl_price = (TextView)findViewById(R.id.lbl_price);
        lbl_price.setText(Utils.stringToDealMoneyString(dish.gettPrice()));


        listView = (ExpandableListView) findViewById(R.id.listView);

        lbl_tot_quantity = (Button) findViewById(R.id.lbl_tot_quantity);
        lbl_tot_quantity.setOnClickListener(this);

        adapter = new MealPropertyAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);

        System.out.println("getProperty:"+dish.getProperty());
        // MenuManager turns the dish's property string and base price into the grouped options
        // shown here.
        dataList = MenuManager.getDishPropertyList(mContext,dish.getProperty(),dish.gettPrice());
        adapter.setDatas(dataList);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);
        // Expanding every group shows all options without tapping headers; this runs after
        // setDatas so getGroupCount sees the new groups.
        for(int i=0;i<adapter.getGroupCount();i++){
            listView.expandGroup(i);
        }


        btn_add = (ImageView)findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);

        btn_minus = (ImageView)findViewById(R.id.btn_minus);
        btn_minus.setOnClickListener(this);

        // The first pass fills price, counts and minus visibility for whatever options start
        // checked.
        calculate();
    }


    /**
     * Toggles the tapped option, then in a group whose getIsSelect is 0 enforces a single choice:
     * the tapped one ends checked and every other is cleared. For example, with A checked, tapping
     * B leaves only B; tapping an already checked A keeps it checked. Other getIsSelect values
     * keep the plain toggle, allowing several checked options.
     */
    @Override
    public void gridItemOnClick(int groupPosition, int childPosition) {

        PropertyInfo info = dataList.get(groupPosition).getList().get(childPosition) ;
        info.setCheck(!info.isCheck());
        int isSelect = dataList.get(groupPosition).getIsSelect() ;
        if(isSelect == 0){
            for(int i= 0 ;i<dataList.get(groupPosition).getList().size();i++){
                PropertyInfo p1 = dataList.get(groupPosition).getList().get(i) ;
                if(i!=childPosition){
                    p1.setCheck(false);
                }else {
                    p1.setCheck(true);
                }
            }
        }

        // Recomputed before notifying so the price and count labels match the redrawn option list.
        calculate();
        adapter.notifyDataSetChanged();

    }



    /**
     * Adds the price of every checked option to the dish base price and joins their flcodes with
     * commas in group order. For example, base 10 with options x at 2 and y at 3 checked gives
     * price 15 and "x,y". That string is compared with getProperty of mList lines by exact
     * equality, so the order of codes matters.
     */
    private void calculate(){
        price = 0 ;
        String product_property = "" ;
        for(PropertyInfo p:dataList){
            List<PropertyInfo> list = p.getList() ;
            for(PropertyInfo p1:list){
                if(p1.isCheck()){
                    price = price + p1.getPrice() ;
                    product_property = product_property + p1.getFlcode() + "," ;
                }
            }
        }

        // Drops the trailing comma; with nothing checked the string stays empty.
        if(!product_property.isEmpty()){
            product_property = product_property.substring(0 , product_property.length()-1) ;
        }

        price = price +dish.gettPrice() ;
        lbl_price.setText(Utils.stringToDealMoneyString(price));

        addUpQuantity(dish.getCode() ,product_property);
    }


    /**
     * One pass over mList computes three figures. mQuantity adds only unordered lines, those with
     * an empty meal time, whose code and property both match; mTotalQuantity and mPrice add every
     * line of the code, ordered or not, whatever its property. For example, an unordered (A, "x",
     * 2) and an ordered (A, "y", 1, price 12) with "x" selected give 2, 3 and 2 times x's price
     * plus 12.
     */
    private void addUpQuantity(String code,String property){
        int mQuantity = 0 ;
        int mTotalQuantity = 0 ;
        double mPrice = 0 ;
        int k = 0 ;
        for(DishInfo info1:mList){
            System.out.println("dish.getMealTime():"+info1.getMealTime());
            if(info1.getCode().equals(code)&&info1.getProperty().equals(property)&&info1.getMealTime().isEmpty()){
                mQuantity = mQuantity + info1.getQuantity() ;
                position = k ;
            }

            if(info1.getCode().equals(code)){
                mTotalQuantity = mTotalQuantity + info1.getQuantity() ;
                mPrice = mPrice + info1.getQuantity() * info1.gettPrice() ;
            }


            k ++ ;
        }

        System.out.println("position:"+mQuantity);

        lbl_quantity.setText(mQuantity+"");
        lbl_tot.setText(mContext.getResources().getString(R.string.totalAmount)+":"+Utils.stringToDealMoneyString(mPrice));
        lbl_tot_quantity.setText(mContext.getResources().getString(R.string.orderNum)+":"+mTotalQuantity);

        // The count and minus button appear only when an unordered line exists for this
        // combination, which is also when position was just set to it.
        if(mQuantity>0){
            lbl_quantity.setVisibility(View.VISIBLE);
            btn_minus.setVisibility(View.VISIBLE);

        }else {
            lbl_quantity.setVisibility(View.GONE);
            btn_minus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // The clone carries the listed quantity plus the already ordered quantity and is
                // used only for the Utils.isAddProduct limit check; dish is left unchanged.
                DishInfo dish1 = (DishInfo) dish.clone() ;
                dish1.setQuantity(dish.getQuantity() + dish.getOrderQuantity());
                if (Utils.isAddProduct(mContext, dish1)) {
                    // A new unordered line of quantity 1 priced at the current option-inclusive
                    // unit price, with its property string built the same way as in calculate so
                    // it matches existing lines.
                    DishInfo d1 = new DishInfo();
                    d1.setName(dish.getName());
                    d1.setNameCn(dish.getNameCn());
                    d1.setNameEn(dish.getNameEn());
                    d1.setsPrice(price);
                    d1.settPrice(price);
                    d1.setCode(dish.getCode());
                    d1.setMealTime("");
                    d1.setQuantity(1);
                    d1.setIdno(dish.getIdno());
                    d1.setId(dish.getId());
                    String product_property = "";
                    for (PropertyInfo p : dataList) {
                        List<PropertyInfo> list = p.getList();
                        for (PropertyInfo p1 : list) {
                            if (p1.isCheck()) {
                                product_property = product_property + p1.getFlcode() + ",";
                            }
                        }
                    }
                    if (!product_property.isEmpty()) {
                        product_property = product_property.substring(0, product_property.length() - 1);
                    }
                    d1.setProperty(product_property);
                    // The caller merges the line into its list and cart; the recount then picks up
                    // the new quantity.
                    callBack.callback(d1, 1);
                    addUpQuantity(dish.getCode(), product_property);
                }
                break;
            case R.id.btn_minus:
                // Acts on the line located by the last count for the current selection.
                final DishInfo d2 = mList.get(position) ;
                int i = d2.getQuantity() -1;
                if (i <= 0) {
                    i = 0;
                }
                // At zero, removal waits for confirmation. If the user declines, the line keeps
                // its quantity in mList and no callback runs.
                if (i == 0) {
                    // 数量为0时确认是否删除
                    ConfirmDialog.present(mContext,
                            mContext.getResources().getString(R.string.isDelete), new ICallBack() {
                                @Override
                                public void onSuccess() {
                                    d2.setQuantity(0);
                                    callBack.callback(d2, -1);
                                    addUpQuantity(dish.getCode() ,d2.getProperty()) ;
                                }
                            });
                }else{
                    // The lowered quantity is written straight into the shared mList entry before
                    // the caller is told.
                    d2.setQuantity(i);
                    callBack.callback(d2, -1);
                    addUpQuantity(dish.getCode() ,d2.getProperty()) ;
                }
                break;

            case R.id.lbl_tot_quantity:

                // Lists this dish's lines; picking an unordered one restores its option selection
                // here.
                OrderPropertyListDialog.present(mContext, dish.getCode(), mList, new IDishCallBack() {
                    @Override
                    public void callback(DishInfo info, int type) {

                        // The picked line's property is split into flcodes, every option is
                        // cleared, and only options whose flcode is among them are checked again.
                        // calculate then moves price, counts and position to the restored
                        // selection.
                        String property = info.getProperty() ;
                        String[] strs = property.split(",");
                        // Used as a set: only whether a key is present is checked.
                        LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
                        for(String str:strs){
                            System.out.println("str:"+str);
                            map.put(str,str);
                        }

                        for(PropertyInfo p:dataList){
                            List<PropertyInfo> list = p.getList();
                            for(PropertyInfo p1:list){
                                p1.setCheck(false);
                            }
                        }

                        for(PropertyInfo p1:dataList){
                            System.out.println("map.get(p1.getFlcode()):"+p1.getFlcode());
                            for(PropertyInfo p2:p1.getList()){
                                if(map.get(p2.getFlcode())!=null){
                                    p2.setCheck(true);
                                }
                            }
                        }

                        calculate();
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }




    /**
     * Creates and shows the sheet; its views are built when show triggers onCreate.
     */
    public static void present(Context context ,DishInfo dish,String token,ArrayList<DishInfo> mList ,IDishCallBack callBack) {
        DishPropertyDialog floatingActionSheet = new DishPropertyDialog(context ,dish,token,mList,callBack);
        floatingActionSheet.show();

    }
}
