/*
 * Runs the video edit screen. It checks the incoming media item, then copies the file and loads
 * its metadata on a background executor. Back on the main thread it sizes the preview surface and
 * builds a renderer and player over the copy. Shared edit state (render settings, trim range, play
 * position, undo history) lives in the EditVideoCache singleton and is mirrored into fields here,
 * so the callbacks and this activity read the same objects. Edit changes arrive as EventBus events
 * that refresh the UI, reapply render settings or seek the player. Trim mode swaps the top bars
 * and bottom trim handles, and leaving it can undo a pending trim operation.
 */
package com.prilaren.procamera.edit.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.prilaren.procamera.edit.EditEvent;
import com.prilaren.procamera.view.EditVideoTrimView;
import com.prilaren.procamera.view.textview.AppUITextView;
import com.prilaren.vavcomposition.utils.file.FileLocation;
import com.risingcabbage.hd.camera.cn.R;

import app.text.TextHelper;
import app.FileNameUtils;
import app.album.model.MediaItem;
import app.camera.SlideAnimator;
import app.ui.ImmersiveActivity;
import app.ui.binding.ActivityEditVideoBinding;
import app.core.camera.popup.ConfirmDialog;
import app.edit2.EditValues;
import app.edit.adjust.list.AdjustParam;
import app.edit.adjust.list.ParamAdapter;
import app.edit.history.History;
import app.edit.history.Operation;
import app.render.pipeline.RenderState;
import app.editvideo.callbacks.EditAudioPlayer;
import app.editvideo.callbacks.EditBottomPanelListener;
import app.editvideo.callbacks.EditScaleListener;
import app.editvideo.callbacks.EditSeekbarListener;
import app.editvideo.callbacks.EditState;
import app.editvideo.callbacks.EditSurfaceCallback;
import app.editvideo.callbacks.EditTouchListener;
import app.editvideo.callbacks.EditVideoCache;
import app.editvideo.callbacks.TrimRange;
import app.edit.filter.render.PreviewRenderer;
import app.misc.analytics.AnalyticsLogger;
import app.util2.AppUtils;
import app.util.GeometryUtil;
import app.util.ScreenUtils;
import app.util.ThreadUtils;
import video.preview.PreviewController;
import app.gfx.core.MainThreads;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaType2;
import app.media.metadata.MmdManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;

public class EditVideoActivity extends ImmersiveActivity {
    /**
     * Set at the start of onCreate; trackEnterDuration measures from it to the first preview
     * output.
     */
    public long startTime;

    public ActivityEditVideoBinding binding;

    /**
     * Media item from the launching intent; onCreate closes the screen when it or its path is
     * missing.
     */
    public MediaItem fileBean;
    // 当前正在编辑的视频信息
    public MediaMetadata mediaSource;
    // 当前正在编辑的视频时长
    public long durationUs;

    /**
     * Created once in startPlayback, so it stays null until the surface is ready and metadata is
     * valid; every use here is null-checked.
     */
    public EditAudioPlayer playerController;
    /**
     * Also created once in startPlayback; previewState is handed to its adjustArgs whenever the
     * render settings change.
     */
    public PreviewRenderer renderer;

    /**
     * Both slide animators are built lazily on the first toggleTopBottomBars call.
     */
    public SlideAnimator topBarAnimator;
    public SlideAnimator bottomBarAnimator;

    /**
     * Gate for startPlayback, which does nothing while this is false.
     */
    public boolean isReady = false;
    public boolean isTrimming = false;

    // 播放状态，包含 seek 是否打开
    public EditState editState;
    // 预览参数控制器
    public RenderState previewState;
    // undo/redo 堆栈
    public History history;

    /**
     * Used for the time label and shared with the bottom panel. updateDurationLayout replaces it
     * with mm:ss for clips of one hour or less, and sets GMT+0 so a millisecond offset formats as
     * elapsed time.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Reused holders for updateTimeText, so a progress tick allocates no new Date.
     */
    public final Date positionDate = new Date();
    public final Date durationDate = new Date();

