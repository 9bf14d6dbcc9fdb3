/*
 * Builds the whole drawer list in one pass: eight views, then six actions, then the purchase
 * entries. That makes 15 items for premium users and 17 for everyone else.
 */
package calendar.app.core.ui.helpers;

import android.content.Context;

import app.prefs.SettingsStore;
import calendar.app.core.ui.model.DrawerMenuItem;

import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;

/**
 * The drawer items for the current state, in the order the drawer shows them. Ids are the ones
 * MainActivity.onItemClick switches on.
 */
public class MenuItemsFactory {

    public static ArrayList<DrawerMenuItem> createMenuItems(Context context, boolean isPremium, int defaultItemId,
                                                           boolean item200Unlocked, boolean extraMenuEnabled, String region) {
        SettingsStore settings = new SettingsStore(context);
        ArrayList<DrawerMenuItem> items = new ArrayList<>();
        // Each pair is an item id and its title resource; the array order is the drawer order.
        int[][] views = {{100, R.string.menu_overview}, {1900, R.string.menu_week}, {200, R.string.menu_icon_month},
                {300, R.string.menu_detailed_month}, {800, R.string.menu_icon_day}, {900, R.string.menu_today_and_tomorrow},
                {1300, R.string.menu_all_events}, {1800, R.string.menu_events_without_date}};
        for (int[] view : views) {
            // Premium unlocks everything; item 200 follows the flag passed in rather than
            // settings, and the others follow SubscriptionHelper.isLocked, so with the trial over
            // and no unlock 300 is locked while 1900 never is.
            boolean locked = !isPremium && (view[0] == 200 ? !item200Unlocked : SubscriptionHelper.isLocked(settings, view[0]));
            // Only the view whose id equals defaultItemId is marked selected; an id matching no
            // view leaves none selected.
            items.add(new DrawerMenuItem(view[0], context.getString(view[1]), locked, view[0] == defaultItemId));
        }
        int[][] actions = {{700, R.string.menu_go_to_date}, {400, R.string.menu_options}, {500, R.string.menu_export},
                {600, R.string.menu_import}, {1600, R.string.menu_sync}, {1700, R.string.menu_help}};
        for (int[] action : actions) {
            // Actions are never locked or selected.
            items.add(new DrawerMenuItem(action[0], context.getString(action[1]), false, false));
        }
        if (isPremium) {
            items.add(new DrawerMenuItem(1200, context.getString(R.string.menu_premium_version), false, false));
        } else {
            items.add(new DrawerMenuItem(1000, context.getString(R.string.menu_buy_premium), false, false));
            items.add(new DrawerMenuItem(1100, context.getString(R.string.menu_why_buy_premium), false, false));
            items.add(new DrawerMenuItem(1500, context.getString(R.string.menu_remove_ads), false, false));
        }
        return items;
    }
}
