/*
 * Connects the export result screen's views to click handling in its activity. Each listener is
 * attached once, when the binding is built, and `unbind()` removes none of them. Tapping the
 * result cover fits the source aspect ratio into the cover's bounds and turns that rectangle into
 * a scale and a vertical offset for the video preview. "Next" logs an analytics event and opens
 * the album preview on the saved file. All six share views call the same share handler and pass
 * the clicked view, so that handler can tell them apart.
 */
package com.prilaren.procamera.edit.video;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilaren.procamera.album.AlbumPreviewActivity;
import com.risingcabbage.hd.camera.cn.R;

import app.util.ClickThrottle;
import app.util.GeometryUtil;
import app.util.ScreenUtils;
import app.misc.analytics.AnalyticsLogger;

import java.io.File;

/**
 * The binding holds no fields, so nothing is kept for `unbind()` to release.
 */
public class ExportVideoAndResultActivity_ViewBinding implements Unbinder {

   /**
    * `findRequiredView` fails right away if the layout lacks one of these ids. Each debouncing
    * listener drops a second tap that arrives before the first one has been handled.
    */
   public ExportVideoAndResultActivity_ViewBinding(final ExportVideoAndResultActivity target, View source) {
      Utils.findRequiredView(source, R.id.iv_result_back, "method 'onClickResultBack'").setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClickResultBack();
         }
      });
      Utils.findRequiredView(source, R.id.iv_result, "method 'onClickIvResult'").setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            // Until export info exists, tapping the cover does nothing.
            if (target.exportInfo != null) {
               // The fitted rect is local to the result cover, sized to its bounds at the source ratio.
               Rect rect = GeometryUtil.centerCropRect(target.binding.roundCover.getWidth(), target.binding.roundCover.getHeight(), (float) target.sourceParams.getAspectRatio());
               Rect screenRect = new Rect(rect);
               // Shifting by the cover's y puts the rect in its parent's coordinates, the same
               // space as the top bar's getY().
               screenRect.offset(0, (int) target.binding.roundCover.getY());
               // Gives the ratio of the fitted result width to the full screen width. For example,
               // a 540 px wide rect on a 1080 px screen gives 0.5.
               float scale = screenRect.width() * 1.0F / ScreenUtils.getScreenWidth();
               int centerY = screenRect.centerY();
               float y = target.binding.innerLayout.getY();
               // distance from the result's center to the middle of the area below the top bar
               int offsetY = (int) ((ScreenUtils.getScreenHeight() - target.binding.innerLayout.getY()) / 2.0F + y - centerY);
               // The lambda captures scale and offsetY now and only uses them when the preview
               // reports its result.
               target.binding.videoPreview.bindVideo(target.exportInfo, result -> target.showPreviewProgress(scale, offsetY, result));
            }
         }
      });
      Utils.findRequiredView(source, R.id.iv_result_next, "method 'onClickResultNext'").setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            // A rapid repeat tap, or a tap before any result path has been set, is ignored.
            if (!ClickThrottle.isRapidClick() && !TextUtils.isEmpty(target.resultPath)) {
               AnalyticsLogger.reportEvent("HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                     "HDcamera_A_Android_\u7528\u6237\u884c\u4e3a\u6570\u636e",
                     "\u76f8\u518c_\u89c6\u9891_\u4fdd\u5b58\u9875_\u70b9\u51fb\u9000\u51fa", "1.9");
               Intent intent = new Intent(target, AlbumPreviewActivity.class);
               intent.putExtra("mediaPath", target.resultPath);
               // The folder is taken from the result path, so the album preview opens within the
               // directory that holds the saved file.
               intent.putExtra("folderPath", new File(target.resultPath).getParent());
               target.startActivity(intent);
            }
         }
      });
      // Passing `v` is the only way `onClickShare` can learn which of the six share targets was
      // tapped.
      Utils.findRequiredView(source, R.id.share_view_ins, "method 'onClickShare'").setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClickShare(v);
         }
      });
      Utils.findRequiredView(source, R.id.share_view_whatsapp, "method 'onClickShare'").setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClickShare(v);
         }
      });
      Utils.findRequiredView(source, R.id.share_view_qq, "method 'onClickShare'").setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClickShare(v);
         }
      });
      Utils.findRequiredView(source, R.id.share_view_wechat, "method 'onClickShare'").setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClickShare(v);
         }
      });
      Utils.findRequiredView(source, R.id.share_view_system, "method 'onClickShare'").setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClickShare(v);
         }
      });
      Utils.findRequiredView(source, R.id.share_view_fb, "method 'onClickShare'").setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClickShare(v);
         }
      });
   }

   /**
    * Empty, so listeners stay attached to their views after unbind.
    */
   @Override
   public void unbind() {
   }
}
