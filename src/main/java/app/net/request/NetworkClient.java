/*
 * Singleton holding its own OkHttpClient for signed form posts. postJson serializes params to
 * JSON, signs them with key through UriUtils.signPayload, and postData sends the signed text as
 * the multipart "data" field with two fixed headers. The response is delivered asynchronously to
 * the caller's Callback.
 */
package app.net.request;

import android.text.TextUtils;

import app.support.JsonUtil;
import app.utils.UriUtils;
import app.util2.AppUtils;

import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NetworkClient {
    public OkHttpClient client;
    public static class Holder {
        public static NetworkClient instance = new NetworkClient();
    }
    private NetworkClient() {
        client = AppUtils.createHttpClient();
    }

    public void postData(String url, String data, Callback callback) {
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("data", data)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .header("X-App-Edition", "1")
                .header("X-OS", "a")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(callback);
    }
    public void postJson(String url, Object params, String key, Callback callback) {
        String json = JsonUtil.toJson(params);
        String result = UriUtils.signPayload(json, key);
        if (!TextUtils.isEmpty(result)) {
            postData(url, result, callback);
            return;
        }
        // When signing yields null or empty, nothing is sent and onFailure receives null for both
        // the call and the exception, so callbacks must handle nulls.
        callback.onFailure(null, null);
    }
}
