/*
 * Robolectric tests of the attribution and Facebook calls the game makes through GameBridge. Each
 * test sets up the state a device would provide, such as conversion data, package meta-data, a
 * Play Store referrer service or debug logging, and then checks what GameBridge returns. Where
 * work runs inside a library, the test reads its effect from the captured log or from the activity
 * that was started. Some results arrive on other threads or on the main looper, so those tests
 * poll or idle the looper before asserting.
 */
package com.telberix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.telberix.game.bridge.GameBridge;
import com.telberix.game.sdk.EventNames;
import com.telberix.game.sdk.tracking.AfTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttributionTest extends GameTestBase {

    /** The messages logged under a tag that starts with tagPrefix and that contain part. */
    private static List<String> logs(String tagPrefix, String part) {
        // Gathers every match instead of stopping at the first one, so callers can count the
        // events or keep their order.
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith(tagPrefix) && item.msg.contains(part)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    private static String awaitLog(String tagPrefix, String part) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about ten seconds, because AppsFlyer logs from its own
        // threads.
        for (int i = 0; i < 500; i++) {
            List<String> found = logs(tagPrefix, part);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(20);
        }
        // fail throws, so the null below is never returned; it is there only for the compiler.
        fail("nothing logged under " + tagPrefix + " with " + part);
        return null;
    }

    @Test
    public void channelFromMetaDataWinsOverTheMediaSource() throws Exception {
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("media_source", "partner_ads");
        conversion.put("campaign", "spring");
        // Calls the listener method directly, as the SDK would when conversion data arrives.
        AfTracker.getInstance().onConversionDataSuccess(conversion);
        assertEquals("partner_ads", GameBridge.getAFChannel());
        assertEquals(new JSONObject(conversion).toString(), GameBridge.getAFData());

        // Once the manifest meta-data "MyChannel" is set, the bridge reports it instead of the
        // media source, which is still stored.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("MyChannel", "store_a");
        assertEquals("store_a", GameBridge.getAFChannel());
    }

    @Test
    public void userIdIsAppsFlyersOwn() {
        String id = GameBridge.getAFUserId();
        assertFalse(id.isEmpty());
        // Asking twice must give the same id, so the id is not created anew on each call.
        assertEquals(id, GameBridge.getAFUserId());
    }

    @Test
    public void revenueAndCustomEventsReachAppsFlyer() throws Exception {
        AppsFlyerLib.getInstance().setDebugLog(true);
        // AppsFlyer builds an event only once the installer of the app can be read.
        shadowOf(game.getPackageManager()).setInstallSourceInfo(game.getPackageName(), null, null);
        GameBridge.afCostomEvent(9.99f, "USD");
        // The matched text is the JSON-escaped purchase value as AppsFlyer logs it, with the
        // revenue and currency under their AppsFlyer parameter names.
        awaitLog("AppsFlyer", "\"eventValue\":\"{\\\"af_currency\\\":\\\"USD\\\",\\\"af_revenue\\\":9.99}\"");
        GameBridge.postAFEvent("level", "5");
        // The custom event shows up in the log by its name alone, with no check of its value.
        awaitLog("AppsFlyer", "sendTrackingWithEvent: level");
    }

    @Test
    public void facebookEventsCarryTheirValueAndParameters() throws Exception {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        GameBridge.postFacebookEvent("buy", "9.99", "{\"sku\":\"a\"}");
        GameBridge.postFacebookEvent("open", "many", null);
        // An event with an empty name creates no app event, which is why two are created from
        // three calls.
        GameBridge.postFacebookEvent("", "1", null);

        List<String> created = logs("FacebookSDK.AppEvents", "Created app event");
        assertEquals(2, created.size());
        // The regex strips everything before the first "{" and after the last "}", leaving the
        // JSON object in the log line.
        JSONObject buy = new JSONObject(created.get(0).replaceAll("^[^{]*|[^}]*$", ""));
        assertEquals("buy", buy.getString("_eventName"));
        // The numeric value "9.99" becomes the sum value, and the JSON parameters become event
        // fields such as sku.
        assertEquals(9.99, buy.getDouble("_valueToSum"), 0);
        assertEquals("a", buy.getString("sku"));
        JSONObject open = new JSONObject(created.get(1).replaceAll("^[^{]*|[^}]*$", ""));
        assertEquals("open", open.getString("_eventName"));
        // A value that is not a number, here "many", leaves the event with no sum value.
        assertFalse(open.has("_valueToSum"));
    }

    @Test
    public void cancelledFacebookLoginReachesTheGame() throws Exception {
        GameBridge.faceBookLogin();
        // Login opens the Facebook activity for a result; keeping its intent lets the test answer
        // it.
        Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());

        // The cancelled result goes through the game activity's onActivityResult, on to the
        // Facebook callback, and reaches the game as state 2.
        shadowOf(game).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals(2, awaitEvent(EventNames.facebookLoginCallback, 2).getInt("state"));
    }

    @Test
    public void linkShareOpensFacebooksDialogAndMessengerNeedsTheApp() {
        // The test grants INTERNET to the application before asking for the share dialog.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        GameBridge.faceBookShareLink("https://example.com/invite", "Play with me");
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());

        GameBridge.faceBookShareMessenger("https://example.com/invite", "Play with me");
        // Messenger is not installed, so the Messenger share starts no activity.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void installReferrerComesFromThePlayStore() throws Exception {
        // A Play Store package with a referrer service and a matching intent filter is installed,
        // so the referrer client finds a service to bind to.
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.versionCode = 80837300;
        shadowOf(game.getPackageManager()).installPackage(playStore);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(game.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(game.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle details = new Bundle();
                        details.putString("install_referrer", "utm_source=partner");
                        return details;
                    }
                });

        // The connection callback has not run yet, so the stored referrer is still "".
        assertEquals("", GameBridge.getGoogleInstallReferrer());
        // Idling the main looper runs the bind and the setup callback, which stores the referrer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=partner", GameBridge.getGoogleInstallReferrer());
    }

    @Test
    public void advertisingIdStaysEmptyWithoutPlayServices() throws Exception {
        assertEquals("", GameBridge.getAdvertisingId());
        // Waits in case a background lookup is still running, then checks the id is still "".
        Thread.sleep(500);
        assertEquals("", GameBridge.getAdvertisingId());
    }
}
