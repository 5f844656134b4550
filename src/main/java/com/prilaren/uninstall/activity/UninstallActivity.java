/*
 * Shows a list of problem entries taken from config and filtered, and routes a tap on each entry
 * by its numeric type to a dialog or the feedback screen. The list is built on a worker thread in
 * loadProblems and handed to the UI thread, where updateProblems drops it if the activity is
 * already finishing. onCreate stores this activity in a static weak reference on AppUtils and
 * onDestroy clears it, so other code can reach the live screen without keeping it alive. The
 * uninstall path is throttled, asks for confirmation, records a preference flag and opens the
 * system app-details settings; the stay paths log an event and finish.
 */
package com.prilaren.uninstall.activity;

import com.risingcabbage.hd.camera.cn.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.uninstall.bean.ProblemBean;

import app.misc.CacheCleaner;
import app.misc.analytics.AnalyticsLogger;
import app.util.ThreadUtils;
import app.util2.AppUtils;
import app.common.SharedGlobal;
import app.common.SharedHelper;
import app.common.SharedState;
import uninstall.adapter.ProblemAdapter;
import app.config2.ConfigManager;
import app.ui.input.ClearCacheDialog;
import app.ui.input.ConfirmUninstallDialog;
import app.ui.input.MoreFeatureDialog;
import app.ui.input.SingleButtonDialog;
import app.ui.input.TwoButtonDialog;
import app.util3.ThrottleUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UninstallActivity extends AppCompatActivity {

    /**
     * View fields are bound in onCreate and are null before it runs.
     */
    public ImageView backButton;
    public TextView notUninstallButton;
    public TextView uninstallButton;
    public RecyclerView problemList;

    /**
     * The adapter's problems list is replaced as a whole by updateProblems, and its listener
     * dispatches taps by problem type.
     */
    public ProblemAdapter problemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall);

        // A weak reference lets other code find this screen without holding it past destruction;
        // onDestroy clears it again.
        AppUtils.uninstallActivity = new WeakReference<>(UninstallActivity.this);

        findViewById(R.id.rootView);

        backButton = findViewById(R.id.ivBack);
        notUninstallButton = findViewById(R.id.tvNotUninstall);
        uninstallButton = findViewById(R.id.tvUninstall);
        problemList = findViewById(R.id.rvProblem);

        uninstallButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(1);
        problemList.setLayoutManager(layoutManager);
        // With change animations off, rows rebound by notifyDataSetChanged are swapped in place
        // instead of cross-fading.
        if (problemList.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) problemList.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        problemAdapter = new ProblemAdapter();
        problemList.setAdapter(problemAdapter);
        // Type 1 opens memory cleaning, 2 feedback, 3 the remove-ad dialog, 4 a one-button notice
        // and 5 the not-satisfied dialog; any other type is ignored.
        problemAdapter.listener = problem -> {
            int type = problem.type;
            if (1 == type) {
                showCleanMemoryDialog();
            } else if (2 == type) {
                openFeedback();
            } else if (3 == type) {
                showRemoveAdDialog();
            } else if (4 == type) {
                new SingleButtonDialog(UninstallActivity.this, getString(R.string.uninstall_paid_feature_content), getString(R.string.uninstall_OK)).show();
            } else if (5 == type) {
                showNotSatisfiedDialog(problem);
            }
        };

        // Both run off the main thread. loadProblems posts its own result back, and prepareData
        // discards what it fetches.
        ThreadUtils.execute(this::loadProblems);
        ThreadUtils.execute(UninstallActivity::prepareData);

        backButton.setOnClickListener(v -> goBack());

        notUninstallButton.setOnClickListener(v -> exitWithoutUninstall(true));

        uninstallButton.setOnClickListener(v -> startUninstall());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The static reference is cleared and nulled so it never points at a destroyed activity.
        if (AppUtils.uninstallActivity != null) {
            AppUtils.uninstallActivity.clear();
            AppUtils.uninstallActivity = null;
        }
    }

    /**
     * Keeps each non-null bean whose hide flag is false and, when a SharedState is registered,
     * whose type it does not report as hidden. For example, config [A type 1, null, B hide=true, C
     * type 3] with isHidden(3) true yields [A]. A null config list yields an empty list.
     */
    public void loadProblems() {
        List<ProblemBean> problemBeans = ConfigManager.Holder.INSTANCE.getProblems();
        List<ProblemBean> beans = new ArrayList<>();
        if (problemBeans != null) {
            SharedState callback = AppUtils.sharedState;
            for (ProblemBean problemBean : problemBeans) {
                if (problemBean != null) {
                    if (problemBean.hide) {
                        continue;
                    }
                    if (callback != null) {
                        if (callback.isHidden(problemBean.type)) {
                            continue;
                        }
                    }
                    beans.add(problemBean);
                }
            }
        }
        runOnUiThread(() -> updateProblems(beans));
    }

    public void updateProblems(List<ProblemBean> problems) {
        // The posted runnable can arrive after the user has left, so late results are dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The list is freshly built by loadProblems on each call, so the adapter does not share it
        // with the config.
        problemAdapter.problems = problems;
        problemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast assumes the registered helper is a CacheCleaner; any other SharedHelper throws
        // ClassCastException here. The refresh runs on every resume, including a return from the
        // settings page.
        SharedHelper callback = AppUtils.sharedHelper;
        if (callback != null) {
            CacheCleaner cleaner = (CacheCleaner) callback;
            ThreadUtils.executor.execute(cleaner::refreshCacheState);
        }
    }

    /**
     * Rebinds the current rows without reloading them. It has the same lifecycle guard as
     * updateProblems, plus a null check for calls made before onCreate sets the adapter.
     */
    public void refreshList() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (problemAdapter != null) {
            problemAdapter.notifyDataSetChanged();
        }
    }

    public final void goBack() {
        finish();
    }

    public final void startUninstall() {
        // Returns early unless ThrottleUtil reports the 300 interval has elapsed, so rapid repeat
        // taps open only one dialog.
        if (!ThrottleUtil.isIntervalElapsed(300L)) {
            return;
        }
        AppUtils.logEvent("防卸载页面_卸载", "1.6");

        ConfirmUninstallDialog confirmUninstallDialog = new ConfirmUninstallDialog(UninstallActivity.this);
        confirmUninstallDialog.show();
        confirmUninstallDialog.listener = new ConfirmUninstallDialog.ConfirmListener() {
            @Override
            public void onUninstall() {
                AppUtils.logEvent("防卸载页面_卸载_确定卸载", "1.6");

                // The flag is written to UninstallData before leaving the app. apply() persists
                // asynchronously, but the in-memory value is visible at once.
                SharedPreferences prefs = AppUtils.appContext.getSharedPreferences("UninstallData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("GOTO_SYSTEM_UNINSTALL_PAGE", true);
                editor.apply();
                try {
                    Intent intent = new Intent();
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", AppUtils.appContext.getPackageName(), null));
                    AppUtils.appContext.startActivity(intent);

                } catch (Exception e) {
                    Log.e("UninstallAppUtil", "gotoSettingPage: ", e);
                }
            }

            @Override
            public void onNotUninstall() {
                // This passes manual=false, so no stay event is logged, unlike the on-screen
                // button, which passes true.
                finishFromDialog(UninstallActivity.this, false);
            }
        };
    }

    public static void finishFromDialog(UninstallActivity activity, boolean manual) {
        activity.exitWithoutUninstall(manual);
    }

    /**
     * This is static, so the worker task holds no reference to the activity.
     */
    public static void prepareData() {
        ConfigManager.Holder.INSTANCE.getChoiceGroup();
    }

    /**
     * The stay event is logged only for manual exits, and the activity finishes in both cases.
     */
    public final void exitWithoutUninstall(boolean manual) {
        if (manual) {
            AppUtils.logEvent("防卸载页面_不卸载", "1.6");
        }
        finish();
        SharedHelper callback = AppUtils.sharedHelper;
        if (callback != null) {
            CacheCleaner cleaner = (CacheCleaner) callback;
        }
    }

    public final void showCleanMemoryDialog() {
        // When a SharedGlobal is registered, the tap is handed to it entirely, and the event log
        // and dialog below are skipped.
        SharedGlobal globalCallback = AppUtils.sharedGlobal;
        if (globalCallback != null) {
            globalCallback.onClick();
            return;
        }

        AppUtils.logEvent("防卸载页面_点击清内存", "1.6");
        // The sizes shown are read from AppUtils when the dialog opens. The weak resourceListener
        // lets background cache work reach the dialog without keeping it alive.
        ClearCacheDialog clearCacheDialog = new ClearCacheDialog(UninstallActivity.this, AppUtils.lastSize, AppUtils.resourceSize);
        clearCacheDialog.show();
        AppUtils.resourceListener = new WeakReference<>(clearCacheDialog);
        clearCacheDialog.listener = new ClearCacheDialog.ClearCacheListener() {
            @Override
            public void onHistoryClick() {
                SharedHelper sharedHelper = AppUtils.sharedHelper;
                if (sharedHelper != null) {
                    CacheCleaner cleaner = (CacheCleaner) sharedHelper;
                }
            }

            @Override
            public void onClearClick() {
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(UninstallActivity.this);
                twoButtonDialog.show();
                twoButtonDialog.listener = new TwoButtonDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        // This is the same throttle as the uninstall button, so a double confirm
                        // starts one clear.
                        if (!ThrottleUtil.isIntervalElapsed(300L)) {
                            return;
                        }

                        // The size text is hidden and the loading state shown before clearCache
                        // starts on the executor.
                        clearCacheDialog.resourcesText.setVisibility(View.INVISIBLE);
                        clearCacheDialog.setLoading(clearCacheDialog.resourcesLoading, true);

                        SharedHelper sharedHelper = AppUtils.sharedHelper;
                        if (sharedHelper != null) {
                            CacheCleaner cleaner = (CacheCleaner) sharedHelper;
                            ThreadUtils.executor.execute(cleaner::clearCache);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                };
            }
        };
    }

    /**
     * Feedback opens on top, and this screen stays in the back stack.
     */
    public final void openFeedback() {
        AppUtils.logEvent("防卸载页面_点反馈", "1.6");
        startActivity(new Intent(UninstallActivity.this, FeedbackActivity.class));
    }

    public final void showNotSatisfiedDialog(ProblemBean problemType) {
        AppUtils.logEvent("防卸载页面_不满意", "1.6");
        MoreFeatureDialog moreFeatureDialog = new MoreFeatureDialog(UninstallActivity.this, problemType);
        moreFeatureDialog.show();
    }

    /**
     * Only the first tap, when the stored count is 0, logs the event, raises the count to 1,
     * stores the tap time and reports the hidden-ads event if a helper is registered. Later taps
     * find count 1 and only show the dialog.
     */
    public final void showRemoveAdDialog() {
        final String REMOVE_AD_COUNT = "REMOVE_AD_COUNT";
        SharedPreferences prefs = AppUtils.appContext.getSharedPreferences("UninstallData", Context.MODE_PRIVATE);
        int adCount = prefs.getInt(REMOVE_AD_COUNT, 0);

        if (adCount < 1) {
            AppUtils.logEvent("防卸载页面_点广告太多", "1.6");
            SharedPreferences.Editor edit = AppUtils.appContext.getSharedPreferences("UninstallData", Context.MODE_PRIVATE).edit();
            edit.putInt(REMOVE_AD_COUNT, adCount + 1);
            edit.apply();

            final String REMOVE_AD_TIME = "REMOVE_AD_TIME";
            long time = System.currentTimeMillis();
            SharedPreferences.Editor edit2 = AppUtils.appContext.getSharedPreferences("UninstallData", Context.MODE_PRIVATE).edit();
            edit2.putLong(REMOVE_AD_TIME, time);
            edit2.apply();

            SharedHelper sharedHelper = AppUtils.sharedHelper;
            if (sharedHelper != null) {
                CacheCleaner cleaner = (CacheCleaner) sharedHelper;
                AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据",
                        "HDcamera_A_Android_用户行为数据",
                        "防卸载页面_点广告太多_成功隐藏广告",
                        "1.6");
            }
        }

        // The notice is shown on every tap, including the first, with 3 formatted into the string.
        SingleButtonDialog singleButtonDialog = new SingleButtonDialog(UninstallActivity.this, String.format(getString(R.string.uninstall_remove_ad_content), 3), getString(R.string.uninstall_OK));
        singleButtonDialog.show();
    }

}
