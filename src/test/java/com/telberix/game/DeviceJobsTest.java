/*
 * Robolectric tests of the device jobs GameBridge runs for the game: opening links and web pages,
 * sharing text, vibration, the clipboard, battery and device data, the APK channel, installed
 * packages and permission requests. Each test calls the bridge and then inspects the intent the
 * game activity started or the shadow of the system service involved.
 */
package com.telberix.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telberix.game.bridge.GameBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DeviceJobsTest extends GameTestBase {

    /**
     * Takes the oldest started intent off the shadow's queue, so a second call sees the next one
     * or null.
     */
    private Intent nextStarted() {
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void openAppStartsTheDeepLinkOnlyWhenThereIsOne() {
        assertEquals(1, GameBridge.openApp("game://level/3"));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("game://level/3"), intent.getData());

        // An empty link returns 0 and starts nothing, which the null on the next call confirms.
        assertEquals(0, GameBridge.openApp(""));
        assertNull(nextStarted());
    }

    @Test
    public void shareAndroidOpensAChooserAroundPlainText() {
        GameBridge.shareAndroid("Share with", "come and play");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The chooser wraps a plain-text ACTION_SEND intent that holds the shared words.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("come and play", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openWebShowsTheGamesOwnPageOrTheBrowser() {
        GameBridge.openWeb("https://example.com/help", "1");
        // Type "1" puts a WebView as the single child of the latest dialog's content view, and
        // that WebView has loaded the url.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals("https://example.com/help", shadowOf(webView).getLastLoadedUrl());

        GameBridge.openWeb("https://example.com/news", "0");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/news"), intent.getData());
    }

    @Test
    public void phoneVibrationPlaysThePatternOnce() {
        GameBridge.phoneVibration();
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{500, 1000, 100, 1000}, shadowOf(vibrator).getPattern());
        // A repeat index of -1 means the vibration pattern plays once and is not repeated.
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }

    @Test
    public void appNameAndVersionComeFromThePackage() {
        // These values come from the test app's own package and manifest.
        assertEquals("Game", GameBridge.getAppName());
        assertEquals(1, GameBridge.getVersion());
        assertEquals("1.0", GameBridge.getVersionString());
        assertEquals("com.telberix.game", GameBridge.getPackageName());
    }

    @Test
    public void copyTextPutsTextOnTheClipboardAndIgnoresNull() {
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        GameBridge.copyText("abc");
        GameBridge.copyText(null);
        // The null copy leaves the clipboard as it was, so it still holds "abc".
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void batteryLevelIsThePercentageOfTheScale() {
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // Idling the main looper delivers the broadcast to the battery receiver before the read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Level 50 on scale 200 is 50 * 100 / 200 = 25 percent.
        assertEquals(25, GameBridge.getBatteryLevel());
    }

    @Test
    public void deviceInfoDescribesThisDevice() throws Exception {
        JSONObject info = new JSONObject(GameBridge.getOtherState());
        // The expected language and country come from the first locale of the configuration.
        Locale locale = game.getResources().getConfiguration().getLocales().get(0);
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.RELEASE, info.getString("release"));
        assertEquals(Build.VERSION.SDK_INT, info.getInt("sdk"));
        assertEquals(locale.getLanguage(), info.getString("language"));
        assertEquals(locale.getCountry(), info.getString("country"));
        assertEquals(Build.MODEL, GameBridge.getModel());
    }

    /**
     * Writes a zip with one entry and the given comment, then points the application's sourceDir
     * at it, so getChannel reads that file as the APK.
     */
    private String channelOfApkWithComment(String comment) throws Exception {
        File apk = new File(game.getCacheDir(), "base.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.setComment(comment);
        }
        game.getApplicationInfo().sourceDir = apk.getPath();
        return GameBridge.getChannel();
    }

    @Test
    public void channelIsTheApksZipComment() throws Exception {
        assertEquals("channel-a", channelOfApkWithComment("channel-a"));
        // An archive with no comment yields "", not null.
        assertEquals("", channelOfApkWithComment(null));
    }

    @Test
    public void installedAppsAndTheInstallerAreRead() {
        // isAppInstall answers with the strings "0" and "1", while isGooglePlayInstall below
        // answers with the numbers 0 and 1.
        assertEquals("0", GameBridge.isAppInstall("com.example.other"));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(game.getPackageManager()).installPackage(other);
        assertEquals("1", GameBridge.isAppInstall("com.example.other"));

        assertEquals(0, GameBridge.isGooglePlayInstall());
        // Naming the Play Store as the installer switches the answer from 0 to 1.
        game.getPackageManager().setInstallerPackageName("com.telberix.game", "com.android.vending");
        assertEquals(1, GameBridge.isGooglePlayInstall());
    }

    @Test
    public void requestPermissionAsksTheGameActivity() {
        GameBridge.requestPermission(Manifest.permission.CAMERA);
        // The request reaches the activity only once the main looper has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);
    }
}
