/*
 * Looks up the device's advertising id through Google Play services and turns every kind of
 * absence into an empty string, so callers only ever test for "".
 */
package com.telberix.game.advertising;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdHelper {
    /**
     * Blocks while Google Play services answers, so it is called off the UI thread. "" on any
     * failure or a null context.
     */
    public static String getAdvertisingId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            // A null id from Play services is reported as "" as well, so the method never returns
            // null.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
