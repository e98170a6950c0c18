/*
 * Runs Facebook login and link sharing on the game activity and reports each login outcome to the
 * game as one JSON message. logIn registers a single callback with the login manager, and the
 * result comes back only after the game activity forwards its onActivityResult here.
 * sendLoginResult turns each outcome into a "state" code plus extra fields and sends it through
 * GameBridge. Both the login and the share dialogs need the activity returned by
 * sleNeuIcAF.getInstance(), so they work only after that activity's onCreate has run.
 */
package com.telberix.game.facebook;

import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.telberix.game.bridge.GameBridge;
import com.telberix.game.sdk.EventNames;

import org.cocos2dx.javascript.sleNeuIcAF;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook login and link sharing; the login result goes to the game as facebookLoginCallback.
 */
public class FacebookHelper {
    /**
     * The one shared instance: the callback manager below lives in it, and the activity forwards
     * results to this same object.
     */
    private static final FacebookHelper instance = new FacebookHelper();
    /**
     * Created on the first logIn and kept, so the login callback is registered only once however
     * often login is started.
     */
    private CallbackManager callbackManager;

    public static FacebookHelper getInstance() {
        return instance;
    }

    public void logIn() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    // State 0 means success and carries the Facebook user id and the access token.
                    sendLoginResult(0, "userId", result.getAccessToken().getUserId(), "token", result.getAccessToken().getToken());
                }

                @Override
                public void onCancel() {
                    // State 2 means the user cancelled; the message then holds only the state.
                    sendLoginResult(2);
                }

                @Override
                public void onError(FacebookException error) {
                    // State 1 means an error; String.valueOf turns a null message into the text
                    // "null" rather than failing.
                    sendLoginResult(1, "msg", String.valueOf(error.getMessage()));
                }
            });
        }
        // Login starts only after the callback above is in place, so the result of the very first
        // attempt is not lost.
        LoginManager.getInstance().logInWithReadPermissions(sleNeuIcAF.getInstance(), Arrays.asList("public_profile"));
    }

    /**
     * keysAndValues alternates key and value and must have an even length, because the loop reads
     * i + 1. For example (0, "userId", "42", "token", "t") gives
     * {"state":0,"userId":"42","token":"t"}.
     */
    private void sendLoginResult(int state, String... keysAndValues) {
        try {
            JSONObject json = new JSONObject();
            json.put("state", state);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            GameBridge.getInstance().sendMsgToGame(EventNames.facebookLoginCallback, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without this forwarding the callback manager never sees the login activity's result, and no
     * callback ever fires; before the first logIn there is nothing to forward to.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void shareLinkWithShareDialog(String url, String quote) {
        new ShareDialog(sleNeuIcAF.getInstance()).show(linkContent(url, quote));
    }

    /**
     * Without Messenger installed nothing is shown.
     */
    public void shareLinkWithMessenger(String url, String quote) {
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            MessageDialog.show(sleNeuIcAF.getInstance(), linkContent(url, quote));
        }
    }

    /**
     * The quote travels with the link in both dialogs, and the url is parsed as it is, without
     * checks.
     */
    private static ShareLinkContent linkContent(String url, String quote) {
        return new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).setQuote(quote).build();
    }
}
