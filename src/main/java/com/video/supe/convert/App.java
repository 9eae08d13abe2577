/*
 * Application entry point: at process start it stores itself in the static instance, adds the
 * Android log adapter to Logger, then starts push setup.
 */
package com.video.supe.convert;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.video.supe.convert.push.PushHelper;

public class App extends Application {
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        PushHelper.initializePush();
    }
}
