/*
 * Runs a small text window drawn over other apps for as long as the service lives. Touches and key
 * presses pass through the window to the app beneath. onCreate stops at once without the overlay
 * grant. Otherwise it adds the view at the top-start corner, puts it in the FloatViewState
 * singleton for code outside the service, and registers a FloatViewReceiver for ACTION broadcasts.
 * onDestroy undoes these steps, checking each field first, so a service that stopped early in
 * onCreate skips the parts that were never set up.
 */
package com.prilaren.googleanalysis.debug.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import app.core.analysis.debug.floatview.FloatViewState;
import app.floatview.receiver.FloatViewReceiver;

/**
 * Shows the last analytics event in a small window over other apps. The text arrives through the
 * "action_float_service_op" broadcast (extra "display"); the extra "stop" ends the service.
 */
public class FloatViewService extends Service {

    public static final String ACTION = "action_float_service_op";

    public WindowManager windowManager;
    public TextView textView;
    public FloatViewReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Without the draw-over-apps grant the system refuses a TYPE_APPLICATION_OVERLAY window,
        // so the service ends before creating anything; onDestroy then finds receiver and textView
        // still null.
        if (!Settings.canDrawOverlays(this)) {
            stopSelf();
            return;
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        textView = new TextView(this);
        // ARGB 0x99000000 is black with alpha 153 of 255, about 60% opaque, so the app underneath
        // shows through.
        textView.setBackgroundColor(0x99000000);
        textView.setTextColor(Color.WHITE);
        // setTextSize(float) takes sp, so this is 10sp text.
        textView.setTextSize(10);
        // WRAP_CONTENT sizes the window to the text. NOT_FOCUSABLE and NOT_TOUCHABLE let key
        // presses and touches reach the app beneath. TRANSLUCENT keeps the background's alpha.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(textView, params);
        // onDestroy sets this back to null, so the singleton holds the view only while it is on
        // screen.
        FloatViewState.getInstance().textView = textView;

        receiver = new FloatViewReceiver(this);
        IntentFilter filter = new IntentFilter(ACTION);
        // The export flag exists from API 33 (TIRAMISU); RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts from reaching the receiver, and older releases take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (textView != null) {
            // Nothing else takes the overlay off screen, so it must be removed here before the
            // reference is dropped.
            windowManager.removeView(textView);
            textView = null;
        }
        FloatViewState.getInstance().textView = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null refuses any bind.
        return null;
    }
}
