/*
 * Small device jobs for the launcher and the game bridge: handing over from the launcher to the
 * game activity, copying the bundled logo into private storage, and describing the device as JSON.
 */
package com.telberix.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.cocos2dx.javascript.sleNeuIcAF;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class DeviceUtils {
    /**
     * Starts the game activity and finishes the launcher.
     */
    public static void startGameActivity(Activity activity) {
        activity.startActivity(new Intent(activity, sleNeuIcAF.class));
        // Finishing the launcher means Back from the game does not return to it.
        activity.finish();
    }

    /**
     * Copies the asset logo.png to logo.png in the app's files folder, on a thread of its own.
     */
    public static void copyLogoAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes both streams even when the copy fails, and the target
                // file is overwritten on every call.
                try (InputStream in = context.getAssets().open("logo.png");
                     OutputStream out = new FileOutputStream(new File(context.getFilesDir(), "logo.png"))) {
                    FileCopier.copy(in, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The result looks like
     * {"brand":...,"model":...,"release":...,"sdk":...,"language":...,"country":...}. sdk is a
     * number, and language and country come from the activity's current resource locale.
     */
    public static String getDeviceInfo(Activity activity) throws JSONException {
        Locale locale = activity.getResources().getConfiguration().locale;
        JSONObject info = new JSONObject();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("release", Build.VERSION.RELEASE);
        info.put("sdk", Build.VERSION.SDK_INT);
        info.put("language", locale.getLanguage());
        info.put("country", locale.getCountry());
        return info.toString();
    }
}
