/*
 * Shows a table's dishes in a category list beside an expandable dish list, with per-dish and
 * per-category counts. These counts merge what was already ordered for the table with the local
 * shop cart. The chain runs initData, which verifies the table and fills the static Account
 * fields, then downloads the menu, then getTableDish, then showData. mList, printList, dish_list
 * and categroy_list are shared: the button handlers, the property and image dialogs and a
 * broadcast receiver change mList or the cart, and addUpQuantity recomputes the counts. A scan
 * result comes back through onCallBack and restarts the chain with a code.
 */
package com.quabenia.rclient.table;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.giusy.component.IndicatorView;
import com.quabenia.rclient.IndexActivity;
import com.quabenia.rclient.R;
import com.quabenia.rclient.base.BaseFragment;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.CategoryInfo;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.MenuInfo;
import com.quabenia.rclient.callback.CallBack;
import com.quabenia.rclient.impl.IArrayList;
import com.quabenia.rclient.impl.IDishCallBack;
import com.quabenia.rclient.impl.IJsonObject;
import com.quabenia.rclient.manager.MenuManager;
import com.quabenia.rclient.manager.ShopCartManager;
import com.quabenia.rclient.shopcart.ShopCartFragment;
import com.quabenia.rclient.table.adapter.CategoryListAdapter;
import com.quabenia.rclient.table.adapter.RightAdapter;
import com.quabenia.rclient.table.dialog.DishPropertyDialog;
import com.quabenia.rclient.table.dialog.ImageDialog;
import com.quabenia.rclient.table.dialog.QRCodeDialog;
import com.quabenia.rclient.util.Apis;
import com.quabenia.rclient.util.ScanActivity;
import com.quabenia.rclient.util.Utils;
import com.quabenia.rclient.widget.ICallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the listener for the toolbar and scan clicks, the scan callback, group
 * and item clicks, the adapter's add, minus and image buttons, and dish-list scrolling.
 */
