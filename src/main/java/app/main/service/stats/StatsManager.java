/*
 * Builds a JSON feedback body and posts it asynchronously with OkHttp, adding the app's User-Agent
 * header. The type is taken from feedbackType at the moment the message is built, and it stays 0
 * until setFeedbackType is called. Replies go to the caller's callback, or to a default one that
 * only logs failures and closes the response.
 */
package app.main.service.stats;

import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;

import app.config.AppConfig;
import app.util2.AppUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends user feedback to the server's "feedback" path. feedbackType is sent with each message.
 */
public class StatsManager {
    /**
     * Holder idiom: INSTANCE is created when Holder is first accessed, and the JVM's class
     * initialisation makes that happen once.
     */
    public static final class Holder {
        public static final StatsManager INSTANCE = new StatsManager();
    }

    public long feedbackType;

    public void setFeedbackType(long feedbackType) {
        this.feedbackType = feedbackType;
    }

    /**
     * Posts {type, content, fromUninstall} as JSON. A null callback only logs a failure.
     */
    public void sendFeedback(String content, boolean fromUninstall, Callback callback) throws Exception {
        JSONObject json = new JSONObject();
        json.put("type", feedbackType);
        json.put("content", content);
        json.put("fromUninstall", fromUninstall);
        String url = AppConfig.getInstance().getUrl(false, "feedback");
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString()))
                .addHeader("User-Agent", AppConfig.getInstance().getUserAgent())
                .build();
        // enqueue runs the call on OkHttp's dispatcher threads, so the callback runs off the
        // calling thread; the default callback closes the response to release the connection.
        AppUtils.createHttpClient().newCall(request).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("StatsManager", "sendFeedback: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
