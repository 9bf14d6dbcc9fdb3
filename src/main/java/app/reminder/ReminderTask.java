/*
 * Runs ReminderWorker in the background behind a progress dialog, then dismisses the dialog and
 * calls the DialogCallback. The worker calls reportProgress for each event, and the update reaches
 * onProgressUpdate on the UI thread to refresh the message. The context is held through a
 * WeakReference, so the task does not keep it alive.
 */
package app.reminder;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.calendar.core.logging.ErrorLogger;
import app.prefs.AppUtils;
import app.ui.dialog.DialogCallback;
import app.util.DialogUtils;

import com.nerenaapps.generalcalendar.R;

import java.lang.ref.WeakReference;

public class ReminderTask extends AsyncTask<Void, Integer, Void> {

    private final WeakReference<Context> contextRef;
    private final DialogCallback callback;
    private ProgressDialog progressDialog;
    private ReminderWorker worker;

    public ReminderTask(Context context, DialogCallback callback) {
        contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        worker = new ReminderWorker();
        worker.process(contextRef.get(), this);
        return null;
    }

    @Override
    protected void onPostExecute(final Void unused) {
        super.onPostExecute(unused);
        try {
            // Errors from dismissing the dialog or from the callback are logged, not thrown; if
            // dismissing throws, onDone is skipped.
            DialogUtils.dismiss(progressDialog, contextRef.get());
            callback.onDone();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // values[0] is the current event number and values[1] the total, in the order
        // reportProgress passes them; for example, 3 and 12 fill the two placeholders.
        String message = AppUtils.getStringResource(R.string.adjusting_event_nr)
                .replace("[currentEventNr]", Integer.toString(values[0]))
                .replace("[totalNrOfEvents]", Integer.toString(values[1]));
        progressDialog.setMessage(message);
    }

    public void reportProgress(int current, int total) {
        publishProgress(current, total);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Prevents opening a second dialog while one from this task is already showing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(contextRef.get(), "", AppUtils.getStringResource(R.string.loading));
        }
    }
}
