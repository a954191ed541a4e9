/*
 * Shows a titled list of strings in a dialog and passes the tapped string back through an IString
 * callback, then closes. The cancel text just closes it. The constructor only stores the title,
 * list and callback. onCreate builds the views from them, and present creates and shows an
 * instance in one call.
 */
package com.quabenia.rclient.myinfo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenia.rclient.R;
import com.quabenia.rclient.impl.IString;

import java.util.ArrayList;

public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context mContext;
    private ArrayList<String> list;
    private String title;
    private IString callBack;
    private ListView listView;

    public SelectDialog(Context context,String title,ArrayList<String> list,IString callBack) {
        super(context, R.style.mydialog);
        mContext = context;
        this.list = list;
        this.title = title;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv_cancel = (TextView) findViewById(R.id.cancel);
        tv_cancel.setText(mContext.getResources().getString(R.string.noButton));
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText(title);
        listView = (ListView) findViewById(R.id.listView);
        // Each string becomes one row of the platform layout simple_list_item_1.
        ArrayAdapter adapter = new ArrayAdapter(mContext,android.R.layout.simple_list_item_1,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }



    public static void present(Context context, String title, ArrayList<String> list,IString callBack) {
        new SelectDialog(context,title,list,callBack).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter was built from. For example, with ["A","B"],
        // tapping the second row gives position 1 and hands back "B". The callback runs before the
        // dialog is dismissed.
        callBack.onSuccess(list.get(position));
        dismiss();
    }
}
