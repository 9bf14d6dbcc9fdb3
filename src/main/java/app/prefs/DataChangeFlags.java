package app.prefs;

import java.util.Date;

/**
 * State the screens share while the app runs: the date the views start from, and whether stored
 * data changed so the views must be built again.
 */
public class DataChangeFlags {

    /**
     * Static: shared by every screen, and gone when the process ends.
     */
    public static Date selectedDate;

    public static boolean dataChanged;
}
