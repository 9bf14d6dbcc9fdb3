package calendar.app.core.ui.helpers;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nerenaapps.generalcalendar.R;

/**
 * Hands a result that reached the activity on to the fragment shown in the content container.
 */
public class ActivityResultHandler {

    public static void handle(Activity activity, FragmentManager fragmentManager, int requestCode, int resultCode, Intent data) {
        // Only the fragment in flContent hears the result; with none shown there, the result is
        // dropped.
        Fragment fragment = fragmentManager.findFragmentById(R.id.flContent);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
