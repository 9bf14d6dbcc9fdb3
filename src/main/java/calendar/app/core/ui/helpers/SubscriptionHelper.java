package calendar.app.core.ui.helpers;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.calendar.core.ui.listeners.ChoiceCallback;
import app.prefs.PrefsStore;
import app.prefs.SettingsStore;
import app.ui.dialogs.TrialEndedDialog;

/**
 * Picks the view the app opens with, and tells a user without premium once that the trial ended.
 */
public class SubscriptionHelper {
    private final Activity activity;
    private final PrefsStore settings;
    private ChoiceCallback listener;

    public SubscriptionHelper(Activity activity, PrefsStore settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public void setListener(ChoiceCallback listener) {
        this.listener = listener;
    }

    public Fragment createFragment(boolean isPremium) {
        // Premium users and those still in the trial never see the dialog; the fragment is
        // returned either way.
        if (!isPremium && !settings.isTrialPeriodActive() && new SettingsStore(activity).isShouldShowTrialPeriodEndedDialog()) {
            TrialEndedDialog dialog = new TrialEndedDialog(activity);
            dialog.setChoiceCallback(listener);
            dialog.show();
        }
        return FragmentNames.createItemFragment(getDefaultItemId(activity, isPremium));
    }

    /**
     * The view last chosen in the drawer, or the overview (100) while that view is locked.
     */
    public static int getDefaultItemId(Context context, boolean isPremium) {
        SettingsStore settings = new SettingsStore(context);
        int itemId = settings.getLaunchCount();
        // With premium, the stored id is kept as is. For example, without premium, with 300
        // stored, the trial over and 300 not unlocked, the result is 100.
        return !isPremium && isLocked(settings, itemId) ? 100 : itemId;
    }

    /**
     * The rules of MainActivity's drawer handlers: 200 opens only once unlocked, 300, 800 and 900
     * also during the trial; every other view is free.
     */
    static boolean isLocked(PrefsStore settings, int itemId) {
        switch (itemId) {
            case 200:
                return !settings.isIconMonthViewUnlocked();
            case 300:
                return !settings.isTrialPeriodActive() && !settings.isDetailedCalendarMonthViewUnlocked();
            case 800:
                return !settings.isTrialPeriodActive() && !settings.isIconDayViewUnlocked();
            case 900:
                return !settings.isTrialPeriodActive() && !settings.isIconTodayAndTomorrowViewUnlocked();
            default:
                return false;
        }
    }
}
