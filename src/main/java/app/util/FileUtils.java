/*
 * A file helper that deletes a photo file only after checking that it exists.
 */
package app.util;

import java.io.File;

/**
 * File helpers for the photos taken with the camera.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file if it exists; a null file is ignored.
     */
    public static boolean deleteFile(File file) {
        // Short-circuits: gives false for null, for a missing file, or when delete fails.
        return file != null && file.exists() && file.delete();
    }
}
