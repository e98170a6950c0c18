/*
 * Starts analytics, battery and tracking services when the process starts, and keeps a static
 * reference to the application that getApplication returns.
 */
package com.telberix.game;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.appevents.AppEventsLogger;
import com.telberix.game.bridge.GameBridge;
import com.telberix.game.sdk.tracking.AfTracker;
import com.telberix.game.sdk.BatteryMonitor;
import com.telberix.game.sdk.DeviceUtils;

public class GameApplication extends MultiDexApplication {
    private static Application application;

    /**
     * Returns null until onCreate has reached the assignment below.
     */
    public static Context getApplication(){

        return application;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        MultiDex.install(this);
        AppEventsLogger.activateApp(this);
        BatteryMonitor.getInstance().register(this);
        AfTracker.getInstance().init(this);
        GameBridge.getAdvertisingId();
        // Assigned only after the calls above, so any of them that calls getApplication gets null.
        application =this;
        DeviceUtils.copyLogoAsync(this);
    }
}
