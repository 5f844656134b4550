/*
 * Accumulates time spent on the edit page in static fields and reports it as an analytics event
 * bucketed by minute. It also counts successful saves.
 */
package app.edit2;

import app.misc.analytics.AnalyticsLogger;
import app.util.ToastUtils;

import app.text.TextHelper;

/**
 * 统计编辑页时长
 */
public class EditTimeStats {

    public static long lastResumeTime;
    public static long totalEditTime;

    public static void reportEditDuration() {
        // Adds the time since lastResumeTime, which callers set when the page resumes. For
        // example, 125000 ms gives 2 minutes; every total from 16 minutes up shares one bucket.
        totalEditTime += System.currentTimeMillis() - lastResumeTime;
        int minutes = (int) (totalEditTime / 1000 / 60);
        String eventName = "编辑页时长统计_";
        if (minutes <= 15) {
            eventName += TextHelper.concatIntString(minutes, "分钟");
        } else {
            eventName += "15分钟以上";
        }
        ToastUtils.prepare();
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据", eventName + "_1.8", "1.8");
        // 重置
        lastResumeTime = System.currentTimeMillis();
        // Restarting the clock and zeroing the total means the next report covers only the time
        // after this one.
        totalEditTime = 0;
    }

    public static void reportSaveSuccess() {
        // 统计编辑页内保存成功次数
        AnalyticsLogger.logEventWithVersion("相册_图片_保存成功");
    }

}
