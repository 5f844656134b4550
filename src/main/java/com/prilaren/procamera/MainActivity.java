package com.prilaren.procamera;

import android.app.Activity;
import android.os.Bundle;

import com.risingcabbage.hd.camera.cn.R;

/**
 * The camera screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
