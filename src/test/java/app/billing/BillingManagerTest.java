/*
 * Checks under Robolectric that granting premium makes BillingManager report premium with an
 * unexpired subscription, and that revoking it clears premium again. The manager is built from a
 * started Activity, a calendar service and a settings store.
 */
package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.calendar.service.CalendarServiceFactory;
import app.prefs.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
