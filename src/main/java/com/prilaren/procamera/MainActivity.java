package com.prilaren.procamera;

import android.os.Bundle;

import com.risingcabbage.hd.camera.cn.R;

import app.ui.ImmersiveActivity;
import app.util.PermissionHelper;

/**
 * The camera screen.
 */
public class MainActivity extends ImmersiveActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initAdFlags();
        permissionHandler = new PermissionHelper(this);
    }
}
