/*
 * Lists the order lines of one dish code taken from the shared list so the user can pick one. An
 * unordered line is returned through IDishCallBack with type 0 and the dialog closes, while a line
 * that already has a meal time only shows a toast and stays listed.
 */
package com.quabenia.rclient.table.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabenia.rclient.util.MToast;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.impl.IDishCallBack;
import com.quabenia.rclient.table.adapter.OrderPropertyListAdapter;

import java.util.ArrayList;

public class OrderPropertyListDialog extends Dialog implements AdapterView.OnItemClickListener{

    private ListView listView;
    private Context mContext;
    private OrderPropertyListAdapter adapter;
    private ArrayList<DishInfo> dataList = new ArrayList<DishInfo>();
    private String code ;
    private ArrayList<DishInfo> mList  ;
    private IDishCallBack callBack ;


    public OrderPropertyListDialog(Context context, String code , ArrayList<DishInfo> mList ,IDishCallBack callBack) {
        super(context, R.style.mydialog);
        this.mContext = context;
        this.code = code ;
        this.mList = mList ;
        this.callBack = callBack ;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_table_dialog_property_list);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.take_photo_anim);

        // dataList holds the same objects as mList, so the callback receives the shared line
        // itself.
        for(DishInfo info :mList){
            if(code.equals(info.getCode())){
                System.out.println("code:"+code+"-=------:"+info.getProperty());
                dataList.add(info) ;
            }
        }

        listView = (ListView) findViewById(R.id.listView);

        adapter = new OrderPropertyListAdapter(mContext,dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        DishInfo info = (DishInfo) parent.getItemAtPosition(position);
        // A non-empty meal time marks a line already ordered, which cannot be picked.
        if (!info.getMealTime().isEmpty()){
            MToast.makeText(mContext, mContext.getResources().getString(R.string.readyPrint));
        } else{
            callBack.callback(info,0);
            this.dismiss();
        }
    }



    /**
     * Creates and shows the list; filtering happens in onCreate when it is shown.
     */
    public static void present(Context context,String code,ArrayList<DishInfo> mList ,IDishCallBack callBack) {
        OrderPropertyListDialog floatingActionSheet = new OrderPropertyListDialog(context ,code,mList,callBack);
        floatingActionSheet.show();

    }
}
