/*
 * Does the same wiring for VideoPreviewView: the view with the cancel ID must exist in source, and
 * its debounced clicks call that class's onClickPreviewCancel. unbind leaves the listener in
 * place.
 */
package com.prilaren.procamera.album;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.risingcabbage.hd.camera.cn.R;

public class VideoPreviewView_ViewBinding implements Unbinder {

    public VideoPreviewView_ViewBinding(VideoPreviewView finder, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.iv_video_preview_cancel, "method 'onClickPreviewCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                finder.onClickPreviewCancel();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
