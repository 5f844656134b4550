/*
 * Shows a saved photo and offers share buttons for it. onCreate reads the file path from the
 * intent, then decodes the image on a worker thread and posts the bitmap back to the UI thread for
 * the preview. onClickShare picks a target app package from the tapped view and hands the path to
 * ShareHelper. The decoded bitmap is kept in previewBitmap so onDestroy can recycle it.
 */
package com.prilaren.procamera.edit.export;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.risingcabbage.hd.camera.cn.R;

import app.ui.ImmersiveActivity;
import app.ui.binding.ExportResultBinding;
import app.util.ShareHelper;
import app.util.ThreadUtils;
import app.util2.AppUtils;

/**
 * Result page of a saved photo: shows the image and shares it. Started with the saved file under
 * EXTRA_MEDIA_PATH.
 */
public class ExportAndResultActivity extends ImmersiveActivity {
    public static final String EXTRA_MEDIA_PATH = "mediaPath";

    public ExportResultBinding binding;
    public String savedMediaPath;
    public Bitmap previewBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ExportResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        applyTopInset(binding.containerLayout, false);
        // May be null; in that case no preview is loaded and onClickShare does nothing.
        savedMediaPath = getIntent().getStringExtra(EXTRA_MEDIA_PATH);
        // Of the five share views, only the third and fourth stay visible; the other three are
        // removed from layout.
        AppUtils.setViewsVisibleOrGone(true, binding.thirdShareView, binding.fourthShareView);
        AppUtils.setViewsVisibleOrGone(false, binding.firstShareView, binding.secondShareView, binding.fifthShareView);
        initAdFlags();
        if (savedMediaPath == null) {
            return;
        }
        // The path is copied to a local so the worker lambda does not read the field later.
        String path = savedMediaPath;
        ThreadUtils.execute(() -> {
            Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path);
            runOnUiThread(() -> {
                // The decode can finish after the screen has closed, or fail and return null;
                // either way the result is dropped and previewBitmap stays unset.
                if (isFinishingOrDestroyed() || bitmap == null) {
                    return;
                }
                previewBitmap = bitmap;
                binding.roundImage.setImageBitmap(bitmap);
            });
        });
    }

    @Override
    public void onDestroy() {
        // previewBitmap is still null if the decode never finished or failed.
        AppUtils.recycleBitmap(previewBitmap);
        super.onDestroy();
    }

    public void onClickShare(View view) {
        if (savedMediaPath == null) {
            return;
        }
        // A view id that matches none of the branches leaves this null, and the file is then
        // shared with no target package.
        String packageName = null;
        if (view.getId() == R.id.share_view_ins) {
            packageName = "com.instagram.android";
        } else if (view.getId() == R.id.share_view_fb) {
            packageName = "com.facebook.katana";
        } else if (view.getId() == R.id.share_view_whatsapp) {
            packageName = "com.whatsapp";
        } else if (view.getId() == R.id.share_view_qq) {
            packageName = "com.tencent.mobileqq";
        } else if (view.getId() == R.id.share_view_wechat) {
            packageName = "com.tencent.mm";
        }
        // A null package skips the install check and counts as installed.
        boolean installed = packageName == null || ShareHelper.isAppInstalled(this, packageName);
        if (installed) {
            new ShareHelper(this).share(savedMediaPath, 1, packageName, true);
        } else {
            // When the target app is missing, the title text is faded in and nothing is shared.
            AppUtils.fadeInView(binding.titleText);
        }
    }
}
