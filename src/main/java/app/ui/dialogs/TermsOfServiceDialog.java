/*
 * Non-cancelable notice with two buttons. The terms button opens the privacy policy page and asks
 * the choice listener to restart, without dismissing or writing any setting. The OK button stores
 * that the notice has been seen, dismisses the dialog and calls the accept callback. The caller
 * must set both the listener and the callback and call buildView before showing.
 */
package app.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.prefs.SettingsStore;
import calendar.app.core.ui.helpers.ScreenLauncher;
import calendar.app.core.ui.listeners.AcceptCallback;
import app.calendar.core.ui.listeners.DialogEventListener;

import com.nerenaapps.generalcalendar.R;

public class TermsOfServiceDialog extends AlertDialog implements View.OnClickListener {
    private View dialogView;
    private final Context context;
    private DialogEventListener choiceListener;
    private AcceptCallback acceptCallback;

    public TermsOfServiceDialog(Context context) {
        super(context);
        this.context = context;
    }

// ----------------------------- Views -----------------------------------

    private Button getOkButton() {
        return dialogView.findViewById(R.id.btnOk);
    }

    private Button getTermsButton() {
        return dialogView.findViewById(R.id.btnTermsOfService);
    }

// ------------------------ Dialog methods -----------------------------

    private void onOkClicked() {
        // Written before the dismiss and the callback, so the accept handler already sees the flag
        // cleared.
        new SettingsStore(context).setShowInfoAboutResponsibility(false);
        dismiss();
        acceptCallback.onAccept();
    }

    private void onTermsClicked() {
        // Opens the same privacy policy page as AdConsentDialog; the listener is told even when no
        // browser can open it.
        ScreenLauncher.openPrivacyPolicy(context);
        choiceListener.restart();
    }

// ---------------------------- Setup methods ----------------------------

    public void buildView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_terms_of_service, null);
        setView(dialogView);
        setCancelable(false);
        // Back presses and outside taps are blocked, so the user leaves through OK.
        setCanceledOnTouchOutside(false);

        getTermsButton().setOnClickListener(this);
        getOkButton().setOnClickListener(this);
    }

    public void setAcceptCallback(AcceptCallback acceptCallback) {
        this.acceptCallback = acceptCallback;
    }

    public void setChoiceListener(DialogEventListener choiceListener) {
        this.choiceListener = choiceListener;
    }

// ---------------------- Lifecycle methods --------------------------------

    @Override
    public void onClick(View v) {
        // Identity comparisons against the two buttons in the inflated view.
        if (v == dialogView.findViewById(R.id.btnTermsOfService)) {
            onTermsClicked();
        }
        else if (v == dialogView.findViewById(R.id.btnOk)) {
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
