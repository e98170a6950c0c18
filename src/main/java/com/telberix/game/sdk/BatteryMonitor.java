/*
 * Keeps the latest battery percentage, taken from battery-change broadcasts, so reading it costs
 * only a field read. register must be called before getBatteryLevel can report anything other than
 * -1.
 */
package com.telberix.game.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMonitor {
    private static final BatteryMonitor instance = new BatteryMonitor();
    /**
     * volatile because the receiver writes it on the main thread and readers may be on other
     * threads.
     */
    private volatile int level = -1;

    public static BatteryMonitor getInstance() {
        return instance;
    }

    public void register(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // A missing or zero scale leaves the old level in place instead of dividing by
                // zero.
                if (scale > 0) {
                    // Integer math, with the multiplication done first: level 50 on scale 200
                    // gives 50 * 100 / 200 = 25.
                    level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / scale;
                }
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The last battery percentage, -1 until a battery broadcast has arrived.
     */
    public int getBatteryLevel(Context context) {
        return level;
    }
}
