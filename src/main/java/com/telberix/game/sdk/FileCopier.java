package com.telberix.game.sdk;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileCopier {
    /**
     * Copies the file byte for byte. The key belongs to the scheme that hides the bundled
     * resource, which is not part of this project, so the bytes are kept as they are.
     */
    public static void copyFile(String fromPath, String toPath, int key) {
        try {
            Files.copy(Paths.get(fromPath), Paths.get(toPath), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
