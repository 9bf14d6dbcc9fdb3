package calendar.app.core.ui.helpers;

import android.app.Activity;

import app.prefs.PrefsStore;

import com.an.picturecalendar.ui.activities.BaseActivity;
import com.google.android.gms.ads.s.d_2;

/**
 * A locked view unlocked by watching the rewarded ad: the reward unlocks the view of the menu
 * item in settings, and once the ad has closed the view opens.
 */
public class BillingRequest implements d_2 {

    private final Activity activity;
    private final int menuItemId;
    private final PrefsStore settings;
    private boolean unlocked;

    public BillingRequest(Activity activity, int menuItemId, PrefsStore settings) {
        this.activity = activity;
        this.menuItemId = menuItemId;
        this.settings = settings;
    }

    @Override
    public void onRewarded(String type, int amount) {
        switch (menuItemId) {
            case 200:
                settings.setIconMonthViewUnlocked(true);
                break;
            case 300:
                settings.setDetailedCalendarMonthViewUnlocked(true);
                break;
            case 800:
                settings.setAutoStart(true);
                break;
            case 900:
                settings.setIconTodayAndTomorrowViewUnlocked(true);
                break;
            default:
                // Any other id unlocks nothing and leaves unlocked false, so closing the ad opens
                // no view.
                return;
        }
        unlocked = true;
    }

    /**
     * The unlocked view opens and is remembered as the view last chosen, as a drawer click does.
     */
    @Override
    public void onAdClosed() {
        // Without a reward for a known view, nothing opens.
        if (!unlocked) {
            return;
        }
        settings.setFirstDay(menuItemId);
        // The activity must be a BaseActivity, or the cast fails.
        BaseActivity host = (BaseActivity) activity;
        // Drawer items are rebuilt after the unlock has been stored, and before the view opens.
        host.refreshDrawerItems();
        host.showDrawerFragment(FragmentNames.createItemFragment(menuItemId));
    }
}
