/*
 * Wraps each server endpoint as a static method that fills a form-parameter map, sends it through
 * OkHttpEngine and reports the outcome to the caller's callback. Every request carries the current
 * time in seconds, an Md5 of that time string, a token that Utils.makeToken derives from both, and
 * the UI language. Calls made after login also read the session values held in static Account
 * fields at call time. An HTTP 200 body is parsed as JSON and passed through setFormate, except in
 * verficaTable and downloadHttp; setFormate turns the server's status field into success, a logout
 * prompt or a failure toast. The list endpoints then map the "data" array into bean lists. In the
 * JSON endpoints, network errors, non-200 codes, unparsable bodies and non-success statuses all
 * end in the callback's onFail.
 */
package com.quabenia.rclient.util;

import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.giusy.component.ICallBack;
import com.giusy.component.Md5;
import com.giusy.component.TipDialog;
import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;
import com.quabenia.rclient.bean.DishInfo;
import com.quabenia.rclient.bean.ShopInfo;
import com.quabenia.rclient.http.OkHttpEngine;
import com.quabenia.rclient.http.ResultCallBack;
import com.quabenia.rclient.impl.IArrayList;
import com.quabenia.rclient.impl.IJsonArrayCallBack;
import com.quabenia.rclient.impl.IJsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Apis {

    /**
     * Read once, when the class is initialised, from the "rclient.api" system property; the
     * literal is used only when that property is absent.
     */
    public static String API_PATH = System.getProperty("rclient.api", "https://api.example/api/");

    /**
     * Every URL below is concatenated when the class is initialised, so assigning API_PATH later
     * changes none of them; each URL field would have to be reassigned as well.
     */
    public static String URL_LOGIN = API_PATH + "C_User_Login.php";//登录
    public static String URL_SENDSMS = API_PATH + "C_User_SendCode.php";//发送短信
    public static String URL_VERFICATOSMS = API_PATH + "C_User_VeriCode.php";//验证短信
    public static String URL_REGIST = API_PATH + "C_User_Registered.php";//注册
    public static String URL_GETSHOPLIST = API_PATH + "C_Mer_MerchantGetList.php";//获取商户
    public static String URL_VERFITABLE = API_PATH + "C_Desk_TableVeri_v2.php";//验证台号
    public static String URL_GETTABLEDISHES = API_PATH + "C_Desk_GetDeskDish.php";//获取菜单
    public static String URL_SAVETABLEDISH = API_PATH + "C_Desk_DeskSave_v4.php";//保存菜单
    public static String URL_UPLOADLOGO = API_PATH + "C_User_EditLogo.php";//上传logo
    public static String URL_UPDATEPASSWORD = API_PATH + "C_User_EditPass.php";//修改登录密码
    public static String URL_LOGOUT = API_PATH + "C_User_Logout.php";//退出登录
    /**
     * 解析数据封装
     */
    private static void setFormate(Context mContext, JSONObject obj, IJsonObject callBack) throws JSONException {
        // The status is compared as a string, and getString turns a numeric 1 into "1", so either
        // JSON form matches. If "status" is missing, getString throws JSONException out of
        // setFormate, and every caller catches it and reports onFail.
        if (obj.getString("status").equals("1")) {
            // On success the callback gets the whole response object, not just its "data" member,
            // so callers pull out what they need themselves.
            callBack.onSuccess(obj);
        } else if (obj.getString("status").equals("-1")) {
            // For "-1" the caller is failed first, then a dialog shows the server's msg, and
            // Utils.logout runs only from the dialog's confirm action, so nothing is logged out
            // until the user confirms.
            callBack.onFail();
            TipDialog.present(mContext, obj.getString("msg"), new ICallBack() {
                @Override
                public void onSuccess() {
                    Utils.logout(mContext);
                }
            });
        } else {
            // Any other status, e.g. "0" or "2", fails and shows the server's msg as a toast; this
            // is why verficaTable, which must accept "2", does not use this method.
            callBack.onFail();
            MToast.makeText(mContext, obj.getString("msg"));
        }
    }

    /**
     * 登录
     */
    public static void loginHttp(final Context mContext, String userName, String passWord, final IJsonObject callBack) {
        // Integer division drops the milliseconds, e.g. 1234567 ms gives "1234". Key is the Md5 of
        // that exact string and Token is built from both, so all three must come from the same
        // str; each request method repeats these three steps.
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String key = Md5.Encryptionmd5(str);
        String token = Utils.makeToken(key, str);

        String release = Build.VERSION.RELEASE;//android 当前系统版本
        String brand = Build.BRAND;//手机品牌
        String model = Build.MODEL;//手机型号
        // The device description is model, brand and OS release joined by "--" after "Brand:",
        // e.g. model "M", brand "B", release "12" give "Brand:M--B--12".
        String terminal = "Brand:" + model + "--" + brand + "--" + release;
        Map<String, String> params = new HashMap<>();
        params.put("TimeStamp", str);
        params.put("Key", key);
        params.put("Token", token);
        params.put("Lang", Utils.getLang(mContext));
        params.put("User", userName);
        // Only the Md5 digest of the password goes into the request, never the typed text;
        // registerHttp and updatePassWordHttp hash passwords the same way, so all three digests
        // stay comparable.
        params.put("Pass", Md5.Encryptionmd5(passWord));
        params.put("Terminal", terminal);
        // The JPush registration ID of this installation is sent under the APNSToken key,
        // alongside PhoneType "android".
        params.put("APNSToken", JPushInterface.getRegistrationID(mContext));
        params.put("PhoneType", "android");
        System.out.println("params:" + params);

        // A transport failure shows the noNetWork toast and then fails the caller; a reply that
        // arrives is handled in onResponse instead.
        OkHttpEngine.getInstance(mContext).post(URL_LOGIN, params, new ResultCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                Debug.out("e:" + e.getMessage());
                MToast.makeText(mContext, mContext.getResources().getString(R.string.noNetWork));
                callBack.onFail();
            }

            @Override
            public void onResponse(int code, String str) {
                System.out.println("str:" + code);
                // Only HTTP 200 is parsed; any other code fails the caller silently, with no
                // toast.
                if (code == 200) {
                    System.out.println("str:" + str);
                    try {
                        JSONObject obj = new JSONObject(str);
                        // This wrapper only forwards setFormate's outcome to the caller's callback
                        // unchanged.
                        setFormate(mContext, obj, new IJsonObject() {
                            @Override
                            public void onSuccess(JSONObject info) {
                                callBack.onSuccess(info);
                            }

                            @Override
                            public void onFail() {
                                callBack.onFail();

                            }
                        });
                    } catch (JSONException e) {
                        // Reached when the body is not valid JSON or lacks "status".
                        callBack.onFail();
                        System.out.println("e:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    callBack.onFail();
                }
            }
        });
    }

    /**
     * 发送验证/忘记密码
     */
    public static void sendMessageHttp(final Context mContext, String account, String requestType, String verifyType, final IJsonObject callBack) {
        // This request is sent before login, so it carries no PassToken or UserId; account,
        // requestType and verifyType go to the server exactly as given.
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String key = Md5.Encryptionmd5(str);
        String token = Utils.makeToken(key, str);
        Map<String, String> params = new HashMap<>();
        params.put("Key", key);
        params.put("TimeStamp", str);
        params.put("Token", token);
        params.put("Lang", Utils.getLang(mContext));

        // The keys are "RequestType" and "VerifiType", the same spellings that registerHttp uses.
        params.put("RequestType", requestType);
        params.put("VerifiType", verifyType);
        params.put("Account", account);//账号

        System.out.println("params:" + params);

        // Unlike loginHttp, a network error here shows no toast; the caller's onFail is the only
        // signal.
        OkHttpEngine.getInstance(mContext).post(URL_SENDSMS, params, new ResultCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                Debug.out("e:" + e.getMessage());
                callBack.onFail();
            }

            @Override
            public void onResponse(int code, String str) {
                System.out.println("str:" + code);
                if (code == 200) {
                    System.out.println("str:" + str);
                    try {
                        JSONObject obj = new JSONObject(str);

                        setFormate(mContext, obj, new IJsonObject() {
                            @Override
                            public void onSuccess(JSONObject info) {
                                callBack.onSuccess(info);
                            }

                            @Override
                            public void onFail() {
                                callBack.onFail();

                            }
                        });
                    } catch (JSONException e) {
                        callBack.onFail();
                        System.out.println("e:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    callBack.onFail();
                }
            }
        });
    }

    /**
     * 验证SMS验证码(注册，忘记密码)
     */
    public static void verficatoMessageHttp(final Context mContext, String account, String code, String md5Code, final IJsonObject callBack) {
        // Also sent without session fields, since it runs during registration or password
        // recovery.
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String key = Md5.Encryptionmd5(str);
        String token = Utils.makeToken(key, str);
        Map<String, String> params = new HashMap<>();
        params.put("TimeStamp", str);
        params.put("Key", key);
        params.put("Token", token);
        params.put("Lang", Utils.getLang(mContext));
        params.put("Account", account);
        // The code goes exactly as entered, and Md5Code is forwarded exactly as the caller passes
        // it; this method hashes neither, unlike the password methods.
        params.put("Code", code);//验证码
        params.put("Md5Code", md5Code);
        System.out.println("params:" + params);

        OkHttpEngine.getInstance(mContext).post(URL_VERFICATOSMS, params, new ResultCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                // No toast on a network error; only the callback learns of it.
                Debug.out("e:" + e.getMessage());
                callBack.onFail();
            }

            @Override
            public void onResponse(int code, String str) {
                System.out.println("str:" + code);
                if (code == 200) {
                    System.out.println("str:" + str);
                    try {
                        JSONObject obj = new JSONObject(str);

                        setFormate(mContext, obj, new IJsonObject() {
                            @Override
                            public void onSuccess(JSONObject info) {
                                callBack.onSuccess(info);
                            }

                            @Override
                            public void onFail() {
                                callBack.onFail();

                            }
                        });
                    } catch (JSONException e) {
                        callBack.onFail();
                        System.out.println("e:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    callBack.onFail();
                }
            }
        });
    }

    /**
     * 注册/修改密码
     */
    public static void registerHttp(final Context mContext, String account, String pass, String requestType, String verifyType, final IJsonObject callBack) {
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String key = Md5.Encryptionmd5(str);
        String token = Utils.makeToken(key, str);

        // 仅在请求类型为 "3" 时附带当前用户ID
        String userID = (requestType.equals("3")) ? Account.userID : "";

        Map<String, String> params = new HashMap<>();
        params.put("TimeStamp", str);
        params.put("Key", key);
        params.put("Token", token);
        params.put("Lang", Utils.getLang(mContext));
        params.put("Account", account);
        // The new password is hashed here, so callers pass the plain text.
        params.put("Pass", Md5.Encryptionmd5(pass));
        params.put("RequestType", requestType);
        params.put("VerifiType", verifyType);
        params.put("UserId", userID);

        System.out.println("params:" + params);

        // Responses follow the same 200 / setFormate / onFail path as loginHttp, but a network
        // error shows no toast.
        OkHttpEngine.getInstance(mContext).post(URL_REGIST, params, new ResultCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                Debug.out("e:" + e.getMessage());
                callBack.onFail();
            }

            @Override
            public void onResponse(int code, String str) {
                System.out.println("str:" + code);
                if (code == 200) {
                    System.out.println("str:" + str);
                    try {
                        JSONObject obj = new JSONObject(str);

                        setFormate(mContext, obj, new IJsonObject() {
                            @Override
                            public void onSuccess(JSONObject info) {
                                callBack.onSuccess(info);
                            }

                            @Override
                            public void onFail() {
                                callBack.onFail();

                            }
                        });
                    } catch (JSONException e) {
                        callBack.onFail();
                        System.out.println("e:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    callBack.onFail();
                }
            }
        });
    }

    /**
     * 获取商户列表
     */
    public static void getShopListHttp(final Context mContext, final IArrayList callBack) {
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String key = Md5.Encryptionmd5(str);
        String token = Utils.makeToken(key, str);
        Map<String, String> params = new HashMap<>();
        params.put("TimeStamp", str);
        params.put("Key", key);
        params.put("Token", token);
        params.put("Lang", Utils.getLang(mContext));
        // PassToken and UserId come from Account when the method is called, so this and every
        // later session request sends whatever those static fields hold at that moment.
        params.put("PassToken", Account.token);
        params.put("UserId", Account.userID);

        OkHttpEngine.getInstance(mContext).post(URL_GETSHOPLIST, params, new ResultCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                Debug.out("e:" + e.getMessage());
                callBack.onFail();
            }

            @Override
            public void onResponse(int code, String str) {
                System.out.println("str:" + code);
                if (code == 200) {
                    System.out.println("str:" + str);
                    try {
                        JSONObject json = new JSONObject(str);
                        setFormate(mContext, json, new IJsonObject() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // The list is delivered only after every element maps without
                                // error, so the caller gets either a complete list or onFail,
                                // never a partial one.
                                ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();
                                try {
                                    // A missing or non-array "data" throws and fails the call; an
                                    // empty array yields onSuccess with an empty list.
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    // getString throws when any of the eight keys is absent from
                                    // an element, which fails the whole list.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        ShopInfo info = new ShopInfo();
                                        // Server keys map to differently named fields: "Mobile" to
                                        // tel, "Comune" to country and "ItAdd" to address.
                                        info.setRegID(obj.getString("RegId"));
                                        info.setNodeID(obj.getString("NodeId"));
                                        info.setName(obj.getString("Name"));
                                        info.setTel(obj.getString("Mobile"));
                                        info.setCountry(obj.getString("Comune"));
                                        info.setAddress(obj.getString("ItAdd"));
                                        info.setLogo(obj.getString("Logo"));
                                        info.setZip(obj.getString("Zip"));
                                        shopList.add(info);
                                    }

                                } catch (JSONException e) {
                                    // Delivery goes through the IArrayList callback, not the
                                    // IJsonObject one setFormate uses, so parsing errors must
                                    // report onFail here themselves.
                                    callBack.onFail();
                                    e.printStackTrace();
                                    // The return keeps onSuccess below from also running after
                                    // onFail has been reported.
                                    return;
                                }
                                // Reached only when every element was parsed.
                                callBack.onSuccess(shopList);
                            }

                            @Override
                            public void onFail() {
                                callBack.onFail();

                            }
                        });
                    } catch (JSONException e) {
                        callBack.onFail();
                        System.out.println("e:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    callBack.onFail();
                }
            }
        });

    }

    /**
     * 修改登录密码
     */
    public static void updatePassWordHttp(final Context mContext, String oldPass, String newPass, final IJsonObject callBack) {
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String key = Md5.Encryptionmd5(str);
        String token = Utils.makeToken(key, str);
        Map<String, String> params = new HashMap<>();
        params.put("TimeStamp", str);
        params.put("Key", key);
        params.put("Token", token);
        params.put("Lang", Utils.getLang(mContext));
        params.put("PassToken", Account.token);
        params.put("UserId", Account.userID);
        // Both passwords are sent as Md5 digests, matching the form loginHttp and registerHttp
        // send.
        params.put("OldPass", Md5.Encryptionmd5(oldPass));//旧密码
        params.put("NewPass", Md5.Encryptionmd5(newPass));//新密码

        System.out.println("params:" + params);

        OkHttpEngine.getInstance(mContext).post(URL_UPDATEPASSWORD, params, new ResultCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                Debug.out("e:" + e.getMessage());
                // This method, like loginHttp and verficaTable, tells the user about a network
                // failure with a toast before failing the caller.
                MToast.makeText(mContext, mContext.getResources().getString(R.string.noNetWork));
                callBack.onFail();
            }

            @Override
            public void onResponse(int code, String str) {
                System.out.println("str:" + code);
                if (code == 200) {
                    System.out.println("str:" + str);
                    try {
                        JSONObject json = new JSONObject(str);
                        setFormate(mContext, json, new IJsonObject() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // The whole response object is passed on, as setFormate gives it.
                                callBack.onSuccess(jsonObject);
                            }

                            @Override
                            public void onFail() {
                                callBack.onFail();
                            }
                        });
                    } catch (JSONException e) {
                        callBack.onFail();
                        System.out.println("e:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    callBack.onFail();
                }
            }
        });

    }

    /**
     * 验证台号
     */

    public static void verficaTable(final Context mContext, String type, String json, final IJsonObject callBack) {
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String key = Md5.Encryptionmd5(str);
        String token = Utils.makeToken(key, str);

        Map<String, String> params = new HashMap<>();
        params.put("TimeStamp", str);
        params.put("Key", key);
        params.put("Token", token);
        params.put("Lang", Utils.getLang(mContext));
        params.put("PassToken", Account.token);
        params.put("UserId", Account.userID);

        params.put("Type", type);
        params.put("Json", json);
        System.out.println("params:" + params);

        // The Type and Json parameters are forwarded exactly as the caller passes them.
        OkHttpEngine.getInstance(mContext).post(URL_VERFITABLE, params, new ResultCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                Debug.out("e:" + e.getMessage());
                MToast.makeText(mContext, mContext.getResources().getString(R.string.noNetWork));
                callBack.onFail();
            }

            @Override
            public void onResponse(int code, String str) {
                System.out.println("str:" + code);
                if (code == 200) {
                    System.out.println("str:" + str);
                    try {
                        JSONObject obj = new JSONObject(str);
                        // The status is checked here instead of in setFormate, because this
                        // endpoint treats "2" as a second success code.
                        if (obj.getString("status").equals("1")) {
                            // Both "1" and "2" hand over the full object, so a caller that must
                            // tell them apart reads its "status" again.
                            callBack.onSuccess(obj);
                        } else if (obj.getString("status").equals("-1")) {
                            // Same as setFormate's "-1" branch: fail first, then log out only
                            // after the dialog is confirmed.
                            callBack.onFail();
                            TipDialog.present(mContext, obj.getString("msg"), new ICallBack() {
                                @Override
                                public void onSuccess() {
                                    Utils.logout(mContext);
                                }
                            });
                        } else if (obj.getString("status").equals("2")) {
                            callBack.onSuccess(obj);
                        } else {
                            // Any other status fails with the server's msg as a toast, as in
                            // setFormate.
                            callBack.onFail();
                            MToast.makeText(mContext, obj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        callBack.onFail();
                        System.out.println("e:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    callBack.onFail();
                }
            }
        });

    }

    /**
     * 下载sqlite数据库
     */
    public static void downloadHttp(final Context mContext, String url, final IJsonObject callBack) {
        // The target directory is the parent of the app's database path for "<userID>.db", so the
        // file lands where the app opens its databases; e.g. userID "42" gives the file name
        // "42.db", one file per account.
        String dbPath = mContext.getApplicationContext().getDatabasePath(Account.userID + ".db").getParent();
        File fileDir = new File(dbPath);
        // mkdir creates only the last directory level, so this step works only when the
        // directory's parent already exists.
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }

        // url is used as given, not built from API_PATH, and the file name repeats the
        // "<userID>.db" name from the path lookup above.
        OkHttpEngine.getInstance(mContext).download(url, dbPath, Account.userID + ".db", new ResultCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                System.out.println("downloadHttp:" + e.getLocalizedMessage());
                callBack.onFail();
            }

            @Override
            public void onResponse(int code, String str) throws IOException {
                // The response code and body are only printed here.
                System.out.println("downloadHttp:str:" + str + "====code:" + code);
                // Any response, whatever its code, reaches the caller as onSuccess with an empty
                // JSONObject; onFail comes only through onError.
                callBack.onSuccess(new JSONObject());
            }
        });
    }

    /**
     * 获取菜单
     */
    public static void getTableDishHttp(final Context mContext, final IArrayList callBack) {
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String key = Md5.Encryptionmd5(str);
        String token = Utils.makeToken(key, str);
        Map<String, String> params = new HashMap<>();
        params.put("Key", key);
        params.put("TimeStamp", str);
        params.put("Token", token);
        params.put("Lang", Utils.getLang(mContext));
        // Besides the session pair, this request sends RegId, NodeId and DDToken from Account,
        // read at call time.
        params.put("UserId", Account.userID);
        params.put("PassToken", Account.token);
        params.put("RegId", Account.regID);
        params.put("NodeId", Account.nodeID);
        params.put("DDToken", Account.ddToken);

        System.out.println("params:" + params);

        OkHttpEngine.getInstance(mContext).post(URL_GETTABLEDISHES, params, new ResultCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                // Network errors are neither toasted nor logged here; the caller's onFail is the
                // only signal.
                callBack.onFail();
            }

            @Override
            public void onResponse(int code, String str) {
                System.out.println("code:" + code);
                if (code == 200) {
                    System.out.println("URL_GETTABLEDISHES-str:" + str);
                    try {
                        JSONObject json = new JSONObject(str);
                        setFormate(mContext, json, new IJsonObject() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // As in getShopListHttp, one bad element fails the whole call and
                                // no partial list is delivered.
                                ArrayList<DishInfo> dishList = new ArrayList<DishInfo>();
                                try {
                                    // getJSONArray throws when "data" is missing, which fails the
                                    // call; an empty array gives an empty list.
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        DishInfo info = new DishInfo();
                                        info.setId(obj.getString("id"));
                                        info.setIdno(obj.getString("id_no"));
                                        info.setDjidno(obj.getString("dj_id_no"));
                                        info.setFlcode(obj.getString("CpflCode"));
                                        info.setIdno(obj.getString("id_no"));
                                        info.setCode(obj.getString("Code"));
                                        info.setName(obj.getString("NameIt"));
                                        info.setNameCn(obj.getString("NameCn"));
                                        info.setNameEn(obj.getString("NameEn"));
                                        // getDouble and getInt throw when a key is missing or its
                                        // value is not numeric, so any such field fails the whole
                                        // list.
                                        info.setpPrice(obj.getDouble("P_Price"));
                                        info.setIva(obj.getDouble("Iva"));
                                        info.setsPrice(obj.getDouble("S_Price"));
                                        // These three values are narrowed to float, which keeps
                                        // about 7 significant digits; e.g. 12345.678 cannot be
                                        // held exactly and is rounded.
                                        info.setdAmount((float) obj.getDouble("D_Amount"));
                                        info.setDiscount((float) obj.getDouble("S_Discount"));
                                        info.settPrice((float) obj.getDouble("T_Price"));

                                        // The local quantity always starts at 0, while the
                                        // server's "Quantity" is kept apart in orderQuantity.
                                        info.setQuantity(0);
                                        info.setOrderQuantity(obj.getInt("Quantity"));
                                        info.setTotal(obj.getDouble("Total"));
                                        info.setMealTime(obj.getString("MealTime"));

                                        info.setCompleteTime(obj.getString("CompleteTime"));
                                        info.setProperty(obj.getString("Property"));
                                        // Adult and Child are read from each dish entry, so every
                                        // element must carry both counts.
                                        info.setAdult(obj.getInt("Adult"));
                                        info.setChild(obj.getInt("Child"));
                                        dishList.add(info);
                                    }

                                } catch (JSONException e) {
                                    callBack.onFail();
                                    e.printStackTrace();
                                    // The return keeps onSuccess from running after onFail.
                                    return;
                                }
                                // Reached only after every element was mapped.
                                callBack.onSuccess(dishList);

                            }

                            @Override
                            public void onFail() {
                                callBack.onFail();
                            }
                        });
                    } catch (JSONException e) {
                        callBack.onFail();
                        e.printStackTrace();
                    }
                } else {
                    callBack.onFail();
                }
            }
        });

    }

    /**
     * 保存菜品订单
     */
    public static void saveTableDishHttp(final Context mContext, final JSONObject dishes, final String mealTime, final IJsonArrayCallBack callBack) {
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String key = Md5.Encryptionmd5(str);
        String token = Utils.makeToken(key, str);

        Map<String, String> params = new HashMap<>();
        params.put("UserId", Account.userID);
        params.put("PassToken", Account.token);
        params.put("TimeStamp", str);
        params.put("Key", key);
        params.put("Token", token);
        params.put("MealTime", mealTime);
        params.put("Lang", Utils.getLang(mContext));
        // String.valueOf sends the JSON text of dishes, or the string "null" if dishes is null.
        params.put("Json", String.valueOf(dishes));
        System.out.println("URL_SAVETABLEDISH-params:" + params);

        OkHttpEngine.getInstance(mContext).post(URL_SAVETABLEDISH, params, new ResultCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                callBack.onFail();
            }

            @Override
            public void onResponse(int code, String str) {
                System.out.println("code:" + code);
                if (code == 200) {
                    System.out.println("URL_SAVETABLEDISH-str:" + str);
                    try {
                        JSONObject json = new JSONObject(str);

                        // Success is delivered as a JSONArray through IJsonArrayCallBack, not as
                        // the whole response object.
                        setFormate(mContext, json, new IJsonObject() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                JSONArray jsonArray = null;
                                try {
                                    // If "data" is missing or not an array, the exception is only
                                    // printed and onSuccess below receives null, so callers must
                                    // accept a null array.
                                    jsonArray = jsonObject.getJSONArray("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs whether or not "data" was read, so a success status always
                                // reaches onSuccess.
                                callBack.onSuccess(jsonArray);
                            }

                            @Override
                            public void onFail() {
                                callBack.onFail();
                            }
                        });
                    } catch (JSONException e) {
                        callBack.onFail();
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 code fails the caller without a toast.
                    callBack.onFail();
                }
            }
        });

    }

    /**
     * 上传Logo
     */
    public static void uploadLogoHttp(final Context mContext, File file, String filePath, final IJsonObject callBack) {
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String key = Md5.Encryptionmd5(str);
        String token = Utils.makeToken(key, str);
        Map<String, String> params = new HashMap<>();
        params.put("TimeStamp", str);
        params.put("Key", key);
        params.put("Token", token);
        params.put("Lang", Utils.getLang(mContext));
        params.put("PassToken", Account.token);
        params.put("UserId", Account.userID);

        // The path goes as an ordinary form field named "file1", while the file itself travels in
        // fileList.
        params.put("file1", filePath);

        System.out.println("params:" + params);
        List<File> fileList = new ArrayList<>();
        // A null file leaves the list empty, and the request is still sent with the form fields
        // alone.
        if (file != null) {
            fileList.add(file);
        }
        System.out.println("fileList:" + fileList.size());
        // upload takes the file list, the URL and the same stamped parameter map the post calls
        // use.
        OkHttpEngine.getInstance(mContext).upload(fileList, URL_UPLOADLOGO, params, new ResultCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                System.out.println("e:" + e);
                callBack.onFail();
            }

            @Override
            public void onResponse(int code, String str) throws IOException {
                // A non-200 code skips parsing and fails the caller.
                if (code == 200) {
                    System.out.println("str:" + str);
                    try {
                        // obj is final so the inner class can read it; setFormate passes this same
                        // object back, so obj and jsonObject are one object here.
                        final JSONObject obj = new JSONObject(str);
                        setFormate(mContext, obj, new IJsonObject() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                callBack.onSuccess(obj);
                            }

                            @Override
                            public void onFail() {
                                callBack.onFail();
                            }
                        });
                    } catch (JSONException e) {
                        callBack.onFail();
                        e.printStackTrace();
                    }
                } else {
                    callBack.onFail();
                }
            }
        });
    }

    /**
     * 退出登录
     */
    public static void logoutHttp(final Context mContext, final IJsonObject callBack) {
        // Only tells the server to end the session; this method changes no local Account state.
        String str = String.valueOf(System.currentTimeMillis() / 1000);
        String key = Md5.Encryptionmd5(str);
        String token = Utils.makeToken(key, str);
        Map<String, String> params = new HashMap<>();
        params.put("TimeStamp", str);
        params.put("Key", key);
        params.put("Token", token);
        params.put("Lang", Utils.getLang(mContext));
        // The session pair is read at call time, so this must run before anything clears
        // Account.token or Account.userID.
        params.put("PassToken", Account.token);
        params.put("UserId", Account.userID);
        System.out.println("params:" + params);

        OkHttpEngine.getInstance(mContext).post(URL_LOGOUT, params, new ResultCallBack() {
            @Override
            public void onError(Request request, Exception e) {
                // A network error fails the caller with no toast.
                callBack.onFail();
            }

            @Override
            public void onResponse(int code, String str) {
                System.out.println("code:" + code);
                if (code == 200) {
                    System.out.println("str:" + str);
                    try {
                        JSONObject json = new JSONObject(str);
                        // A "-1" reply here also goes through setFormate, which shows its logout
                        // dialog.
                        setFormate(mContext, json, new IJsonObject() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                callBack.onSuccess(jsonObject);
                            }

                            @Override
                            public void onFail() {
                                callBack.onFail();
                            }
                        });
                    } catch (JSONException e) {
                        callBack.onFail();
                        e.printStackTrace();
                    }
                } else {
                    callBack.onFail();
                }
            }
        });
    }
}
