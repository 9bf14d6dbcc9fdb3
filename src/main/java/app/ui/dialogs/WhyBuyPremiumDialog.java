/*
 * Non-cancelable dialog that explains the premium version, with one OK button. On OK it checks the
 * stored show flag: if it is set, it clears it, dismisses and asks the choice listener to restart;
 * if not, it only dismisses. The caller must call buildView and set the listener before showing,
 * and exceptions on the OK path are logged.
 */
package app.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.calendar.core.logging.ErrorLogger;
import app.prefs.PrefsStore;
import app.prefs.SettingsStore;
import app.calendar.core.ui.listeners.DialogEventListener;

import com.nerenaapps.generalcalendar.R;

public class WhyBuyPremiumDialog extends AlertDialog implements View.OnClickListener {

    private View dialogView;
    private DialogEventListener choiceListener;
    private final Context context;

    public WhyBuyPremiumDialog(Context context) {
        super(context);
        this.context = context;
    }

// ------------------------ Views ------------------------------------

    private Button getOkButton() {
        return dialogView.findViewById(R.id.btnOk);
    }

// ------------------------ Dialog methods ------------------------

    private void onOkClicked() {
        try {
            final PrefsStore settings = new SettingsStore(context);
            // Example: the first viewing, with the flag true, clears it, dismisses and restarts; a
            // later viewing, with the flag false, just dismisses without a restart.
            if (settings.isShouldShowWhyBuyPremiumVersion()) {
                // Cleared before the restart, so the restarted screen reads the flag as false.
                settings.setShouldShowWhyBuyPremiumVersion(false);
                dismiss();
                choiceListener.restart();
            }
            else {
                dismiss();
            }
        }
        catch (Exception x) {
            ErrorLogger.log(x);
        }
    }

// ---------------------- Build child views --------------------------

    public void buildView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_why_buy_premium_version, null);
        setView(dialogView);
        // Back presses and outside taps are blocked, so the OK button is the only action.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getOkButton().setOnClickListener(this);
    }

    public void setChoiceListener(DialogEventListener choiceListener) {
        this.choiceListener = choiceListener;
    }

// ------------------- Lifecycle methods ----------------------

    @Override
    public void onClick(View v) {
        // Identity comparison against the OK button in the inflated view.
        if (v == dialogView.findViewById(R.id.btnOk)) {
            onOkClicked();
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
