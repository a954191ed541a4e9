/*
 * Requests a verification code for registering or resetting a password. It shows the phone or
 * email inputs according to the loginType extra and fills them from the caller's values. Next
 * sends the username through Apis.sendMessageHttp, then opens VerficaCodeActivity for result with
 * the current inputs and the Md5Code token from the response. When that screen returns RESULT_OK
 * for request code 0, this one closes too, so the user goes back to the screen that launched this
 * flow.
 */
package com.quabenia.rclient.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.giusy.component.IndicatorView;
import com.giusy.component.alertview.AlertView;
import com.giusy.component.alertview.OnItemClickListener;
import com.quabenia.rclient.R;
import com.quabenia.rclient.base.BaseActivity;
import com.quabenia.rclient.impl.IJsonObject;
import com.quabenia.rclient.util.Apis;
import com.quabenia.rclient.util.MToast;
import com.quabenia.rclient.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener ,OnItemClickListener {
    private Button btn_country;
    private TextView lbl_phone;
    private EditText tf_name;
    private EditText tf_email;
    private Button btn_next;
    private LinearLayout linear_tel;
    private LinearLayout linear_email;
    private Context mContext;
    private String requestType;
    private String loginType;
    private String code;
    private String tel;
    private String email;
    private IndicatorView indicatorView;
    private String[] list;
    private String[] phone_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        mContext=this;
        indicatorView=new IndicatorView(mContext);
        // The caller chooses the title, for example the regist string for registering or
        // forgetPass for a reset.
        title.setText(getIntent().getStringExtra("title"));
        code=getIntent().getStringExtra("code");
        tel=getIntent().getStringExtra("tel");
        email=getIntent().getStringExtra("email");
        loginType=getIntent().getStringExtra("loginType");
        requestType=getIntent().getStringExtra("requestType");
        initView();
    }

    private void initView() {
        linear_tel =(LinearLayout) findViewById(R.id.linear_tel);
        linear_email=(LinearLayout) findViewById(R.id.linear_email);
        btn_next=(Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_country=(Button) findViewById(R.id.btn_country);
        btn_country.setOnClickListener(this);
        // 2、添加小图标的样式
        Drawable drawable = getResources().getDrawable(R.mipmap.arrow_right);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, 30, 30);
        btn_country.setCompoundDrawables(null,null, drawable, null);
        lbl_phone=(TextView) findViewById(R.id.lbl_phone);
        tf_name=(EditText) findViewById(R.id.tf_name);
        tf_email=(EditText) findViewById(R.id.tf_email);
        // loginType must be present: "1" shows the phone group with tf_name holding the number,
        // and any other value shows the email group; the keyboard opens on whichever field is
        // shown.
        if (loginType.equals("1")){
            linear_tel.setVisibility(View.VISIBLE);
            linear_email.setVisibility(View.GONE);
            Utils.showSoftInputFromWindow(this,tf_name);
            lbl_phone.setText(code);
            tf_name.setText(tel);
        }else{
            linear_tel.setVisibility(View.GONE);
            linear_email.setVisibility(View.VISIBLE);
            Utils.showSoftInputFromWindow(this,tf_email);
            tf_email.setText(email);
        }
    }
    @Override
    public void onClick(View v) {
        String username="";
        switch (v.getId()){
            case R.id.btn_next:
                if (loginType.equals("1")){
                    if (tf_name.getText().toString().isEmpty()){
                        MToast.makeText(mContext,mContext.getResources().getString(R.string.enterTel));
                        return;
                    }
                    // Same username format as login, the prefix followed by the number, for
                    // example "+34" and "612345678" give "+34612345678".
                    username=lbl_phone.getText().toString()+tf_name.getText().toString();
                }else{
                    if (tf_email.getText().toString().isEmpty()){
                        MToast.makeText(mContext,mContext.getResources().getString(R.string.enterEmail));
                        return;
                    }
                    username=tf_email.getText().toString();
                }
                indicatorView.start();
                // requestType and loginType are passed through unchanged, so the server and the
                // next screens know which flow this is.
                Apis.sendMessageHttp(mContext,username,requestType,loginType, new IJsonObject() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        indicatorView.stop();
                        // token stays "" when "data" is empty or cannot be parsed; the error is
                        // only printed, and the verification screen still opens.
                        String token="";
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray.length()>0){
                                JSONObject data = jsonArray.getJSONObject(0);
                                token=data.getString("Md5Code");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.setClass(mContext, VerficaCodeActivity.class);
                        intent.putExtra("loginType",loginType);
                        intent.putExtra("requestType",requestType);
                        // Sends the current field values rather than the original extras, so any
                        // edits made here carry forward; both tel and email are sent whatever the
                        // mode.
                        intent.putExtra("tel",tf_name.getText().toString());
                        intent.putExtra("code",lbl_phone.getText().toString());
                        intent.putExtra("email",tf_email.getText().toString());
                        intent.putExtra("token",token);
                        // Request code 0 is the one onActivityResult checks for.
                        startActivityForResult(intent,0);
                    }

                    @Override
                    public void onFail() {
                        indicatorView.stop();
                    }
                });
                break;
            case R.id.btn_country:
                // Same five-country picker as on the login screen; phone_list must stay in step
                // with list.
                list = new String[]{mContext.getResources().getString(R.string.spain), mContext.getResources().getString(R.string.italia),
                        mContext.getResources().getString(R.string.china), mContext.getResources().getString(R.string.france), mContext.getResources().getString(R.string.greece)};
                phone_list = new String[]{"+34", "+39", "+86", "+33", "+30"};
                AlertView alertView = new AlertView(mContext.getResources().getString(R.string.country), null, null, null, list, this, AlertView.Style.ActionSheet, this);
                alertView.setCancelable(true).show();
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // position indexes both arrays, which were filled when the picker was opened.
        btn_country.setText(list[position]);
        lbl_phone.setText(phone_list[position]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK closes this screen; any other result, such as Back
        // from the verification screen, leaves it open for another try.
        if(requestCode == 0 && resultCode == RESULT_OK) {
            System.out.println("=======1");
           finish();
        }
    }
}
