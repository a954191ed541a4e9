/*
 * Shows a table's dishes in an expandable list with up to two groups: dishes already sent to the
 * server, which carry a meal time, and pending dishes from the local cart store, whose meal time
 * is empty. initData fetches the server orders and merges duplicate rows. It then appends the
 * local cart, fills in details from the menu catalog, builds the groups and the per-code totals in
 * data_map, and calls calculate. The add and minus row callbacks change the local cart, data_map
 * and the visible rows, and every change goes out as a broadcast on action. The confirm button
 * submits pending dishes, clears the local cart, stamps the pending rows as ordered, prints them,
 * and may start a countdown that keeps the button disabled.
 */
package com.quabenia.rclient.shopcart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.giusy.component.ConfirmDialog;
import com.giusy.component.ICallBack;
import com.giusy.component.IndicatorView;
import com.quabenia.rclient.R;
import com.quabenia.rclient.base.BaseFragment;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.PrintInfo;
import com.quabenia.rclient.bean.ShopCartInfo;
import com.quabenia.rclient.impl.IArrayList;
import com.quabenia.rclient.impl.IJsonArrayCallBack;
import com.quabenia.rclient.manager.MenuManager;
import com.quabenia.rclient.manager.ShopCartManager;
import com.quabenia.rclient.shopcart.adapter.MyExtendableListViewAdapter;
import com.quabenia.rclient.shopcart.utils.PrintUtils;
import com.quabenia.rclient.util.Apis;
import com.quabenia.rclient.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartFragment extends BaseFragment implements View.OnClickListener,
        MyExtendableListViewAdapter.OnAddClickListener,
        MyExtendableListViewAdapter.OnMinusClickListener {

    /**
     * Intent action for every broadcast sent here: "insert" with code, quantity and property after
     * a cart change, and "sumbit" after a successful submit.
     */
    public static final String action = "shopcar.fragment.action";
    public static ShopCartFragment mFragment = null;

    private Context mContext;
    private String TAG = "ShopCartFragment";
    private ExpandableListView listView;
    private MyExtendableListViewAdapter adapter;
    private TextView lbl_tot_amount, lbl_tot_quantity;
    private ArrayList<ShopCartInfo> dataList;
    private Button btn_confirm;

    /**
     * Maps dish code to the total quantity across both groups, ignoring property, so rows of one
     * code with different properties share a single count. Assigned only when a fetch succeeds.
     */
    private HashMap<String, Integer> data_map;//纪录购物车
    private IndicatorView indicatorView;
    /**
     * Set to false while the waitTime countdown runs; calculate then keeps the confirm button
     * disabled whatever is pending.
     */
    private boolean isEnable = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopcart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Static handle to the most recently created instance, cleared when its view goes.
        mFragment = this;
        mContext = getContext();
        indicatorView = new IndicatorView(mContext);
        initView(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFragment == this) {
            mFragment = null;
        }
    }

    private void initView(View view) {
        listView = view.findViewById(R.id.listView);
        adapter = new MyExtendableListViewAdapter(mContext);
        adapter.setOnAddClickListener(this);
        adapter.setOnMinusClickListener(this);
        listView.setAdapter(adapter);
        lbl_tot_amount = view.findViewById(R.id.lbl_tot_amount);
        lbl_tot_quantity = view.findViewById(R.id.lbl_tot_quantity);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        // Returning false lets the list expand and collapse groups as usual.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });

        // Returning true consumes child clicks, so a row reacts only through the adapter's add and
        // minus callbacks.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });

        // Keeps at most one group open: expanding one collapses every other group.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int groupCount = adapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        listView.collapseGroup(i);

                    }
                }
            }
        });
        // Starts disabled; only calculate enables it, once a pending group has dishes.
        disableButton(btn_confirm);

    }

    /**
     * Does nothing when Account.regID is null or empty, so the list keeps its previous contents
     * and the totals stay unchanged.
     */
    public void initData() {
        dataList = new ArrayList<ShopCartInfo>();
        System.out.println("Account.regID :" + Account.regID);
        if (Account.regID != null && !Account.regID.equals("")) {
            indicatorView.start();
            Apis.getTableDishHttp(mContext, new IArrayList() {
                @Override
                public void onSuccess(ArrayList data) {
                    indicatorView.stop();
                    ArrayList<DishInfo> mDataArray = data;//订单数据
                    ArrayList<DishInfo> sumArray = new ArrayList<>();//合并的数据
                    HashMap<String, DishInfo> merged = new HashMap<>();

                    // Server rows with the same code+property+idno key are summed into the first
                    // such row, except idno "service" or "reparto", which always stay separate.
                    // For example, rows A/""/X with quantities 1 and 2 become one row with
                    // quantity 3.
                    for (int i = 0; i < mDataArray.size(); i++) {//遍历全部数据
                        DishInfo dish = mDataArray.get(i);
                        // Copies the ordered quantity into the working quantity, so merging and
                        // totals use what was ordered.
                        dish.setQuantity(dish.getOrderQuantity());
                        System.out.println("dish:" + dish.getCode() + "===dish:" + dish.getQuantity()
                                + "===merged.get(dish.getCode()):" + merged.get(dish.getCode()));
                        if (merged.get(dish.getCode() + dish.getProperty() + dish.getIdno()) != null &&
                                !dish.getIdno().equals("service") && !dish.getIdno().equals("reparto")) {
                            merged.get(dish.getCode() + dish.getProperty() + dish.getIdno())
                                    .setQuantity(dish.getQuantity() +
                                            merged.get(dish.getCode() + dish.getProperty() + dish.getIdno()).getQuantity());
                        } else {
                            merged.put(dish.getCode() + dish.getProperty() + dish.getIdno(), dish);
                            sumArray.add(dish);
                        }
                    }
                    ArrayList<DishInfo> mOriginData = MenuManager.getAllDishList(mContext, Account.menuid);

                    // Local cart rows are appended unmerged and keep their own quantities.
                    ArrayList<DishInfo> mData = ShopCartManager.getShopCartList(mContext, Account.ddToken);

                    for (DishInfo dish : mData) {
                        System.out.println("dish:" + dish.getCode() + "====idno:" + dish.getIdno() + "==---:" + dish.getHHName());
                        sumArray.add(dish);
                    }
                    // Catalog lookup by code only; a later menu entry with the same code replaces
                    // an earlier one.
                    HashMap<String, DishInfo> catalog = new HashMap<String, DishInfo>();
                    for (DishInfo dish : mOriginData) {
                        catalog.put(dish.getCode(), dish);
                    }

                    // Insertion order puts the "ordered" group first and the pending group (key
                    // "") second. This is why the last group in dataList is the pending one when
                    // it exists.
                    LinkedHashMap<String, ShopCartInfo> shopCartInfoList = new LinkedHashMap<String, ShopCartInfo>();
                    dataList = new ArrayList<ShopCartInfo>();
                    ShopCartInfo infoOld = new ShopCartInfo();
                    infoOld.setCount(mContext.getResources().getString(R.string.toOrder));
                    infoOld.setdList(new ArrayList<DishInfo>());
                    infoOld.setMealTime(Utils.getTime());
                    shopCartInfoList.put("ordered", infoOld);

                    ShopCartInfo newInfo = new ShopCartInfo();
                    newInfo.setCount(mContext.getResources().getString(R.string.ordering));
                    newInfo.setdList(new ArrayList<DishInfo>());
                    newInfo.setMealTime("");
                    shopCartInfoList.put("", newInfo);

                    for (DishInfo dish : sumArray) {
                        System.out.println("dish:" + dish.getQuantity() + "====idno:" + dish.getIdno() + "==---:" + dish.getHHName());
                        // Rows whose code is in the catalog take their names, idno, category code,
                        // image, Iva and limit from the menu. Service and reparto rows, and codes
                        // missing from the menu, keep the server values.
                        if (catalog.get(dish.getCode()) != null && !dish.getIdno().equals("service")
                                && !dish.getIdno().equals("reparto")) {
                            DishInfo d = catalog.get(dish.getCode());
                            dish.setName(d.getName());
                            dish.setNameCn(d.getNameCn());
                            dish.setNameEn(d.getNameEn());
                            dish.setIdno(d.getIdno());
                            dish.setFlcode(d.getFlcode());
                            dish.setImagePath(d.getImagePath());
                            dish.setIva(d.getIva());
                            dish.setLimit(d.getLimit());
                        }

                        // A dish goes to a group by its own meal time: empty means not yet
                        // submitted.
                        if (dish.getMealTime().isEmpty()) {
                            shopCartInfoList.get("").getdList().add(dish);
                        } else {
                            shopCartInfoList.get("ordered").getdList().add(dish);
                        }
                    }

                    // Empty groups are dropped, so dataList ends with zero, one or two groups.
                    for (Map.Entry<String, ShopCartInfo> entry : shopCartInfoList.entrySet()) {
                        String mapKey = entry.getKey();
                        ShopCartInfo mapValue = entry.getValue();
                        if (mapValue.getdList().size() > 0) {
                            dataList.add(mapValue);
                        }
                    }

                    for (int i = 0; i < dataList.size(); i++) {
                        ShopCartInfo shopCartInfo = dataList.get(i);
                        System.out.println("shopCartInfo.getMealTime().isEmpty():" + shopCartInfo.getMealTime().isEmpty());
                        if (shopCartInfo.getMealTime().isEmpty()) {
                            shopCartInfo.setCount(mContext.getResources().getString(R.string.ordering));
                        }
                    }

                    adapter.setDatas(dataList);
                    adapter.notifyDataSetChanged();
                    // Expands the last group, which is the pending group whenever any pending dish
                    // exists.
                    if (dataList.size() > 0) {
                        listView.expandGroup(dataList.size() - 1);
                    }

                    // Sums quantities per code over both groups. For example, ordered A ×2 plus
                    // pending A ×1 gives A → 3, the figure onAddClick checks before allowing
                    // another.
                    data_map = new HashMap<>();
                    for (ShopCartInfo shopCartInfo : dataList) {
                        for (DishInfo dish : shopCartInfo.getdList()) {
                            if (data_map.get(dish.getCode()) == null) {
                                data_map.put(dish.getCode(), dish.getQuantity());
                            } else {
                                data_map.put(dish.getCode(), dish.getQuantity() + data_map.get(dish.getCode()));
                            }
                        }
                    }
                    System.out.println("data_map:" + data_map);
                    calculate();
                }

                @Override
                public void onFail() {
                    indicatorView.stop();
                }
            });
        }
    }

    /**
     * Total price of every group from the last calculate, including already ordered dishes.
     * onClick sends it as OriginalAmount.
     */
    double tot_amount;

    /**
     * Sums quantity and quantity × tPrice over every row of every group. Example: ordered 2 × 5.0
     * and pending 1 × 3.0 give quantity 3 and amount 13.0. The button is enabled only when
     * isEnable holds and some group with an empty meal time has rows.
     */
    private void calculate() {
        tot_amount = 0;
        int total_quantity = 0;
        boolean flag = false;

        for (ShopCartInfo shopCartInfo : dataList) {
            for (DishInfo dish : shopCartInfo.getdList()) {
                total_quantity += dish.getQuantity();
                tot_amount = tot_amount + dish.getQuantity() * dish.gettPrice();
            }
            if (shopCartInfo.getMealTime().equals("") && shopCartInfo.getdList().size() > 0) {
                flag = true;
            }
        }
        lbl_tot_quantity.setText(mContext.getResources().getString(R.string.totalQuantity) + ":" + total_quantity);
        lbl_tot_amount.setText(mContext.getResources().getString(R.string.totalAmount) + ":" + Utils.stringToDealMoneyString(tot_amount));
        System.out.println("flag:" + flag);
        if (isEnable) {
            if (flag) {
                enableButton(btn_confirm);
            } else {
                disableButton(btn_confirm);
            }
        } else {
            disableButton(btn_confirm);
        }
    }

    private void enableButton(Button button) {
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.color.main);
        button.setEnabled(true);
    }

    private void disableButton(Button button) {
        button.setTextColor(Color.parseColor("#bbbbbb"));
        button.setBackgroundColor(Color.GRAY);
        button.setEnabled(false);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onAddClick(int groupPosition, int childPosition) {
        // The clone carries the code's total from data_map, so Utils.isAddProduct judges the whole
        // quantity of that code, not just this row.
        DishInfo dishInfo = dataList.get(groupPosition).getdList().get(childPosition);
        DishInfo bean = (DishInfo) dishInfo.clone();
        System.out.println("data_map.get(dishInfo.getCode()):" + data_map.get(dishInfo.getCode()));
        bean.setQuantity(data_map.get(dishInfo.getCode()));
        if (Utils.isAddProduct(mContext, bean)) {
            updateCart(+1, dishInfo, dishInfo.getCode(), dishInfo.getProperty(), groupPosition);
            callBack(dishInfo.getCode(), +1, dishInfo.getProperty());
            // data_map is bumped after callBack, which is harmless because calculate reads only
            // dataList.
            data_map.put(dishInfo.getCode(), data_map.get(dishInfo.getCode()) + 1);
        }
    }

    @Override
    public void onMinusClick(int groupPosition, int childPosition) {
        final DishInfo dishInfo = dataList.get(groupPosition).getdList().get(childPosition);
        // Quantity is floored at 0, so a row at 1 or less goes through the delete confirmation.
        int quantity = dishInfo.getQuantity() - 1;
        if (quantity <= 0) {
            quantity = 0;
        }
        // Reaching zero asks before removal; on confirm the row and its local cart entry are
        // deleted, data_map is decremented and a quantity of 0 is broadcast.
        if (quantity == 0) {
            ConfirmDialog.present(mContext, mContext.getResources().getString(R.string.isDelete), new ICallBack() {
                @Override
                public void onSuccess() {
                    data_map.put(dishInfo.getCode(), data_map.get(dishInfo.getCode()) - 1);
                    dataList.get(groupPosition).getdList().remove(childPosition);
                    adapter.notifyDataSetChanged();
                    ShopCartManager.deleteShopCart(mContext, Account.ddToken, dishInfo.getCode(), dishInfo.getProperty());
                    callBack(dishInfo.getCode(), 0, dishInfo.getProperty());
                }
            });
        } else {
            // updateCart reads the stored quantity and writes stored − 1 back to both the row and
            // the store, so for a stored 3 both become 2.
            data_map.put(dishInfo.getCode(), data_map.get(dishInfo.getCode()) - 1);
            dishInfo.setQuantity(quantity);
            updateCart(-1, dishInfo, dishInfo.getCode(), dishInfo.getProperty(), groupPosition);
            callBack(dishInfo.getCode(), -1, dishInfo.getProperty());
        }
    }

    /**
     * With a stored entry for code+property, the method finds the pending row (empty meal time)
     * with that code and property in the clicked group. It sets both the row and the store to
     * stored + count, then returns. Without a stored entry, the given dish gets quantity count, is
     * appended to that group and is inserted into the store with an empty meal time. Example:
     * stored 2 with count +1 gives 3.
     */
    private void updateCart(int count, DishInfo dish, String code, String property, int groupPosition) {
        int quantity = 0;
        DishInfo dish_shop = ShopCartManager.getShopCart(mContext, Account.ddToken, code, property);
        System.out.println("shop_dish:" + dish_shop);
        if (dish_shop != null) {
            quantity = dish_shop.getQuantity();
            for (DishInfo dishInfo : dataList.get(groupPosition).getdList()) {
                if (dishInfo.getCode().equals(code) && dishInfo.getProperty().equals(property)
                        && dishInfo.getMealTime().isEmpty()) {
                    dishInfo.setQuantity(quantity + count);
                    ShopCartManager.updateShopCart(mContext, Account.ddToken, code, quantity + count, property);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            quantity = count;
            System.out.println("quantity:" + dataList);
            dish.setQuantity(quantity);
            dataList.get(groupPosition).getdList().add(dish);
            ShopCartManager.insertShopCart(mContext, Account.ddToken, code, count, property, dish.gettPrice(), "");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Totals are recomputed before broadcasting. num is the change (+1 or −1), or 0 when a row was
     * removed. getActivity() must be non-null, so this runs only while the fragment is attached.
     */
    private void callBack(String code, int num, String property) {
        calculate();
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(action);
        intent.putExtra("type", "insert");
        intent.putExtra("code", code);
        intent.putExtra("quantity", num);
        intent.putExtra("property", property);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button registers this listener; nothing is sent until the dialog is
        // confirmed.
        ConfirmDialog.present(mContext, mContext.getResources().getString(R.string.isOrder), new ICallBack() {
            @Override
            public void onSuccess() {
                // Collects only rows with an empty meal time inside groups with an empty meal
                // time, which are the pending dishes.
                ArrayList<DishInfo> mDataArray = new ArrayList<>();
                for (ShopCartInfo shopCartInfo : dataList) {
                    if (shopCartInfo.getMealTime().isEmpty()) {
                        for (DishInfo dish : shopCartInfo.getdList()) {
                            if (dish.getMealTime().equals("")) {
                                mDataArray.add(dish);
                            }
                        }
                    }
                }
                // OriginalAmount is tot_amount from the last calculate, covering both groups and
                // not just the rows sent.
                JSONObject dishList = saveDishList(mDataArray, "add", tot_amount);
                System.out.println("object:" + dishList);
                String mealTime = Utils.getMealTime();
                indicatorView.start();
                Apis.saveTableDishHttp(mContext, dishList, mealTime, new IJsonArrayCallBack() {
                    @Override
                    public void onSuccess(JSONArray data) {
                        indicatorView.stop();
                        ArrayList<DishInfo> list = new ArrayList<>();
                        // On success the local cart is emptied and each pending group and its rows
                        // are stamped with the current time. The next calculate then finds nothing
                        // pending and disables the button.
                        ShopCartManager.deleteAllShopCart(mContext, Account.ddToken);
                        for (int j = 0; j < dataList.size(); j++) {
                            ShopCartInfo info = dataList.get(j);
                            if (info.getMealTime().isEmpty()) {
                                info.setMealTime(Utils.getTime());
                                for (DishInfo dish : info.getdList()) {
                                    // Every row of the formerly pending group is printed,
                                    // including rows that already had a meal time.
                                    list.add(dish);
                                    if (dish.getMealTime().equals("")) {
                                        dish.setMealTime(Utils.getTime());
                                    }
                                }
                            }
                        }
                        print(list);
                        calculate();
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent(action);
                        // Receivers must match this exact type string.
                        intent.putExtra("type", "sumbit");
                        mContext.sendBroadcast(intent);

                        // The countdown starts only when Account.waitTime is positive.
                        if (Account.waitTime > 0) {
                            waitTime();
                        }
                    }

                    @Override
                    public void onFail() {
                        indicatorView.stop();
                    }
                });
            }
        });

    }

    private void print(ArrayList<DishInfo> mDataArray) {
        // MenuManager splits the dishes into PrintInfo entries, each with its own address, port
        // and language; each entry gets one print call.
        for (PrintInfo printInfo : MenuManager.getPrintDishList(mContext, mDataArray)) {
            PrintUtils.printData(mContext, Account.deskId, printInfo.getDishList(), printInfo.getIp(),
                    printInfo.getPort(), printInfo.getPrintLanguage(), printInfo);
        }
    }

    //Save Hall dishes list of orders
    private JSONObject saveDishList(ArrayList<DishInfo> mDataArray, String type, double tot_amount) {
        // Builds {"djb": header, "cplb": [one object per dish]}. If a put throws, the stack trace
        // is printed and the partly filled object is still returned.
        JSONObject param = new JSONObject();
        JSONArray cplb = new JSONArray();
        JSONObject object = new JSONObject();

        try {
            param.put("DeskId", Account.deskId);
            param.put("Token", Account.ddToken);
            param.put("OrderSource", "4");
            param.put("HallClassId", Account.hallClassId);
            param.put("H_Id_no", "");
            param.put("CardNumber", "");
            param.put("OriginalAmount", tot_amount);
            param.put("DocType", "1");
            param.put("PrintType", "1");

            // Each row sends tPrice as both S_Price and T_Price with zero discount. Total is
            // quantity × tPrice, so 2 × 4.5 gives 9.0.
            for (DishInfo dish : mDataArray) {
                JSONObject object2 = new JSONObject();

                object2.put("Type", type);
                object2.put("id", dish.getId());
                object2.put("CpflCode", dish.getFlcode());
                object2.put("id_no", dish.getIdno());
                object2.put("Code", dish.getCode());
                object2.put("NameIt", dish.getName());
                object2.put("NameCn", dish.getNameCn());
                object2.put("NameEn", dish.getNameEn());
                object2.put("P_Price", dish.getpPrice());
                object2.put("Iva", dish.getIva());
                object2.put("S_Price", dish.gettPrice());
                object2.put("D_Amount", "0");
                object2.put("S_Discount", "0");
                object2.put("T_Price", dish.gettPrice());
                object2.put("Quantity", dish.getQuantity());
                object2.put("Total", dish.getQuantity() * dish.gettPrice());
                object2.put("Property", dish.getProperty());

                cplb.put(object2);

            }
            object.put("djb", param);
            object.put("cplb", cplb);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return object;
    }

    /**
     * Account.waitTime is in minutes, so 2 gives 120000 ms. During that time the button shows the
     * remaining whole seconds, starting near "120s", and stays disabled through isEnable.
     */
    private void waitTime() {
        disableButton(btn_confirm);
        isEnable = false;
        new CountDownTimer(Account.waitTime * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btn_confirm.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // The usual rule applies again: enabled only while something is pending.
                isEnable = true;
                // Restores the label, then lets calculate decide the enabled state from the
                // current pending rows.
                btn_confirm.setText(mContext.getResources().getString(R.string.okButton));
                calculate();
            }
        }.start();

    }
}
