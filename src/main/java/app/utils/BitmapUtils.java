package app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reading and writing image files.
 */
public class BitmapUtils {

    /**
     * Returns null when the file cannot be decoded; options may ask for bounds only or a sample
     * size.
     */
    public static Bitmap decodeFile(String filePath, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Writes the bitmap as a JPEG over the file at filePath.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) throws IOException {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // Quality 90 of 100; the try closes the stream whatever compress does.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
