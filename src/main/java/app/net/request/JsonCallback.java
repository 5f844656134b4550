/*
 * Adapts an OkHttp Callback to a ResultCallback. It reads the body as text and converts it
 * according to typeReference: raw text for String, an org.json JSONObject or JSONArray for those
 * types, and otherwise Jackson binding through JsonUtils. Transport failures are reported to
 * AppConfig and then passed to UriUtils.notifyError. A missing body and parse failures go only to
 * notifyError.
 */
package app.net.request;

import app.config.AppConfig;
import app.json.JsonUtils;
import app.utils.UriUtils;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实现了Callback接口，将响应数据解析为TypeReference指定的数据类型，然后将转换后的数据传递给ResultCallback。
 */
public class JsonCallback implements Callback {

    public final String requestUrl;

    public final ResultCallback resultCallback;

    public final TypeReference typeReference;

    // 构造函数,接受请求URL、ResultCallback对象、TypeReference对象作为参数
    public JsonCallback(String requestUrl, ResultCallback resultCallback, TypeReference typeReference) {
        this.requestUrl = requestUrl;
        this.resultCallback = resultCallback;
        this.typeReference = typeReference;
    }

    // 请求失败时的回调方法，接受Call和IOException作为参数
    @Override
    public void onFailure(Call call, IOException e) {
        AppConfig.getInstance().reportError(e, -1, requestUrl);
        UriUtils.notifyError(e, resultCallback);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // An HTTP error is reported but not returned, so its body is still parsed and delivered
        // like a success.
        if (!response.isSuccessful()) {
            AppConfig.getInstance().reportError(null, response.code(), requestUrl);
        }
        ResponseBody body = response.body();
        if (body == null) {
            UriUtils.notifyError(new NullPointerException("Response body is Null"), resultCallback);
            return;
        }
        try {
            String text = body.string();
            Type type = typeReference.getType();
            // Matches by Type identity. StringTypeReference resolves to String.class, so
            // ConfigManager receives the raw body text.
            Object result = type == String.class ? text : null;
            if (result == null) {
                if (type == JSONObject.class) {
                    result = new JSONObject(text);
                } else if (type == JSONArray.class) {
                    result = new JSONArray(text);
                } else {
                    result = JsonUtils.fromJsonType(text, typeReference);
                }
            }
            // Runs on the OkHttp callback thread, so receivers must not assume the main thread.
            resultCallback.onResult(result);
        } catch (Exception e) {
            UriUtils.notifyError(e, resultCallback);
        }
    }

}
