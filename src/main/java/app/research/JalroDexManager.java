package app.research;

import android.app.Activity;
import android.util.Log;

import c.h.k.a;

import app.research.net.SurveyManager;

public class JalroDexManager {
    public boolean initialized;
    public String sourceTag;
    public static volatile JalroDexManager instance;

    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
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
    public void start(Activity activity, a<Boolean> onResult, a<Integer> onError) {
        if (initialized) {
            SurveyManager manager = SurveyManager.getInstance();
            if (manager.surveyReady) {
                // State is reset before opening, so a second start() does nothing until another
                // check marks a survey ready.
                manager.surveyPending = false;
                manager.resultCallback = null;
                manager.surveyReady = false;
                manager.saveContentId(-1);
                manager.runOnMain(() -> manager.openSurvey(null, activity));
            }
        } else {
            Log.e("JalroDexManager", "用户调研初始化状态：未初始化");
        }
    }
}
