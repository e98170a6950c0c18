/*
 * Tests of GameBridge's unpacking jobs, which answer later, so each test waits for the answer.
 * unCompressResource unpacks res.zip and reports through compressResCallback events, even with no
 * activity. unCompress answers a Java callback and sends no event. unCompressZipFile unpacks a zip
 * from a path and reports through unzipFileCallback. These tests pass GameTestBase's awaitEvent 0
 * for a success and 1 for a failure.
 */
package com.telberix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telberix.game.bridge.GameBridge;
import com.telberix.game.sdk.EventNames;

import org.cocos2dx.javascript.sleNeuIcAF;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipJobsTest extends GameTestBase {
    /**
     * Password that res.zip opens with; the unCompress test passes another one to get a failure.
     */
    private static final String PASSWORD = "secret";

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void unCompressResourceUnpacksTheArchiveAndItsBin() throws Exception {
        File dest = new File(game.getFilesDir(), "res");
        GameBridge.unCompressResource(dest.getPath(), "res.zip", PASSWORD);

        JSONObject done = awaitEvent(EventNames.compressResCallback, 0);
        assertEquals(dest.getPath(), done.getString("destPath"));
        // awaitEvent finds a success, but the last event sent must be one too, so a failure
        // reported afterwards still fails the test.
        List<JSONObject> all = events(EventNames.compressResCallback);
        assertEquals(0, all.get(all.size() - 1).getInt("state"));
        assertEquals("alpha", read(new File(dest, "a.txt")));
        assertEquals("beta", read(new File(dest, "b.txt")));
        assertEquals("inner", read(new File(dest, "c.txt")));
    }

    @Test
    public void unCompressResourceWithNoActivityStillSendsTheFailure() throws Exception {
        // Clears sleNeuIcAF's static instance through reflection so the bridge has no activity.
        // The failure event must still arrive and carry the destPath passed in.
        Field instance = sleNeuIcAF.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        GameBridge.unCompressResource("dest", "res.zip", PASSWORD);
        assertEquals("dest", awaitEvent(EventNames.compressResCallback, 1).getString("destPath"));
    }

    @Test
    public void unCompressAnswersTheCallbackAndNotTheGame() throws Exception {
        // One queue gathers the answers of all three calls below, in order; poll gives null after
        // 10 seconds without an answer, which fails the comparison.
        final BlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
        GameBridge.CallBack callback = new GameBridge.CallBack() {
            @Override
            public void onComplete(boolean isSuccess) {
                results.add(isSuccess);
            }
        };
        File dest = new File(game.getFilesDir(), "res");

        GameBridge.unCompress(game, dest.getPath(), "res.zip", PASSWORD, callback);
        assertEquals(Boolean.TRUE, results.poll(10, TimeUnit.SECONDS));
        assertEquals("inner", read(new File(dest, "c.txt")));

        // A wrong password, and next a missing archive, must each answer false rather than leave
        // the callback silent.
        GameBridge.unCompress(game, dest.getPath(), "res.zip", "wrong", callback);
        assertEquals(Boolean.FALSE, results.poll(10, TimeUnit.SECONDS));

        GameBridge.unCompress(game, dest.getPath(), "missing.zip", PASSWORD, callback);
        assertEquals(Boolean.FALSE, results.poll(10, TimeUnit.SECONDS));

        // Gives a stray event 200 ms to arrive before checking that none reached the game.
        Thread.sleep(200);
        assertTrue(events(EventNames.compressResCallback).isEmpty());
    }

    @Test
    public void unCompressZipFileReportsSuccessAndFailure() throws Exception {
        // The entry sits in a subfolder, so unpacking must create dir under dest.
        File zip = new File(game.getCacheDir(), "download.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("dir/level.json"));
            out.write("{}".getBytes("UTF-8"));
        }
        File dest = new File(game.getFilesDir(), "unzipped");

        GameBridge.unCompressZipFile(zip.getPath(), dest.getPath());
        assertEquals(dest.getPath(), awaitEvent(EventNames.unzipFileCallback, 0).getString("destPath"));
        assertEquals("{}", read(new File(dest, "dir/level.json")));

        // A text file with a .zip name must fail with a non-empty msg.
        File notZip = new File(game.getCacheDir(), "not.zip");
        Files.write(notZip.toPath(), "plain text".getBytes("UTF-8"));
        GameBridge.unCompressZipFile(notZip.getPath(), dest.getPath());
        assertFalse(awaitEvent(EventNames.unzipFileCallback, 1).getString("msg").isEmpty());
    }
}
