package calendar.app.core.ui.message;

import android.content.Context;
import android.widget.Toast;

import com.an.picturecalendar.app.App;

/**
 * Short messages to the user, shown as a toast from the application context.
 */
public class MessageHelper {

    /**
     * Shows the string resource, filled in with formatArgs (null when it takes none).
     */
    public static void showMessage(int messageId, Object[] formatArgs) {
        Context context = App.getContext();
        // The application context lets code without an activity show the message.
        Toast.makeText(context, context.getString(messageId, formatArgs), Toast.LENGTH_SHORT).show();
    }
}
