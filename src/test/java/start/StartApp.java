/*
 * Grants calendar and storage permissions, registers the device calendar provider and starts
 * MainActivity from the package's launch intent, then lets the main looper settle. The activity's
 * decor view is drawn to fill a screen-sized bitmap, and each dialog still showing is drawn
 * centred on top of it in the order shown, with the visible texts of each printed after it. The
 * bitmap is written as a PNG once every layer is drawn.
 */
package start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.an.picturecalendar.ui.activities.MainActivity;

import devicecalendar.DeviceCalendarProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as the system does: the launcher intent, the device calendar
 * provider (stand-in) registered and the permissions a user would grant. The startup chain runs
 * as written; the screen (activity and any dialog on top) is saved to target/screens/start.png
 * and its texts are printed. Not part of the test run; start it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(DeviceCalendarProvider.class, CalendarContract.AUTHORITY);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Width and height come from the display metrics, so the bitmap matches the configured
        // screen.
        View screen = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(screen, canvas, View.MeasureSpec.EXACTLY, width, height);
        System.out.println("Screen texts:");
        print(screen);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // AT_MOST lets a dialog take its own size up to the screen; drawn after the
                // activity, it covers it.
                draw(dialog.getWindow().getDecorView(), canvas, View.MeasureSpec.AT_MOST, width, height);
                System.out.println("Dialog texts:");
                print(dialog.getWindow().getDecorView());
            }
        }
        File file = new File("target/screens/start.png");
        // The path is relative to the working directory; mkdirs creates target/screens if it does
        // not exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; try-with-resources closes
            // the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    /** Lays the view out within the screen and draws it centred. */
    private static void draw(View view, Canvas canvas, int mode, int width, int height) {
        // Measuring and then laying out at the origin makes getWidth and getHeight hold the
        // measured size used for centring; with EXACTLY the view fills the screen and the offset
        // is 0, while a 280-pixel-wide dialog on a 320-pixel screen is shifted 20 pixels right.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // save and restore keep the translation from carrying over to the next view drawn on the
        // same canvas.
        canvas.save();
        canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }

    private static void print(View view) {
        // Invisible and gone views are skipped with their whole subtree, and empty texts are not
        // printed; the walk is depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
