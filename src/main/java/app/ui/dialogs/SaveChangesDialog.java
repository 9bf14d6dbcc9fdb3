/*
 * Non-cancelable yes/no prompt about saving changes that reports the answer through two callbacks.
 * The caller sets both callbacks and calls buildView before showing. Each button dismisses the
 * dialog first and then calls its callback, so the callback runs after the dialog has been asked
 * to close.
 */
package app.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.calendar.core.ui.listeners.NoCallback;
import app.calendar.core.ui.listeners.SaveCallback;

import com.nerenaapps.generalcalendar.R;

public class SaveChangesDialog extends AlertDialog implements View.OnClickListener {
    private View dialogView;
    private final Context context;
    private SaveCallback yesCallback;
    private NoCallback noCallback;

    public SaveChangesDialog(Context context) {
        super(context);
        this.context = context;
    }

    private Button getNoButton() {
        return dialogView.findViewById(R.id.btnChooseNo);
    }

    private Button getYesButton() {
        return dialogView.findViewById(R.id.btnChooseYes);
    }

    private void onNoClicked() {
        dismiss();
        // A null noCallback throws here, after the dismiss has already been requested.
        noCallback.onDiscard();
    }

    private void onYesClicked() {
        dismiss();
        // A null yesCallback throws here, after the dismiss has already been requested.
        yesCallback.onSave();
    }

// ---------------------- Setup methods -----------------------

    public void buildView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_save_changes, null);
        setView(dialogView);
        setCancelable(false);
        // Back presses and outside taps are blocked, so the user must answer yes or no.
        setCanceledOnTouchOutside(false);

        getYesButton().setOnClickListener(this);
        getNoButton().setOnClickListener(this);
    }

    public void setNoCallback(NoCallback noCallback) {
        this.noCallback = noCallback;
    }

    public void setYesCallback(SaveCallback saveCallback) {
        this.yesCallback = saveCallback;
    }

// ----------------------- Lifecycle methods -----------------------

    @Override
    public void onClick(View v) {
        // Identity comparisons decide which callback runs; a click from any other view does
        // nothing.
        if (v == dialogView.findViewById(R.id.btnChooseNo) ) {
            onNoClicked();
        }
        else if (v == dialogView.findViewById(R.id.btnChooseYes)) {
            onYesClicked();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getWindow() == null)
            throw new RuntimeException("getWindow is null!");
        // The title feature must be requested before super.onCreate installs the content view.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
