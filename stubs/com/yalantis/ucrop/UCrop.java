// Stand-in for the UCrop image cropping library (com.yalantis.ucrop), which Maven Central does not
// serve: only the members the app calls. Instead of opening a crop screen it crops at once: the
// centre of the source at the given aspect ratio, scaled down to at most the given size, written
// as a JPEG to the destination (a file URI); the result goes to the fragment's onActivityResult.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCrop {
    public static final int REQUEST_CROP = 609;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 95;

    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source;
    private final Uri destination;
    private float aspectX;
    private float aspectY;
    private int maxWidth;
    private int maxHeight;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * Crops now and tells the fragment with REQUEST_CROP: RESULT_OK with the destination, or
     * RESULT_ERROR when the source cannot be read or the destination written.
     */
    public void start(Context context, Fragment fragment) {
        Intent result = new Intent();
        int resultCode = Activity.RESULT_OK;
        try {
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The largest centred part with the requested ratio
            if (width * aspectY > height * aspectX) {
                width = Math.round(height * aspectX / aspectY);
            } else {
                height = Math.round(width * aspectY / aspectX);
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
            }
            try (OutputStream out = new FileOutputStream(destination.getPath())) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.putExtra(EXTRA_OUTPUT_URI, destination);
        } catch (Exception e) {
            resultCode = RESULT_ERROR;
        }
        // The result arrives before start returns; with the library it comes later, once the crop
        // screen closes.
        fragment.onActivityResult(REQUEST_CROP, resultCode, result);
    }
}
