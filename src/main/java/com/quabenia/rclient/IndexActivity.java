/*
 * Hosts the app's four main screens behind a bottom navigation bar and a custom action bar whose
 * title and two icons change per tab. Selecting a tab runs the listener, which calls
 * setFragmentPosition to hide or remove the previous fragment and add or show the chosen one, with
 * lastIndex as shared state. Push messages arrive through a local broadcast receiver, are parsed
 * as nested JSON, and drive setCloseTable. That method forces the table tab, triggers a table
 * reload through isRefresh, and on close clears the static Account fields and the shop cart.
 * onCreate must build the action bar and fragment list before it selects the first tab.
 */
package com.quabenia.rclient;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.jpush.ExampleUtil;
import com.quabenia.rclient.manager.ShopCartManager;
import com.quabenia.rclient.myinfo.MyInfoFragment;
import com.quabenia.rclient.order.OrderFragment;
import com.quabenia.rclient.shop.ShopFragment;
import com.quabenia.rclient.shopcart.ShopCartFragment;
import com.quabenia.rclient.table.TableFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IndexActivity extends AppCompatActivity {

    public TextView title;
    BottomNavigationView navigation;

    public ImageView right;    //右边第一个图标
    public ImageView left;

    List<Fragment> mFragments;
    /**
     * Starts at 1 because onCreate first opens the table tab, so the very first switch hides the
     * table fragment itself before adding and showing it.
     */
    private int lastIndex = 1;   //当前显示的 Fragment 的 index

    private ShopCartFragment mShopCartFragment;
    private OrderFragment mOrderFragment;
    private TableFragment mTableFragment;

    /**
     * Set by setCloseTable and cleared by setFragmentPosition after exactly one table reload.
     */
    public boolean isRefresh = false;   //切换页面时是否刷新桌台数据

    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

    /**
     * 声明LocationManager对象
     */
    private LocationManager lm;

    /**
     * Static handle to the live instance, used by setCloseTable for the cart deletion and cleared
     * in onDestroy.
     */
    public static IndexActivity mActivity;

    /**
     * 定位所需权限
     */
    static final String[] LOCATIONGPS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 权限请求码
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;

    private static final int PRIVATE_CODE = 1315;

    private boolean flag;

    //设置选择项
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each case maps a menu id to its index in mFragments (0 shop, 1 table, 2 shop cart, 3
            // my info) and sets the title and icon visibility; returning true marks the item as
            // selected.
            switch (item.getItemId()) {
                case R.id.shop:
                    setFragmentPosition(0);
                    title.setText(getResources().getString(R.string.shop));
                    right.setVisibility(View.GONE);
                    left.setVisibility(View.GONE);
                    return true;
                case R.id.table:
                    setFragmentPosition(1);
                    right.setVisibility(View.VISIBLE);
                    left.setVisibility(View.VISIBLE);
                    // The desk and menu name appear only when a menu name is set, e.g. deskId A3
                    // and menuName Lunch give the table label followed by 【A3】(Lunch); a null or
                    // empty name falls back to the plain label.
                    if (Account.menuName != null && !Account.menuName.equals("")) {
                        title.setText(getResources().getString(R.string.table) + "【" + Account.deskId + "】(" + Account.menuName + ")");
                    } else {
                        title.setText(getResources().getString(R.string.table));
                    }

                    return true;
                case R.id.shopcart:
                    setFragmentPosition(2);
                    right.setVisibility(View.GONE);
                    left.setVisibility(View.GONE);
                    title.setText(getResources().getString(R.string.shopcart));
                    return true;
                case R.id.info:
                    setFragmentPosition(3);
                    right.setVisibility(View.VISIBLE);
                    left.setVisibility(View.VISIBLE);
                    title.setText(getResources().getString(R.string.info));
                    return true;
            }
            // Unknown ids return false, so the bar keeps its previous selection.
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_index);
        mActivity = IndexActivity.this;
        setCustomActionBar();//自定义标题栏
        registerMessageReceiver();  // used for receive msg
        // Replaced almost at once, since selecting the second item below runs the table case of
        // the listener.
        title.setText(getResources().getString(R.string.shop));

        navigation = findViewById(R.id.navigation);
        navigation.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Must run before the selection below, because the listener indexes mFragments.
        initData();
        // Selecting by id fires the listener, so the app opens on the table tab.
        navigation.setSelectedItemId(navigation.getMenu().getItem(1).getItemId());
    }

    //初始化Fragment界面
    public void initData() {
        // Creates fresh instances on every call; the list order must match the indexes used by the
        // navigation listener.
        mFragments = new ArrayList<>();
        mOrderFragment = new OrderFragment();
        mTableFragment = new TableFragment();
        mShopCartFragment = new ShopCartFragment();

        mFragments.add(new ShopFragment());
        mFragments.add(mTableFragment);
        mFragments.add(mShopCartFragment);
        mFragments.add(new MyInfoFragment());
    }


    //导航栏显示Fragment的方法
    private void setFragmentPosition(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();// 开启事务
        Fragment fragment = mFragments.get(index);  // 取得index位置的Fragment
        Fragment lastfragment = mFragments.get(lastIndex);  // 取得lastIndex位置的Fragment
        // Updated here so the next switch treats this index as the previous one.
        lastIndex = index;
        // 隐藏上次的Fragment
        if (lastfragment == mShopCartFragment) {
            // 如果购物车跳转其它界面则删除购物车
            if (fragment == mShopCartFragment) {
                // Reselecting the shop cart only hides it, and it is shown again below.
                transaction.hide(lastfragment);
            } else {
                // Leaving the shop cart removes it, so it is no longer added and the next visit
                // adds it again and rebuilds its view.
                transaction.remove(lastfragment);
            }

        } else {
            transaction.hide(lastfragment);
        }

        // A pending refresh from setCloseTable reloads table data once, whichever tab is being
        // opened.
        if (isRefresh) {
            mTableFragment.initData("1", "");
            isRefresh = false;
        }

        //如果之前没有加载过Fragment就add
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            // Fragments go into the center container only on first display or after removal;
            // otherwise they are just shown.
            transaction.add(R.id.center_layout, fragment);
        }
        transaction.show(fragment);    // 显示当前Fragment

        // Commits even after the activity state is saved, so a switch triggered by a late push
        // message does not throw, though the change may be lost on restore.
        transaction.commitAllowingStateLoss(); // 提交
    }


    //自定义标题栏
    private void setCustomActionBar() {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Inflates the custom bar and looks up the title, right and left views that the navigation
        // listener later toggles.
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.system_actionbar_layout, null);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setCustomView(mActionBarView, lp);
        title = mActionBar.getCustomView().findViewById(R.id.title);
        right = mActionBar.getCustomView().findViewById(R.id.right);
        left = mActionBar.getCustomView().findViewById(R.id.left);
        // Shows only the custom view, hiding the home icon and the default title.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
    }


    /**
     * Called for every push message type: it marks the table data for refresh and selects the
     * table tab, whose listener consumes isRefresh at once through setFragmentPosition.
     */
    public void setCloseTable(String type) {
        isRefresh = true;
        navigation.setSelectedItemId(navigation.getMenu().getItem(1).getItemId());
        System.out.println("type:" + type);

        // On close the title is built before deskId is cleared, so it still shows the desk just
        // closed; then the cart is deleted with the current token and the desk, menu and
        // registration fields are reset to empty.
        if (type.equals("close")) {
            title.setText(getResources().getString(R.string.table) + "【" + Account.deskId + "】");
            ShopCartManager.deleteAllShopCart(mActivity, Account.ddToken);//删除购物车菜品
            Account.deskId = "";
            Account.menuid = "";
            Account.menuName = "";
            Account.regID = "";

        }

    }


    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * Senders must use this exact action string, together with the message and extras keys below.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        //设置优先级
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered with the app-local broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager in this process arrive; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts with any other action are ignored.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }

                    // If extras is null or not JSON, this throws. The catch below drops the
                    // message with its stack trace, and any missing key also ends processing at
                    // that point.
                    JSONObject extra = new JSONObject(extras);
                    // The msg field is itself JSON text; e.g. if it holds type open and a data
                    // text with People 4, setCloseTable gets open and Account.people becomes 4.
                    JSONObject content = new JSONObject(extra.getString("msg"));
                    System.out.println("msg:" + content.getString("type"));

                    // Runs for every type, so any message switches to the table tab and schedules
                    // a reload; only close also clears the account.
                    setCloseTable(content.getString("type"));

                    if (!content.getString("type").equals("close")) {
                        // A missing data or People key throws and is caught below, after the tab
                        // switch has already happened.
                        JSONObject data = new JSONObject(content.getString("data"));
                        System.out.println("data:" + data);
                        Account.people = data.getString("People");
                    }
                    System.out.println(" Account.people ：" + Account.people);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops further deliveries to this instance before it is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Clears the static reference only when it still points at this instance, so a newer
        // instance's reference survives.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }


}
