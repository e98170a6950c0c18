/*
 * Static entry points that give the JavaScript side of a Cocos game device, install, analytics,
 * sharing and resource-unpacking services. Each method returns a plain string or int, and
 * asynchronous results go back into the JavaScript engine through sendMsgToGame. Almost every call
 * reaches Android through the Activity returned by sleNeuIcAF.getInstance(). When that Activity is
 * absent, the calls fall back to empty values or silently drop their work. The advertising id,
 * version info and unpacking state are kept in static fields, so repeated calls see the values
 * left by earlier ones. Unpacking runs in order: unCompress, then copyAssetsSingleFile on a worker
 * thread, then doCompressRes, guarded by copyState under the class lock.
 */
package com.telberix.game.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import com.apkchannel.reader.core.ChannelReader;
import com.deviceinfo.telemetry.DeviceInfo;
import com.facebook.appevents.AppEventsLogger;
import com.telberix.game.GameApplication;
import com.telberix.game.sdk.BatteryMonitor;
import com.telberix.game.sdk.DeviceUtils;
import com.telberix.game.sdk.EventNames;
import com.telberix.game.sdk.FileCopier;
import com.telberix.game.sdk.ZipExtractor;
import com.telberix.game.advertising.AdvertisingIdHelper;
import com.telberix.game.facebook.FacebookHelper;
import com.telberix.game.referrer.InstallReferrerHelper;
import com.telberix.game.sdk.tracking.AfTracker;
import com.telberix.game.ui.WebOpener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.cocos2dx.javascript.sleNeuIcAF;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生给游戏端提供支持，游戏端主要是调用该类中的内容
 */
public class GameBridge {

    /**
     * Cached advertising id; it stays empty until the background fetch started by getAdvertisingId
     * finishes.
     */
    private static volatile String advertisingId = "";
    /**
     * Set while a fetch thread is running, so repeated polls do not start more threads.
     */
    private static boolean isGettingAdvertisingId = false;
    /**
     * Minimum gap in milliseconds between two progress messages of the same kind sent to the game.
     */
    private static final int POST_GAME_INTERVAL = 100;

