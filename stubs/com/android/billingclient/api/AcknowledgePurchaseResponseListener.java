// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener: told an acknowledgement's outcome.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
