/*
 * Handles the server reply to a submitted survey answer and reports success or failure to a
 * SurveySubmitListener, passing each result through manager.runOnMain. The parsed reply is also
 * kept in manager.sendResponse, replacing the previous one. A network failure reports false.
 */
package app.research.net;

import com.prilaren.jalrodex.JalroDexActivity;
import com.prilaren.jalrodex.data.model.SendSurveyAnsResponse;

import app.json.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SurveyAnswerCallback implements Callback {
    public final JalroDexActivity.SurveySubmitListener listener;
    public final SurveyManager manager;

    public SurveyAnswerCallback(SurveyManager manager, JalroDexActivity.SurveySubmitListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        manager.runOnMain(() -> listener.onSurveyFinished(false));
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // Without a body, or when parsing yields null, the listener is told the submit failed.
        if (response.body() != null) {
            String json = response.body().string();
            manager.sendResponse = JsonUtils.fromJson(json, SendSurveyAnsResponse.class);
            SendSurveyAnsResponse sendResponse = manager.sendResponse;
            if (sendResponse == null) {
                manager.runOnMain(() -> listener.onSurveyFinished(false));
                return;
            }
            // Success needs both resultCode 100 and data 1. manager.survey must be set at this
            // point because its sid is read. That sid string is stored as true in prefs, and
            // SurveyManager reads it to skip surveys already answered.
            if (sendResponse.resultCode == 100 && sendResponse.data == 1) {
                String sid = Integer.toString(manager.survey.sid);
                manager.prefs.edit().putBoolean(sid, true).apply();
                manager.runOnMain(() -> listener.onSurveyFinished(true));
            } else {
                manager.runOnMain(() -> listener.onSurveyFinished(false));
            }
        } else {
            manager.runOnMain(() -> listener.onSurveyFinished(false));
        }
    }
}