    /**
     * A single listener instance, attached to the player when startPlayback creates it.
     */
    public final PreviewController.PreviewListener playerListener = new PlayerCallback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before any setup, so the entry-duration metric includes inflation and loading.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        binding = ActivityEditVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        fileBean = getIntent().getParcelableExtra("FILE_BEAN_INTENT_KEY");
        // Without a media path there is nothing to edit, so the screen closes before registering
        // for events or touching the cache.
        if (fileBean == null || TextUtils.isEmpty(fileBean.path)) {
            finish();
            return;
        } else {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "相册_视频_进入编辑页", "1.9");
            if (fileBean.selected) {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                        "相册_视频_进入编辑页_应用内视频", "cn1.5.0");
            } else {
                AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                        "相册_视频_进入编辑页_非应用内视频", "cn1.5.0");
            }
        }
        // Paired with unregister in onDestroy; events are handled on the main thread in
        // onReceiveEditEvent.
        EventBus.getDefault().register(this);
        // 根据状态栏的高度适配顶栏位置
        applyTopInset(binding.rlTop, false);
        initAdFlags();

        // A fresh render state, trim range, edit state and history replace whatever a previous
        // edit left in the singleton. They must exist before the background task starts, because
        // initVideoSource writes into cache.trimRange and cache.state.
        EditVideoCache cache = EditVideoCache.INSTANCE;
        cache.renderState = new RenderState();
        TrimRange trimRange = cache.trimRange = new TrimRange(1L);
        cache.state = new EditState(cache.renderState, trimRange);
        cache.history = new History();

        previewState = EditVideoCache.INSTANCE.renderState;
        editState = EditVideoCache.INSTANCE.state;
        history = EditVideoCache.INSTANCE.history;

        // This first call runs before metadata exists, so the duration comes from the media item;
        // the task below repeats it once metadata is loaded.
        updateDurationLayout();

        Runnable initTask = () -> {
            // 在子线程准备视频信息
            initVideoSource();
            // UI更新
            binding.rlVideoContainer.post(() -> {
                // The copy and metadata load can outlast the screen, so the UI step is skipped if
                // the activity is closing.
                if(isFinishingOrDestroyed()) {
                    return;
                }
                // Order matters: the duration label switches to the metadata duration, the surface
                // is sized to the video ratio, and then playback starts on that surface.
                updateDurationLayout();
                layoutPreview();
                startPlayback();
            });
        };

        ThreadUtils.executor.execute(initTask);

        // The surface lifecycle is handled by EditSurfaceCallback, which receives this activity.
        binding.surfaceView.getHolder().addCallback(new EditSurfaceCallback(this));

        // Pans and zooms on the touch overlay go to listeners that call back into this activity.
        binding.touchView.getTouchMatrixController().touchListener = new EditTouchListener(this);
        binding.touchView.getTouchMatrixController().zoomListener = new EditScaleListener(this);

        // The op bar and the spinning loading icon stay until trackEnterDuration hides them on the
        // first preview output.
        binding.opBar.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        TextHelper.setLinearInterpolator(animation);
        binding.ivLoading.startAnimation(animation);

        binding.sbEditParam.setOnSeekBarChangeListener(new EditSeekbarListener(this));

        // The screen starts with undo, redo and ads shown and the loading mask hidden.
        updateViewVisibility(false);
    }

    /**
     * 刷新底部面板的工具列表和监听
     */
    @Override
    public void onResume() {
        super.onResume();

        // A new adapter is built on every resume, filled from the panel's list and bound to the
        // shared edit state. Item selection and trim-view changes are then routed to the panel.
        EditVideoBottomPanel bottomPanel = binding.bottomPanel;
        bottomPanel.editState = editState;
        ParamAdapter adapter = new ParamAdapter();
        bottomPanel.toolAdapter = adapter;
        adapter.items = bottomPanel.getDataList();
        adapter.notifyDataSetChanged();
        ParamAdapter toolAdapter = bottomPanel.toolAdapter;
        toolAdapter.controller = bottomPanel.editState;
        toolAdapter.bindRecyclerView(bottomPanel.binding.recyclerView);
        bottomPanel.toolAdapter.selectionListener = param -> bottomPanel.onItemSelected(param);
        bottomPanel.binding.trimView.setOnChangeListener((type, progress) -> bottomPanel.onParamValueChanged(type, progress));
        bottomPanel.binding.trimView.setToastListener(() -> bottomPanel.notifyToast());

        // Toast and trim callbacks from the panel point back to this activity.
        binding.bottomPanel.setToastListener(this::showToast);
        binding.bottomPanel.setTrimVideoListener(new EditBottomPanelListener(this));
    }

    /**
     * 页面暂停时暂停播放
     */
    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground; onResume does not restart it.
        pausePlayer();
    }

    /**
     * 退出编辑页时在子线程释放编辑缓存
     */
    @Override
    public void onDestroy() {
        // Cache clearing runs on the shared executor, so it does not block the main thread during
        // teardown.
        EditVideoCache cache = EditVideoCache.INSTANCE;
        Runnable releaseTask = () -> cache.clearCache();
        ThreadUtils.executor.execute(releaseTask);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In trim mode, back acts like the trim cancel button instead of leaving the screen.
        EditState state = editState;
        if (state != null && state.trimMode) {
            onClickIvSecondaryCancel();
            return;
        }
        onClickEditBack();
    }

    /**
     * These static helpers let other classes in the package reach this activity. Here finish is
     * followed by a zero-animation transition override.
     */
    public static void finishWithTransition(EditVideoActivity activity) {
        // 关闭页面，不使用转场动画
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    public static void startPlaybackFor(EditVideoActivity activity) {
        activity.startPlayback();
    }

    public static void translatePreviewFor(EditVideoActivity activity, float dx, float dy) {
        activity.translatePreview(dx, dy);
    }

    /**
     * Pauses only a player that exists and is playing, so it can be called before the player is
     * built or while it is already paused.
     */
    public void pausePlayer() {
        if (playerController != null && playerController.isPlaying()) {
            playerController.pause();
        }
    }

    /**
     * 接收编辑事件消息：更新参数、更新ui、更新渲染
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEditEvent(EditEvent e) {
        if (e == EditEvent.EVENT_UPDATE_UI) {
            refreshEditUi();
        } else if (e == EditEvent.EVENT_UPDATE_RENDER) {
            stopPreview();
        } else if (e == EditEvent.EVENT_UPDATE_ALL) {
            refreshEditUi();
            stopPreview();
        } else if (e == EditEvent.EVENT_PLAYER_TIME && playerController != null) {
            EditState state = editState;
            if (state != null) {
                long position = state.seekPosition;
                pausePlayer();
                playerController.seekTo(position);
                updateTimeText();
            }
        }
    }

    /**
     * 生效预览的效果
     */
    public final void stopPreview() {
        // Clearing processed, handing previewState back to the renderer and resuming the player
        // makes the preview redraw with the edit settings. The compare button's release path comes
        // here.
        previewState.processed = false;
        if (renderer == null) {
            return;
        }
        renderer.adjustArgs = previewState;
        if (playerController != null) {
            playerController.resume();
        }
    }

    /**
     * 更新参数值、seekbar进度、选中的参数、撤销重做按钮
     */
    public final void refreshEditUi() {
        AdjustParam selected = editState.selected;
        if (selected == null) {
            // 工具未选中，进度条隐藏
            binding.rlSeekbarContainer.setVisibility(View.INVISIBLE);
        } else {
            // 工具已选中
            binding.rlSeekbarContainer.setVisibility(View.VISIBLE);
            // 参数值
            double progress = editState.getAdjustValue(selected.paramId);
            // seekbar的范围
            EditValues.setupSeekbar(binding.sbEditParam, selected);
            // 应用参数值到 seekbar
            if (!editState.seekEnabled) {
                // While seekEnabled is set the bar is left alone, so a value being dragged is not
                // reset from state.
                binding.sbEditParam.setValue(progress);
            }
            // 左下角显示数字值
            int value = EditValues.toSeekbarValue(selected.paramId, progress);
            binding.tvSbValue.setText("" + value);
        }
        EditVideoBottomPanel bottomPanel = binding.bottomPanel;
        // 工具列表
        bottomPanel.toolAdapter.notifyDataSetChanged();
        EditState ctrl = bottomPanel.editState;
        // 选中的工具
        AdjustParam selected1 = ctrl.selected;
        // 列表定位
        if (!ctrl.seekEnabled) {
            if (selected1 != null) {
                List<AdjustParam> items = bottomPanel.toolAdapter.items;
                if (items != null) {
                    bottomPanel.binding.recyclerView.scrollToPosition(items.indexOf(selected1));
                }
            }
            // 修剪 - 应用后重置 RecyclerView 位置
            if (bottomPanel.editState.applied) {
                bottomPanel.binding.recyclerView.scrollToPosition(0);
                bottomPanel.editState.applied = false;
            }
        }
        // 撤销重做按钮
        updateToggleButtons();
    }

    /**
     * 撤销按钮和重做按钮的选中状态
     */
    public final void updateToggleButtons() {
        // Each button's selected state shows whether the history has a step in that direction.
        binding.ivEditUndo.setSelected(history.canUndo());
        binding.ivEditRedo.setSelected(history.canRedo());
    }

    /**
     * 统计进入编辑页到预览就绪的耗时，并显示预览画面
     */
    public final void trackEnterDuration() {
        // Elapsed milliseconds become rounded seconds. 10,400 ms gives 10 and reports the
        // per-second event; 10,600 ms gives 11 and reports the over-10 event.
        int duration = Math.round((System.currentTimeMillis() - startTime) / 1000.0f);
        if (duration > 10) {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "相册_视频_进入编辑页_大于10秒", "1.9");
        } else {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    String.format("相册_视频_进入编辑页_%d秒", Integer.valueOf(duration)), "1.9");
        }

        // 隐藏Loading
        if (binding.ivLoading.getAnimation() != null) {
            binding.ivLoading.clearAnimation();
        }

        // The op bar is hidden, and the surface fades from 0 to 1 while growing from 80% to full
        // size.
        binding.opBar.setVisibility(View.INVISIBLE);
        // 播放视频的动画
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(binding.surfaceView, "alpha", 0, 1);
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(binding.surfaceView, "scaleX", 0.8f, 1);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(binding.surfaceView, "scaleY", 0.8f, 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animAlpha, animScaleX, animScaleY);
        set.start();
    }

    /**
     * 获取编辑视频的文件信息
     */
    public final void initVideoSource() {
        // Runs only while mediaSource is null, on the background executor, because it copies the
        // file.
        if (mediaSource == null) {
            EditVideoCache cache = EditVideoCache.INSTANCE;
            MediaItem item = fileBean;
            cache.mediaItem = item;
            // The source is copied into the cache directory under a new file name, and metadata is
            // loaded from the copy rather than the original path.
            String path = cache.cacheDirName = cache.getCacheDir() + FileNameUtils.newFileName() + ".mp4";
            AppUtils.copyFileByPath(item.path, path);
            cache.metadata = MmdManager.Holder.INSTANCE.load(MediaType2.VIDEO, new FileLocation(cache.cacheDirName, 0), Long.MAX_VALUE);
            TrimRange trimRange = cache.trimRange;
            // The item duration is multiplied by 1000 to get microseconds, so 90,000 gives
            // 90,000,000. The trim range is reset to cover the whole clip with trimming off.
            long duration = trimRange.duration = item.duration * 1000L;
            trimRange.startOffset = 0L;
            trimRange.endPosition = duration;
            trimRange.enabled = false;
            // Play position starts at zero, and postPlayerTime announces it.
            cache.state.seekPosition = 0L;
            EditValues.postPlayerTime();
            MediaMetadata metadata = EditVideoCache.INSTANCE.metadata;
            mediaSource = metadata;
            if (metadata != null) {
                metadata.isValid();
            }
        }
    }

    /**
     * 传入要播放的媒体文件，创建并启动合成器以及播放器控制器
     */
    public final void startPlayback() {
        // Both guards keep this a no-op until isReady is set and the metadata is valid, so it may
        // be called more than once. The renderer and player are created only on the first
        // successful call; the surface and seek are applied on each call.
        if (!isReady) {
            return;
        }
        if (mediaSource == null || !mediaSource.isValid()) {
            return;
        }
        if (renderer == null) {
            renderer = new PreviewRenderer(mediaSource);
            renderer.adjustArgs = previewState;
            renderer.filterParams = editState.trimRange;
            // Each preview output is passed to the UI thread, where it ends the loading state and
            // becomes the trim bar background.
            renderer.pendingOutput = output ->
                    runOnUiThread(() -> {
                        // 裁剪拖动手柄左面的预览画面
                        trackEnterDuration();
                        binding.bottomPanel.setTrimBg(output);
                    });
        }
        if (playerController == null) {
            EditAudioPlayer player = new EditAudioPlayer(renderer, mediaSource);
            playerController = player;
            PreviewController.PreviewListener listener = playerListener;
            if (listener != null) {
                ScheduledExecutorService executor = player.eventExecutor;
                // The listener is added on the player's own event executor rather than from the
                // calling thread.
                executor.execute(() -> player.addListener(listener));
            }
        }
        // 设置预览 Surface
        int width = binding.surfaceView.getWidth();
        int height = binding.surfaceView.getHeight();
        // The size passed is the surface view's current size, which layoutPreview set from the
        // video ratio.
        playerController.setPreviewSurface(binding.surfaceView.getHolder().getSurface(), width, height);
        // 起始位置大于0时，定位到裁剪起点
        long desireTime = editState.trimRange.startOffset;
        // A start offset of zero needs no seek.
        if (desireTime > 0) {
            playerController.seekTo(desireTime);
        }

        // 设置底部面板的视频时长
        binding.bottomPanel.setDurationUs(mediaSource.durationS);
        updateTimeText();
    }

    /**
     * 调整布局：根据视频的宽高比来调整预览画面的尺寸
     */
    public final void layoutPreview() {
        // Without metadata there is no ratio to size the surface from.
        if (mediaSource == null) {
            return;
        }

        // Width over height: 1920×1080 gives 1.78. The surface is sized to the rectangle
        // GeometryUtil computes for this ratio inside the container.
        float ratio = mediaSource.getWidth() * 1f / mediaSource.getHeight();

        // 画面显示区域 - 就是surfaceView
        Rect displayArea = GeometryUtil.centerCropRect(binding.rlVideoContainer.getWidth(), binding.rlVideoContainer.getHeight(), ratio);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.surfaceView.getLayoutParams();
        lp.width = displayArea.width();
        lp.height = displayArea.height();
        binding.surfaceView.setLayoutParams(lp);
        // Any zoom or pan left on the surface is cleared, so the new size starts untransformed.
        binding.surfaceView.setScaleX(1);
        binding.surfaceView.setScaleY(1);
        binding.surfaceView.setTranslationX(0);
        binding.surfaceView.setTranslationY(0);

        // The touch overlay receives the display rectangle's size, plus its offset inside the
        // container as a translation matrix.
        Matrix transform = new Matrix();
        transform.postTranslate(displayArea.left, displayArea.top);

        binding.touchView.setScaleConfig(4, 1, false, true);
        binding.touchView.setContentSize(transform, displayArea.width(), displayArea.height());
    }

    /**
     * Player callbacks that keep the stored play position, the time label, the progress bar and
     * the play button in step with playback.
     */
    public class PlayerCallback implements PreviewController.PreviewListener {
        /**
         * Time of the last label refresh, used to throttle updates during playback.
         */
        public long lastUpdateTime;

        @Override
        public Handler getHandler() {
            // Gives the controller the main-thread handler; the methods below touch views
            // directly.
            return MainThreads.mainHandler;
        }
        @Override
        public void onStart() {
            binding.ivPlay.setSelected(true);
        }
        @Override
        public void onProgress(long desireTime) {
            if (editState != null) {
                editState.seekPosition = desireTime;
            }
            long now = System.currentTimeMillis();
            // 播放中，每20ms更新一次时间文本
            if (playerController != null && !playerController.isPlaying() || now - lastUpdateTime > 20) {
                lastUpdateTime = now;
                updateTimeText();
            }
            binding.bottomPanel.updateProgress();
        }
        @Override
        public void onFrameReady() {
            if (editState != null) {
                // 定位到裁剪的起始点
                editState.seekPosition = editState.trimRange.startOffset;
                EditValues.postPlayerTime();
                updateTimeText();
                binding.bottomPanel.updateProgress();
            }
            binding.ivPlay.setSelected(false);
        }
        @Override
        public void onPause2() {
            if (editState != null && playerController != null) {
                // On pause, the player's current time becomes the stored position, so a later seek
                // event resumes from there.
                editState.seekPosition = playerController.curTimeS;
            }
            binding.ivPlay.setSelected(false);
        }
    }

    public final void updateTimeText() {
        if (editState == null) return;
        TrimRange trim = editState.trimRange;
        // Positions are in microseconds; dividing by 1000 gives milliseconds for the Date. The
        // position is measured from the trim start, so seekPosition 5,500,000 with startOffset
        // 2,000,000 shows 00:03 in mm:ss.
        positionDate.setTime((editState.seekPosition - trim.startOffset) / 1000);
        durationDate.setTime(trim.getDuration() / 1000);
        // 当前位置/时长
        String text = timeFormat.format(positionDate) + "/" + timeFormat.format(durationDate);
        binding.tvVideoTime.setText(text);
    }

    /**
     * 时长不超过1小时时，时间格式为 mm:ss
     * 否则为 hh:mm:ss
     */
    public final void updateDurationLayout() {
        // The metadata duration is used once loaded, otherwise the item's millisecond duration
        // times 1000. Both are microseconds, so 3,600,000,000 is one hour.
        durationUs = mediaSource == null ? (fileBean.duration * 1000L) : mediaSource.durationS;
        boolean lessThanHour = durationUs <= 3600000000L;
        // Longer clips keep the initial HH:mm:ss format and get a wider label, 60 dp instead of
        // 45.
        if (lessThanHour) {
            timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        }
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        binding.bottomPanel.timeFormat = timeFormat;
        ViewGroup.LayoutParams lp = binding.bottomPanel.binding.textView.getLayoutParams();
        lp.width = ScreenUtils.dpToPx(lessThanHour ? 45 : 60);
        binding.bottomPanel.binding.textView.setLayoutParams(lp);

        updateTimeText();
    }

    /**
     * 丢弃裁剪中的修改，退出裁剪模式
     */
    public final void discardEdit() {
        // The bars and bottom layouts are first put back in their non-trim positions.
        toggleTopBottomBars(false);
        EditState state = editState;
        state.trimMode = false;
        // A pending operation is built from a snapshot and undone, restoring the range from before
        // the trim, then cleared. A failure is printed, and leaving trim mode still completes.
        Operation.Builder task = state.renderTask;
        if (task != null) {
            try {
                Operation operation = task.snapshot().build();
                operation.undo();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            state.renderTask = null;
        }
        // 这会调用 EVENT_UPDATE_UI
        EditValues.postUpdateUi();
        // After the UI refresh is posted, the play position moves to the trim start and the player
        // is sent there.
        editState.seekPosition = editState.trimRange.startOffset;
        EditValues.postPlayerTime();
    }

    public void showToast() {
        AppUITextView tv = binding.tvToast;
        if (tv.getAlpha() == 0) {
            // The toast is only started while fully transparent, so repeated calls during a
            // visible toast do not restart it.
            tv.setText(R.string.edit_video_too_short_to_crop);
            AppUtils.fadeInView(tv);
        }
    }

    @OnClick
    public void onClickEditBack() {
        // With unsaved changes the user must confirm discarding them; confirm exits with
        // animation, and cancel just closes the dialog.
        if (editState.changed) {
            // 提示是否放弃编辑
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.confirmText = getString(R.string.edit_confirm_Discard);
            dialog.confirmListener = this::exitWithAnimation;
            dialog.cancelText = getString(R.string.edit_confirm_stay_still);
            dialog.cancelListener = null;
            dialog.message = getString(R.string.edit_page_back_hint);
            dialog.show();
        }
        else {
            exitWithAnimation();
        }
    }

    /**
     * 使用动画退出编辑页
     */
    public final void exitWithAnimation() {
        // Reverses the entry animation, fading to 0 and shrinking to 80%; ExitAnimationListener
        // finishes the activity when it ends.
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(binding.surfaceView, "alpha", 1, 0);
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(binding.surfaceView, "scaleX", 1, 0.8f);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(binding.surfaceView, "scaleY", 1, 0.8f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animAlpha, animScaleX, animScaleY);
        set.start();
        set.addListener(new ExitAnimationListener(this));
    }

    @OnClick
    public void onClickIvSecondaryCancel() {
        // A trim drag in progress asks for confirmation before discarding; otherwise the trim is
        // dropped at once.
        if (editState.trimDragging) {
            // 提示是否放弃编辑
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.confirmText = getString(R.string.edit_confirm_Discard);
            dialog.confirmListener = this::discardEdit;
            dialog.cancelText = getString(R.string.edit_confirm_stay_still);
            dialog.cancelListener = null;
            dialog.message = getString(R.string.edit_page_back_hint);
            dialog.show();
        } else {
            discardEdit();
        }
    }

    @OnTouch
    public boolean onTouchIvCompare(MotionEvent event) {
        // Holding the compare button sets processed and redraws; lifting or cancelling returns
        // through stopPreview to the edit settings. Returning true consumes the gesture so the
        // release is delivered here.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            previewState.processed = true;
            if (renderer != null) {
                renderer.adjustArgs = previewState;
            }
            if (playerController != null) {
                playerController.resume();
            }
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopPreview();
        }
        return true;
    }

    /**
     * 预览画面平移和缩放复位动画的每帧回调
     */
    public void onScaleAnimationUpdate(float transX, float transY, float scaleX, float scaleY, ValueAnimator animation) {
        // The animated value is read as a float fraction, and each property is interpolated toward
        // zero translation and unit scale.
        float fraction = (float) animation.getAnimatedValue();
        binding.surfaceView.setTranslationX(GeometryUtil.interpolate(transX, 0f, fraction));
        binding.surfaceView.setTranslationY(GeometryUtil.interpolate(transY, 0f, fraction));
        binding.surfaceView.setScaleX(GeometryUtil.interpolate(scaleX, 1f, fraction));
        binding.surfaceView.setScaleY(GeometryUtil.interpolate(scaleY, 1f, fraction));
    }

    /**
     * true (trim mode) hides undo and redo, shows the loading mask and removes the ad container
     * from layout; false reverses each.
     */
    public final void updateViewVisibility(boolean moveOut) {
        binding.ivEditUndo.setVisibility(moveOut ? View.INVISIBLE : View.VISIBLE);
        binding.ivEditRedo.setVisibility(moveOut ? View.INVISIBLE : View.VISIBLE);
        binding.rlLoadingMask.setVisibility(moveOut ? View.VISIBLE : View.INVISIBLE);
        binding.adContainer.setVisibility(moveOut ? View.GONE : View.VISIBLE);
    }

    /**
     * 视频裁剪模式下，顶栏滑动出屏幕外
     * 处理进入裁剪、取消或确认的操作
     */
    public final void toggleTopBottomBars(boolean moveOut) {
        // Both bars are made visible before sliding, so the one entering can be seen.
        binding.rlEditTopBar.setVisibility(View.VISIBLE);
        binding.rlSecondaryTopBar.setVisibility(View.VISIBLE);
        // Animators are created on first use with each bar's current height as the hidden offset,
        // so the bars must already be laid out.
        if (topBarAnimator == null) {
            // 顶栏的滑动动画
            topBarAnimator = new SlideAnimator(-binding.rlEditTopBar.getHeight(), 300);
            topBarAnimator.shownTranslation = 0;
            topBarAnimator.onHiddenEnd = () -> { };
        }
        if (bottomBarAnimator == null) {
            // 二级顶栏的滑动动画
            bottomBarAnimator = new SlideAnimator(-binding.rlSecondaryTopBar.getHeight(), 300);
            bottomBarAnimator.shownTranslation = 0;
            bottomBarAnimator.onHiddenEnd = () -> { };
        }
        // 处理两个顶栏的滑动动画
        if (moveOut) {
            topBarAnimator.slideOut(binding.rlEditTopBar);
            bottomBarAnimator.slideIn(binding.rlSecondaryTopBar);
        } else {
            topBarAnimator.slideIn(binding.rlEditTopBar);
            bottomBarAnimator.slideOut(binding.rlSecondaryTopBar);
        }

        // 底部面板的修剪面板
        EditVideoBottomPanel bottomPanel = binding.bottomPanel;
        TrimRange trimRange = bottomPanel.editState.trimRange;
        EditVideoTrimView trimView = bottomPanel.binding.trimView;
        // Trim view positions are fractions of the clip: start 2,000,000 and end 8,000,000 of
        // 10,000,000 give 0.2 and 0.8.
        float st = trimRange.startOffset;
        float dur = trimRange.duration;
        float et = trimRange.endPosition / dur;
        trimView.startPos = st / dur;
        trimView.endPos = et;
        trimView.invalidate();

        // 进度条重置
        bottomPanel.updateProgress();

        bottomPanel.binding.leftLayout.setVisibility(View.VISIBLE);
        bottomPanel.binding.rightLayout.setVisibility(View.VISIBLE);
        // The handle animators are also created once. Their hidden-end callbacks hide the
        // parameter controls (left) and the trim controls (right).
        if (bottomPanel.trimHandleStart == null) {
            bottomPanel.trimHandleStart = new SlideAnimator(bottomPanel.binding.leftLayout.getHeight(), 300);
            bottomPanel.trimHandleStart.shownTranslation = 0;
            bottomPanel.trimHandleStart.onHiddenEnd = () -> {
                // 其它按钮渐隐
                bottomPanel.hideEditParam();
            };
        }
        if (bottomPanel.trimHandleEnd == null) {
            bottomPanel.trimHandleEnd = new SlideAnimator(bottomPanel.binding.rightLayout.getHeight(), 300);
            bottomPanel.trimHandleEnd.shownTranslation = 0;
            bottomPanel.trimHandleEnd.onHiddenEnd = () -> {
                // 裁剪界面渐隐
                bottomPanel.hideTrim();
            };
        }
        // Entering trim mode slides the left layout out and the right one in; leaving does the
        // opposite.
        if (moveOut) {
            bottomPanel.trimHandleStart.slideOut(bottomPanel.binding.leftLayout);
            bottomPanel.trimHandleEnd.slideIn(bottomPanel.binding.rightLayout);
        } else {
            bottomPanel.trimHandleStart.slideIn(bottomPanel.binding.leftLayout);
            bottomPanel.trimHandleEnd.slideOut(bottomPanel.binding.rightLayout);
        }

        updateViewVisibility(moveOut);
    }

    /**
     * 平移预览画面，并限制画面不移出可见范围
     */
    public final void translatePreview(float dx, float dy) {
        // The surface scales about its centre, so scale s adds (s-1) times the size, split between
        // both sides. The translation is clamped so this margin never exposes an edge.
        float tx = binding.surfaceView.getTranslationX() + dx;
        float ty = binding.surfaceView.getTranslationY() + dy;
        float w = binding.surfaceView.getWidth();
        float iw = (binding.surfaceView.getScaleX() - 1) * w;
        float sx = iw / 2;
        float h = binding.surfaceView.getHeight();
        float ih = (binding.surfaceView.getScaleY() - 1) * h;
        float sy = ih / 2;
        // 防止视频左边不可见
        float xl = tx - sx;
        // Example: width 1000 at scale 2 gives sx 500, and a translation of 600 gives xl 100, so
        // it is pulled back to 500. At scale 1 the margin is 0, forcing the translation to 0.
        if (xl > 0) {
            tx = tx - xl;
        } else {
            // 防止视频右边不可见
            float xr = tx + sx;
            if (xr < 0) {
                tx = tx - xr;
            }
        }
        // 防止视频上面不可见
        float yt = ty - sy;
        // The vertical axis uses the same clamp with the height.
        if (yt > 0) {
            ty = ty - yt;
        } else {
            // 防止视频下面不可见
            float yb = ty + sy;
            if (yb < 0) {
                ty = ty - yb;
            }
        }
        binding.surfaceView.setTranslationX(tx);
        binding.surfaceView.setTranslationY(ty);
    }

}
