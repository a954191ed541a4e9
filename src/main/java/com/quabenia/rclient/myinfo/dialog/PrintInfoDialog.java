/*
 * Edits the printer address and port. onCreate fills the two fields from the static
 * Account.printip and Account.printpost. Pressing OK writes them to the "userInfo" preferences as
 * printIP and postPort, then shows a TipDialog. Only when that tip's callback fires are the
 * Account values updated and this dialog closed. Cancel closes without saving, and present builds
 * and shows a new instance.
 */
package com.quabenia.rclient.myinfo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.giusy.component.ICallBack;
import com.giusy.component.TipDialog;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.impl.IString;
import com.quabenia.rclient.util.Utils;

public class PrintInfoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private SharedPreferences sp;
    private EditText et_post_ip, et_post_port;
    private IString callBack;

    public PrintInfoDialog(Context context) {
        super(context, R.style.mydialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myinfo_dialog_print);
        // The preferences are opened here so that sp is ready before any click can reach onClick.
        sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv_ok = (TextView) findViewById(R.id.ok);
        tv_ok.setText(mContext.getResources().getString(R.string.okButton));
        tv_ok.setOnClickListener(this);
        TextView tv_cancel = (TextView) findViewById(R.id.cancel);
        tv_cancel.setText(mContext.getResources().getString(R.string.noButton));
        tv_cancel.setOnClickListener(this);
        et_post_ip = (EditText) findViewById(R.id.et_post_ip);
        et_post_port = (EditText) findViewById(R.id.et_post_port);
        et_post_ip.setText(Account.printip);
        // Adding "" turns the int into text; setText with a bare int would be read as a string
        // resource id instead.
        et_post_port.setText(Account.printpost+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // This is the port stored when the port field is left empty.
                int post_port = 9100;
                System.out.println("et_post_ip:"+  Utils.changeData(et_post_ip));
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("printIP", Utils.changeData(et_post_ip));
                if (!et_post_port.getText().toString().isEmpty()){
                    // Non-empty text that is not a whole int, such as "91a0" or "99999999999",
                    // makes parseInt throw NumberFormatException before commit runs.
                    post_port =  Integer.parseInt(et_post_port.getText().toString());
                }
                editor.putInt("postPort", post_port);
                editor.commit();
                // The anonymous ICallBack can only capture effectively final locals, and post_port
                // may be reassigned above, so it is copied here.
                final int finalPost_port = post_port;
                TipDialog.present(mContext, mContext.getResources().getString(R.string.saveSuccess), new ICallBack() {
                    @Override
                    public void onSuccess() {
                        // The preferences were already written by commit above, but the in-memory
                        // Account values change only when the tip's callback runs.
                        Account.printip = Utils.changeData(et_post_ip);
                        Account.printpost = finalPost_port;
                        dismiss();
                    }
                });
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public static void present(Context context) {
        new PrintInfoDialog(context).show();
    }
}
