package com.prilaren.procamera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.billing.FunctionManager;
import app.billing.SettingsPrefs;
import app.camera.ValueCallback;
import app.camera2.CameraController;
import app.frameanim.FrameAnimLoader;
import app.misc.analytics.AnalyticsLogger;
import app.ui.HdrSaveCallback;
import app.ui.ImmersiveActivity;
import app.ui.binding.HdrPreviewBinding;
import app.util.ThreadUtils;
import app.util2.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures of one HDR or low-light capture (extra EXTRA_PATHS, image files: the result,
 * then the original) to swipe between; save copies the shown one into the album, back leaves
 * without saving. The first visit shows a swipe guide until it is tapped.
 */
public class HDRPreviewActivity extends ImmersiveActivity {
    public static final String EXTRA_PATHS = "paths";
    public static final String EXTRA_SAVED_PATH = "savedPath";

    public HdrPreviewBinding binding;
    public List<String> paths;
    public boolean saving;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = HdrPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ArrayList<String> extra = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        paths = extra != null ? extra : new ArrayList<>();
        binding.imageView.setOnClickListener(v -> onBackPressed());
        binding.boldTextA.setOnClickListener(v -> saveSelected(new HdrSaveCallback(this)));
        binding.hdrPreview.setOnUpdateListener(this::updateIndex);
        binding.hdrPreview.setImages(paths, binding.hdrPreview::postInvalidate);
        updateIndex(binding.hdrPreview.getSelectIndex());
        if (SettingsPrefs.getInstance().consumeFirstHdrPreview()) {
            showGuide();
        }
        initAdFlags();
    }

    /**
     * Plays the swipe animation (assets frame_anim/hdr_guide) over the pictures; a tap closes it
     * and stops the animation's decoding.
     */
    public void showGuide() {
        binding.linearLayout.setVisibility(View.VISIBLE);
        binding.serialFrames.setModel(new FrameAnimLoader("hdr_guide"), null);
        binding.serialFrames.setLoop(true);
        binding.serialFrames.play();
        binding.linearLayout.setOnClickListener(v -> {
            binding.linearLayout.setVisibility(View.GONE);
            binding.serialFrames.releaseRenderer();
        });
    }

    public void updateIndex(int index) {
        binding.textA.setText(paths.isEmpty() ? "" : (index + 1) + " / " + paths.size());
    }

    /**
     * The result and the original lie in the cache for this screen only: leaving it, saved or not,
     * deletes them.
     */
    @Override
    public void onDestroy() {
        if (isFinishing()) {
            for (String path : paths) {
                new File(path).delete();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (FunctionManager.getInstance().isHdr()) {
            AnalyticsLogger.logHdrSingleFlowNoSave();
        } else {
            AnalyticsLogger.logLowlightPreviewNoSave();
        }
        super.onBackPressed();
    }

    /**
     * Copies the shown image into the album off the main thread; once it is saved, callback hears
     * of it on the main thread and the screen closes with the saved path as result.
     */
    public void saveSelected(ValueCallback<Boolean> callback) {
        int index = binding.hdrPreview.getSelectIndex();
        if (saving || index < 0 || index >= paths.size()) {
            return;
        }
        saving = true;
        String src = paths.get(index);
        ThreadUtils.execute(() -> {
            File dest = CameraController.newAlbumFile(src.substring(src.lastIndexOf('.')));
            File folder = dest.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            boolean saved = AppUtils.copyFileByPath(src, dest.getAbsolutePath()) && dest.length() > 0;
            if (saved) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
            }
            ThreadUtils.runOnMainThread(() -> {
                saving = false;
                if (saved) {
                    callback.accept(true);
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_SAVED_PATH, dest.getAbsolutePath()));
                    finish();
                }
            });
        });
    }
}
