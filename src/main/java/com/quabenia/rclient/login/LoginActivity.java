/*
 * Runs the login screen, which switches between phone and email modes and logs in through
 * Apis.loginHttp with a username built from the chosen country prefix plus the number, or from the
 * email. On startup it stores a default language in the "userInfo" preferences if none is set, and
 * when a user name is already saved there it logs in again with the saved credentials. A
 * successful login fills the static Account fields from the first element of the response's "data"
 * array, saves user and pass, opens IndexActivity and closes this screen. The register and
 * forgot-password links open RegisterActivity with the current mode and inputs. A local "register"
 * broadcast, sent when that flow ends, fills the form back in. loginType holds "1" for phone and
 * "2" for email and decides which inputs are read and which group is shown.
 */
package com.quabenia.rclient.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.giusy.component.IndicatorView;
import com.giusy.component.alertview.AlertView;
import com.giusy.component.alertview.OnItemClickListener;
import com.quabenia.rclient.IndexActivity;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.impl.IJsonObject;
import com.quabenia.rclient.util.Apis;
import com.quabenia.rclient.util.MToast;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, OnItemClickListener {
    public Button selectCountry;
    /**
     * Holds the calling-code prefix that is put in front of tf_tel to build the phone username;
     * onItemClick sets it from phone_list and RegisterReceiver sets it from the broadcast.
     */
    public TextView lbl_phone;
    public EditText tf_tel;
    public EditText tf_pass;
    public EditText tf_email;
    public EditText tf_email_pass;
    private Button btn_login;
    public TextView btn_regist;
    public TextView btn_update;
    private Context mContext;
    private Button btn_switch;

    private LinearLayout linear_tel;
    private LinearLayout linear_email;
    /**
     * "1" means phone mode and "2" email mode; onCreate sets it to "1" to match the telLogin title
     * that setCustomActionBar shows, and the button6 case of onClick toggles it.
     */
    private String loginType;

    private TextView title;
    private SharedPreferences sp;
    private IndicatorView indicatorView;

    /**
     * list and phone_list are index-aligned, so position 1 pairs the italia label with "+39"; both
     * are filled only when the picker is opened, before onItemClick can read them.
     */
    private String[] list;
    private String[] phone_list;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so it only gets broadcasts
     * while this activity exists.
     */
    private RegisterReceiver mRegisterReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        // indicatorView and sp must be assigned before the auto-login below, because login() uses
        // both.
        indicatorView = new IndicatorView(mContext);
        loginType = "1";
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        System.out.println("JPushInterface.getRegistrationID(mContext):" + JPushInterface.getRegistrationID(mContext));
        setCustomActionBar();
        String languageCode = sp.getString("languageCode", "");
        System.out.println("languageCode:" + languageCode);
        // An empty languageCode means no language has been chosen yet; an "it" device language
        // stores "it_IT"/"italiano" and any other language, for example "fr", falls back to
        // "zh-CN"/中文.
        if (languageCode.equals("")) {
            Locale locale = Locale.getDefault();
            String lang = locale.getLanguage();
            System.out.println(" locale.getLanguage():" + lang);
            SharedPreferences.Editor editor = sp.edit();
            if (lang.equals("it")) {
                editor.putString("languageCode", "it_IT");
                editor.putString("language", "italiano");
            } else {
                editor.putString("languageCode", "zh-CN");
                editor.putString("language", "中文");
            }
            // commit() writes at once, so later reads of "languageCode" see the seeded value.
            editor.commit();
        }
        Log.i("tag: ", "输出");
        initView();
        // Runs after initView so the login callbacks find the views ready; a saved user with no
        // saved pass still tries to log in, with an empty password.
        String ck_user = sp.getString("user", "");
        String ck_pass = sp.getString("pass", "");
        if (!ck_user.equals("")) {
            login(ck_user, ck_pass);
        }
        mRegisterReceiver = new RegisterReceiver();
        // The "register" action must match the action of the broadcast that PassWordActivity sends
        // after a successful register or reset.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegisterReceiver, new IntentFilter("register"));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the manager drops its reference to this
        // activity's receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegisterReceiver);
        super.onDestroy();
    }


    /**
     * Puts the inflated custom layout in place of the normal action bar title;
     * getSupportActionBar() is used without a null check, so the theme must provide an action bar.
     */
    private void setCustomActionBar() {

        final ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View customNav = LayoutInflater.from(this).inflate(R.layout.system_actionbar_layout, null); // layout which contains your button.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(customNav, lp);
        title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        title.setText(getResources().getString(R.string.telLogin));
        // button6 is the mode switch; its label always names the other mode, so it reads "email"
        // while phone mode is active.
        btn_switch = (Button) actionBar.getCustomView().findViewById(R.id.button6);
        btn_switch.setVisibility(View.VISIBLE);
        btn_switch.setText(getResources().getString(R.string.email));
        btn_switch.setOnClickListener(this);
        // Shows only the custom view and hides the home icon and the default title.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

    }

    /**
     * Looks up the form views and attaches click handlers; it must run before any onClick or
     * broadcast, since both use these fields.
     */
    private void initView() {
        linear_tel = (LinearLayout) findViewById(R.id.linear_tel);
        selectCountry = (Button) findViewById(R.id.selectCountry);
        selectCountry.setOnClickListener(this);
        // 2、添加小图标的样式
        Drawable drawable = getResources().getDrawable(R.mipmap.arrow_right);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, 30, 30);
        selectCountry.setCompoundDrawables(null, null, drawable, null);
        lbl_phone = (TextView) findViewById(R.id.lbl_phone);
        tf_tel = (EditText) findViewById(R.id.tf_tel);
        tf_pass = (EditText) findViewById(R.id.tf_pass);
        linear_email = (LinearLayout) findViewById(R.id.linear_email);
        tf_email = (EditText) findViewById(R.id.tf_email);
        tf_email_pass = (EditText) findViewById(R.id.tf_email_pass);
        btn_login = (Button) findViewById(R.id.login);
        btn_login.setOnClickListener(this);
        btn_regist = (TextView) findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(this);
        btn_update = (TextView) findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        String username = "";
        String password = "";
        Intent intent;
        switch (v.getId()) {
            case R.id.selectCountry:
                // The picker labels come from string resources, so they follow the app language;
                // phone_list must stay in the same order as list.
                list = new String[]{mContext.getResources().getString(R.string.spain), mContext.getResources().getString(R.string.italia),
                        mContext.getResources().getString(R.string.china), mContext.getResources().getString(R.string.france), mContext.getResources().getString(R.string.greece)};
                phone_list = new String[]{"+34", "+39", "+86", "+33", "+30"};
                // This activity is passed as the item listener, so a pick arrives in onItemClick;
                // setCancelable(true) lets the user close the sheet without picking.
                AlertView alertView = new AlertView(mContext.getResources().getString(R.string.country), null, null, null, list, this, AlertView.Style.ActionSheet, this);
                alertView.setCancelable(true).show();
                break;
            case R.id.login:
                if (loginType.equals("1")) {//手机号登录
                    if (tf_tel.getText().toString().isEmpty()) {
                        MToast.makeText(mContext, mContext.getResources().getString(R.string.enterTel));
                        return;
                    }
                    // For example, prefix "+39" and number "3331234567" give the username
                    // "+393331234567"; only the number is checked for emptiness, and the password
                    // may be empty.
                    username = lbl_phone.getText().toString() + tf_tel.getText().toString();
                    password = tf_pass.getText().toString();
                } else {
                    if (tf_email.getText().toString().isEmpty()) {
                        MToast.makeText(mContext, mContext.getResources().getString(R.string.enterEmail));
                        return;
                    }
                    username = tf_email.getText().toString();
                    password = tf_email_pass.getText().toString();
                }

                login(username, password);
                break;
            // button6 toggles the mode and swaps the title, the button label and which input group
            // is visible, so onClick(R.id.login) reads the inputs that are shown.
            case R.id.button6:
                if (loginType.equals("1")) {//手机号登录
                    loginType = "2";
                    btn_switch.setText(mContext.getResources().getString(R.string.tel));
                    title.setText(getResources().getString(R.string.emailLogin));
                    linear_email.setVisibility(View.VISIBLE);
                    linear_tel.setVisibility(View.GONE);
                } else {
                    loginType = "1";
                    btn_switch.setText(mContext.getResources().getString(R.string.email));
                    title.setText(getResources().getString(R.string.telLogin));
                    linear_email.setVisibility(View.GONE);
                    linear_tel.setVisibility(View.VISIBLE);
                }
                break;
            // Register (requestType "1") and forgot password (requestType "2") open the same
            // RegisterActivity with the current mode and typed values, so its form starts filled
            // in.
            case R.id.btn_regist:
                intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("loginType", loginType);
                intent.putExtra("requestType", "1");
                intent.putExtra("tel", tf_tel.getText().toString());
                intent.putExtra("code", lbl_phone.getText().toString());
                intent.putExtra("email", tf_email.getText().toString());
                intent.putExtra("title", mContext.getResources().getString(R.string.regist));
                mContext.startActivity(intent);
                break;
            case R.id.btn_update:
                intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("loginType", loginType);
                intent.putExtra("requestType", "2");
                intent.putExtra("tel", tf_tel.getText().toString());
                intent.putExtra("code", lbl_phone.getText().toString());
                intent.putExtra("email", tf_email.getText().toString());
                intent.putExtra("title", mContext.getResources().getString(R.string.forgetPass));
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * position indexes both arrays filled in the selectCountry case, so the country label and its
     * prefix always change together.
     */
    @Override
    public void onItemClick(Object o, int position) {
        selectCountry.setText(list[position]);
        lbl_phone.setText(phone_list[position]);
    }

    /**
     * Shows the busy indicator and calls loginHttp; each callback stops it. Credentials are saved
     * and IndexActivity is opened only after every field of data[0] is read without error.
     */
    private void login(String userName, String passWord) {
        indicatorView.start();
        Apis.loginHttp(mContext, userName, passWord, new IJsonObject() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                indicatorView.stop();
                try {
                    // getJSONArray and getJSONObject(0) throw JSONException when "data" is missing
                    // or empty; the catch below then shows the exception message, and the user
                    // stays on this screen.
                    JSONObject data = jsonObject.getJSONArray("data").getJSONObject(0);
                    Account.token = data.getString("Token");
                    Account.userName = userName;
                    Account.passWord = passWord;
                    // The language comes from the current resource configuration, not from the
                    // languageCode stored in preferences.
                    Account.language = getResources().getConfiguration().locale.getLanguage();
                    Account.printType = data.getString("PrintType");
                    Account.userID = data.getString("UserId");
                    Account.waitTime = data.getInt("PadOrderWait");
                    Account.phone = data.getString("Mobile");
                    Account.logo = data.getString("Logo");
                    Account.email = data.getString("Email");
                    Account.limit = data.getInt("PadOrderLimit");
                    // Clears the per-session selections so nothing from an earlier session carries
                    // over.
                    Account.deskId = "";
                    Account.menuid = "";
                    Account.menuName = "";
                    Account.regID = "";
                    if (sp.getString("printIP", "") != null) {
                        Account.printip = sp.getString("printIP", "");
                    }
                    // The printer port falls back to 9100 when no "postPort" is stored.
                    Account.printpost = sp.getInt("postPort", 9100);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("user", userName);
                    editor.putString("pass", passWord);
                    // The saved user and pass are what onCreate uses to log in again the next time
                    // it starts.
                    editor.commit();
                    Intent intent = new Intent();
                    intent.setClass(mContext, IndexActivity.class);
                    startActivity(intent);
                    // finish() takes the login screen off the back stack, so Back from
                    // IndexActivity does not come back here.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    MToast.makeText(mContext, e.getMessage());
                }

            }

            @Override
            public void onFail() {
                indicatorView.stop();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the tap is outside its on-window
     * bounds; a null or non-EditText focus returns false, so v is never dereferenced as null
     * above.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // The bounds are strict, so a tap exactly on the edge counts as outside. For example,
            // an EditText at left 40, top 200, 600 wide and 100 high keeps the keyboard for x in
            // (40, 640) and y in (200, 300).
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * An inner class, so it can reach the activity's views; it fills the form from the broadcast
     * extras and shows the group named by the broadcast's own "loginType" extra, held in a local
     * variable.
     */
    public class RegisterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String passWord = intent.getStringExtra("passWord");
            String loginType = intent.getStringExtra("loginType");
            String code = intent.getStringExtra("code");
            String tel = intent.getStringExtra("tel");
            String email = intent.getStringExtra("email");
            // The "loginType" extra must be present: "1" fills the phone group with prefix, number
            // and password, and any other value fills the email group.
            if (loginType.equals("1")) {
                btn_switch.setText(mContext.getResources().getString(R.string.email));
                title.setText(getResources().getString(R.string.telLogin));
                linear_email.setVisibility(View.GONE);
                linear_tel.setVisibility(View.VISIBLE);
                lbl_phone.setText(code);
                tf_tel.setText(tel);
                tf_pass.setText(passWord);
            } else {
                btn_switch.setText(mContext.getResources().getString(R.string.tel));
                title.setText(getResources().getString(R.string.emailLogin));
                linear_email.setVisibility(View.VISIBLE);
                linear_tel.setVisibility(View.GONE);
                tf_email.setText(email);
                tf_email_pass.setText(passWord);
            }
        }
    }


}
