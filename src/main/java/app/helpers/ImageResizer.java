package app.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;

/**
 * Scales an image file to a fixed size.
 */
public class ImageResizer {

    /**
     * Decodes sourcePath, scales it to width x height and writes it as a JPEG to target (which may
     * be the source file itself).
     */
    public static void resize(String sourcePath, File target, int width, int height) throws IOException {
        // Decoded in full before the target is opened, so target may be the source file.
        Bitmap source = BitmapUtils.decodeFile(sourcePath, new BitmapFactory.Options());
        // Width and height are taken as given, so a source of another aspect ratio is stretched;
        // filtering smooths the result.
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        BitmapUtils.saveBitmap(scaled, target.getAbsolutePath());
    }
}
