/*
 * Unpacks a zip archive, with or without a password, on a worker thread of its own. It walks the
 * archive's entries in order, creating folders and streaming files into destDir. Progress goes to
 * the listener per chunk and per entry, then exactly one onSuccess or onError follows. Every
 * callback runs on the worker thread, not on the caller's thread.
 */
package com.telberix.game.sdk;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Extracts a zip on a thread of its own with zip4j and reports through an ExtractListener.
 */
public class ZipExtractor {

    public interface ExtractListener {
        void onSuccess();

        void onError(String msg);

        /** After each entry: entries done, entry count. */
        void onProgress(int current, int length);

        /** While an entry is written: bytes of it written so far, its size. */
        void onFileProgress(int current, int length);
    }

    public void unzip(File zipFile, File destDir, ExtractListener listener) {
        unzipWithPassword(zipFile, destDir, null, listener);
    }

    /**
     * Returns at once. A null or empty password means none.
     */
    public void unzipWithPassword(final File zipFile, final File destDir, final String password, final ExtractListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    extract(zipFile, destDir, password, listener);
                } catch (Exception e) {
                    // Some exceptions carry no message, so their class name and details from
                    // toString go to the listener instead.
                    listener.onError(e.getMessage() == null ? e.toString() : e.getMessage());
                    // Returning here makes onSuccess and onError exclusive, and onSuccess is sent
                    // only after every entry has been written.
                    return;
                }
                listener.onSuccess();
            }
        }).start();
    }

    private void extract(File zipFile, File destDir, String password, ExtractListener listener) throws Exception {
        if (!zipFile.isFile()) {
            // Checked first, so a missing archive reaches the listener as a plain "No such file"
            // error.
            throw new FileNotFoundException("No such file: " + zipFile);
        }
        // Empty and null passwords both become null, which the archive takes as having no
        // password.
        char[] secret = password == null || password.isEmpty() ? null : password.toCharArray();
        try (ZipFile zip = new ZipFile(zipFile, secret)) {
            List<FileHeader> headers = zip.getFileHeaders();
            // One buffer is shared by all entries, because they are written one after another.
            byte[] buffer = new byte[8192];
            for (int i = 0; i < headers.size(); i++) {
                FileHeader header = headers.get(i);
                File out = new File(destDir, header.getFileName());
                if (header.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Needed because a file entry can come before, or without, an entry for its
                    // folder.
                    out.getParentFile().mkdirs();
                    int size = (int) header.getUncompressedSize();
                    int written = 0;
                    try (InputStream in = zip.getInputStream(header); OutputStream os = new FileOutputStream(out)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                            written += n;
                            // Called after every chunk, so current grows up to the entry's size;
                            // for a 20000-byte entry the calls report 8192, 16384 and 20000.
                            listener.onFileProgress(written, size);
                        }
                    }
                }
                // Folder entries count as well: an archive with one folder and two files reports
                // (1,3), (2,3) and (3,3).
                listener.onProgress(i + 1, headers.size());
            }
        }
    }
}
