/*
 * Hosts the game engine and publishes the running activity through a static getter for helpers
 * such as FacebookHelper. It also passes activity results on to FacebookHelper so that a Facebook
 * login can finish.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.telberix.game.facebook.FacebookHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity, which hosts the engine.
 */
public class sleNeuIcAF extends Cocos2dxActivity {
    /**
     * Null until onCreate has run; the helpers that open Facebook dialogs read it from here.
     */
    private static sleNeuIcAF instance;

    public static sleNeuIcAF getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it becomes visible only once the engine activity exists.
        instance = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handles the result first, then Facebook gets the same request code,
        // result and data.
        FacebookHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
