/*
 * OkHttp completion handler for one request to url. IO failures are reported to AppConfig with
 * code -1, and non-2xx responses with their HTTP code; in both cases the error goes to
 * AppUtils.handleRequestError instead of onResult. For a successful response with a body, the
 * content is parsed and passed to onResult. An exception from parsing or from onResult also goes
 * to the error handler.
 */
package app.util.http;

import app.config.AppConfig;
import app.json.JsonUtils;
import app.util2.AppUtils;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns an OkHttp response into a String, JSONObject, JSONArray or JsonUtils-parsed value, chosen
 * by typeToken.getType(), and hands it to the callback.
 */
public class ResponseCallback implements Callback {
    public final String url;
    public final ResultCallback callback;
    public final TypeReference typeToken;

    public ResponseCallback(String url, ResultCallback callback, TypeReference typeToken) {
        this.url = url;
        this.callback = callback;
        this.typeToken = typeToken;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppConfig.getInstance().reportError(e, -1, this.url);
        AppUtils.handleRequestError(e, this.callback);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            AppConfig.getInstance().reportError(null, response.code(), this.url);
        }
        ResponseBody body = response.body();
        ResultCallback resultCallback;
        Object result;
        if (body != null && response.isSuccessful()) {
            try {
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once.
                String content = body.string();
                result = content;
                // The type is compared by identity, so only exactly String, JSONObject or
                // JSONArray take the special cases. Anything else, such as a parameterized List
                // type, goes to JsonUtils.
                if (this.typeToken.getType() != String.class) {
                    TypeReference token = this.typeToken;
                    if (token.getType() == JSONObject.class) {
                        result = new JSONObject(content);
                    } else if (token.getType() == JSONArray.class) {
                        result = new JSONArray(content);
                    } else {
                        result = JsonUtils.fromJsonType(content, token);
                    }
                }
                resultCallback = this.callback;
            } catch (Exception e) {
                AppUtils.handleRequestError(e, this.callback);
                return;
            }

            // Exceptions from onResult take the same error path as parse failures.
            try {
                resultCallback.onResult(result);
            } catch (Exception e) {
                AppUtils.handleRequestError(e, this.callback);
                return;
            }

        } else {
            if (body != null) {
                body.close();
            }
            // An unsuccessful response that has a body also lands here, so its error reaches the
            // callback as this NullPointerException after the body is closed.
            result = new NullPointerException("Response body is Null");
            AppUtils.handleRequestError((Exception) result, this.callback);
        }
    }
}
