package app.billing;

import app.calendar.core.ui.listeners.DialogEventListener;

/**
 * Premium state and the billing connection as the app sees them.
 */
public interface PremiumChecker {

    void setCallback(BillingManager.BillingEventsListener callback);

    boolean isPremium();

    /**
     * The host screen, as DialogEventListener, that this checker reports back to.
     */
    void setListener(DialogEventListener listener);

    boolean shouldShowAds();

    void restorePurchases();

    void initBillingClient();

    void connect();
}
