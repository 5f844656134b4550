/*
 * Handles the server reply to the request sent by SurveyManager.checkSurveyNeeded and stores the
 * parsed reply in manager.checkResponse. When the server accepts (resultCode 100 with data
 * enabled), the raw reply is written to .jalrodex/response.json on a background thread. The
 * reply's cid is then matched against the survey's contents. A match marks the survey ready, saves
 * the content id under surveyCid and notifies manager.listener on the OkHttp callback thread, not
 * the main thread. Network failures are ignored.
 */
package app.research.net;

import com.prilaren.jalrodex.data.model.CheckSurveyNeededResponse;
import com.prilaren.jalrodex.data.model.SurveyContent;

import app.json.JsonUtils;
import app.util2.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SurveyCheckCallback implements Callback {
    public final SurveyManager manager;

    public SurveyCheckCallback(SurveyManager manager) {
        this.manager = manager;
    }


    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        if (response.body() != null) {
            System.currentTimeMillis();
            String json = response.body().string();
            manager.checkResponse = JsonUtils.fromJson(json, CheckSurveyNeededResponse.class);
            CheckSurveyNeededResponse checkResponse = manager.checkResponse;
            // Without a fetched survey there is nothing to match, so the reply is dropped even
            // though checkResponse has already been replaced.
            if (checkResponse == null || manager.survey == null) {
                return;
            }
            // data may be absent, e.g. on an error reply.
            boolean needed = checkResponse.data != null && checkResponse.data.enabled;
            if (checkResponse.resultCode == 100 && needed) {
                // 保存最新的服务器问卷回复状态
                new Thread(() -> {
                    saveResponse(json);
                }).start();

                // Only the first content whose contentId equals data.cid is used. With no match
                // the survey stays not ready, but the reply file is still written.
                for (SurveyContent content : manager.survey.svContents) {
                    if (manager.checkResponse.data.cid == content.contentId) {
                        manager.surveyReady = true;
                        manager.saveContentId(content.contentId);
                        if (manager.listener != null) {
                            manager.listener.onResult(manager.surveyReady);
                        }
                        break;
                    }
                }
            }
        }
    }

    // 保存问卷回复
    public void saveResponse(String jsonResponse) {
        // getFilesDirPath() needs manager.context to be set; SurveyManager.loadLocalSurvey reads
        // this file back.
        String filesDirPath = manager.getFilesDirPath();
        AppUtils.writeStringToFile(jsonResponse, filesDirPath + "/.jalrodex/response.json");
    }
}
