/*
 * Wires click handlers from the result screen's layout to an ExportAndResultActivity, in
 * ButterKnife's generated-binding style. The constructor looks up each required view in source and
 * attaches a debouncing listener to it. The back button finishes the activity, the next button
 * opens the saved media in AlbumPreviewActivity, and six share buttons all delegate to the
 * target's onClickShare. Every lookup must succeed, so the layout has to contain all eight ids
 * before the binding is created.
 */
package com.prilaren.procamera.edit.export;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.Unbinder;

import com.prilaren.procamera.album.AlbumPreviewActivity;
import com.risingcabbage.hd.camera.cn.R;

import app.misc.analytics.AnalyticsLogger;
import app.util.ClickThrottle;

import java.io.File;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExportAndResultActivity_ViewBinding implements Unbinder {
    public ExportAndResultActivity_ViewBinding(final ExportAndResultActivity target, View source) {
        View view;
        // findRequiredView throws when the id is absent; the quoted method name only feeds its
        // error message.
        view = Utils.findRequiredView(source, R.id.iv_result_back, "method 'onClickResultBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Activity activity = target;
                // ClickThrottle adds its own rapid-click check on top of the listener's debounce;
                // a click it rejects does nothing, not even the analytics event.
                if (!ClickThrottle.isRapidClick()) {
                    AnalyticsLogger.logEventWithVersion("\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u70b9\u51fb\u8fd4\u56de");
                    activity.finish();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_result_next, "method 'onClickResultNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Next is ignored until the activity has a non-empty savedMediaPath, so a tap
                // before the save finishes does nothing; the throttle window here is 200 ms.
                if (!ClickThrottle.isRapidClickWithin(200L) && !TextUtils.isEmpty(target.savedMediaPath)) {
                    AnalyticsLogger.logEventWithVersion("\u76f8\u518c_\u56fe\u7247_\u4fdd\u5b58\u9875_\u70b9\u51fb\u9000\u51fa");
                    Intent intent = new Intent(target, AlbumPreviewActivity.class);
                    intent.putExtra("mediaPath", target.savedMediaPath);
                    // The folder is the path's parent, e.g. "/dcim/cam/a.jpg" gives "/dcim/cam"; a
                    // bare file name with no separator gives a null extra.
                    intent.putExtra("folderPath", new File(target.savedMediaPath).getParent());
                    target.startActivity(intent);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.share_view_ins, "method 'onClickShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, since all six share buttons call the same
                // method and the view is what tells them apart.
                target.onClickShare(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_view_whatsapp, "method 'onClickShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShare(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_view_qq, "method 'onClickShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShare(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_view_wechat, "method 'onClickShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShare(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_view_system, "method 'onClickShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShare(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_view_fb, "method 'onClickShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShare(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
