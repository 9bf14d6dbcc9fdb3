/*
 * Sells and restores a single in-app item and turns ownership of it into a premium flag stored
 * through the CalendarService. connect makes sure the BillingClient is connected, queries the
 * item's details and opens the purchase screen. The result arrives in onPurchasesUpdated, which,
 * like restorePurchases, passes the purchase list to handlePurchases. That method checks the
 * signature, acknowledges new purchases and then grants premium and notifies the callback.
 * shouldShowAds combines the premium flag, a 32-day expiry and a usage value from PrefsStore.
 * setCallback and setListener must be called before a purchase or restore completes, since both
 * fields are called directly.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import app.calendar.service.CalendarService;
import app.calendar.service.request.CancelEventRequest;
import app.calendar.service.request.DeleteEventRequest;
import app.calendar.core.logging.ErrorLogger;
import app.prefs.AppUtils;
import app.prefs.PrefsStore;
import app.calendar.core.ui.listeners.DialogEventListener;
import app.util.DateUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registered as the BillingClient's PurchasesUpdatedListener, so the result of every purchase made
 * with a client built here arrives in onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdatedListener, PremiumChecker {

    private final Activity activity;
    private final CalendarService settings;
    /**
     * Called after premium is granted; it must be set through setCallback before any purchase
     * completes.
     */
    private BillingEventsListener purchaseCallback;
    /**
     * ensureConnected replaces this with a new, connecting client whenever the current one is not
     * ready, so later calls use whichever client was built last.
     */
    private BillingClient billingClient;
    /**
     * Only purchases with this product id change premium; handlePurchases ignores all others.
     */
    private final String PREMIUM_SKU = "premium_version";
    /**
     * Used only by restorePurchases, to restart after premium is revoked.
     */
    private DialogEventListener listener;
    private final PrefsStore prefs;

    public BillingManager(Activity activity, CalendarService settingsStore, PrefsStore prefs) {
        this.activity = activity;
        this.settings = settingsStore;
        this.prefs = prefs;
        // The client is built here but not connected; connect or restorePurchases starts the
        // connection.
        initBillingClient();
    }

    /**
     * Checks the purchase JSON against its signature with the embedded key. Any exception during
     * verification counts as a failed check, so handlePurchases rejects the purchase instead of
     * crashing.
     */
    private boolean verifySignature(String signedData, String signature) {
        String base64Key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        try {
            return PurchaseVerifier.verify(base64Key, signedData, signature);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the same flag as isPremium, but logs a failure through ErrorLogger before rethrowing
     * it as a RuntimeException, which stops handlePurchases.
     */
    private boolean checkPremiumStatus() {
        try {
            return settings.isSyncEnabled();
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw new RuntimeException("getPurchaseValueStatus: my error");
        }
    }

    /**
     * Asks the billing service for the details of the single premium item and, if they are found,
     * opens the purchase screen; the outcome arrives later in onPurchasesUpdated. It needs a ready
     * client, which ensureConnected provides.
     */
    private void launchPurchase() {
        List<String> skuList = new ArrayList<>();
        skuList.add(PREMIUM_SKU);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // Code 0 is the only response treated as success; any other code shows the debug
                // message.
                if (billingResult.getResponseCode() == 0) {
                    if (list != null && list.size() > 0) {
                        // Only the first result is used, because only one product id was
                        // requested.
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
                        billingClient.launchBillingFlow(activity, flowParams);
                    } else {
                        Toast.makeText(activity, "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setPremium(boolean status) {
        if (status) {
            grantPremium();
        } else {
            revokePremium();
        }
    }

    /**
     * Counts as exceeded when the stored value is 11 or more. A value of 10 gives false, and 11
     * makes shouldShowAds return true even for premium users.
     */
    private boolean isUsageExceeded() {
        return prefs.getWeekStart() > 10;
    }

    @Override
    public void setCallback(BillingEventsListener callback) {
        purchaseCallback = callback;
    }

    @Override
    public boolean isPremium() {
        try {
            return settings.isSyncEnabled();
        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // With code 0 but a null list, none of the first three branches match, so the final branch
        // shows an error toast.
        if (billingResult.getResponseCode() == 0 && list != null) {
            handlePurchases(list);
        } else if (billingResult.getResponseCode() == 7) {
            Purchase.PurchasesResult queryResult = billingClient.queryPurchases("inapp");
            List<Purchase> items = queryResult.getPurchasesList();
            if (items != null) {
                handlePurchases(items);
            }
        } else if (billingResult.getResponseCode() == 1) {
            Toast.makeText(activity, "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setListener(DialogEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldShowAds() {
        return (!isPremium()
                || (isPremium() && isSubscriptionExpired())
                || isUsageExceeded()
        );
    }

    @Override
    public void restorePurchases() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    Purchase.PurchasesResult queryResult = billingClient.queryPurchases("inapp");
                    List<Purchase> items = queryResult.getPurchasesList();
                    // An empty purchase list while premium is set causes premium to be revoked and
                    // the listener to restart. A non-empty list holding only other items leaves
                    // the flag unchanged, because handlePurchases skips them.
                    if (items != null && items.size() > 0) {
                        handlePurchases(items);
                    } else if (isPremium()) {
                        revokePremium();
                        listener.restart();
                    }
                }
            }
        });
    }

    @Override
    public void initBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
    }

    @Override
    public void connect() {
        ensureConnected();
    }

    /**
     * Reads the service's last-update date, which isSubscriptionExpired counts from. On any
     * failure it logs the error and returns null.
     */
    public Date getInstallDate() {
        try {
            return settings.getLastUpdate();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Handles each purchase of the premium item by its state. A purchased item is verified and
     * then acknowledged if new, with premium granted in the acknowledgement callback. If it is
     * already acknowledged, premium is granted directly when the flag is not yet set. A failed
     * signature returns at once and skips any remaining purchases in the list.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            //if item is purchased
            if (PREMIUM_SKU.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    Toast.makeText(activity, "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                    return;
                }

                // An unacknowledged purchase gets premium only after the acknowledgement succeeds,
                // inside purchaseListener.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseListener);
                } else {
                    // When premium is already set, this skips re-saving the date and calling
                    // onPremiumActivated again on every restore.
                    if (!checkPremiumStatus()) {

                        setPremium(true);
                        purchaseCallback.onPremiumActivated();
                    }
                }
            } else if (PREMIUM_SKU.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Toast.makeText(activity, "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
            } else if (PREMIUM_SKU.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                Toast.makeText(activity, "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Grants premium only when the acknowledgement returns code 0. On any other code nothing
     * happens, and premium stays unset until a later handlePurchases run sees the purchase again.
     */
    AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == 0) {
                setPremium(true);
                purchaseCallback.onPremiumActivated();
            }
        }
    };

    /**
     * Expiry falls 32 days after the stored date. A date on day 0 gives false on day 31 and true
     * on day 33.
     */
    public boolean isSubscriptionExpired() {
        Date now = new Date();
        Date expires = DateUtils.addDays(getInstallDate(), 32);
        return expires.before(now);
    }

    /**
     * If the client is ready, the purchase starts at once. Otherwise a new client replaces the
     * field, and the purchase starts only after its setup reports code 0.
     */
    public void ensureConnected() {
        if (billingClient.isReady()) {
            launchPurchase();
        } else {
            billingClient = BillingClient
                    .newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {

                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        launchPurchase();
                    } else {
                        Toast.makeText(activity, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Stores the flag by sending a DeleteEventRequest carrying it to the service. Exceptions go to
     * the caller; grantPremium and revokePremium both catch them.
     */
    public void persistPremium(boolean premium) throws Exception {

        DeleteEventRequest deleteEventRequest = new DeleteEventRequest(premium);
        settings.deleteEvent(deleteEventRequest);
    }

    /**
     * Stores the date through a CancelEventRequest; failures are logged, not thrown.
     */
    public void saveDate(Date date) {
        try {
            CancelEventRequest cancelEventRequest = new CancelEventRequest(date);
            settings.cancelEvent(cancelEventRequest);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void revokePremium() {
        try {
            persistPremium(false);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The date is saved only after the flag is persisted, because an exception from persistPremium
     * skips it.
     */
    public void grantPremium() {
        try {
            persistPremium(true);
            saveDate(AppUtils.currentDate());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Told when premium has been granted after a purchase.
     */
    public interface BillingEventsListener {
        void onPremiumActivated();
    }
}
