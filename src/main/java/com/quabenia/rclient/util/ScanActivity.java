/*
 * Ties a DecoratedBarcodeView to the activity lifecycle: the preview resumes in onResume and
 * pauses in onPause, so the camera is only in use while the screen is in front. Camera permission
 * is asked for in onCreate when it is missing. The decoded text goes through the CallBack
 * singleton, which decouples the scanner from whichever screen registered the listener.
 */
package com.quabenia.rclient.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.quabenia.rclient.R;
import com.quabenia.rclient.base.BaseActivity;
import com.quabenia.rclient.callback.CallBack;

/**
 * 扫描桌台二维码. The first code read goes to CallBack's listener (TableFragment joins that table)
 * and the screen closes.
 */
public class ScanActivity extends BaseActivity implements BarcodeCallback {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        title.setText(getResources().getString(R.string.scanTable));
        barcodeView = findViewById(R.id.barcode_scanner);
        barcodeView.setStatusText(getResources().getString(R.string.scanTips));
        // decodeSingle stops decoding after the first result, so barcodeResult runs at most once.
        barcodeView.decodeSingle(this);
        // The preview starts in onResume, which runs again once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // When no listener is registered the result is dropped, and finish still runs so the user
        // does not stay on the scanner.
        if (CallBack.getInstance().callBacker != null) {
            CallBack.getInstance().callBacker.onCallBack(result.getText());
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases the camera while another screen is on top.
        barcodeView.pause();
    }
}
