/*
 * Shows a QR code built once in onCreate from the current session's Account identifiers, encoded
 * as a JSON object; onClick dismisses the dialog.
 */
package com.quabenia.rclient.table.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView image_qrcode;


    public QRCodeDialog(Context context) {
        super(context, R.style.customDialog);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_table_dialog_qrcode);
        image_qrcode = (ImageView)findViewById(R.id.image_qrcode);

        // Keys come from static Account fields read at the moment of creation; if a put fails, the
        // fields added so far are still encoded.
        JSONObject object = new JSONObject();
        try {
            object.put("Type", "2");
            object.put("RegId", Account.regID);
            object.put("NodeId", Account.nodeID);
            object.put("HallClassId", Account.hallClassId);
            object.put("DeskId", Account.deskId);
            object.put("DDToken", Account.ddToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("object:"+object);

        // Encodes the JSON text as a 300 by 300 pixel bitmap, black on white.
        Bitmap mBitmap = Utils.createQRCodeBitmap(object.toString(), 300, 300,"UTF-8","H","1", Color.BLACK,Color.WHITE);

        image_qrcode.setImageBitmap(mBitmap);
    }


    @Override
    public void onClick(View v) {
        this.dismiss();
    }




    @Override
    public void dismiss() {
        super.dismiss();
    }


    public static void present(Context context) {
        QRCodeDialog floatingActionSheet = new QRCodeDialog(context);
        floatingActionSheet.show();

    }


}
