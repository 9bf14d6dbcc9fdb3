package calendar.app.core.ui.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import calendar.app.core.ui.listeners.AcceptCallback;

/**
 * Asks for the permissions the app needs. A callback runs at once when the permission is already
 * granted; otherwise the system asks the user and the answer arrives in the activity's
 * onRequestPermissionsResult under the request code below.
 */
public class PermissionHelper {

    /** Request codes that MainActivity.onRequestPermissionsResult dispatches on. */
    public static final int CALENDAR_REQUEST = 234;
    public static final int FILE_REQUEST = 567;

    public enum PermissionRequestCode {
        REQUEST_READ_CALENDAR_PERMISSION,
        REQUEST_READ_AND_WRITE_FILE_PERMISSION
    }

    public interface ResultCallback {
        void onComplete();
    }

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestCalendarPermission(AcceptCallback callback) {
        request(callback, CALENDAR_REQUEST, Manifest.permission.READ_CALENDAR);
    }

    public void requestFilePermission(AcceptCallback callback) {
        request(callback, FILE_REQUEST, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answer to request 234, the calendar permission. */
    public void handleCalendarResult(AcceptCallback callback, String[] permissions, int[] grantResults) {
        // A refusal calls nothing; the caller hears only of a full grant.
        if (allGranted(grantResults)) {
            callback.onAccept();
        }
    }

    /** Answer to request 567, the file permissions. */
    public void handleFileResult(AcceptCallback callback, String[] permissions, int[] grantResults) {
        if (allGranted(grantResults)) {
            callback.onAccept();
        }
    }

    /** Answer to request 124: the callback runs whatever the user answered. */
    public void handleLocationResult(ResultCallback callback, String[] permissions, int[] grantResults) {
        callback.onComplete();
    }

    private void request(AcceptCallback callback, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // When any one permission is missing, the whole list is asked under one request
                // code.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        callback.onAccept();
    }

    private static boolean allGranted(int[] grantResults) {
        // One refused permission refuses the whole request.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array, which an interrupted request delivers, counts as refused.
        return grantResults.length > 0;
    }
}
