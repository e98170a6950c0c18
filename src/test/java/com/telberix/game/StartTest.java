/*
 * Robolectric tests of app start-up. Launching GameActivity must start sleNeuIcAF and finish
 * itself, and starting sleNeuIcAF with that same intent must leave GameBridge reporting the app
 * name. Setting up GameActivity must also copy the logo.png asset into the files folder. The
 * second test waits for that copy because it may still be running when setup returns.
 */
package com.telberix.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telberix.game.bridge.GameBridge;

import org.cocos2dx.javascript.sleNeuIcAF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheGameActivity() {
        ActivityController<GameActivity> launcher = Robolectric.buildActivity(GameActivity.class).setup();
        // Robolectric records the intent passed to startActivity instead of launching it, and this
        // takes the first one recorded.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(sleNeuIcAF.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());

        // Built with next, so the activity sees the intent GameActivity sent, as it would on a
        // device.
        Robolectric.buildActivity(sleNeuIcAF.class, next).setup();
        assertEquals("Game", GameBridge.getAppName());
    }

    @Test
    public void startCopiesTheLogoToTheFilesFolder() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        android.content.Context app = GameApplication.getApplication();
        byte[] asset;
        try (InputStream in = app.getAssets().open("logo.png")) {
            asset = in.readAllBytes();
        }
        File logo = new File(app.getFilesDir(), "logo.png");
        // Waits at most 500 times 20 ms, about 10 seconds, and stops once the file is as long as
        // the asset; a copy that never completes fails the byte comparison below.
        for (int i = 0; i < 500 && logo.length() < asset.length; i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(asset, Files.readAllBytes(logo.toPath()));
    }
}
