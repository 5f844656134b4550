/*
 * Runs the survey flow in two stages. fetchSurvey downloads the survey JSON and reports the
 * outcome to a SurveyResultListener. surveyListener, when used as that listener, applies the
 * time-window and sampling test and posts a check request whose reply SurveyCheckCallback handles.
 * State is kept in public fields shared with the callbacks and JalroDexManager: survey,
 * checkResponse, surveyReady and the surveyCid preference. loadLocalSurvey restores an earlier
 * session from the two files under .jalrodex. Requests run asynchronously on one OkHttpClient, so
 * callbacks run off the main thread unless they are posted through runOnMain.
 */
package app.research.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.prilaren.jalrodex.JalroDexActivity;
import com.prilaren.jalrodex.data.model.CheckSurveyNeededRequest;
import com.prilaren.jalrodex.data.model.CheckSurveyNeededResponse;
import com.prilaren.jalrodex.data.model.SendSurveyAnsResponse;
import com.prilaren.jalrodex.data.model.SurveyContent;
import com.prilaren.jalrodex.data.model.SurveyModel;

import app.config.AppConfig;
import app.json.BitmapUtils;
import app.json.JsonUtils;
import app.text.TextHelper;
import app.util2.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Fetches the survey definition and decides by time window and sampling whether to ask the server.
 * It persists state and opens JalroDexActivity. prefs and context must be assigned before use.
 */
public class SurveyManager {

    public static volatile SurveyManager instance;
    /**
     * Told true when a survey becomes ready, by SurveyCheckCallback or loadSurvey; may be null.
     */
    public SurveyResultListener listener;
    public SurveyModel survey;
    public CheckSurveyNeededResponse checkResponse;
    public SendSurveyAnsResponse sendResponse;
    /**
     * Selects the cdnHost/appId URL in fetchSurvey, and in surveyListener it skips the
     * answered-sid check.
     */
    public boolean useLocalSurvey = false;
    public Consumer<Integer> resultCallback;
    public boolean surveyPending;
    public boolean surveyReady = false;
    /**
     * When true, the samplePro percentage test in surveyListener is bypassed.
     */
    public boolean forceSample = false;
    public SharedPreferences prefs;
    public Context context;
    public String appId;
    public String surveyKey;
    public String cdnHost;
    public String baseUrl;      // 服务器接口访问的根路径
    public OkHttpClient httpClient;
    /**
     * Set once by getFilesDirPath and reused afterwards, even when it is the empty string.
     */
    public String filesDirPath;

    /**
     * Listener suited to fetchSurvey. It resets surveyCid to -1 on every outcome, so a content id
     * saved earlier never outlives a new fetch. It sends the check request only after a successful
     * fetch.
     */
    public SurveyResultListener surveyListener = new SurveyResultListener() {
        @Override
        public void onResult(boolean result) {
            // 清除上次保存的问卷内容id
            saveContentId(-1);
            // 获取问卷成功
            if (result && survey != null) {
                long ct = System.currentTimeMillis();
                // p is uniform over 0 to 99, so p < samplePro admits samplePro percent of calls.
                // For example, samplePro 30 passes for p 0 to 29, and 100 or more always passes.
                int p = new Random().nextInt(100);
                if (useLocalSurvey) {
                    // 12 * 60 * 60 * 1000L is 43,200,000 ms. The window therefore opens 12 hours
                    // before startTime and closes 12 hours after endTime, with both compared as
                    // epoch milliseconds.
                    if (ct > survey.startTime - 12 * 60 * 60 * 1000L && ct < survey.endTime + 12 * 60 * 60 * 1000L && (p < survey.samplePro || forceSample)) {
                        checkSurveyNeeded(SurveyManager.this);
                    }
                } else {
                    String key = Integer.toString(survey.sid);
                    // Outside local mode, a sid that SurveyAnswerCallback stored as answered is
                    // never checked again.
                    if (!prefs.getBoolean(key, false)) {
                        if (ct > survey.startTime - 12 * 60 * 60 * 1000L && ct < survey.endTime + 12 * 60 * 60 * 1000L && (p < survey.samplePro || forceSample)) {
                            checkSurveyNeeded(SurveyManager.this);
                        }
                    }
                }
            }
        }
    };