public class TableFragment extends BaseFragment implements View.OnClickListener, CallBack.CallBacker<Object>, ExpandableListView.OnGroupClickListener, RightAdapter.OnImageClickListener, RightAdapter.OnAddClickListener, RightAdapter.OnMinusClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * Returned by getFragmentName.
     */
    private String TAG = "TableFragment";
    private ListView categroy_listView;
    private ExpandableListView dish_listView;
    private CategoryListAdapter category_adapter;
    private RightAdapter dish_adapter;

    /**
     * Categories from MenuManager, each holding its dishes in fList; a group index means the same
     * category in both adapters and in this list.
     */
    private ArrayList<CategoryInfo> categroy_list;
    private ArrayList<DishInfo> dish_list;
    private RelativeLayout linear_scan;
    private LinearLayout layout2;

    /**
     * One entry per flattened row of the expanded dish list: a "group" entry carrying the category
     * index, followed by one "child" entry per dish. onScroll indexes it by visible row, so it
     * must mirror that row order.
     */
    private ArrayList<HashMap<String, String>> scroll_list = new ArrayList<>();

    /**
     * Ordered dishes (printList) plus shop cart rows; entries with an empty meal time are treated
     * as unordered cart rows by the add, minus and broadcast code.
     */
    private ArrayList<DishInfo> mList = new ArrayList<>();
    /**
     * Dishes already ordered for the table, one object per code with ordered quantities summed,
     * excluding "service" entries.
     */
    private ArrayList<DishInfo> printList = new ArrayList<>();

    private IndexActivity parentActivity;
    private Context mContext;
    private MenuInfo menu;
    private IndicatorView indicatorView;

    /**
     * Copy of Account.ddToken, set during table verification; every shop cart read and write is
     * keyed by it.
     */
    private String token;
    /**
     * Category last highlighted by scrolling, so onScroll refreshes the left list only when the
     * top category actually changes.
     */
    private int selectPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_table, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        indicatorView = new IndicatorView(mContext);
        // Registers this fragment as the receiver of CallBack results, which is how a scanned code
        // reaches onCallBack.
        CallBack.getInstance().setCallBacker(this);

        //初始化注册控件
        initView(view);
        // 初始化数据
        initData("1", "");

        // Listens for ShopCartFragment's broadcast; the receiver is unregistered in onDestroyView,
        // so registration follows the view's lifecycle.
        IntentFilter filter = new IntentFilter(ShopCartFragment.action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broadcastReceiver, filter);
        }
    }

    private void initView(View view) {

        // Assumes the host is IndexActivity and reuses its right, left and title views: right
        // opens the scanner, left shows the QR dialog.
        parentActivity = (IndexActivity) getActivity();

        parentActivity.right.setVisibility(View.VISIBLE);
        parentActivity.right.setImageResource(R.mipmap.scan);
        parentActivity.right.setOnClickListener(this);
        parentActivity.left.setVisibility(View.VISIBLE);
        parentActivity.left.setImageResource(R.mipmap.qrcode);
        parentActivity.left.setOnClickListener(this);

        linear_scan = view.findViewById(R.id.linear_scan);
        linear_scan.setOnClickListener(this);

        layout2 = view.findViewById(R.id.layout2);

        categroy_listView = view.findViewById(R.id.rec_left);
        categroy_listView.setOnItemClickListener(this);
        category_adapter = new CategoryListAdapter(mContext);
        categroy_listView.setAdapter(category_adapter);

        dish_listView = view.findViewById(R.id.rec_right);
        // Removes the expand arrows; together with onGroupClick consuming clicks, the groups stay
        // expanded as showData leaves them.
        dish_listView.setGroupIndicator(null);
        dish_listView.setOnGroupClickListener(this);


        dish_adapter = new RightAdapter(mContext);
        dish_adapter.setOnAddClickListener(this);
        dish_adapter.setOnImageClickListener(this);
        dish_adapter.setOnMinusClickListener(this);
        dish_listView.setAdapter(dish_adapter);
        dish_listView.setOnItemClickListener(this);
    }

    //验证桌台
    public void initData(String type, String code) {
        // The indicator is started here and stopped on each reply path below, except a status
        // other than "1" or "2".
        indicatorView.start();
        Apis.verficaTable(mContext, type, code, new IJsonObject() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // Status "1" means the table is verified and its data follows; status "2"
                    // shows the scan prompt and opens ScanActivity so a code can be scanned.
                    if (object.getString("status").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        System.out.println("data:" + jsonArray);
                        // Only the first element of data is read; an empty array just stops the
                        // indicator.
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // These values go into static Account fields that the rest of this
                            // code, and the cart and menu calls, read later.
                            Account.regNameIt = jsonObject.getString("RegItName");
                            Account.regID = jsonObject.getString("RegId");
                            Account.nodeID = jsonObject.getString("NodeId");
                            Account.hallClassId = jsonObject.getString("HallClassId");
                            Account.deskId = jsonObject.getString("DeskId");
                            Account.ddToken = jsonObject.getString("DDToken");
                            Account.menuid = jsonObject.getString("ME_id");
                            Account.printType = jsonObject.getString("PrintType");
                            Account.imagePath = jsonObject.getString("ImageLink");
                            Account.people = jsonObject.getString("People");

                            //点餐配置 加餐限制
                            Account.limit = jsonObject.getInt("PadOrderLimit");
                            Account.waitTime = jsonObject.getInt("PadOrderWait");

                            Account.adult = jsonObject.getInt("Adult");
                            Account.child = jsonObject.getInt("Child");


                            // Set before the menu download so that showData, reached through
                            // getTableDish, reads the cart with this table's token.
                            token = Account.ddToken;

                            //验证菜单
                            if (Account.menuid != null) {
                                menu = MenuManager.getMenuName(mContext, Account.menuid);
                            }
                            // The title is the table label with the desk id in 【】 brackets and,
                            // when MenuManager finds the menu, its name in parentheses.
                            if (menu != null) {
                                Account.menuName = menu.getHHName();
                                parentActivity.title.setText(getResources().getString(R.string.table) + "【" + Account.deskId + "】(" + Account.menuName + ")");
                            } else {

                                parentActivity.title.setText(getResources().getString(R.string.table) + "【" + Account.deskId + "】");
                            }

                            //下载菜单
                            String url = jsonObject.getString("DownloadLink");
                            // On success the cart table is created first, then the menu layout
                            // replaces the scan prompt, and only then are the ordered dishes
                            // fetched, since showData reads the cart.
                            Apis.downloadHttp(mContext, url, new IJsonObject() {
                                @Override
                                public void onSuccess(JSONObject object) {
                                    ShopCartManager.createTable(mContext);
                                    indicatorView.stop();
                                    layout2.setVisibility(View.VISIBLE);
                                    linear_scan.setVisibility(View.GONE);
                                    //获取餐台菜品
                                    getTableDish();
                                }

                                @Override
                                public void onFail() {
                                    indicatorView.stop();
                                }
                            });
                        } else {
                            indicatorView.stop();
                        }
                    } else if (object.getString("status").equals("2")) {
                        indicatorView.stop();
                        layout2.setVisibility(View.GONE);
                        linear_scan.setVisibility(View.VISIBLE);
                        Intent intent = new Intent();
                        intent.setClass(mContext, ScanActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    indicatorView.stop();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail() {
                indicatorView.stop();
            }
        });
    }

    //获取餐台点过的菜品
    public void getTableDish() {
        indicatorView.start();
        Apis.getTableDishHttp(mContext, new IArrayList() {
            @Override
            public void onSuccess(ArrayList list) {
                indicatorView.stop();
                // Rebuilt on each call so a reload does not keep entries from the previous one.
                printList = new ArrayList<>();
                HashMap<String, DishInfo> map = new HashMap<String, DishInfo>();
                // 先将dish按类型进行归类
                Account.d_map = new LinkedHashMap<>();
                for (int i = 0; i < list.size(); i++) {
                    DishInfo dish = (DishInfo) list.get(i);
                    System.out.println("map.get(dish.getCode()):" + dish.getCode()+"====dish.getIdno():"+dish.getQuantity()+"====orderquantity:"+dish.getOrderQuantity());
                    // Dishes with id "service" are left out of printList and the code merge, but
                    // are still grouped into d_map below.
                    if (!dish.getIdno().equals("service")) {
                        // Merge by code: the first object seen is kept and later ones add their
                        // ordered quantity to it. For example, two rows for the same code with 2
                        // and 3 ordered become one printList entry with 5.
                        if (map.get(dish.getCode()) != null) {
                            DishInfo dish1 = map.get(dish.getCode());
                            dish1.setOrderQuantity(dish1.getOrderQuantity()+dish.getOrderQuantity());
                        } else {
                            printList.add(dish);
                            map.put(dish.getCode(), dish);
                        }
                    }

                    if (Account.d_map.get(dish.getFlcode()) != null) {
                        Account.d_map.get(dish.getFlcode()).add(dish);
                    } else {
                        ArrayList<DishInfo> dL = new ArrayList<DishInfo>();
                        dL.add(dish);
                        Account.d_map.put(dish.getFlcode(), dL);
                    }

                    //成人 儿童
                    Account.adult = dish.getAdult();
                    Account.child = dish.getChild();
                }

                // Replaces the PadOrderWait value stored during verification with MenuManager's
                // value.
                Account.waitTime = MenuManager.getWaitTime(mContext);
                System.out.println(" Account.adult :" + Account.adult + "===== Account.child:" + Account.child);

                showData();
            }

            @Override
            public void onFail() {
                indicatorView.stop();
            }
        });
    }

    public void showData() {
        categroy_list = new ArrayList<>();
        dish_list = new ArrayList<>();

        // Replaces the empty lists created just above with the downloaded menu's dishes and their
        // categories.
        dish_list = MenuManager.getAllDishList(mContext, Account.menuid);
        categroy_list = MenuManager.getCategoryList(mContext, dish_list);

        //组合购物车菜品和点过的
        mList = new ArrayList<>();
        // mList holds the same DishInfo objects as printList, followed by the current cart rows.
        for (DishInfo dish : printList) {
            mList.add(dish);
        }

        ArrayList<DishInfo> cartList = ShopCartManager.getShopCartList(mContext, token);
        System.out.println("list1:" + cartList.size());
        for (DishInfo info : cartList) {
            mList.add(info);
        }

        // quantityByCode sums cart quantity per code and orderQuantityByCode sums ordered quantity
        // per code, across both sources.
        HashMap<String, Integer> quantityByCode = new HashMap<>();
        // Example: an ordered entry for code A with quantity 0 and 5 ordered, plus a cart row for
        // A with quantity 2 and 0 ordered, gives quantityByCode A=2 and orderQuantityByCode A=5.
        for (DishInfo dishInfo : mList) {
            if (quantityByCode.get(dishInfo.getCode()) == null) {
                quantityByCode.put(dishInfo.getCode(), dishInfo.getQuantity());
            } else {
                quantityByCode.put(dishInfo.getCode(), quantityByCode.get(dishInfo.getCode()) + dishInfo.getQuantity());
            }
        }

        HashMap<String, Integer> orderQuantityByCode = new HashMap<>();
        for (DishInfo dishInfo : mList) {
            if (orderQuantityByCode.get(dishInfo.getCode()) == null) {
                orderQuantityByCode.put(dishInfo.getCode(), dishInfo.getOrderQuantity());
            } else {
                orderQuantityByCode.put(dishInfo.getCode(), orderQuantityByCode.get(dishInfo.getCode()) + dishInfo.getOrderQuantity());
            }
        }
        System.out.println("map1:" + quantityByCode);

        //分类赋值
        HashMap<String, CategoryInfo> map = new LinkedHashMap<>();
        for (CategoryInfo category : categroy_list) {
            map.put(category.getId(), category);
        }

        System.out.println("categroy_list:" + categroy_list.size());

        // Menu dishes with no ordered or cart entry keep the quantities MenuManager gave them.
        for (DishInfo info : dish_list) {
            if (quantityByCode.get(info.getCode()) != null) {
                info.setQuantity(quantityByCode.get(info.getCode()));
            }

            if (orderQuantityByCode.get(info.getCode()) != null) {
                info.setOrderQuantity(orderQuantityByCode.get(info.getCode()));
            }

            if (map.get(info.getFlcode()) != null) {
                map.get(info.getFlcode()).getfList().add(info);
            }
            System.out.println("category----quantity;" + info.getOrderQuantity());
        }


        //cateory添加数量
        for (CategoryInfo info : categroy_list) {
            int t = 0;
            //子菜单
            for (DishInfo dishInfo : info.getfList()) {
                t += dishInfo.getQuantity() + dishInfo.getOrderQuantity();
                System.out.println("category----quantity;" + dishInfo.getOrderQuantity());
            }
            info.setQuantity(t);
        }


        //分类滚动
        scroll_list.clear();
        int j = 0;
        for (CategoryInfo c : categroy_list) {
            HashMap<String, String> groupMap = new HashMap<>();
            //组对象
            groupMap.put("type", "group");//类型为group
            groupMap.put("position", "" + j);
            //组放进集合中
            scroll_list.add(groupMap);
            //判断子对象是否有
            System.out.println("category:" + c.getfList().size());
            if (c.getfList().size() > 0) {
                for (DishInfo p : c.getfList()) {
                    HashMap<String, String> childMap = new HashMap<>();
                    childMap.put("type", "child");//类型为child
                    childMap.put("position", "0");
                    scroll_list.add(childMap);
                }
            }
            j = j + 1;
        }


        category_adapter.setDatas(categroy_list);
        category_adapter.notifyDataSetChanged();

        dish_adapter.setDatas(categroy_list, printList);
        // All groups are expanded so the flattened rows line up one-to-one with scroll_list.
        for (int k = 0; k < dish_adapter.getGroupCount(); k++) {
            dish_listView.expandGroup(k);
        }
        dish_adapter.notifyDataSetChanged();


        // Attached only after scroll_list is filled, because onScroll indexes it by row.
        dish_listView.setOnScrollListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The toolbar's right button and the scan prompt both open the scanner.
            case R.id.right:
            case R.id.linear_scan:
                Intent intent = new Intent();
                intent.setClass(mContext, ScanActivity.class);
                startActivity(intent);
                break;
            case R.id.left:
                QRCodeDialog.present(mContext);
                break;
        }
    }

    @Override
    public void onCallBack(Object info) {
        // The scanner's result is expected to be the code String; the table is then verified again
        // with type "2" and that code.
        String code = (String) info;
        System.out.println("info:" + code);
        initData("2", code);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Maps the top visible row through scroll_list. Example: with categories of 3 and 2
        // dishes, rows are 0 group 0, rows 1–3 its dishes, row 4 group 1; when row 4 reaches the
        // top, category 1 is highlighted and scrolled into view.
        HashMap<String, String> firstRow = scroll_list.get(firstVisibleItem);
        // 当前如果是组第一项对象，则滚动到这里的时候标识位置变化
        if (firstRow.get("type").equals("group") && selectPosition != Integer.parseInt(firstRow.get("position"))) {
            category_adapter.setSelectedPosition(Integer.parseInt(firstRow.get("position")));
            category_adapter.notifyDataSetChanged();
            selectPosition = Integer.parseInt(firstRow.get("position"));
            categroy_listView.smoothScrollToPosition(selectPosition);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consumes group clicks so groups never collapse, which keeps the flattened rows aligned
        // with scroll_list.
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        category_adapter.setSelectedPosition(position);
        category_adapter.notifyDataSetChanged();
        dish_listView.setSelectedGroup(position);
    }

    @Override
    public void addOnClick(int groupPosition, int childPosition) {
        // The check runs on a clone whose quantity is cart plus ordered, so Utils.isAddProduct
        // sees the total without the displayed dish being changed.
        DishInfo dish = categroy_list.get(groupPosition).getfList().get(childPosition);
        DishInfo shopDish = (DishInfo) dish.clone();
        shopDish.setQuantity(dish.getQuantity() + dish.getOrderQuantity());

        if (Utils.isAddProduct(mContext, shopDish)) {
            // A dish without properties gets one added directly; otherwise the property dialog
            // picks the variant and reports back through ProperyCallBack.
            if (dish.getProperty().isEmpty()) {
                updateCart(1, dish, dish.getCode(), "");
            } else {
                DishPropertyDialog.present(mContext, dish, token, mList, new IDishCallBack() {

                    @Override
                    public void callback(DishInfo dish, int position) {
                        ProperyCallBack(dish, position);
                    }
                });
            }
        }
    }

    @Override
    public void minusOnClick(int groupPosition, int childPosition) {
        DishInfo dish = categroy_list.get(groupPosition).getfList().get(childPosition);
        // 无属性菜减数量
        if (dish.getProperty().isEmpty()) {
            int temp = 0;
            // Quantity never goes below 0. At 0 the cart row is deleted and the first unordered
            // mList entry with this code is removed; otherwise the cart drops by one.
            if ((dish.getQuantity() - 1) <= 0) {
                temp = 0;
            } else {
                temp = dish.getQuantity() - 1;
            }
            if (temp == 0) {
                dish.setQuantity(temp);
                dish_adapter.notifyDataSetChanged();
                ShopCartManager.deleteShopCart(mContext, token, dish.getCode(), dish.getProperty());
                // Breaking right after remove keeps the for-each loop from going on over a list it
                // has just changed.
                for (DishInfo info : mList) {
                    if (info.getCode().equals(dish.getCode()) && info.getMealTime().isEmpty()) {
                        mList.remove(info);
                        break;
                    }
                }
                addUpQuantity(dish.getCode());
            } else {
                // The displayed quantity is set first, then updateCart applies −1 to the stored
                // cart row.
                dish.setQuantity(temp);
                updateCart(-1, dish, dish.getCode(), "");
            }
        } else {
            DishPropertyDialog.present(mContext, dish, token, mList, new IDishCallBack() {

                @Override
                public void callback(DishInfo dish, int position) {
                    ProperyCallBack(dish, position);
                }
            });
        }
    }

    @Override
    public void imageOnClick(int groupPosition, int childPosition) {
        // The dish list is flattened across all categories in display order, so the dialog can
        // page through every dish starting at the tapped one.
        DishInfo dish = categroy_list.get(groupPosition).getfList().get(childPosition);

        System.out.println("dish:" + dish.getCode());

        ArrayList<DishInfo> list = new ArrayList<>();
        for (CategoryInfo category : categroy_list) {
            List<DishInfo> mlist = category.getfList();
            for (int i = 0; i < mlist.size(); i++) {
                DishInfo dish1 = mlist.get(i);
                list.add(dish1);
            }
        }

        // The tapped object itself sits in list, so indexOf yields its flattened position.
        int position = list.indexOf(dish);
        ImageDialog.present(mContext, list, position, token, mList, printList, new ICallBack() {
            @Override
            public void onSuccess() {
                // When the image dialog reports success, the whole display is rebuilt from the
                // menu, ordered dishes and cart.
                showData();
            }
        });
    }

    /**
     * A zero quantity from the property dialog deletes the cart row for that code and property and
     * removes that object from mList. Otherwise the position the dialog returns is passed to
     * updateCart as the change in quantity.
     */
    private void ProperyCallBack(DishInfo dish, int position) {
        if (dish.getQuantity() == 0) {
            ShopCartManager.deleteShopCart(mContext, token, dish.getCode(), dish.getProperty());
            mList.remove(dish);
            addUpQuantity(dish.getCode());
        } else {
            updateCart(position, dish, dish.getCode(), dish.getProperty());
        }
    }

    /**
     * 更新购物车数据库
     *
     * @param type 1添加数量,-1减少数量
     */
    private void updateCart(int type, DishInfo dish, String code, String property) {
        // With an existing cart row, the new quantity is the stored one plus type, written both to
        // the first unordered mList entry with this code and property and to the cart; stored 3
        // with type −1 becomes 2. With no row, the dish object itself gets quantity type, is
        // appended to mList and is inserted into the cart at its tPrice.
        DishInfo shop_dish = ShopCartManager.getShopCart(mContext, token, code, property);
        System.out.println("shop_dish:" + shop_dish);
        if (shop_dish != null) {
            int quantity = shop_dish.getQuantity();
            for (DishInfo pinfo : mList) {
                if (pinfo.getCode().equals(code) && pinfo.getProperty().equals(property) && pinfo.getMealTime().isEmpty()) {
                    int temp = quantity + type;
                    pinfo.setQuantity(temp);
                    ShopCartManager.updateShopCart(mContext, token, code, temp, property);
                    break;
                }
            }
            dish_adapter.notifyDataSetChanged();
            addUpQuantity(code);
        } else {
            System.out.println("quantity:" + mList);
            dish.setQuantity(type);
            mList.add(dish);
            ShopCartManager.insertShopCart(mContext, token, code, type, property, dish.gettPrice(), "");
            dish_adapter.notifyDataSetChanged();
            addUpQuantity(code);
        }
    }

    // 汇总该菜品数量，并刷新分类数量和界面
    private void addUpQuantity(String code) {
        // Sums the quantity of every mList entry with this code, ordered and cart alike, and sets
        // it on the first menu dish with that code. Category fList holds those same dish objects,
        // so the category totals recomputed below include the new value.
        int quantity = 0;
        for (DishInfo info : mList) {
            if (info.getCode().equals(code)) {
                quantity += info.getQuantity();
                System.out.println("quantity===:" + quantity + "=====dish:" + info.getCode()+"=====code:"+code);
            }
        }

        for (DishInfo d : dish_list) {
            if (d.getCode().equals(code)) {
                d.setQuantity(quantity);
                break;
            }
        }

        //更新分类
        for (CategoryInfo category : categroy_list) {
            int t = 0;
            //子菜单
            for (DishInfo dishInfo : category.getfList()) {
                t += dishInfo.getQuantity() + dishInfo.getOrderQuantity();
            }
            System.out.println("quantity;" + t);
            category.setQuantity(t);
        }


        dish_adapter.notifyDataSetChanged();
        category_adapter.notifyDataSetChanged();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An "insert" broadcast adds quantity to the unordered mList entry (empty meal time)
            // with the same code and property, and 0 removes that entry. Nothing changes when no
            // entry matches. Any other type reloads the table's ordered dishes.
            if ("insert".equals(intent.getStringExtra("type"))) {
                String code = intent.getStringExtra("code");
                String property = intent.getStringExtra("property");
                // A missing quantity extra defaults to 0 and so removes the matching entry.
                int quantity = intent.getIntExtra("quantity", 0);
                // Only the first matching entry is changed, and the break right after it also
                // keeps the loop from going on after a remove.
                for (DishInfo dish : mList) {
                    if (dish.getCode().equals(code) && dish.getProperty().equals(property) && dish.getMealTime().isEmpty()) {
                        if (quantity == 0) {
                            mList.remove(dish);
                        } else {
                            int newQuantity = quantity + dish.getQuantity();
                            System.out.println("code:" + newQuantity + "=====dish.getCode():" + dish.getQuantity());
                            dish.setQuantity(newQuantity);
                        }
                        addUpQuantity(code);
                        break;
                    }
                }
            } else {
                // Reloads the ordered dishes, which ends in showData redrawing everything.
                getTableDish();
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
