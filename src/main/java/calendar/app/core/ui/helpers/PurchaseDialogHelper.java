/*
 * Opens one of two ad-choice dialogs and wires each to the listener given at construction; only
 * the consent dialog also gets the choice callback.
 */
package calendar.app.core.ui.helpers;

import android.app.Activity;

import app.calendar.core.ui.listeners.ChoiceCallback;
import app.calendar.core.ui.listeners.DialogEventListener;
import app.prefs.SettingsStore;
import app.ui.dialogs.AdConsentDialog;
import app.ui.dialogs.NonPersonalizedAdsDialog;

/**
 * Shows the ad consent dialogs; the consent dialog's "no ads" answer goes to the buy callback.
 */
public class PurchaseDialogHelper {

    private final Activity activity;
    private final DialogEventListener listener;
    private final ChoiceCallback choiceCallback;

    public PurchaseDialogHelper(Activity activity, DialogEventListener listener, ChoiceCallback choiceCallback) {
        this.activity = activity;
        this.listener = listener;
        this.choiceCallback = choiceCallback;
    }

    public void showIntro() {
        AdConsentDialog dialog = new AdConsentDialog(activity);
        dialog.setChoiceListener(listener);
        dialog.setConsentCallback(choiceCallback);
        // Each dialog is built before it is shown.
        dialog.buildView();
        dialog.show();
    }

    /**
     * With non-personalised ads chosen, confirms that choice; otherwise asks again.
     */
    public void showFromMenu() {
        // The setting is read afresh on each call, so the choice stored at that moment decides
        // which dialog opens.
        if (new SettingsStore(activity).isShouldShowPersonalizedAds()) {
            showIntro();
            return;
        }
        NonPersonalizedAdsDialog dialog = new NonPersonalizedAdsDialog(activity);
        dialog.setChoiceListener(listener);
        dialog.buildView();
        dialog.show();
    }
}
