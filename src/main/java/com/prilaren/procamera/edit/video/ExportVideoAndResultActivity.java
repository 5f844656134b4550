/*
 * Runs a video export for the edit session held in EditVideoCache, shows its progress, then shows
 * the saved result with share buttons. onCreate reads the render state and metadata from the cache
 * and runs startExport on a worker thread. startExport wires a FilterNode and VideoExporter that
 * write an mp4 under the external cache videoExport folder, and the listener posts progress and
 * the final result to the UI thread. On success the file is added to MediaStore, its path is read
 * back into resultPath and exportInfo, and share clicks need exportInfo. exporter and
 * exportFinished are shared by the listener, back handling and onDestroy to decide whether a
 * running export must be cancelled.
 */
package com.prilaren.procamera.edit.video;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.vavcomposition.utils.file.FileLocation;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.ImmersiveActivity;
import app.util.AppUtil;
import app.util.ShareHelper;
import app.util.ThreadUtils;
import app.ui.binding.PlayerPanelBinding;
import app.album.preview.MediaAlbumUtils;
import app.album.preview.AlbumPaths;
import app.album.model.MediaItem;
import app.render.pipeline.RenderState;
import app.editvideo.callbacks.EditVideoCache;
import app.editvideo.callbacks.TrimRange;
import app.edit.filter.render.FilterNode;
import app.misc.analytics.AnalyticsLogger;
import app.util2.AppUtils;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaType2;
import app.media.metadata.MmdManager;
import app.core.media.export.ExportArgs;
import app.core.media.export.ExportListener;
import app.core.media.export.ExportResult;
import app.core.media.export.ExportTask;
import app.core.media.export.VideoExporter;

import java.io.File;
import java.util.UUID;

public class ExportVideoAndResultActivity extends ImmersiveActivity {
    public PlayerPanelBinding binding;

    public VideoExporter exporter;
    public RenderState editConfig;
    public MediaMetadata sourceParams;
    /**
     * Set first thing in onCreate; showExportResult measures the save time from it.
     */
    public long startTime;
    /**
     * Latest bitmap from the filter node's pendingOutput; each one is recycled when replaced and
     * when the activity is destroyed.
     */
    public Bitmap coverBitmap;

    /**
     * Stays null until showExportResult runs, so share clicks are ignored until then.
     */
    public MediaItem exportInfo;
    public String resultPath;
    /**
     * Read by onDestroy and onClickResultBack so they cancel only an export that is still running.
     */
    public boolean exportFinished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, so the reported save time also covers inflation and setup.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        binding = PlayerPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        applyTopInset(binding.innerLayout, false);

