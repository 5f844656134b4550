/*
 * Gets progress and the final result from an export task. onProgress keeps the latest progress
 * value, and onEnd reads it as microseconds to pick an analytics bucket. onEnd then copies the
 * file at outputPath into the media store under a timestamped name, reloads the camera, and either
 * offers one prompt or counts this save toward the next one.
 */
package app.timelapse;

import android.net.Uri;

import com.prilaren.procamera.App;
import com.prilaren.procamera.MainActivity;
import com.prilaren.procamera.dialog.RateStarDialog;

import app.AppHolder;
import app.album.preview.AlbumPaths;
import app.billing.SettingsPrefs;
import app.image.loader.ImageLoader;
import app.misc.analytics.AnalyticsLogger;
import app.rate.RateRules;
import app.research.net.SurveyManager;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.util2.AppUtils;
import app.core.media.export.ExportListener;
import app.core.media.export.ExportResult;
import app.core.media.export.ExportTask;

import java.io.File;

/**
 * Handles the end of a time-lapse export: clears queued frames, saves the video on SUCCESS, then
 * may show one rate or survey prompt.
 */
public class ExportCallback implements ExportListener {

    public final TimeLapseHost host;
    public final String outputPath;
    /**
     * Holds the last current value from onProgress; if no progress arrives it stays 0, which puts
     * the export in the shortest bucket.
     */
    public long duration;

    public ExportCallback(TimeLapseHost host, String path) {
        this.host = host;
        this.outputPath = path;
        this.duration = 0L;
    }

    @Override
    public void onProgress(long current, long total) {
        this.duration = current;
    }

    @Override
    public void onEnd(ExportTask project, ExportResult result, Uri uri) {
        // For every result code, queued frames are dropped and the previewer is released before
        // the code is examined.
        BitmapPool.getInstance().bitmaps.clear();

        host.previewer.release();
        host.setProgress(-1);
        int exportResult = result.code;
        if (exportResult == ExportResult.SUCCESS) {
            // Saving and prompting happen only when the host reports at least one frame; with no
            // frames, the file is still deleted below.
            if (host.getCount() > 0) {
                ImageLoader.clearCache();

                // For example, 5,500,000 gives 5.5 seconds, which falls in the 4_6 bucket, and
                // 12,000,000 gives the last bucket.
                float sec = this.duration * 1f / 1_000_000f;
                String label;
                if (sec < 4) {
                    label = "0_3";
                } else if (sec < 7) {
                    label = "4_6";
                } else if (sec < 10) {
                    label = "7_9";
                } else {
                    label = "大于10s";
                }

                AnalyticsLogger.reportEvent(
                        "HDcamera_A_Android_用户行为数据",
                        "HDcamera_A_Android_用户行为数据",
                        "延时摄影_导出时长统计_" + label, "1.3"
                );

                File rootFolder = new File(AlbumPaths.rootPath);
                if (!rootFolder.exists()) {
                    rootFolder.mkdirs();
                }

                // The millisecond timestamp keeps names apart from one export to the next, giving
                // Proframe_ followed by digits and .mp4.
                String outputFileName = new StringBuilder()
                        .append("Proframe_")
                        .append(System.currentTimeMillis())
                        .append(".mp4")
                        .toString();

                AppUtils.saveVideoToMediaStore(
                        App.appContext,
                        outputPath,
                        AlbumPaths.getDcimPath(),
                        outputFileName
                );

                AppHolder appState = AppHolder.Holder.instance;

                appState.activity.loadCameraAsync(true);

                MainActivity activity = appState.activity;
                boolean shown = false;
                // Once shown is set by the first prompt chosen, later checks are skipped, so at
                // most one of the rate dialog or the survey is offered per export.
                if (RateStarDialog.shouldShowRate()) {
                    shown = true;
                    // While the activity is capturing, the prompt is deferred through
                    // pendingAction (1 for rate, 2 for survey); otherwise the rate dialog opens
                    // one second later on the main thread.
                    if (activity.isBusyCapturing()) {
                        activity.pendingAction = 1;
                    } else {
                        ThreadUtils.runOnMainThreadDelayed(() -> {
                            activity.showRateDialog();
                        }, 1000L);
                    }
                }
                int count = SettingsPrefs.SettingsPrefsHolder.INSTANCE.getResearchSaveTime();
                // count + 1 is the save count including this export. If the rule matches but no
                // survey is ready, shown is still set, so nothing appears and the counter is not
                // advanced.
                if (!shown && RateRules.isRateNeeded(count + 1)) {
                    shown = true;
                    if (SurveyManager.getInstance().surveyReady) {
                        if (activity.isBusyCapturing()) {
                            activity.pendingAction = 2;
                        } else {
                            activity.showSurveyDialog();
                        }
                    }
                }
                if (!shown) {
                    SettingsPrefs prefs = SettingsPrefs.SettingsPrefsHolder.INSTANCE;
                    // The stored count grows by one only when no prompt was chosen, so a stored 2
                    // becomes 3.
                    prefs.prefs.putInt(SettingsPrefs.RESEARCH_SAVE_TIME_KEY, prefs.getResearchSaveTime() + 1);
                }
            }
            // Deleted only on SUCCESS; on other codes the file at outputPath is left in place.
            AppUtils.deleteFileRecursive(new File(this.outputPath));
        } else if (exportResult == ExportResult.FAILED) {
            ToastUtils.prepare();
        } else {
            // Codes other than SUCCESS and FAILED go to the host callback, if one is set.
            if (host.callback != null) {
                host.callback.accept(result);
            }
        }
    }
}
