package calendar.app.core.ui.listeners;

/**
 * Told when the user asks to buy the premium subscription.
 */
public interface BuySubscriptionListener {

    void onBuySubscriptionClicked();
}
