// Stand-in for the Cocos2d-x engine's helper: it gives the engine activity last created.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    static Activity activity;

    public static Activity getActivity() {
        return activity;
    }
}
