// Stand-in for an outside device-info library that no registry serves: installed-package checks
// and permission requests through the Android framework.
package com.deviceinfo.telemetry;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceInfo {
    /**
     * "1" when packageName is installed, "0" when not.
     */
    public static String getPackageFlag(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return "1";
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static void requestPermissionOnUiThread(final Activity activity, final String permission) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.requestPermissions(new String[]{permission}, 0);
            }
        });
    }
}
