/*
 * Lazily created singleton that opens the survey screen once the survey flow has marked a survey
 * ready. start() only logs when initialized is false. It does nothing at all when SurveyManager
 * has no survey ready.
 */
package app.research;

import android.app.Activity;
import android.util.Log;

import androidx.core.util.Consumer;

import app.research.net.SurveyManager;

public class JalroDexManager {
    public boolean initialized;
    public String sourceTag;
    public static volatile JalroDexManager instance;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static JalroDexManager getInstance() {
        if (instance == null) {
            synchronized (JalroDexManager.class) {
                if (instance == null) {
                    instance = new JalroDexManager();
                }
            }
        }
        return instance;
    }

    /**
     * 激活问卷
     */
    public void start(Activity activity, Consumer<Boolean> onResult, Consumer<Integer> onError) {
        if (initialized) {
            SurveyManager manager = SurveyManager.getInstance();
            if (manager.surveyReady) {
                // The pending flag, result callback, ready flag and saved content id are cleared
                // before opening. This way one readiness signal opens the survey at most once, and
                // the open itself is posted to the main thread.
                manager.surveyPending = false;
                manager.resultCallback = null;
                manager.surveyReady = false;
                manager.saveContentId(-1);
                manager.runOnMain(() -> manager.openSurvey(onResult, activity));
            }
        } else {
            Log.e("JalroDexManager", "用户调研初始化状态：未初始化");
        }
    }
}
