package com.prilaren.procamera;

import android.app.Application;
import android.content.Context;

/**
 * Sets up what every part of the app needs before the first screen starts.
 */
public class App extends Application {
    public static Context appContext;
    public static Context context;
    public static boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        context = this;
        initSdks();
    }

    public void initSdks() {
        initialized = true;
    }
}