    public static SurveyManager getInstance() {
        if (instance == null) {
            synchronized (SurveyManager.class) {
                if (instance == null) {
                    instance = new SurveyManager();
                }
            }
        }
        return instance;
    }


    /**
     * The 120-second connect, read and write timeouts apply to every request this manager sends.
     */
    public SurveyManager() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        httpClient = builder.connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
    }

    // 检查问卷是否需要回复
    public static void checkSurveyNeeded(SurveyManager manager) {
        // manager.survey must be non-null. The request carries the sid, the device region's
        // country and the language code, and it is posted as JSON to baseUrl joined with
        // ans/check.
        CheckSurveyNeededRequest request = new CheckSurveyNeededRequest();
        request.sid = manager.survey.sid;
        request.rc = Locale.getDefault().getCountry();      // 这里获取手机区域设置的国家
        request.lc = BitmapUtils.getLanguageCode();      // 语言代码

        String url = TextHelper.appendTwoStrings(new StringBuilder(), manager.baseUrl, "ans/check");
        manager.postJson(url, JsonUtils.toJson(request), new SurveyCheckCallback(manager));
    }

    // post数据到服务器
    public final void postJson(String url, String json, Callback callback) {
        MediaType contentType = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(contentType, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // The call is enqueued, so this returns at once and the callback runs on an OkHttp worker
        // thread.
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * 获取json版本号
     *
     * @return 版本号
     */
    public final String getLocalVersion() {
        // The version is whatever follows the last '?' in the CDN URL for the survey key; for
        // example, a.json?v=3 gives v=3. With no '?', split returns the whole URL, and that URL
        // becomes the version.
        String cdnUrl = AppConfig.getInstance().getUrl(true, TextHelper.newBuilder("gzy/").append(surveyKey).append(".json").toString());
        String[] items = cdnUrl.split("\\?");
        if (items.length > 0) {
            return items[items.length - 1];
        }
        return "";
    }

    /**
     * 获取应用私有文件目录路径
     *
     * @return String
     */
    public final String getFilesDirPath() {
        // Prefers the app-specific external files directory when external storage is mounted, then
        // falls back to internal storage. The context field must be set first.
        if (filesDirPath == null) {
            File file = null;
            // 获取外部存储路径
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = context.getExternalFilesDir("");
            }
            // 如果外部存储不可用，使用内部存储
            if (file == null) {
                file = context.getFilesDir();
            }
            if (file != null) {
                filesDirPath = file.getAbsolutePath();
            } else {
                filesDirPath = "";
            }
        }
        return filesDirPath;
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * 通过网络请求从cdn或自己的服务器获取问卷
     *
     * @param resultListener 获取问卷结果回调
     */
    public final void fetchSurvey(final SurveyResultListener resultListener) {
        String url;
        // Both branches point at gzy/<surveyKey>.json. The local branch builds it from cdnHost and
        // appId, and the other branch has AppConfig resolve it.
        if (useLocalSurvey) {
            // 本地问卷Local
            url = TextHelper.appendTwoStrings(new StringBuilder()
                    .append(cdnHost).append(appId).append("/gzy/"), surveyKey, ".json");
        } else {
            url = AppConfig.getInstance().getUrl(true, TextHelper.newBuilder("gzy/").append(surveyKey).append(".json").toString());
        }
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (resultListener != null) {
                    resultListener.onResult(false);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A response without a body ends silently, and resultListener is not called.
                if (response.body() == null) {
                    return;
                }
                String json = response.body().string();
                System.currentTimeMillis();
                try {
                    // survey is replaced before the listener runs, so surveyListener sees the new
                    // model. surveyListener also checks survey for null before using it.
                    survey = JsonUtils.fromJson(json, SurveyModel.class);
                    // 保存调研问卷json数据，文本结构化数据
                    new Thread(() -> saveSurvey(json)).start();
                    if (resultListener != null) {
                        resultListener.onResult(true);       // 问卷请求成功
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultListener != null) {
                        resultListener.onResult(false);
                    }
                }
            }

            // 保存json到本地
            public void saveSurvey(String json) {
                AppUtils.writeStringToFile(json, getFilesDirPath() + "/.jalrodex/survey.json");
                // 保存版本号
                String version = getLocalVersion();
                // Records which CDN version the saved survey.json came from.
                prefs.edit().putString("localJsonVersion", version).apply();
            }
        };

        // 使用OkHttp发送请求
        if (!url.contains("?"))
            url = TextHelper.concatTwo(url, "?");
        StringBuilder sb = new StringBuilder(url);
        Request request = new Request.Builder().url(sb.toString()).get().build();
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * Restores the saved survey and check reply. The survey becomes ready only if the saved
     * surveyCid matches one of its contents, its sid is not answered, and now lies inside the same
     * 12-hour widened window as surveyListener, without any sampling.
     */
    public void loadSurvey(String surveyJson, String responseJson) {
        // Missing or unreadable files leave a survey fetched meanwhile in place.
        SurveyModel savedSurvey = JsonUtils.fromJson(surveyJson, SurveyModel.class);
        CheckSurveyNeededResponse savedResponse = JsonUtils.fromJson(responseJson, CheckSurveyNeededResponse.class);
        if (savedSurvey == null || savedResponse == null) {
            return;
        }
        survey = savedSurvey;
        checkResponse = savedResponse;

        for (SurveyContent content : survey.svContents) {
            // Only the first content matching the saved surveyCid is considered; when none
            // matches, nothing changes and surveyCid is kept.
            if (prefs.getInt("surveyCid", -1) == content.contentId) {
                long ct = System.currentTimeMillis();
                if (!getBoolean(Integer.toString(survey.sid), false) && ct > survey.startTime - 12 * 60 * 60 * 1000L &&
                        ct < survey.endTime + 12 * 60 * 60 * 1000L) {
                    surveyReady = true;
                    if (listener != null) {
                        listener.onResult(true);
                    }
                } else {
                    // 清除已回答或已过期的问卷
                    saveContentId(-1);
                }
                break;
            }
        }
    }

    // 加载本地已下载好的问卷
    public void loadLocalSurvey() {
        // 读取本地保存的问卷和回复文件
        String surveyJson = AppUtils.readFileToString(getFilesDirPath() + "/.jalrodex/survey.json");
        // Both files are read on the calling thread and parsed on the main thread, so
        // listener.onResult from loadSurvey runs on the main thread.
        String checkRespJson = AppUtils.readFileToString(getFilesDirPath() + "/.jalrodex/response.json");
        runOnMain(() -> {
            loadSurvey(surveyJson, checkRespJson);
        });
    }

    public void openSurvey(Consumer<Boolean> onResult, Activity activity) {
        // Both survey and checkResponse must be loaded. onResult learns whether the screen is
        // being opened, and activity must be non-null when they are.
        if (survey == null || checkResponse == null) {
            if (onResult != null) {
                onResult.accept(false);
            }
            return;
        }
        if (onResult != null) {
            onResult.accept(true);
        }
        activity.startActivity(new Intent(activity, JalroDexActivity.class));
    }

    public final void runOnMain(Runnable runnable) {
        // Each runnable is queued on the main looper, so runnables posted from one thread run
        // there in posting order.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * -1 means no saved content; SurveyCheckCallback writes a real id and loadSurvey uses it to
     * resume a ready survey.
     */
    public final void saveContentId(int contentId) {
        prefs.edit().putInt("surveyCid", contentId).apply();
    }

    /**
     * 获取问卷结果回调
     */
    public interface SurveyResultListener {
        void onResult(boolean result);
    }
}
