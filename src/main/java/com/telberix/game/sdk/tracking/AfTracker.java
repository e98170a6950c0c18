/*
 * Sets up AppsFlyer attribution and answers queries about it. init reads the dev key from the
 * manifest, registers this object as the conversion listener and starts the SDK. The listener's
 * success callback stores the conversion map, which the getters later read as JSON or as a
 * channel. The log methods send purchase and custom events with the Application saved by init, so
 * init has to run before them.
 */
package com.telberix.game.sdk.tracking;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer attribution: starts the SDK, keeps the conversion data and logs events.
 */
public class AfTracker implements AppsFlyerConversionListener {
    private static final AfTracker instance = new AfTracker();
    /**
     * Set by init and handed to every logEvent call.
     */
    private Application app;
    /**
     * Replaced as a whole by the SDK callback and read once into a local by each getter, so a
     * getter never sees two different maps.
     */
    private volatile Map<String, Object> conversionData;

    public static AfTracker getInstance() {
        return instance;
    }

    public void init(Application app) {
        this.app = app;
        String devKey = "";
        try {
            ApplicationInfo ai = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key, or missing meta-data whose null access throws inside this try, leaves
            // the dev key as "".
            devKey = ai.metaData.getString("AF_DEV_KEY", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppsFlyerLib.getInstance().init(devKey, this, app);
        AppsFlyerLib.getInstance().start(app);
    }

    /**
     * The conversion data as a JSON object string, "" until it arrives.
     */
    public String getConversionData() {
        Map<String, Object> data = conversionData;
        // A new JSON string is built on each call from the map the SDK handed over.
        return data == null ? "" : new JSONObject(data).toString();
    }

    /**
     * The conversion data's media_source, "" when absent.
     */
    public String getChannel() {
        Map<String, Object> data = conversionData;
        Object source = data == null ? null : data.get("media_source");
        return source == null ? "" : source.toString();
    }

    public String getUserId(Context context) {
        // A null context gives "" instead of asking the SDK.
        return context == null ? "" : AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    public void logRevenue(float revenue, String currency) {
        Map<String, Object> values = new HashMap<>();
        // The amount goes in under the revenue parameter and the currency under its own parameter,
        // as the event value AppsFlyer expects for a purchase.
        values.put(AFInAppEventParameterName.REVENUE, revenue);
        values.put(AFInAppEventParameterName.CURRENCY, currency);
        AppsFlyerLib.getInstance().logEvent(app, AFInAppEventType.PURCHASE, values);
    }

    public void logEvent(String eventName, String eventValue) {
        Map<String, Object> values = new HashMap<>();
        // The value is stored under the event name itself: ("level", "5") sends event "level" with
        // values {"level":"5"}.
        values.put(eventName, eventValue);
        AppsFlyerLib.getInstance().logEvent(app, eventName, values);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> map) {
        // Only success changes the stored data; the failure and attribution callbacks below leave
        // it as it is.
        conversionData = map;
    }

    @Override
    public void onConversionDataFail(String error) {
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
    }

    @Override
    public void onAttributionFailure(String error) {
    }
}
