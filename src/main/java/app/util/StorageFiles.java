/*
 * Hands out a File in the app-specific external files directory, creating the folder if needed and
 * deleting any file already at that name; returns null when that directory is unavailable.
 */
package app.util;

import android.content.Context;

import java.io.File;

public abstract class StorageFiles {
    private static File prepareFile(final File folder, final String fileName) {
        if(!folder.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                folder.mkdir();
            } catch (Exception e) { e.printStackTrace(); }
        }
        final File file = new File(folder, fileName);
        // After the delete the returned File does not exist, so the caller writes it from scratch.
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        return file;
    }

    public static File getExternalFile(final Context context, final String fileName, final String dirId) {
        final File folder = context.getExternalFilesDir(dirId);
        if(folder != null) {
            return prepareFile(folder,fileName);
        } else {
            return null;
        }
    }
}
