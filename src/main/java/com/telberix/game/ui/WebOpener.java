/*
 * Opens a url chosen by the game, either in a full-screen dialog over the game or in the device's
 * browser.
 */
package com.telberix.game.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebOpener {
    /**
     * Type "1" shows the page inside the game, in a full-screen dialog holding a WebView (Back
     * closes it); any other type hands the url to the browser.
     */
    public static void open(final Activity activity, final String url, String type) {
        // A null activity or an empty url opens nothing.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A null type, or any type except "1", goes to the browser through an ACTION_VIEW intent
        // started on the calling thread.
        if (!"1".equals(type)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }
        // The dialog and the WebView are views, so they are built on the UI thread, whatever
        // thread called open.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                WebView webView = new WebView(activity);
                // With a WebViewClient set, links the page follows load inside this WebView
                // instead of leaving the game for the browser.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
                dialog.setContentView(webView);
                dialog.show();
            }
        });
    }
}
