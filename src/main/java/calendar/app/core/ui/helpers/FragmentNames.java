/*
 * Manages what the single content container shows: it swaps in or rebuilds fragments through the
 * fragment manager and sets the screen title on the activity and on the toolbar's own text view.
 * Drawer item ids map to fragment classes through one switch, and each class's simple name maps
 * back to a title.
 */
package calendar.app.core.ui.helpers;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import calendar.app.core.ui.fragments.AgendaFragment;
import calendar.app.core.ui.fragments.GridFragment;
import calendar.app.core.ui.fragments.OptionsFragment;
import calendar.app.core.ui.fragments.OverviewFragment;

import com.nerenaapps.generalcalendar.R;

/**
 * Switches the fragment in the content container and keeps the screen's title. The views of the
 * drawer items are made here; a view fragment reads its item id from the "ITEM_ID" argument.
 */
public class FragmentNames {
    public static final String ITEM_ID = "ITEM_ID";

    private final FragmentManager fragmentManager;
    private final Activity activity;

    public FragmentNames(FragmentManager fragmentManager, Activity activity) {
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    public void showFragment(Fragment fragment) {
        // replace removes whatever the container held; commit schedules the change rather than
        // running it at once.
        fragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit();
    }

    /**
     * Builds the shown fragment's view again, so it reads the stored data anew.
     */
    public void refresh() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.flContent);
        if (fragment != null) {
            // Detach tears down the view and attach creates it again; commitNow runs each step at
            // once and in this order, so the view is rebuilt before refresh returns.
            fragmentManager.beginTransaction().detach(fragment).commitNow();
            fragmentManager.beginTransaction().attach(fragment).commitNow();
        }
    }

    public void setTitle(String title) {
        // The toolbar shows its own title text view, so the title is set in both places; the
        // layout must contain tvToolbarTitle.
        activity.setTitle(title);
        ((TextView) activity.findViewById(R.id.tvToolbarTitle)).setText(title);
    }

    /**
     * Sets the title that belongs to the fragment class of this simple name.
     */
    public void selectFragment(String fragmentName) {
        // A name matching none of the four classes keeps the app name as the title; for example
        // "GridFragment" yields title_month.
        int title = R.string.app_name;
        if (fragmentName.equals(OverviewFragment.class.getSimpleName())) {
            title = R.string.menu_overview;
        } else if (fragmentName.equals(GridFragment.class.getSimpleName())) {
            title = R.string.title_month;
        } else if (fragmentName.equals(AgendaFragment.class.getSimpleName())) {
            title = R.string.title_events;
        } else if (fragmentName.equals(OptionsFragment.class.getSimpleName())) {
            title = R.string.menu_options;
        }
        setTitle(activity.getString(title));
    }

    public static String getName(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    /**
     * The view of a drawer item; the overview for an id that has no view.
     */
    public static Fragment createItemFragment(int itemId) {
        // For example 300 gives a GridFragment with ITEM_ID 300, 1300 gives an AgendaFragment with
        // 1300, and 100 or 700 gives an OverviewFragment with no arguments.
        switch (itemId) {
            case 200:
            case 300:
            case 1900:
                return withItem(new GridFragment(), itemId);
            case 800:
            case 900:
            case 1300:
            case 1800:
                return withItem(new AgendaFragment(), itemId);
            default:
                return createItem100Fragment();
        }
    }

    public static Fragment createItem100Fragment() {
        return new OverviewFragment();
    }

    public static Fragment createItem200Fragment() {
        // Each numbered factory is a shortcut for createItemFragment with that id.
        return createItemFragment(200);
    }

    public static Fragment createItem300Fragment() {
        return createItemFragment(300);
    }

    public static Fragment createItem800Fragment() {
        return createItemFragment(800);
    }

    public static Fragment createItem900Fragment() {
        return createItemFragment(900);
    }

    public static Fragment createItem1300Fragment() {
        return createItemFragment(1300);
    }

    public static Fragment createItem1800Fragment() {
        return createItemFragment(1800);
    }

    public static Fragment createItem1900Fragment() {
        return createItemFragment(1900);
    }

    private static Fragment withItem(Fragment fragment, int itemId) {
        // A new bundle replaces any arguments the fragment had, so ITEM_ID is its only argument.
        Bundle arguments = new Bundle();
        arguments.putInt(ITEM_ID, itemId);
        fragment.setArguments(arguments);
        return fragment;
    }
}
