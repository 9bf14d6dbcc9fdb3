/*
 * Non-cancelable notice that non-personalized ads will be shown, with a single OK button. Pressing
 * OK stores personalized ads as off and consent as made, then asks the choice listener to restart.
 * The caller must set that listener and call buildView before showing. Failures on that path are
 * logged, not thrown, and the dialog never dismisses itself.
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

public class NonPersonalizedAdsDialog extends AlertDialog implements View.OnClickListener {

    private View dialogView;
    private DialogEventListener choiceListener;
    private final Context context;

    public NonPersonalizedAdsDialog(Context context) {
        super(context);
        this.context = context;
    }

// ----------------------- Views ------------------------------

    private Button getOkButton() {
        return dialogView.findViewById(R.id.btnOk);
    }

// ---------------------- Dialog methods -------------------------

    private void confirmNonPersonalized() {
        try {
            PrefsStore settings = new SettingsStore(getContext());
            settings.setShouldShowPersonalizedAds(false);
            settings.setHasMadeAdConsent(true);
            // The restart comes after both writes; if the listener is null this throws and is
            // logged, with both settings already saved.
            choiceListener.restart();
        }
        catch (Exception x) {
            ErrorLogger.log(x);
        }
    }

// ---------------------- Build child views ----------------------

    public void buildView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_non_personalized_ads_will_be_shown, null);
        setView(dialogView);
        setCancelable(false);
        // Back presses and outside taps are blocked, so the OK button is the only action.
        setCanceledOnTouchOutside(false);
        getOkButton().setOnClickListener(this);
    }

    public void setChoiceListener(DialogEventListener choiceListener) {
        this.choiceListener = choiceListener;
    }

// ----------------------- Lifecycle methods ----------------------

    @Override
    public void onClick(View v) {
        // Identity comparison against the OK button in the inflated view.
        if (v == dialogView.findViewById(R.id.btnOk)) {
            confirmNonPersonalized();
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
