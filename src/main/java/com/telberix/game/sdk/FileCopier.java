/*
 * Copies bytes from one stream to another, either between two file paths or between streams the
 * caller opens.
 */
package com.telberix.game.sdk;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {
    /**
     * Copies the file byte for byte. The key belongs to the scheme that hides the bundled
     * resource, which is not part of this project, so the bytes are kept as they are.
     */
    public static void copyFile(String fromPath, String toPath, int key) {
        // An IO failure is only printed, so the caller cannot tell that the target may be missing
        // or cut short.
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller owns both streams and must close them. Reading stops at end of stream, and each
     * write uses only the n bytes just read.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
