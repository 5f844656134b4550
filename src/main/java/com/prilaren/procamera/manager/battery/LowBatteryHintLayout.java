/*
 * Shows a centred low-battery hint on the camera screen. The view starts hidden, and its
 * visibility follows BatteryMonitor's listener. On attach, the view installs itself as the shared
 * monitor's listener and registers a battery receiver, but only if none is registered yet. On
 * detach, it clears the listener and unregisters that receiver. Because the monitor is shared,
 * only the most recently attached hint receives updates.
 */
package com.prilaren.procamera.manager.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.prilaren.procamera.view.textview.AppUITextView;
import com.risingcabbage.hd.camera.cn.R;

import app.misc.battery.BatteryMonitor;
import app.misc.battery.BatteryReceiver;
import app.util.ThreadUtils;

/**
 * Low-battery hint of the camera screen: shown while BatteryMonitor reports a low battery with no
 * charger, from attach to detach.
 */
public class LowBatteryHintLayout extends RelativeLayout {
    public final AppUITextView hintText;

    public LowBatteryHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintText = new AppUITextView(context);
        hintText.setText(R.string.low_battery_hint);
        hintText.setTextColor(0xFFFFFFFF);
        hintText.setGravity(Gravity.CENTER);
        hintText.setBackgroundResource(R.drawable.shape_toast_bg);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(hintText, params);
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BatteryMonitor monitor = BatteryMonitor.sharedInstance;
        // Replaces any earlier listener. The change is posted to the main thread, so it works
        // whichever thread reports it.
        monitor.listener = low -> ThreadUtils.runOnMainThread(() -> setVisibility(low ? VISIBLE : GONE));
        if (!monitor.receiverRegistered) {
            // Battery level changes and charger plug and unplug events all reach the same
            // receiver.
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            monitor.receiver = new BatteryReceiver(monitor);
            // The application context is used both here and when unregistering, so the two calls
            // match. The returned sticky battery intent gives the current state right away.
            Intent sticky = getContext().getApplicationContext().registerReceiver(monitor.receiver, filter);
            if (sticky != null) {
                // EXTRA_PLUGGED is 0 when no power source is connected. A missing extra also
                // defaults to 0, meaning not charging.
                monitor.charging = sticky.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
            }
            monitor.receiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        BatteryMonitor monitor = BatteryMonitor.sharedInstance;
        monitor.listener = null;
        // Resets the flag, so the next attach registers a fresh receiver.
        if (monitor.receiverRegistered) {
            getContext().getApplicationContext().unregisterReceiver(monitor.receiver);
            monitor.receiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }
}
