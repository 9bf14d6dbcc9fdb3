/*
 * Static helpers that report errors and messages from any thread by posting the work to the main
 * looper, where the toasts are shown. Messages come from resource ids through AppUtils, and log
 * lines use the ReminderWorker class name as their tag.
 */
package app.feedback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.calendar.core.logging.ErrorLogger;
import app.prefs.AppUtils;
import app.reminder.ReminderWorker;

import com.an.picturecalendar.app.App;

public class Feedback  {
    private static final String TAG = ReminderWorker.class.getName();

    /**
     * The stack trace is logged at once on the calling thread; only the toast waits for the main
     * thread.
     */
    public static void logAndToast(final int stringResource, Exception e) {
        final String stackTrace = Log.getStackTraceString(e);
        Log.e(TAG, stackTrace);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getContext(), AppUtils.getStringResource(stringResource),
                        Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Nothing is shown to the user, and even the logging waits until the main thread runs it.
     */
    public static void postError(final Exception exception) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ErrorLogger.log(exception);
            }
        });
    }

    public static void showToast(final int stringResource) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getContext(), AppUtils.getStringResource(stringResource),
                        Toast.LENGTH_LONG)
                        .show();
            }
        });
    }
}
