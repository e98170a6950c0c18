// Stand-in for an outside channel reader that no registry serves: it reads the channel written
// into the installed APK as its zip comment.
package com.apkchannel.reader.core;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ChannelReader {
    /**
     * Returns the APK's zip comment, or null when there is none or the APK can't be read.
     */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.isEmpty() ? null : comment;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
