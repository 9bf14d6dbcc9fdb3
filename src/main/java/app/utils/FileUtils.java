package app.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Folders and files of the app's external storage.
 */
public class FileUtils {

    /**
     * Creates the folder, and its parents, when it does not exist yet.
     */
    public static void ensureExists(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The sub folder of the app's external files folder of the given type, e.g. Pictures/Staging/.
     */
    public static File getExternalDir(Context context, String type, String subFolder) {
        // Inside the app's own external folder, so no storage permission is needed and it goes
        // when the app is uninstalled.
        return new File(context.getExternalFilesDir(type), subFolder);
    }

    /**
     * Lets the media scanner add the file, so galleries show it.
     */
    public static void scanFile(Context context, String filePath) {
        // With a null MIME type the scanner guesses it from the file name; with no callback nobody
        // is told when the scan ends.
        MediaScannerConnection.scanFile(context, new String[] { filePath }, null, null);
    }
}
