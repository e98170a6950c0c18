/*
 * GameApplication with one start-up step added for tests.
 */
package com.telberix.game;

import com.facebook.FacebookSdk;

/**
 * Robolectric picks this up by name in place of GameApplication. Robolectric starts no
 * ContentProvider of the manifest, so this does what Facebook's FacebookInitProvider does on a
 * device before the app's onCreate runs.
 */
public class TestGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        // Called ahead of super.onCreate() so that GameApplication's own start-up finds the SDK
        // initialized.
        FacebookSdk.sdkInitialize(this);
        super.onCreate();
    }
}
