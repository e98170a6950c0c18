package com.telberix.game;

import android.app.Application;
import android.content.Context;

import androidx.tLtvfPBMuJJp.bKAZHRDJov6w_2;
import androidx.tLtvfPBMuJJp.zA3d7MTCYIEe_2;

import com.facebook.appevents.AppEventsLogger;
import com.telberix.game.bridge.GameBridge;
import com.telberix.game.sdk.tracking.AfTracker;
import com.telberix.game.sdk.BatteryMonitor;
import com.telberix.game.sdk.DeviceUtils;

public class GameApplication extends bKAZHRDJov6w_2 {
    private static Application application;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getApplication(){

        return application;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        zA3d7MTCYIEe_2.zA3d7MTCYIEe(this);
        AppEventsLogger.activateApp(this);
        BatteryMonitor.getInstance().register(this);
        AfTracker.getInstance().init(this);
        GameBridge.getAdvertisingId();
        // Assigned only after the calls above, so getApplication() returns null while they run;
        // each of them gets this context passed directly instead.
        application =this;
        DeviceUtils.copyLogoAsync(this);
    }
}
