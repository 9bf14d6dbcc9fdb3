package app.calendar.core.logging;

import android.util.Log;

/**
 * Writes caught exceptions with their stack trace to the log.
 */
public class ErrorLogger {

    public static void log(Exception e) {
        // Logs at error level under tag ErrorLogger with the full trace; nothing is rethrown.
        Log.e("ErrorLogger", Log.getStackTraceString(e));
    }
}
