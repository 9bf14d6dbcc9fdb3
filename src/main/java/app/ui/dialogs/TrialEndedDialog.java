/*
 * Non-cancelable dialog shown when the trial period has ended, offering to buy or decline. It
 * builds its view in the constructor, so callers only set the choice callback, which must be done
 * before the buy button is pressed. Both buttons clear the setting that shows this dialog. Only
 * the decline button dismisses it; buy hands over to the callback and leaves the dialog open.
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
import app.calendar.core.ui.listeners.ChoiceCallback;

import com.nerenaapps.generalcalendar.R;

public class TrialEndedDialog extends AlertDialog implements View.OnClickListener {
    private View dialogView;
    private final Context context;
    private ChoiceCallback choiceCallback;

    public TrialEndedDialog(Context context) {
        super(context);
        this.context = context;
        // Called after context is assigned, because buildView inflates with it; the buttons are
        // wired before any setter or show call.
        buildView();
    }

// ----------------------------- Views ---------------------------------

    private Button getBuyButton() {
        return dialogView.findViewById(R.id.btnBuy);
    }

    private Button getNoButton() {
        return dialogView.findViewById(R.id.btnNo);
    }

// ------------------------ Dialog methods --------------------------

    private void onBuyClicked() {
        // The flag is cleared before the callback runs, so it is off even if the callback throws.
        new SettingsStore(getContext()).setShouldShowTrialPeriodEndedDialog(false);
        choiceCallback.onBuySubscriptionClicked();
    }

    private void onNoClicked() {
        // Clears the same flag as the buy path, so either answer stops the dialog from being
        // offered on that setting.
        new SettingsStore(getContext()).setShouldShowTrialPeriodEndedDialog(false);
        dismiss();
    }

// ---------------------- Build child views ------------------------

    private void buildView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_trial_period_has_ended, null);
        setView(dialogView);
        setCancelable(false);
        // Back presses and outside taps are blocked, so the user leaves through one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
        getBuyButton().setOnClickListener(this);
        getNoButton().setOnClickListener(this);
    }

    public void setChoiceCallback(ChoiceCallback choiceCallback) {
        this.choiceCallback = choiceCallback;
    }

// ---------------------- Lifecycle methods ---------------------------

    @Override
    public void onClick(View v) {
        // Identity comparisons against the two buttons in the inflated view.
        if (v == dialogView.findViewById(R.id.btnBuy)) {
            onBuyClicked();
        }
        else if (v == dialogView.findViewById(R.id.btnNo)) {
            onNoClicked();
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
