package com.quabenia.rclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.EditText;

import com.giusy.component.Md5;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.MenuInfo;
import com.quabenia.rclient.login.LoginActivity;
import com.quabenia.rclient.manager.MenuManager;
import com.quabenia.rclient.manager.ShopCartManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

public class Utils {

    /**
     * 请求的语言: the language code of the current locale, e.g. "it", "zh" or "en".
     */
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * The name in the app's language: Account.language "zh" gives nameCn, "en" nameEn, any other
     * value name.
     */
    public static String getHHName(String name, String nameCn, String nameEn) {
        if ("zh".equals(Account.language)) {
            return nameCn;
        } else if ("en".equals(Account.language)) {
            return nameEn;
        }
        return name;
    }

    /**
     * 请求签名: MD5 of Key followed by TimeStamp, e.g. makeToken(md5("1700000000"), "1700000000").
     */
    public static String makeToken(String key, String timeStamp) {
        return Md5.Encryptionmd5(key + timeStamp);
    }

    /**
     * 退出登录: forgets the saved user and password (so LoginActivity does not sign in again by
     * itself) and the session, then opens the sign-in screen on a fresh task.
     */
    public static void logout(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        editor.remove("user");
        editor.remove("pass");
        editor.commit();
        Account.token = null;
        Account.passWord = null;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 当前时间, shown and printed: "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * 下单时间, sent with an order: "yyyyMMddHHmmss", like the cart's time stamps.
     */
    public static String getMealTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * 是否可以加菜. dish is a copy whose quantity is cart plus ordered for its code. Refuses with a
     * toast when one of the order limits is reached:
     * - Account.limit (PadOrderLimit): free dishes (price 0) in the cart for one order;
     * - the dish's own limit, per person, when the menu's IsMaxLimit is 1;
     * - the category limit of the menu: cart plus ordered dishes of the category.
     * A limit of 0 means no limit.
     */
    public static boolean isAddProduct(Context context, DishInfo dish) {
        // 每次点餐数量限制
        if (Account.limit > 0 && dish.gettPrice() == 0
                && ShopCartManager.getShopCartCount(context, Account.ddToken) >= Account.limit) {
            MToast.makeText(context, context.getResources().getString(R.string.everyTimeMaxLimit));
            return false;
        }
        // 菜品每人限制数量
        MenuInfo menu = MenuManager.getMenuName(context, Account.menuid);
        if (menu != null && menu.getIsLimit() == 1 && dish.getLimit() > 0
                && dish.getQuantity() >= dish.getLimit() * (Account.adult + Account.child)) {
            MToast.makeText(context, context.getResources().getString(R.string.maxLimit));
            return false;
        }
        // 分类限制数量
        int categoryLimit = MenuManager.getCategoryLimit(context, Account.menuid, dish.getFlcode());
        if (categoryLimit > 0) {
            // The table's ordered lines of the category, one per code: the first line of a code
            // already carries the ordered total of that code (TableFragment.getTableDish).
            ArrayList<DishInfo> ordered = new ArrayList<>();
            HashSet<String> codes = new HashSet<>();
            if (Account.d_map != null && Account.d_map.get(dish.getFlcode()) != null) {
                for (DishInfo d : Account.d_map.get(dish.getFlcode())) {
                    if (!"service".equals(d.getIdno()) && codes.add(d.getCode())) {
                        DishInfo o = (DishInfo) d.clone();
                        o.setQuantity(d.getOrderQuantity());
                        ordered.add(o);
                    }
                }
            }
            if (ShopCartManager.getCategoryGroup(context, Account.ddToken, dish.getFlcode(), ordered) >= categoryLimit) {
                MToast.makeText(context, context.getResources().getString(R.string.maxCategory));
                return false;
            }
        }
        return true;
    }

    /**
     * 菜单时间段: time is one or more "HH:mm-HH:mm" ranges joined by ",", e.g. "11:00-15:00,18:00-23:30";
     * true when the current time is inside one of them (a range may pass midnight).
     */
    public static boolean isContainTime(String time) {
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        for (String range : String.valueOf(time).split(",")) {
            String[] t = range.trim().split("-");
            if (t.length != 2) {
                continue;
            }
            String start = t[0].trim(), end = t[1].trim();
            if (start.compareTo(end) <= 0 ? now.compareTo(start) >= 0 && now.compareTo(end) <= 0
                    : now.compareTo(start) >= 0 || now.compareTo(end) <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 输入框内容, trimmed.
     */
    public static String changeData(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * 生成二维码 with ZXing: margin is the quiet zone in modules, errorCorrection "L", "M", "Q" or "H".
     * Returns null when the content cannot be encoded.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorBlack, int colorWhite) {
        HashMap<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 随机字符串 of length digits and lower-case letters.
     */
    public static String genRandomNum(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * 四舍五入 to scale decimals: round(2.345, 2) gives 2.35.
     */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 保存图片: writes bitmap as JPEG to a new temporary file and returns it (null if it cannot be
     * created).
     */
    public static File saveMyBitmap(Bitmap bitmap) {
        File file = null;
        try {
            file = File.createTempFile("logo", ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 弹出软键盘 for editText.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 金额: euro sign and two decimals in the Italian way, 3.5 gives "€ 3,50" (as DetailAdapter shows
     * prices).
     */
    public static String stringToDealMoneyString(double money) {
        return "€ " + String.format(Locale.ITALY, "%.2f", money);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
