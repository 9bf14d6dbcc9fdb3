// Stand-in for the Android support library's DisplayManagerCompat (com.android.support, not
// served here), through which ACRA lists the displays in a crash report.
package android.support.v4.hardware.display;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public class DisplayManagerCompat {

    private final DisplayManager displayManager;

    private DisplayManagerCompat(Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    public static DisplayManagerCompat getInstance(Context context) {
        // A new instance each call; the support library caches one per context.
        return new DisplayManagerCompat(context);
    }

    public Display[] getDisplays() {
        return displayManager.getDisplays();
    }
}
