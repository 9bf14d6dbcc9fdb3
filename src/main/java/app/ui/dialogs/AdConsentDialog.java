/*
 * Non-cancelable dialog that asks the user how ads should be shown. The caller constructs it, sets
 * the choice listener and the consent callback, then calls buildView before showing, because the
 * click handlers use all three. Choosing relevant or non-relevant ads writes the personalized-ads
 * flag, marks consent as made and asks the listener to restart. The no-ads button hands off to the
 * callback's subscription path, and the text link opens the privacy policy.
 */
package app.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.prefs.PrefsStore;
import app.prefs.SettingsStore;
import app.calendar.core.ui.listeners.ChoiceCallback;
import app.calendar.core.ui.listeners.DialogEventListener;
import calendar.app.core.ui.helpers.ScreenLauncher;

import com.nerenaapps.generalcalendar.R;

public class AdConsentDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Assigned in buildView; the view getters and onClick need buildView to have run.
     */
    private View dialogView;
    /**
     * Restarted after either ad choice is stored; it must be set before those buttons are pressed.
     */
    private DialogEventListener choiceListener;
    private final Context context;
    /**
     * Receives the no-ads choice; it must be set before that button is pressed.
     */
    private ChoiceCallback consentCallback;

    public AdConsentDialog(Context context) {
        super(context);
        this.context = context;
    }

// ------------------------------ Views ---------------------------------

    private Button getIrrelevantAdsButton() {
        return dialogView.findViewById(R.id.btnChooseShowIrrelevantAds);
    }

    private Button getRelevantAdsButton() {
        return dialogView.findViewById(R.id.btnChooseShowRelevantAds);
    }

    private Button getNoAdsButton() {
        return dialogView.findViewById(R.id.btnChooseShowNoAds);
    }

    private TextView getPrivacyPolicyTextView() {
        return dialogView.findViewById(R.id.tvLearnHowDataIsUsed);
    }

// ------------------------ Dialog methods --------------------------

    private void openPrivacyPolicy() {
        ScreenLauncher.openPrivacyPolicy(context);
    }

    private void chooseIrrelevantAds() {
        // Both flags are written before the restart, so the restarted screen sees the consent as
        // made with personalized ads off.
        PrefsStore settings = new SettingsStore(context);
        settings.setShouldShowPersonalizedAds(false);
        settings.setHasMadeAdConsent(true);
        choiceListener.restart();
    }

    private void chooseRelevantAds() {
        // Same steps as chooseIrrelevantAds, but with personalized ads turned on.
        PrefsStore settings = new SettingsStore(context);
        settings.setShouldShowPersonalizedAds(true);
        settings.setHasMadeAdConsent(true);
        choiceListener.restart();
    }

// ---------------------- Build child views ------------------------

    public void buildView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ad_consent, null);
        setView(dialogView);
        // Back presses and outside taps cannot dismiss the dialog, so the user leaves it by
        // pressing a button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        getRelevantAdsButton().setOnClickListener(this);
        getIrrelevantAdsButton().setOnClickListener(this);
        getNoAdsButton().setOnClickListener(this);
        getPrivacyPolicyTextView().setOnClickListener(this);
    }

    public void setChoiceListener(DialogEventListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public void setConsentCallback(ChoiceCallback consentCallback) {
        this.consentCallback = consentCallback;
    }

// ---------------------- Lifecycle methods ---------------------------

    @Override
    public void onClick(View v) {
        if (v == dialogView.findViewById(R.id.btnChooseShowRelevantAds)) {
            chooseRelevantAds();
        }
        else if (v == dialogView.findViewById(R.id.btnChooseShowIrrelevantAds)) {
            chooseIrrelevantAds();
        }
        else if (v == dialogView.findViewById(R.id.btnChooseShowNoAds)) {
            // No setting is written on this path.
            consentCallback.onBuySubscriptionClicked();
        }
        else if (v == dialogView.findViewById(R.id.tvLearnHowDataIsUsed)) {
            openPrivacyPolicy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getWindow() == null)
            throw new RuntimeException("getWindow is null!");
        // The title feature must be requested before super.onCreate, which installs the content
        // view.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
