package app.calendar.core.ui.listeners;

/**
 * A dialog's buy answer: the host starts the premium purchase.
 */
public interface ChoiceCallback {

    void onBuySubscriptionClicked();
}
