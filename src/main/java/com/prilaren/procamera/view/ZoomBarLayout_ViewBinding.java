/*
 * Wires the zoom label's click to toggle the zoom bar. A visible bar is hidden. Otherwise
 * MainUIEvent.EVENT_ZOOM_BAR_EXPANDED is posted on the default EventBus, the label is highlighted,
 * the bar is shown and auto-hide is scheduled.
 */
package com.prilaren.procamera.view;

import android.graphics.Color;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilaren.procamera.event.MainUIEvent;
import com.risingcabbage.hd.camera.cn.R;

import org.greenrobot.eventbus.EventBus;

public class ZoomBarLayout_ViewBinding implements Unbinder {
    public ZoomBarLayout_ViewBinding(ZoomBarLayout target, View view) {
        // findRequiredView throws if the label is missing; the text only appears in that error
        // message.
        View zoomTextView = Utils.findRequiredView(view, R.id.tv_zoom, "method 'onClickTvZoom'");
        // DebouncingOnClickListener drops clicks that arrive right after another one.
        zoomTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if(target.binding.root.getVisibility()==View.VISIBLE)
                    target.hideZoomBar();
                else {
                    EventBus.getDefault().post(MainUIEvent.EVENT_ZOOM_BAR_EXPANDED);
                    target.binding.titleText.setTextColor(Color.parseColor("#FFD953"));
                    target.binding.titleText.setBackgroundResource(R.drawable.shape_zoom_bar_active_bg);
                    target.binding.root.setVisibility(View.VISIBLE);
                    target.scheduleAutoHide();
                }
            }
        });
    }

    /**
     * Nothing is released here, so the click listener stays attached.
     */
    @Override
    public void unbind() {
    }
}
