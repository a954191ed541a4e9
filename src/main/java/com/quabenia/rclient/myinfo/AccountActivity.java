/*
 * Shows and edits the signed-in user's profile using the static values held in Account. Avatar,
 * phone and email are filled in on creation, and onResume writes phone and email again each time
 * the screen returns. Tapping the avatar offers the gallery, plus the camera when the device has
 * one. The chosen image is decoded, re-saved through Utils.saveMyBitmap and uploaded with
 * Apis.uploadLogoHttp. On success the returned URL becomes Account.logo and is loaded into the
 * view. The random fileName picked in onCreate is shared by the camera output, the camera
 * read-back and the upload name. The phone and email buttons open RegisterActivity, configured
 * through intent extras.
 */
package com.quabenia.rclient.myinfo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.giusy.component.IndicatorView;
import com.quabenia.rclient.R;
import com.quabenia.rclient.base.BaseActivity;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.impl.IJsonObject;
import com.quabenia.rclient.login.RegisterActivity;
import com.quabenia.rclient.util.Apis;
import com.quabenia.rclient.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private ImageView imageView;
    private TextView lbl_num,lbl_email;
    private AlertDialog alertDialog1;
    private ImageView btn_tel, btn_email;

    /**
     * Set only when a camera result arrives; it points at the file the camera was told to write.
     */
    private File tempFile = null;

    /**
     * Chosen once per activity instance in onCreate, so a camera shot is written to and read back
     * from the same path, and the upload carries the same name.
     */
    private String fileName = "";

    private IndicatorView indicatorView;
    /**
     * File produced by Utils.saveMyBitmap from the decoded image; it is assigned just before each
     * uploadImage call, which reads it.
     */
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_myinfo_account);

        // Random part from Utils.genRandomNum(5) with a .jpg suffix; a new activity instance gets
        // a new name.
        fileName = Utils.genRandomNum(5) + ".jpg";

        // title is a view field provided by BaseActivity.
        title.setText(getResources().getString(R.string.userInfo));

        mContext = this;

        // Progress indicator started when an upload begins and stopped in both upload callbacks.
        indicatorView = new IndicatorView(mContext);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        System.out.println("enter====");

        // Re-reads Account on every resume, so values changed in Account while another screen was
        // in front show up here on return.
        lbl_num.setText(Account.phone);
        lbl_email.setText(Account.email);
    }

    private void initView() {

        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setOnClickListener(this);

        // Shows the placeholder while loading and the same image if loading fails; fit-center
        // scaling with no fade animation.
        Glide.with(mContext).load(Account.logo)
                .apply(new RequestOptions().placeholder(R.drawable.ic_noimage))
                .apply(new RequestOptions().error(R.drawable.ic_noimage))
                .apply(new RequestOptions().fitCenterTransform()).apply(new RequestOptions().noAnimation())
                .into(imageView);

        lbl_num = (TextView) findViewById(R.id.lbl_num);
        lbl_num.setText(Account.phone);
        lbl_email = (TextView) findViewById(R.id.lbl_email);
        lbl_email.setText(Account.email);

        btn_tel = (ImageView) findViewById(R.id.btn_tel);
        btn_tel.setOnClickListener(this);
        btn_email = (ImageView) findViewById(R.id.btn_email);
        btn_email.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imageView:
                // The item index decides the action in the dialog listener below: 0 is the
                // gallery, 1 the camera. Without a camera only index 0 exists, so the camera
                // branch cannot be reached.
                String[] items = null;
                if (Utils.hasCamera(mContext)) {
                    items = new String[] {
                            mContext.getResources().getString(R.string.selectPhoto),
                            mContext.getResources().getString(R.string.takePhoto)
                    };
                } else {
                    items = new String[] {
                            mContext.getResources().getString(R.string.selectPhoto)
                    };
                }

                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        if (i == 1) {
                            // Only CAMERA, the third entry of PERMISSIONS_STORAGE, is checked;
                            // verifyPermissions returns 0 when it is not granted.
                            int permission = verifyPermissions(AccountActivity.this, PERMISSIONS_STORAGE[2]);
                            if (permission == 0) {
                                // 拍照，提示是否要授权
                                System.out.println("提示是否要授权");
                                // Asks for all three permissions at once under request code 3; the
                                // camera is not opened on this tap.
                                ActivityCompat.requestPermissions(
                                        AccountActivity.this,
                                        PERMISSIONS_STORAGE,
                                        3);
                            } else {
                                // 跳转到照相机
                                toCamera();
                            }
                        } else if (i == 0) {

                            // 跳转到相册
                            toPicture();
                        }
                    }
                });

                alertDialog1 = builder1.create();
                alertDialog1.show();
                break;
            case R.id.btn_tel:

                // The two buttons build the same intent and differ only in loginType ("1" here,
                // "2" for email) and the title text; tel and email are sent blank with the fixed
                // code value.
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("loginType", "1");
                intent.putExtra("requestType", "3");
                intent.putExtra("tel", "");
                intent.putExtra("code", "+39");
                intent.putExtra("email", "");
                intent.putExtra("title", getResources().getString(R.string.enterTel));
                startActivity(intent);
                break;
            case R.id.btn_email:
                Intent intent1 = new Intent(mContext, RegisterActivity.class);
                intent1.putExtra("loginType", "2");
                intent1.putExtra("requestType", "3");
                intent1.putExtra("tel", "");
                intent1.putExtra("code", "+39");
                intent1.putExtra("email", "");
                intent1.putExtra("title", getResources().getString(R.string.enterEmail));
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    // 跳转到相册
    private void toPicture() {
        // Makes sure the app's internal files directory exists before the system picker is opened;
        // the pick result comes back in onActivityResult under request code 100.
        String filePath = mContext.getFilesDir().getPath();
        System.out.println("filePath:" + filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }

        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 100);
    }

    // 跳转到照相机
    private void toCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filePath = mContext.getFilesDir().getPath();
        System.out.println("filePath:" + filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // 替换默认的VmPolicy，以便把file:// Uri交给相机
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Request code 101 marks this as a camera result in onActivityResult.
        startActivityForResult(intent, 101);
    }

    /**
     * Returns 1 if the permission is granted and 0 otherwise, not the PackageManager constants;
     * callers compare against 0.
     */
    public int verifyPermissions(Activity activity, String permission) {
        int permissionExist = ActivityCompat.checkSelfPermission(activity, permission);

        int havePermissionStatus = 0;

        if (permissionExist == PackageManager.PERMISSION_GRANTED) {
            havePermissionStatus = 1;
            System.out.println("已经同意权限");
        } else {
            havePermissionStatus = 0;
            System.out.println("没有同意权限");
        }

        return havePermissionStatus;
    }

    /**
     * Order matters: index 2 must stay CAMERA for the check in the avatar dialog.
     */
    private String[] PERMISSIONS_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("enter:" + requestCode + "====resultCode:" + resultCode);

        // A cancelled pick or shot returns here, and nothing is decoded or uploaded.
        if (resultCode == RESULT_CANCELED)
            return;

        // Gallery result: the picked image's Uri comes in data, which can be null, and is read
        // through the content resolver.
        if (requestCode == 100) {
            System.out.println("相册");
            if (data != null) {
                Uri originalUri = data.getData();

                try (InputStream in = this.getContentResolver().openInputStream(originalUri)) {
                    // The picked image is decoded and re-saved through Utils.saveMyBitmap, and
                    // that file is uploaded. An IOException is printed and skips the upload, and
                    // so does an image that cannot be decoded (orImage null).
                    Bitmap orImage = BitmapFactory.decodeStream(in);

                    if (orImage != null) {
                        mFile = Utils.saveMyBitmap(orImage);
                        uploadImage();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 101) {
            System.out.println("相机");
            // The camera returns no image in data when EXTRA_OUTPUT is set, so the file it wrote
            // is opened from the path fixed by fileName.
            tempFile = new File(Environment.getExternalStorageDirectory(), fileName);
            Uri uri = Uri.fromFile(tempFile);
            System.out.println("uri02:" + uri);

            Bitmap orImage = null;
            // If opening or decoding fails, orImage stays null and no upload is made.
            try (InputStream in = this.getContentResolver().openInputStream(uri)) {
                orImage = BitmapFactory.decodeStream(in);

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (orImage != null) {
                mFile = Utils.saveMyBitmap(orImage);
                uploadImage();
            }
        }
    }

    /**
     * Starts the indicator and uploads mFile under fileName; both callbacks stop the indicator, so
     * a failed upload only dismisses it.
     */
    private void uploadImage() {

        indicatorView.start();

        Apis.uploadLogoHttp(mContext, mFile, fileName, new IJsonObject() {
            @Override
            public void onSuccess(JSONObject object) {
                indicatorView.stop();
                try {
                    // The response's msg field is taken as the new image URL and stored in
                    // Account.logo, which initView reads the next time this screen is built.
                    String imgUrl = object.getString("msg");
                    Account.logo = imgUrl;

                    Glide.with(mContext).load(imgUrl)
                            .apply(new RequestOptions().placeholder(R.drawable.ic_noimage))
                            .apply(new RequestOptions().error(R.drawable.ic_noimage))
                            .apply(new RequestOptions().fitCenterTransform()).apply(new RequestOptions().noAnimation())
                            .into(imageView);
                } catch (JSONException e) {
                    // A response without msg leaves Account.logo and the shown image unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                indicatorView.stop();
            }
        });
    }

}
