/*
 * Shared Robolectric setup for the game tests: it starts the launcher, opens the game activity
 * from the intent the launcher started, and lets tests read the messages Java sent to the game.
 * Those messages are taken from the Cocos2dxJavascriptJavaBridge log and decoded back into JSON.
 * awaitEvent idles the main looper while it polls, so callbacks posted there can run and reach the
 * game.
 */
package com.telberix.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.javascript.sleNeuIcAF;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a device would: the launcher, then the game activity it opens. Events to the
 * game are read from what the engine stand-in's evalString writes to the log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * A fresh game activity for every test, built in startApp.
     */
    protected sleNeuIcAF game;

    @Before
    public void startApp() {
        GameActivity launcher = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Building the game activity from the launcher's started intent repeats the hand-over the
        // launcher does when the app starts.
        game = Robolectric.buildActivity(sleNeuIcAF.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** The events named cmd that have reached the game, oldest first. */
    protected static List<JSONObject> events(String cmd) throws Exception {
        // Only log lines of the form cc.NativeCall.nativeToGame("cmd",'json') count, and the json
        // sits between this prefix and the closing "')".
        String prefix = "cc.NativeCall.nativeToGame(\"" + cmd + "\",'";
        List<JSONObject> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            if (item.msg.startsWith(prefix)) {
                // Dropping the last two characters removes the closing "')" after the JSON.
                String msg = item.msg.substring(prefix.length(), item.msg.length() - 2);
                // Backslash escapes are undone before parsing, so \" becomes ".
                found.add(new JSONObject(msg.replaceAll("\\\\(.)", "$1")));
            }
        }
        return found;
    }

    /** Waits up to ten seconds for an event named cmd with that state, and gives it. */
    protected static JSONObject awaitEvent(String cmd, int state) throws Exception {
        // Checks every 20 ms for up to ten seconds, idling the main looper first so callbacks
        // posted there can send their events.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (JSONObject event : events(cmd)) {
                if (event.getInt("state") == state) {
                    return event;
                }
            }
        }
        // The failure message lists the events named cmd that did arrive, so a wrong state can be
        // seen at once.
        fail("no " + cmd + " with state " + state + " in " + events(cmd));
        return null;
    }
}
