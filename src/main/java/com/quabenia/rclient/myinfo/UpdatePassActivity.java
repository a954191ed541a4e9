/*
 * Lets the user change their password. onCreate sets the layout and title, creates a busy
 * indicator and calls initView, which makes this activity the save button's click handler. onClick
 * checks the three fields and only then sends the old and new password through
 * Apis.updatePassWordHttp. The indicator starts just before the request and is stopped in both
 * callbacks. On success, Utils.logout is called with this context.
 */
package com.quabenia.rclient.myinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.giusy.component.IndicatorView;
import com.quabenia.rclient.util.MToast;
import com.quabenia.rclient.R;
import com.quabenia.rclient.base.BaseActivity;
import com.quabenia.rclient.impl.IJsonObject;
import com.quabenia.rclient.util.Apis;
import com.quabenia.rclient.util.Utils;

import org.json.JSONObject;

public class UpdatePassActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private IndicatorView indicatorView;
    private EditText tf_oldPass,tf_pass,  tf_conferm;
    private Button btn_save;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myinfo_update);
        title.setText(getResources().getString(R.string.changePass));
        mContext = this;
        indicatorView = new IndicatorView(mContext);
        sp = mContext.getSharedPreferences("userInfo", MODE_PRIVATE);
        // initView must come after setContentView, because findViewById only searches the layout
        // already set; before that every lookup returns null.
        initView();
    }

    private void initView(){
        tf_oldPass = (EditText) findViewById(R.id.tf_oldPass);
        tf_pass = (EditText) findViewById(R.id.tf_pass);
        tf_conferm = (EditText) findViewById(R.id.tf_conferm);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        String oldPass = tf_oldPass.getText().toString();
        String newPas = tf_pass.getText().toString();
        String conferm = tf_conferm.getText().toString();
        // Checks run in a fixed order and stop at the first failure, so only one toast appears.
        // For example, with the old password filled in and the new one empty, only the
        // enterNewPass message shows and the confirm field is never looked at. Text is not
        // trimmed, so a field holding only spaces counts as filled.
        if (oldPass.isEmpty()){
            MToast.makeText(mContext,mContext.getResources().getString(R.string.enterOldPass));
            return;
        }
        if (newPas.isEmpty()){
            MToast.makeText(mContext,mContext.getResources().getString(R.string.enterNewPass));
            return;
        }
        if (conferm.isEmpty()){
            MToast.makeText(mContext,mContext.getResources().getString(R.string.enterConfirm));
            return;
        }
        // The comparison is exact and case-sensitive, so "abc" against "Abc" or "abc " shows
        // passDifferent.
        if (!newPas.equals(conferm)){
            MToast.makeText(mContext,mContext.getResources().getString(R.string.passDifferent));
            return;
        }
        // The indicator stays up until one of the two callbacks below stops it.
        indicatorView.start();
        Apis.updatePassWordHttp(mContext, oldPass, newPas, new IJsonObject() {
            @Override
            public void onSuccess(JSONObject json) {
                indicatorView.stop();
                Utils.logout(mContext);
            }

            @Override
            public void onFail() {
                // On failure no message is shown here and the fields keep their text.
                indicatorView.stop();
            }
        });
    }
}