        EditVideoCache editVideoCache = EditVideoCache.INSTANCE;
        this.editConfig = editVideoCache.renderState;
        this.sourceParams = editVideoCache.metadata;
        // Without cached render state or metadata there is nothing to export, so the screen
        // closes; initAdFlags still runs on this path, as on the normal path.
        if (editConfig == null || sourceParams == null) {
            finish();
            initAdFlags();
            return;
        }

        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                "相册_视频_进入保存页", "1.9");

        AppUtil.isReleaseBuild();

        // Only share views 3 and 4 are shown; 1, 2 and 5 are hidden.
        AppUtils.setViewsVisibleOrGone(true, binding.shareView3, binding.shareView4);
        AppUtils.setViewsVisibleOrGone(false, binding.shareView1, binding.shareView2, binding.shareView5);

        binding.progressBar.setBgColor(Color.parseColor("#3D3D3D"));
        binding.progressBar.setShowText(false);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        animation.setInterpolator(new LinearInterpolator());
        binding.backgroundImage.startAnimation(animation);

        // 开始导出
        ThreadUtils.execute(this::startExport);
        initAdFlags();
    }

    @Override
    public void onDestroy() {
        // After onEnd, exportFinished is true and exporter is null, so a finished export is never
        // cancelled here.
        if (!exportFinished && exporter != null) {
            exporter.cancel();
        }
        AppUtils.recycleBitmap(coverBitmap);
        // The whole videoExport folder is deleted on a worker thread, including the exported mp4,
        // which by then has been copied into MediaStore on success.
        ThreadUtils.execute(this::clearExportCache);
        super.onDestroy();
    }

    public void clearExportCache() {
        // Must stay the same folder that startExport writes into, or exports would not be cleared.
        String saveDir = getExternalCacheDir() + "/videoExport/";
        AppUtils.deleteDirectory(saveDir, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding.videoPreview.mediaPlayer != null
                && binding.videoPreview.mediaPlayer.isPlaying()) {
            binding.videoPreview.pausePlayback();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible preview; only when none is shown does it act like the back
        // button.
        if (AppUtils.anyViewVisible(binding.videoPreview)) {
            binding.videoPreview.onClickPreviewCancel();
        } else {
            onClickResultBack();
        }
    }

    /**
     * Runs on the worker thread started in onCreate. An empty source path returns before any
     * exporter exists, leaving the spinner running.
     */
    public final void startExport() {
        MediaItem cacheItem = EditVideoCache.INSTANCE.mediaItem;
        String srcVideoPath = cacheItem.path;
        if (TextUtils.isEmpty(srcVideoPath)) return;

        String saveDir = getExternalCacheDir() + "/videoExport/";
        // A random UUID file name keeps repeated exports from overwriting each other, e.g.
        // videoExport/<uuid>.mp4 under the external cache dir.
        String dstPath = saveDir + UUID.randomUUID().toString() + ".mp4";
        try {
            // A failure here is only printed; the export is still started with this path.
            AppUtils.createFileWithParents(dstPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        exporter = new VideoExporter();
        // durationS on this new MediaMetadata is overwritten below with the trimmed length, and
        // the same object goes to the node, the task and the args.
        MediaMetadata params = new MediaMetadata(sourceParams);
        TrimRange trimRange = EditVideoCache.INSTANCE.trimRange;
        FilterNode filterNode = new FilterNode(
                params, editConfig, trimRange);
        // The node and ExportArgs both get the trim start offset, and ExportArgs also gets the
        // trim duration.
        filterNode.timeOffset = trimRange.startOffset;
        // Bitmaps handed to pendingOutput go to setCoverBitmap, which shows them as the round
        // cover.
        filterNode.pendingOutput = this::setCoverBitmap;
        params.durationS = trimRange.getDuration();

        ExportTask exportTask = ExportTask.Builder.build(dstPath, false, "", "", params);
        ExportArgs exportArgs = new ExportArgs(params, trimRange.startOffset, trimRange.getDuration());
        exporter.init(filterNode, exportArgs);
        exporter.start(exportTask, new ExportListener() {
            @Override
            public void onProgress(long progress, long duration) {
                // Percent is taken in float and truncated, e.g. progress 2500 of duration 10000
                // gives 25.
                runOnUiThread(() -> updateProgress(ExportVideoAndResultActivity.this, (int) (100f * progress / duration)));
            }

            @Override
            public void onEnd(ExportTask exportTask, ExportResult exportResult, Uri uri) {
                // This flag is set and exporter cleared before anything else, so a later back
                // press skips cancel. Any result other than 1000 stops the spinner and closes the
                // screen.
                exportFinished = true;
                exporter.release();
                exporter = null;
                if (exportResult.code != 1000) {
                    runOnUiThread(() -> {
                        binding.backgroundImage.clearAnimation();
                        ExportVideoAndResultActivity.this.finish();
                    });
                    return;
                }

                // The source file's name is reused as the display name of the saved video.
                String fileName = new File(srcVideoPath).getName();
                // For a selected item the media id is passed to selectMedia and the source path is
                // deleted; otherwise only the same-named file under AlbumPaths.rootPath is
                // deleted.
                if (cacheItem.selected) {
                    MediaAlbumUtils.selectMedia(cacheItem.mediaId);
                    AppUtils.deleteMediaByPath(ExportVideoAndResultActivity.this, srcVideoPath, true);
                } else {
                    // delete temp video edit file
                    File tempFile = new File(AlbumPaths.rootPath, fileName);
                    AppUtils.deleteMediaByPath(ExportVideoAndResultActivity.this, tempFile.getPath(), true);
                }

                Log.e("ExportVideoAnd", "onEnd: ==" + srcVideoPath + " " + fileName);
                // Copies the cached mp4 into MediaStore; a null uri leaves resultPath null.
                Uri uriTemp = AppUtils.saveVideoToMediaStore(ExportVideoAndResultActivity.this,
                        exportTask.outputPath, null, fileName);
                String srcPath = null;
                if (uriTemp != null) {
                    Cursor cursor = null;
                    try {
                        // MediaStore.Images.Media.DATA is the shared MediaColumns data column, so
                        // it also resolves the file path for this video uri.
                        cursor = getContentResolver().query(uriTemp, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            srcPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

                resultPath = srcPath;
                // Runs synchronously on the listener's thread, so the result UI below is posted
                // only after it returns.
                MmdManager.Holder.INSTANCE.loadSync(MediaType2.VIDEO, new FileLocation(srcVideoPath, 0), Long.MAX_VALUE, true);

                // Progress is forced to 100 because the last onProgress call may have reported
                // less.
                runOnUiThread(() -> {
                    updateProgress(ExportVideoAndResultActivity.this, 100);
                    showExportResult(ExportVideoAndResultActivity.this, resultPath, exportTask.duration);
                });
            }
        });
    }

    public final void setCoverBitmap(Bitmap bitmap) {
        // The old bitmap is recycled before the field is replaced; the posted runnable reads the
        // field when it runs, so it may show a newer bitmap.
        AppUtils.recycleBitmap(coverBitmap);
        coverBitmap = bitmap;
        runOnUiThread(() -> binding.roundCover.setImageBitmap(coverBitmap));
    }

    /**
     * Touches views, so callers post it to the UI thread.
     */
    public static void updateProgress(ExportVideoAndResultActivity ctx, int progress) {
        ctx.binding.progressBar.setProgress(progress);
        ctx.binding.tvProgress.setText(progress + "%");
    }

    public void showPreviewProgress(float progress, int duration, Boolean isShow) {
        // Does nothing when isShow is false; otherwise animates the preview on the UI thread and
        // passes startPlayback as its callback.
        if (isShow) {
            runOnUiThread(() -> binding.videoPreview.animateShow(progress, progress, 0, duration, () -> binding.videoPreview.startPlayback()));
        }
    }

    public static void showExportResult(ExportVideoAndResultActivity ctx, String resultPath, long duration) {
        // Elapsed time is rounded to whole seconds, e.g. 4600 ms gives 4.6 and rounds to 5; up to
        // 10 the exact second is reported, above that one shared event.
        int saveTime = Math.round((System.currentTimeMillis() - ctx.startTime) / 1000f);
        if (saveTime <= 10) {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    String.format("相册_视频_保存成功_%d秒", saveTime), "1.9");
        } else {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "相册_视频_保存成功_大于10秒", "1.9");
        }
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                "相册_视频_保存成功", "1.9");
        // Branches on the same selected flag that onEnd used when deleting the source.
        if (EditVideoCache.INSTANCE.mediaItem.selected) {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "相册_视频_进入编辑页_应用内视频_保存成功", "cn1.5.0");
        } else {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "相册_视频_进入编辑页_非应用内视频_保存成功", "cn1.5.0");
        }
        ctx.exportInfo = new MediaItem();
        ctx.exportInfo.path = resultPath;
        // Integer division, e.g. a duration of 12345 becomes 12.
        ctx.exportInfo.duration = duration / 1000L;

        // Replaces the progress layout with the result cover and action buttons.
        ctx.binding.coverImage.setVisibility(View.VISIBLE);
        ctx.binding.constraintContainer.setVisibility(View.INVISIBLE);
        ctx.binding.actionLayout.setVisibility(View.VISIBLE);
        ctx.binding.imageView.setVisibility(View.VISIBLE);

        ctx.binding.backgroundImage.clearAnimation();
    }

    @OnClick
    public void onClickResultBack() {
        AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                "相册_视频_保存页_点击返回", "1.9");
        // Same guard as onDestroy, so the back button stops a running export before finish.
        if (!exportFinished && exporter != null) {
            exporter.cancel();
        }
        finish();
    }


    @OnClick
    public void onClickShare(View view) {
        // Share is ignored until the export result exists.
        if (exportInfo == null) return;

        String packageName = null;
        // Each share button id maps to one fixed target package and its own event; any other id
        // leaves packageName null.
        if (view.getId() == R.id.share_view_ins) {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "相册_视频_保存页_点击分享_instagram", "1.9");
            packageName = "com.instagram.android";
        } else if (view.getId() == R.id.share_view_fb) {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "相册_视频_保存页_点击分享_facebook", "1.9");
            packageName = "com.facebook.katana";
        } else if (view.getId() == R.id.share_view_whatsapp) {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "相册_视频_保存页_点击分享_whatsapp", "1.9");
            packageName = "com.whatsapp";
        } else if (view.getId() == R.id.share_view_qq) {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "相册_视频_保存页_点击分享_QQ", "cn1.5.0");
            packageName = "com.tencent.mobileqq";
        } else if (view.getId() == R.id.share_view_wechat) {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "相册_视频_保存页_点击分享_微信", "cn1.5.0");
            packageName = "com.tencent.mm";
        } else {
            AnalyticsLogger.reportEvent("HDcamera_A_Android_用户行为数据", "HDcamera_A_Android_用户行为数据",
                    "相册_视频_保存页_点击分享_其他", "1.9");
        }

        // A null package counts as installed, so the general share runs; when the chosen app is
        // missing, titleText fades in instead of sharing.
        boolean installed = true;
        if (packageName != null) {
            installed = ShareHelper.isAppInstalled(this, packageName);
        }
        if (installed) {
            new ShareHelper(this).share(exportInfo.path, 0, packageName, true);
        } else {
            AppUtils.fadeInView(binding.titleText);
        }
    }
}
