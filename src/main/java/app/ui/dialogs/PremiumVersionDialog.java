/*
 * Non-cancelable notice that the user has the premium version. Its one button clears the setting
 * that shows this notice and asks the choice listener to restart. buildView and setChoiceListener
 * must both be called before the button is pressed. An exception on that path is logged, and the
 * dialog stays up because it never calls dismiss itself.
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
import app.prefs.SettingsStore;
import app.calendar.core.ui.listeners.DialogEventListener;

import com.nerenaapps.generalcalendar.R;

public class PremiumVersionDialog extends AlertDialog implements View.OnClickListener {

    private View dialogView;
    private DialogEventListener choiceListener;
    private final Context context;

    public PremiumVersionDialog(Context context) {
        super(context);
        this.context = context;
    }

// --------------------------- Views ----------------------------------

    private Button getOkButton() {
        return dialogView.findViewById(R.id.btnOk);
    }

// ------------------------ Dialog methods ----------------------------

    private void onOkClicked() {
        try {
            SettingsStore settings = new SettingsStore(context);
            // Written before the restart, so the flag is already off even if the listener call
            // throws.
            settings.setShouldShowPremiumVersion(false);
            choiceListener.restart();
        }
        catch (Exception x) {
            ErrorLogger.log(x);
        }
    }

// --------------------- Build methods ----------------------------------

    public void buildView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_you_have_the_premium_version, null);
        setView(dialogView);
        setCancelable(false);
        // Back presses and outside taps are blocked, so the OK button is the only action.
        setCanceledOnTouchOutside(false);
        getOkButton().setOnClickListener(this);
    }

    public void setChoiceListener(DialogEventListener choiceListener) {
        this.choiceListener = choiceListener;
    }

// --------------------- Lifecycle methods --------------------------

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
