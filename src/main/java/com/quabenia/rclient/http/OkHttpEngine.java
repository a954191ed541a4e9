package com.quabenia.rclient.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One shared OkHttp client. Requests run on OkHttp's threads and every answer is handed to the
 * ResultCallBack on the main thread, because the callbacks touch views. A null parameter value is
 * sent as "".
 */
public class OkHttpEngine {

    private static OkHttpEngine instance;
    private OkHttpClient client;
    private Handler handler;

    private OkHttpEngine() {
        client = new OkHttpClient();
        handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpEngine getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpEngine();
        }
        return instance;
    }

    /**
     * POSTs params form-encoded to url.
     */
    public void post(String url, Map<String, String> params, ResultCallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), value(entry.getValue()));
        }
        enqueue(url, builder.build(), callBack);
    }

    /**
     * POSTs multipart form data: each param as a field, then each file as a part named "file".
     */
    public void upload(List<File> files, String url, Map<String, String> params, ResultCallBack callBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), value(entry.getValue()));
        }
        for (File file : files) {
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        enqueue(url, builder.build(), callBack);
    }

    /**
     * GETs url and writes the body to dir/fileName, replacing that file; onResponse gets the
     * file's path. A status other than 2xx writes nothing and is reported to onError.
     */
    public void download(String url, String dir, String fileName, ResultCallBack callBack) {
        enqueue(new Request.Builder().url(url).build(), new File(dir, fileName), callBack);
    }

    private void enqueue(String url, RequestBody requestBody, ResultCallBack callBack) {
        enqueue(new Request.Builder().url(url).post(requestBody).build(), null, callBack);
    }

    /**
     * Runs the request; the answer's body goes to onResponse as text, or into file when one is given.
     */
    private void enqueue(final Request request, final File file, final ResultCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callBack, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (file == null) {
                        deliverResponse(callBack, response.code(), body.string());
                        return;
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    deliverResponse(callBack, response.code(), file.getPath());
                } catch (IOException e) {
                    deliverError(callBack, request, e);
                }
            }
        });
    }

    private void deliverResponse(final ResultCallBack callBack, final int code, final String str) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callBack.onResponse(code, str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void deliverError(final ResultCallBack callBack, final Request request, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(request, e);
            }
        });
    }

    private static String value(String value) {
        return value == null ? "" : value;
    }
}
