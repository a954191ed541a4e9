/*
 * Sets a new password after the verification step. It checks that both fields are filled and
 * equal, then sends the password through Apis.registerHttp with a username built from the extras:
 * prefix plus tel for loginType "1", the email otherwise. requestType "3" stores the new password
 * in Account and in the "userInfo" preferences and returns RESULT_OK. Any other requestType shows
 * a success tip; confirming it returns RESULT_OK, closes the screen and broadcasts "register" with
 * the credentials so LoginActivity can fill its form.
 */
package com.quabenia.rclient.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.giusy.component.ICallBack;
import com.giusy.component.IndicatorView;
import com.giusy.component.TipDialog;
import com.quabenia.rclient.R;
import com.quabenia.rclient.base.BaseActivity;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.impl.IJsonObject;
import com.quabenia.rclient.util.Apis;
import com.quabenia.rclient.util.MToast;
import com.quabenia.rclient.util.Utils;

import org.json.JSONObject;

public class PassWordActivity extends BaseActivity implements View.OnClickListener{
    private EditText tf_conferm;
    private EditText tf_pass;
    private Button btn_finish;
    private Context mContext;
    /**
     * code, tel, email, requestType and loginType are copied from the launching intent in onCreate
     * and are not changed afterwards.
     */
    public String code;
    public String tel;
    public String email;
    private String requestType;
    private String loginType;
    private IndicatorView indicatorView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        mContext=this;
        indicatorView=new IndicatorView(mContext);
        title.setText(getResources().getString(R.string.settingPass));
        code=getIntent().getStringExtra("code");
        tel=getIntent().getStringExtra("tel");
        email=getIntent().getStringExtra("email");
        requestType=getIntent().getStringExtra("requestType");
        loginType=getIntent().getStringExtra("loginType");
        initView();
    }

    private void initView() {
        tf_pass = (EditText) findViewById(R.id.tf_pass);
        tf_conferm = (EditText) findViewById(R.id.tf_conferm);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);
        // Opens the soft keyboard on the password field right away.
        Utils.showSoftInputFromWindow(this,tf_pass);
    }
    @Override
    public void onClick(View v) {
        // The checks run in order, empty password, then empty confirmation, then mismatch; a
        // mismatch such as "abc" against "abd" reuses the enterConfirm message, and no request is
        // sent.
        if (tf_pass.getText().toString().isEmpty()){
            MToast.makeText(mContext,getResources().getString(R.string.enterPass));
            return;
        }
        if (tf_conferm.getText().toString().isEmpty()){
            MToast.makeText(mContext,getResources().getString(R.string.enterConfirm));
            return;
        }
        if (!tf_conferm.getText().toString().equals(tf_pass.getText().toString())){
            MToast.makeText(mContext,getResources().getString(R.string.enterConfirm));
            return;
        }
        String tip = "";
        // requestType "1" chooses the register-success tip; every other value chooses the
        // update-success tip.
        if (requestType.equals("1")) {
            tip=getResources().getString(R.string.registSuccess);
        }else{
            tip=getResources().getString(R.string.updateSuccess);
        }
        String username="";
        if (loginType.equals("1")){
            // For example, code "+86" and tel "13800000000" give the username "+8613800000000".
            username=code+tel;
        }else{
            username=email;
        }
        indicatorView.start();
        // The anonymous callback can only capture an effectively final variable, and tip is
        // reassigned above, so its value is copied here.
        String finalTip = tip;
        Apis.registerHttp(mContext, username, tf_pass.getText().toString(), requestType, loginType, new IJsonObject() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                indicatorView.stop();
                // In the "3" branch, the new password goes to the saved "pass" preference and to
                // Account, and the result goes straight back to the caller without a dialog.
                if (requestType.equals("3")) {
                    if (loginType.equals("1")){
                        Account.phone=code+tel;
                    }else{
                        Account.email=email;
                    }
                    SharedPreferences sp =getSharedPreferences("userInfo", MODE_PRIVATE);//使用sharedPreferences存储数据
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("pass", tf_pass.getText().toString());
                    editor.commit();
                    Account.passWord=tf_pass.getText().toString();
                    Intent intent=new Intent(mContext,VerficaCodeActivity.class);
                    // The intent is only carried as result data; the caller gets RESULT_OK and
                    // handles the navigation.
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    TipDialog.present(mContext, finalTip, new ICallBack() {
                        @Override
                        public void onSuccess() {
                            Intent intent=new Intent();
                            setResult(RESULT_OK,intent);
                            // finish() only schedules the close, so the broadcast below still
                            // runs; LoginActivity gets it only while its receiver is registered.
                            finish();
                            Intent in=new Intent("register");
                            in.putExtra("code",code);
                            in.putExtra("tel",tel);
                            in.putExtra("email",email);
                            in.putExtra("loginType",loginType);
                            in.putExtra("passWord",tf_pass.getText().toString());
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);

                        }
                    });
                }
            }

            @Override
            public void onFail() {
                indicatorView.stop();
            }
        });
    }


}
