/*
 * Runs the "my info" tab: a list built by MyInfoAdapter, a logout button, the app version and the
 * user name from Account. Rows are told apart only by position: 0 opens AccountActivity, 1 opens
 * UpdatePassActivity and 2 offers a language choice. Logout asks for confirmation, calls
 * Apis.logoutHttp and runs Utils.logout only when the server call succeeds. A language change
 * rewrites the resources' locale, stores the language code in Account.language and relaunches
 * LoginActivity on a cleared task.
 */
package com.quabenia.rclient.myinfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.giusy.component.Component;
import com.giusy.component.ConfirmDialog;
import com.giusy.component.ICallBack;
import com.giusy.component.IndicatorView;
import com.quabenia.rclient.R;
import com.quabenia.rclient.base.BaseFragment;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.impl.IJsonObject;
import com.quabenia.rclient.impl.IString;
import com.quabenia.rclient.login.LoginActivity;
import com.quabenia.rclient.myinfo.adapter.MyInfoAdapter;
import com.quabenia.rclient.myinfo.dialog.SelectDialog;
import com.quabenia.rclient.util.Apis;
import com.quabenia.rclient.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class MyInfoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Returned by getFragmentName.
     */
    private String TAG = "CompanyFragment";
    private ListView listView;
    private MyInfoAdapter adapter;
    private Context mContext;
    private Button btn_logout;
    private IndicatorView indicatorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myinfo, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Context shared by the adapter, the dialogs and every intent built in this fragment.
        mContext = getContext();

        indicatorView = new IndicatorView(mContext);

        initView(view);
    }

    private void initView(View view) {

        listView = view.findViewById(R.id.listView);
        adapter = new MyInfoAdapter(mContext);
        listView.setAdapter(adapter);
        // Clicks go to onItemClick by position, so the switch there must follow the adapter's row
        // order.
        listView.setOnItemClickListener(this);

        btn_logout = view.findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);

        // 版本
        TextView version = view.findViewById(R.id.version);
        version.setText("V " + Component.getVersionName(mContext));

        // 用户信息
        TextView info = view.findViewById(R.id.info);
        info.setText(getResources().getString(R.string.user) + " : " + Account.userName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:

                // The logout request is sent only if the user confirms the dialog.
                ConfirmDialog.present(mContext, getResources().getString(R.string.isLogout), new ICallBack() {
                    @Override
                    public void onSuccess() {

                        indicatorView.start();
                        Apis.logoutHttp(mContext, new IJsonObject() {
                            @Override
                            public void onSuccess(JSONObject object) {
                                indicatorView.stop();

                                // Runs only after the server accepts the logout; on failure the
                                // indicator is stopped and the user stays signed in.
                                Utils.logout(mContext);
                            }

                            @Override
                            public void onFail() {
                                indicatorView.stop();
                            }
                        });
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Applies the locale in place to this app's resources, then restarts from the login screen.
     */
    public void changeAppLanguage(Locale locale) {

        // 获取显示信息
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // 获取当前的配置信息
        Configuration configuration = getResources().getConfiguration();

        // 设置新语言
        configuration.setLocale(locale);

        // 更新配置信息
        getResources().updateConfiguration(configuration, dm);

        System.out.println("locale:" + getResources().getConfiguration().locale.getLanguage());

        // Stores the language code, such as "it" for Locale.ITALY, "zh" for Locale.CHINA and "en"
        // for Locale.ENGLISH.
        Account.language = getResources().getConfiguration().locale.getLanguage();

        Intent intent = new Intent(mContext, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the current task, so all screens are
        // rebuilt with the new language strings.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Positions past 2 fall through the switch and do nothing.
        switch (i){
            case 0:

                Intent intent = new Intent();
                intent.setClass(mContext, AccountActivity.class);
                startActivity(intent);
                break;
            case 1:

                Intent intent2 = new Intent();
                intent2.setClass(mContext, UpdatePassActivity.class);
                startActivity(intent2);
                break;
            case 2:

                ArrayList<String> data = new ArrayList<String>();
                data.add("中文");
                data.add("Italiano");
                data.add("English");

                SelectDialog.present(mContext, mContext.getResources().getString(R.string.language), data, new IString() {
                    @Override
                    public void onSuccess(String label) {
                        // Labels are matched against the exact strings added above; any other
                        // label, including "English", selects Locale.ENGLISH.
                        if (label.equals("Italiano")) {
                            changeAppLanguage(Locale.ITALY);
                        } else if (label.equals("中文")) {
                            changeAppLanguage(Locale.CHINA);
                        } else {
                            changeAppLanguage(Locale.ENGLISH);
                        }
                    }
                });

                break;
        }
    }
}