    /**
     * Prefers the "MyChannel" manifest meta-data value and falls back to the tracker's channel. A
     * missing metaData bundle throws inside the try, which also leads to the fallback.
     */
    public static String getAFChannel(){
        String channel = "";
        try {
            Activity activity = sleNeuIcAF.getInstance();
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            channel = ai.metaData.getString("MyChannel","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(channel)){
            return channel;
        }
        return AfTracker.getInstance().getChannel();
    }
    public static String getAFData(){
        return AfTracker.getInstance().getConversionData();
    }
    public static void afCostomEvent(float revenue, String currency){
        AfTracker.getInstance().logRevenue(revenue,currency);
    }
    public static String getAFUserId(){
        Activity activity = sleNeuIcAF.getInstance();
        return AfTracker.getInstance().getUserId(activity);
    }

    public static String getTenjinData(){
        return "";
    }

    /**
     * Returns 1 only when an Activity was started for the link. An empty link, no Activity, or any
     * exception (for example, no app handling the URI) gives 0.
     */
    public static int openApp(String deepLink){
        if (TextUtils.isEmpty(deepLink)){
            return 0;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            sleNeuIcAF activity = sleNeuIcAF.getInstance();
            if (activity != null){
                activity.startActivity(intent);
                return 1;
            }
        }catch (Exception e){
        }
        return 0;
    }
    /**
     * Created lazily on the first getInstance call; the static methods use it only to reach the
     * instance method sendMsgToGame.
     */
    private static GameBridge instance = null;
    public static GameBridge getInstance(){
        if (instance == null){
            instance = new GameBridge();
        }
        return instance;
    }

    private static int copyState = 0;//0:未拷贝 1：拷贝成功 2：拷贝中
    private static String resDestPath = "";
    private static String resPassword = "";//密码

    /**
     * Facebook登录
     */
    public static void faceBookLogin(){
        // Runs on the UI thread because the Facebook login is started from the Activity; without
        // an Activity the request is dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookHelper.getInstance().logIn();
            }
        });
    }
    public static void openWeb(String url,String type) {
        WebOpener.open(sleNeuIcAF.getInstance(),url,type);
    }

    /**
     * FacebookShareDialog分享
     */
    public static void faceBookShareLink(String url, String quote){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookHelper.getInstance().shareLinkWithShareDialog(url,quote);
            }
        });
    }

    /**
     * FacebookMessengerDialog分享
     */
    public static void faceBookShareMessenger(String url, String quote){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookHelper.getInstance().shareLinkWithMessenger(url,quote);
            }
        });
    }

    /**
     * Shows the system chooser for plain-text sharing, with title as the chooser heading. Failures
     * to start it are swallowed.
     */
    public static void shareAndroid(final String title, final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                shareIntent.setType("text/plain");
                Intent chooserIntent = Intent.createChooser(shareIntent, title);
                Activity activity = sleNeuIcAF.getInstance();
                if (activity != null){
                    try {
                        activity.startActivity(chooserIntent);
                    }catch (Exception e){
                    }
                }
            }
        });
    }

    /**
     * 手机震动
     */
    public static void phoneVibration() {
        Vibrator v = (Vibrator) sleNeuIcAF.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {500, 1000, 100, 1000}; // 停止 开启 停止 开启
        v.vibrate(pattern, -1); //-1不重复，非-1为从pattern的指定下标开始重复
    }

    /**
     *
     * @return app 名称
     */
    public static String getAppName(){
        // Resolves the label resource id from the package info into text; any failure returns an
        // empty string.
        sleNeuIcAF activity = sleNeuIcAF.getInstance();
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return activity.getResources().getString(pi.applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void  copyText(final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null checks run inside the UI runnable, so a missing Activity or null text
                // simply does nothing.
                try{
                    sleNeuIcAF instance = sleNeuIcAF.getInstance();
                    if(instance==null || text==null){
                        return;
                    }
                    ClipboardManager clipboard = (ClipboardManager)instance.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cd = ClipData.newPlainText("Label", text);
                    if (clipboard==null){
                        return;
                    }
                    clipboard.setPrimaryClip(cd);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 获取电池百分比
     */
    public static int getBatteryLevel(){
        return BatteryMonitor.getInstance().getBatteryLevel(null);
    }
    /**
     * Returns a cached referrer if there is one. Otherwise it starts a fetch on the UI thread and
     * returns "" at once, so the game must poll until a later call finds the value.
     */
    public static String getGoogleInstallReferrer(){
       String referrer = InstallReferrerHelper.getInstance().getReferrer();
       if (!TextUtils.isEmpty(referrer)){
           return referrer;
       }

       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               InstallReferrerHelper.getInstance().fetchReferrer(sleNeuIcAF.getInstance());
           }
       });
       return "";
    }
    /**
     * 获取手机型号
     */
    public static String getModel(){
        return Build.MODEL;
    }
    /**
     * 获取广告id
     */
    public static String getAdvertisingId(){
        // Polling pattern: the first call returns "" and starts a background thread, and a later
        // call returns the id once the thread has stored it. If the helper yields an empty id, the
        // next call starts another fetch.
        if (!TextUtils.isEmpty(GameBridge.advertisingId)){
            return GameBridge.advertisingId;
        }

        if (isGettingAdvertisingId){
            return GameBridge.advertisingId;
        }
        synchronized (GameBridge.class){
            isGettingAdvertisingId = true;
        }
        // The lookup runs off the calling thread, and its result is published together with the
        // cleared flag under the class lock.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = AdvertisingIdHelper.getAdvertisingId(GameApplication.getApplication());
                synchronized (GameBridge.class){
                    isGettingAdvertisingId = false;
                    advertisingId = id;
                }
            }
        }).start();

        return GameBridge.advertisingId;
    }
    /**
     * 获取channel
     */
    public static String getChannel(){
        // ChannelReader is consulted only when an Activity exists; a null result becomes "".
        String channel = null;
        sleNeuIcAF activity = sleNeuIcAF.getInstance();
        if (activity!=null){
            channel = ChannelReader.getChannel(activity);
        }
        if (channel == null){
            channel = "";
        }

        return channel;
    }
    /**
     * 获取其他信息
     */
    public static String getOtherState(){
        String info = "";
        try {
            info = DeviceUtils.getDeviceInfo(sleNeuIcAF.getInstance());
        }catch (Exception e){
            e.printStackTrace();
        }

        return info;
    }
    /**
     * When a CallBack is supplied, the unpacking code sends no JSON messages to the game and
     * reports only one onComplete(success).
     */
    public static interface CallBack{
        public void onComplete(boolean isSuccess);
    }

    /**
     * 预热压缩包
     */
    public static void unCompress(final Context appActivity, final String destPath, final String zipName, final String password, final CallBack callback){
        // A null context returns without calling callback or messaging the game.
        if (appActivity == null){
            return;
        }

        // The archive is staged in the app cache directory under zipName, for example
        // cacheDir/res.zip.
        final String writablePath = appActivity.getCacheDir().getAbsolutePath();
        final String zipPath = writablePath + "/" + zipName;
        synchronized (GameBridge.class){
            // State 1 means the staged copy already exists, so extraction starts at once.
            // Otherwise the target and password are stored in the statics and read when the copy
            // finishes. A request made while a copy is running only replaces those stored values,
            // because copyAssetsSingleFile then returns early.
            if (GameBridge.copyState == 1) {

                doCompressRes(zipPath,destPath,password,callback);
            }else{
                //拷贝资源
                GameBridge.resDestPath = destPath;
                GameBridge.resPassword = password;
                copyAssetsSingleFile(appActivity,writablePath,zipName,callback);

            }
        }
    }

    /**
     * Worker-thread copy from assets to destFolder. Its outcome is reported through the callback,
     * or through compressResCallback messages when the callback is null. It ends by starting
     * extraction of the pending request, if one is stored.
     */
    private static synchronized void copyAssetsSingleFile(final Context appActivity, final String destFolder,final String fileName,final CallBack callback){
        // A copy already in progress is not restarted; the running one will pick up the latest
        // stored request.
        if (GameBridge.copyState == 2){
            return;
        }
        GameBridge.copyState = 2;//拷贝中

        new Thread(new Runnable() {
            @Override
            public void run() {
                File outFileDir = new File(destFolder);
                if (!outFileDir.exists()){
                    if (!outFileDir.mkdirs()){
                        // Failing to create the folder resets the state to 0 so a later request
                        // can retry, and reports failure as state 1.
                        synchronized (GameBridge.class){
                            copyState = 0;
                            if (callback != null){
                                callback.onComplete(false);
                            }else{
                                try {
                                    JSONObject outputObject = new JSONObject();
                                    outputObject.put("state",1);
                                    outputObject.put("destPath",resDestPath);
                                    GameBridge.getInstance().sendMsgToGame(EventNames.compressResCallback,outputObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return;
                    }
                }
                // The asset is read under a .mp4 name but written under the requested name;
                // "res.zip" reads asset "res.mp4" and writes destFolder/res.zip.
                String fileNameNew = fileName;
                if (fileNameNew.contains(".zip")){
                    fileNameNew = fileNameNew.replace(".zip",".mp4");
                }
                File outFileName = new File(outFileDir, fileName);
                try (InputStream myInput = appActivity.getAssets().open(fileNameNew);
                     FileOutputStream myOutput = new FileOutputStream(outFileName)) {

                    byte[] buffer = new byte[1024];
                    int length;
                    int totalLength = 0;
                    long lastPostTime = 0;
                    // available() gives the expected total, used both as the "length" in progress
                    // messages and to detect the final chunk.
                    int fileLength = myInput.available();
                    while ((length = myInput.read(buffer)) != -1) {
                        myOutput.write(buffer, 0, length);
                        totalLength += length;
                        long currentTime = System.currentTimeMillis();
                        boolean isPost = false;
                        // The first chunk always posts, because lastPostTime starts at 0. After
                        // that a post needs 100 ms to have passed, or the chunk that brings
                        // totalLength to fileLength. For example, chunks at 0, 40 and 120 ms post
                        // at 0 and 120 only.
                        if (currentTime - lastPostTime >= POST_GAME_INTERVAL) {
                            lastPostTime = currentTime;
                            isPost = true;
                        } else if (totalLength == fileLength) {
                            lastPostTime = currentTime;
                            isPost = true;
                        }
                        // With a callback, copy progress is never reported and the loop only
                        // copies.
                        if (callback != null){
                            continue;
                        }
                        //发送事件
                        if (isPost) {
                            try{
                                JSONObject outputObject = new JSONObject();

                                // State 4 marks copy progress in bytes.
                                outputObject.put("state",4);
                                outputObject.put("progress",totalLength);
                                outputObject.put("length",fileLength);
                                GameBridge.getInstance().sendMsgToGame(EventNames.compressResCallback,outputObject.toString());
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    //Close the streams
                    myInput.close();
                    myOutput.flush();
                    myOutput.close();
                    // State 1 and the stored request are handled under the class lock, so
                    // unCompress cannot change them halfway through.
                    synchronized (GameBridge.class){
                        copyState = 1;//拷贝完成
                        // An empty resDestPath means there is no pending request, so the copy ends
                        // without extracting.
                        if (!TextUtils.isEmpty(resDestPath)){
                            String zipPath = destFolder +"/" + fileName;
                            String tempPath = zipPath + ".temp";
                            // FileCopier writes a .temp copy; its third argument differs between
                            // the callback and game paths. The temp file replaces the original
                            // only if the original could be deleted; otherwise extraction uses the
                            // original file.
                            FileCopier.copyFile(zipPath,tempPath,callback == null ? 1742147961 : 2147186504);
                            if (new File(zipPath).delete()){
                                new File(tempPath).renameTo(new File(zipPath));
                            }
                            doCompressRes(zipPath,resDestPath,resPassword,callback);
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An I/O failure resets the state to 0 and reports failure in the same way as
                    // the folder-creation failure.
                    synchronized (GameBridge.class){
                        copyState = 0;
                        if (callback != null){
                            callback.onComplete(false);
                        }else{
                            try {
                                JSONObject outputObject = new JSONObject();
                                outputObject.put("state",1);
                                outputObject.put("destPath",resDestPath);
                                GameBridge.getInstance().sendMsgToGame(EventNames.compressResCallback,outputObject.toString());
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Synchronized on the class, the same lock the copy thread holds when it calls here. Each run
     * clears the stored request and reports with state codes: 0 success, 1 error, 2 overall
     * progress, 3 per-file progress.
     */
    private static synchronized void doCompressRes(String zipFilePath,String destPath,final String password, final CallBack callback) {
        // Clearing the pending request means a copy that finishes later skips extraction unless
        // unCompress stores a new one.
        resDestPath = "";
        resPassword = "";
        ZipExtractor unCompressTool = new ZipExtractor();
        unCompressTool.unzipWithPassword(new File(zipFilePath), new File(destPath), password, new ZipExtractor.ExtractListener() {
            // Separate throttle timestamps per listener, so overall and per-file progress are
            // limited independently.
            long lastPostProgressTime = 0;
            long lastPostFileProgressTime = 0;

            @Override
            public void onSuccess() {
                // After a successful extraction, it looks in destPath for a file named like the
                // archive with .bin in place of .zip. For example, res.zip pairs with
                // destPath/res.bin.
                File binFile = new File(destPath, new File(zipFilePath).getName().replace(".zip", ".bin"));

                // If that file exists, it replaces the archive at zipFilePath and is extracted
                // again into destPath with an empty password. This can repeat while each pass
                // produces another such file.
                if (binFile.exists() && new File(zipFilePath).delete() && binFile.renameTo(new File(zipFilePath))) {
                    doCompressRes(zipFilePath, destPath, "", callback);
                } else {
                    // Both success and error return copyState to 0, so the next unCompress copies
                    // the asset from assets again.
                    copyState = 0;
                    if (callback != null){
                        callback.onComplete(true);
                    }else{
                        try {
                            JSONObject outputObject = new JSONObject();
                            outputObject.put("state",0);
                            outputObject.put("zipFilePath",zipFilePath);
                            outputObject.put("destPath",destPath);
                            GameBridge.getInstance().sendMsgToGame(EventNames.compressResCallback,outputObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Errors carry ZipExtractor's message in "msg" beside both paths.
                copyState = 0;
                if (callback != null){
                    callback.onComplete(false);
                }else{
                    try {
                        JSONObject outputObject = new JSONObject();
                        outputObject.put("state",1);
                        outputObject.put("msg",msg);
                        outputObject.put("zipFilePath",zipFilePath);
                        outputObject.put("destPath",destPath);
                        GameBridge.getInstance().sendMsgToGame(EventNames.compressResCallback,outputObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(int current, int length) {
                long currentTime = System.currentTimeMillis();
                // Skips the report unless 100 ms have passed since the last one; the final report
                // (current == length) is always sent.
                if (currentTime - lastPostProgressTime < POST_GAME_INTERVAL && current != length){
                    return;
                }
                // The timestamp is updated before the callback check, so throttling behaves the
                // same whether or not the game is messaged.
                lastPostProgressTime = currentTime;
                if (callback != null){
                    return;
                }
                try {
                    JSONObject outputObject = new JSONObject();
                    outputObject.put("state",2);
                    outputObject.put("progress",current);
                    outputObject.put("length",length);
                    outputObject.put("zipFilePath",zipFilePath);
                    outputObject.put("destPath",destPath);
                    GameBridge.getInstance().sendMsgToGame(EventNames.compressResCallback,outputObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFileProgress(int current, int length) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastPostFileProgressTime < POST_GAME_INTERVAL && current != length){
                    return;
                }
                lastPostFileProgressTime = currentTime;
                if (callback != null){
                    return;
                }
                try {
                    JSONObject outputObject = new JSONObject();
                    outputObject.put("state",3);
                    outputObject.put("progress",current);
                    outputObject.put("length",length);
                    outputObject.put("zipFilePath",zipFilePath);
                    outputObject.put("destPath",destPath);
                    GameBridge.getInstance().sendMsgToGame(EventNames.compressResCallback,outputObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检测应用是否安装
     */
    public static String isAppInstall(String appPackageName){
        // Delegates to DeviceInfo with the Cocos helper's Activity; any exception yields "".
        try {
            return  DeviceInfo.getPackageFlag(Cocos2dxHelper.getActivity(), appPackageName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  "";
    }

    /**
     * 是否为googlePlay
     */
    public static int isGooglePlayInstall(){
        // Returns 1 only when the installer is one of the two store installer package names. Any
        // other installer, or none, gives 0, and so does any exception.
        try {
            sleNeuIcAF activity = sleNeuIcAF.getInstance();
            String installerPackageName = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
            if (!"com.android.vending".equals(installerPackageName) && !"com.google.android.feedback".equals(installerPackageName)) {
                return 0;
            }
            return  1;

        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }
    /**
     * 申请权限
     */
    public static void requestPermission(String permissionName){
        try {
            DeviceInfo.requestPermissionOnUiThread(Cocos2dxHelper.getActivity(), permissionName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Delivers cmd and msg to the JavaScript function cc.NativeCall.nativeToGame, on the engine's
     * GL thread when an Activity exists.
     */
    public void sendMsgToGame(final String cmd, final String msg){
        Runnable send = new Runnable() {
            @Override
            public void run() {
                // 转义后放入单引号包裹的JS字符串
                String escapedMsg = msg == null ? null : msg.replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped, so the backslash added for a
                // quote is not doubled again; it's becomes it\'s and a\b becomes a\\b. A null msg
                // is concatenated as the text null.
                Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCall.nativeToGame(\""+cmd+"\",'"+escapedMsg+"')");

            }
        };
        // With no activity there is no GL thread to post to, so the message is sent on this thread.
        sleNeuIcAF activity = sleNeuIcAF.getInstance();
        if (activity == null) {
            send.run();
        } else {
            activity.runOnGLThread(send);
        }
    }
    /**
     * Version and package info, filled together by initVersion on first use.
     */
    private static String VERSION_STRING = "";
    private static int VERSION_CODE = 0;
    private static String PACKAGE_NAME = "";
    /**
     * Returned as the string "false" by getPaytmSdk; no code shown here changes it.
     */
    private static String PAYTM_SDK = "false";

    /**
     * 分析
     */
    public static void postAFEvent(String eventName, String eventValue){
        AfTracker.getInstance().logEvent(eventName,eventValue);
    }

    /**
     * Logs a Facebook app event. It picks the logEvent overload by which optional parts parsed: a
     * numeric value and/or a string bundle built from a JSON object.
     */
    public static void postFacebookEvent(String eventName, String eventValue,String extraData){
        if (TextUtils.isEmpty(eventName)){
            return;
        }
        sleNeuIcAF activity = sleNeuIcAF.getInstance();

        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Double productPrice = null;
        try {
            // An empty or non-numeric eventValue leaves productPrice null, so no value is logged.
            if (!TextUtils.isEmpty(eventValue)){
                productPrice = Double.parseDouble(eventValue);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Bundle extraParams = null;
        try {
            // The bundle exists only when extraData parses as a JSON object; null or invalid text
            // leaves it null. Every value is stored as a string, so {"sku":"a","n":2} gives
            // sku="a" and n="2".
            JSONObject productParamsObject = new JSONObject(extraData);
            Iterator<String> iterator = productParamsObject.keys();
            extraParams = new Bundle();
            while (iterator.hasNext()){
                String keyName = iterator.next();
                extraParams.putString(keyName,productParamsObject.optString(keyName));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // For example, eventValue "9.99" with extraData {"sku":"a"} logs the event with 9.99 and
        // the bundle; with neither, only the name is logged.
        if (productPrice != null && extraParams != null){
            logger.logEvent(eventName,productPrice.doubleValue(),extraParams);
        }else if (productPrice != null){
            logger.logEvent(eventName,productPrice.doubleValue());
        }else if (extraParams != null){
            logger.logEvent(eventName,extraParams);
        }else{
            logger.logEvent(eventName);
        }
    }

     public static String getPaytmSdk()
     {
         return PAYTM_SDK;
     }
     //获取当前游戏包名（应用id）
    public static String getPackageName()
    {
        // Checked against PACKAGE_NAME, while the version getters check VERSION_STRING;
        // initVersion fills all three at once.
        if (TextUtils.isEmpty(PACKAGE_NAME)){
            initVersion();
        }
        return PACKAGE_NAME;
    }
    public static int getVersion(){
       // When no Activity is available the fields stay empty, and the lookup is retried on the
       // next call.
       if (TextUtils.isEmpty(VERSION_STRING)){
           initVersion();
       }
       return VERSION_CODE;
    }
    public static String getVersionString(){
        if (TextUtils.isEmpty(VERSION_STRING)){
            initVersion();
        }
        return VERSION_STRING;
    }

    /**
     * Posts to the UI thread through the Activity; without one the runnable is silently discarded.
     */
    private static void runOnUiThread(Runnable runnable){
        sleNeuIcAF activity = sleNeuIcAF.getInstance();
        if (activity != null){
            activity.runOnUiThread(runnable);
        }
    }
    /**
     * A lookup failure leaves the previous values in place.
     */
    private static void initVersion(){
        sleNeuIcAF activity = sleNeuIcAF.getInstance();
        if (activity == null){
            return;
        }
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            VERSION_STRING = pi.versionName;
            VERSION_CODE = pi.versionCode;
            PACKAGE_NAME = pi.packageName;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Game-facing form of unCompress. It passes a null callback, so progress and results go to the
     * game as compressResCallback messages; without an Activity it reports failure (state 1) at
     * once.
     */
    public static void unCompressResource(String destPath,String zipName,String pwd){
        sleNeuIcAF activity = sleNeuIcAF.getInstance();
        if (activity == null){
            try {
                JSONObject outputObject = new JSONObject();
                outputObject.put("state",1);
                outputObject.put("destPath",destPath);
                getInstance().sendMsgToGame(EventNames.compressResCallback,outputObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        unCompress(activity,destPath,zipName,pwd,null);
    }
    /**
     * Plain extraction without a password. It does not use copyState or the stored request, and
     * reports on unzipFileCallback with the same state codes. Null paths return without any
     * message.
     */
    public static void unCompressZipFile(String zipFilePath,String destPath){

        ZipExtractor unCompressTool = new ZipExtractor();
        if (zipFilePath == null || destPath == null){
            return;
        }
        unCompressTool.unzip(new File(zipFilePath), new File(destPath), new ZipExtractor.ExtractListener() {
            long lastPostProgressTime = 0;
            long lastPostFileProgressTime = 0;
            @Override
            public void onSuccess() {
                try {
                    JSONObject outputObject = new JSONObject();
                    outputObject.put("state",0);
                    outputObject.put("zipFilePath",zipFilePath);
                    outputObject.put("destPath",destPath);
                    GameBridge.getInstance().sendMsgToGame(EventNames.unzipFileCallback,outputObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                try {
                    JSONObject outputObject = new JSONObject();
                    outputObject.put("state",1);
                    outputObject.put("msg",msg);
                    outputObject.put("zipFilePath",zipFilePath);
                    outputObject.put("destPath",destPath);
                    GameBridge.getInstance().sendMsgToGame(EventNames.unzipFileCallback,outputObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int current, int length) {
                long currentTime = System.currentTimeMillis();
                // Same throttle as extraction: at most one overall progress message per 100 ms,
                // and the final one is always sent.
                if (currentTime - lastPostProgressTime < POST_GAME_INTERVAL && current != length){
                    return;
                }
                lastPostProgressTime = currentTime;
                try {
                    JSONObject outputObject = new JSONObject();
                    outputObject.put("state",2);
                    outputObject.put("progress",current);
                    outputObject.put("length",length);
                    outputObject.put("zipFilePath",zipFilePath);
                    outputObject.put("destPath",destPath);
                    GameBridge.getInstance().sendMsgToGame(EventNames.unzipFileCallback,outputObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFileProgress(int current, int length) {
                long currentTime = System.currentTimeMillis();
                // Per-file progress is throttled separately with its own timestamp.
                if (currentTime - lastPostFileProgressTime < POST_GAME_INTERVAL && current != length){
                    return;
                }
                lastPostFileProgressTime = currentTime;
                try {
                    JSONObject outputObject = new JSONObject();
                    outputObject.put("state",3);
                    outputObject.put("progress",current);
                    outputObject.put("length",length);
                    outputObject.put("zipFilePath",zipFilePath);
                    outputObject.put("destPath",destPath);
                    GameBridge.getInstance().sendMsgToGame(EventNames.unzipFileCallback,outputObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
