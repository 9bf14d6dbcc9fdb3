/*
 * Defines, through abstract methods only, what a hosting activity must offer: premium state, ad
 * display and reload, drawer and fragment switching, toolbar title and button visibility, and
 * permission requests that take a callback. It holds no state and also takes on
 * DialogEventListener, so a concrete activity supplies all the behaviour.
 */
package com.an.picturecalendar.ui.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import calendar.app.core.ui.helpers.AdsManager;
import calendar.app.core.ui.helpers.PermissionHelper;
import calendar.app.core.ui.listeners.AcceptCallback;
import app.calendar.core.ui.listeners.DialogEventListener;

public abstract class BaseActivity extends AppCompatActivity implements DialogEventListener {
    public abstract AdsManager getAdsManager();

    public abstract void refreshCurrentFragment();

    public abstract boolean isPremium();

    public abstract void showAdIfNeeded();

    public abstract void setToolbarTitle(String title);

    public abstract void refreshDrawerItems();

    public abstract void requestPermission(PermissionHelper.PermissionRequestCode requestCode, AcceptCallback callback);

    public abstract void showDrawerFragment(Fragment fragment);

    public abstract void setSearchButtonVisibility(int visibility);

    public abstract void onOptionChanged(int i);

    public abstract void setSubMenuButtonVisibility(int visibility);

    /**
     * In MainActivity this is true only when the ad rules pass and the AdsManager reports ready.
     */
    public abstract boolean canShowAd();

    public abstract void reloadAd();

    public abstract void switchFragment(Fragment fragment);

    public abstract void resetDrawerItems();
}
