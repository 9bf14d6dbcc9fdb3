package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.calendar.service.CalendarServiceFactory;
import app.prefs.SettingsStore;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BillingManager manager = new BillingManager(activity, CalendarServiceFactory.create(), new SettingsStore(activity));

    @Test
    public void grantAndRevokePremium() {
        manager.grantPremium();
        assertTrue(manager.isPremium());
        assertFalse(manager.isSubscriptionExpired());
        manager.revokePremium();
        assertFalse(manager.isPremium());
    }

    @Test
    public void purchaseWithoutValidSignatureIsRefused() throws Exception {
        Purchase purchase = new Purchase("{\"productId\":\"premium_version\",\"purchaseState\":1,\"acknowledged\":true}", "c2lnbmF0dXJl");
        manager.handlePurchases(Collections.singletonList(purchase));
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(manager.isPremium());
    }
}
