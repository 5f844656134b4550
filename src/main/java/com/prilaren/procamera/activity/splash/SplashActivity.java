/*
 * Shows the splash layout and posts a SplashTask to a main-looper handler 800 ms later;
 * onSplashFinished opens MainActivity and closes this screen.
 */
package com.prilaren.procamera.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.prilaren.procamera.MainActivity;
import com.risingcabbage.hd.camera.cn.R;

import app.ui.splash.SplashTask;

public class SplashActivity extends Activity {
    public static final long SPLASH_DELAY = 800;

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(new SplashTask(this), SPLASH_DELAY);
    }

    public void onSplashFinished() {
        // Skips the launch when the screen is already closing or destroyed, e.g. left during the
        // delay.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
