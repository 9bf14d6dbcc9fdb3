/*
 * Hosts the calendar's main screen: one content area for fragments, a side drawer of menu items,
 * three toolbar buttons, ads, billing and calendar sync. On a fresh create it builds its helpers,
 * then walks a startup chain of language, terms, consent, country, sync, day-choice and premium
 * dialogs before it shows a default fragment, each step picking the next from stored settings.
 * Premium state is read from the BillingManager and gates menu items, ads and data import or
 * export. The selected date lives in the shared DataChangeFlags field, and fragment changes pass
 * through one lazily built FragmentNames helper.
 */
package com.an.picturecalendar.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.billing.BillingManager;
import app.calendar.country.CountryCalendar;
import app.calendar.country.CountryCalendarFactory;
import app.calendar.country.LanguageHelper;
import calendar.app.core.data.country.LocaleHelper;
import calendar.app.core.data.sync.CalendarSync;
import app.calendar.util.EventOverrideUtils;
import app.prefs.AppUtils;
import app.prefs.DataChangeFlags;
import app.prefs.PrefsStore;
import app.prefs.SettingsStore;
import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import calendar.app.core.ui.adapters.DrawerItemAdapter;
import app.eventeditor.AddImageDialog;
import app.eventeditor.ChooseDaysToShowFragment;
import app.eventeditor.DatePickerFragment;
import app.ui.dialogs.ChooseCountryDialog;
import app.ui.dialogs.ChooseLanguageDialog;
import app.ui.dialogs.PremiumVersionDialog;
import app.ui.dialogs.TermsOfServiceDialog;
import app.ui.dialogs.WhyBuyPremiumDialog;
import calendar.app.core.ui.fragments.AgendaFragment;
import app.eventeditor.BaseFragment;
import calendar.app.core.ui.fragments.EventEditorFragment;
import calendar.app.core.ui.fragments.GridFragment;
import calendar.app.core.ui.fragments.OptionsFragment;
import calendar.app.core.ui.fragments.OverviewFragment;
import calendar.app.core.ui.helpers.ActivityResultHandler;
import calendar.app.core.ui.helpers.AdsManager;
import calendar.app.core.ui.helpers.BannerAdHelper;
import calendar.app.core.ui.helpers.BillingRequest;
import calendar.app.core.ui.helpers.DataTransferHelper;
import calendar.app.core.ui.helpers.DrawerHelper;
import calendar.app.core.ui.helpers.FragmentNames;
import calendar.app.core.ui.helpers.MenuItemsFactory;
import calendar.app.core.ui.helpers.PermissionHelper;
import calendar.app.core.ui.helpers.PurchaseDialogHelper;
import calendar.app.core.ui.helpers.RewardedAdLoader;
import calendar.app.core.ui.helpers.ScreenLauncher;
import calendar.app.core.ui.helpers.SubscriptionHelper;
import calendar.app.core.ui.listeners.AcceptCallback;
import calendar.app.core.ui.listeners.BuySubscriptionListener;
import app.calendar.core.ui.listeners.ChoiceCallback;
import calendar.app.core.ui.listeners.DatePickedListener;
import app.calendar.core.ui.listeners.DialogEventListener;
import calendar.app.core.ui.listeners.PermissionNeededListener;
import calendar.app.core.ui.model.DrawerMenuItem;
import app.calendar.core.util.CalendarUtils;
import app.calendar.core.logging.ErrorLogger;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.j;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, BillingManager.BillingEventsListener,
        DialogEventListener, BuySubscriptionListener, DatePickedListener,
        View.OnClickListener, ChoiceCallback {

    private static final String TAG = MainActivity.class.getName();

    /**
     * The item list comes from buildMenuItems, which reads settings and the BillingManager, so
     * initialize calls this only after setupMainView.
     */
    private void setupDrawer() {
        drawerHelper.init();
        getDrawerList().setOnItemClickListener(this);
        getDrawerList().setAdapter(new DrawerItemAdapter(this, buildMenuItems()));
    }

    /**
     * The terms dialog moves startup on only when accepted; its accept callback calls
     * continueStartup, which routes the launch intent.
     */
    private void showTermsOfServiceDialog() {
        final TermsOfServiceDialog tosDialog = new TermsOfServiceDialog(this);
        tosDialog.setChoiceListener(this);
        tosDialog.setAcceptCallback(new AcceptCallback() {
            @Override
            public void onAccept() {
                continueStartup();
            }
        });
        tosDialog.buildView();
        tosDialog.show();
    }


    /**
     * The press is logged before the premium check, so presses by free users are counted too; only
     * premium users reach the export, others get a short toast.
     */
    private void exportData() {
        Bundle bundle = new Bundle();
        bundle.putString("did_press", "yes");
        analytics.logEvent("pressed_export_data", bundle);

        if (isPremium()) {
            DataTransferHelper.exportData(this);
        } else {
            Toast.makeText(this, AppUtils.getStringResource(R.string.this_function_is_only_for_premium_users), Toast.LENGTH_SHORT).show();
        }
    }

    private ImageButton getSearchButton() {
        return findViewById(R.id.btnSearch);
    }

    private void showChooseCountryDialog() {
        ChooseCountryDialog countryDialog = new ChooseCountryDialog(this, settings);
        countryDialog.setChoiceListener(this);
        countryDialog.buildView();
        countryDialog.show();
    }


    private ImageButton getSettingsMenuButton() {
        return findViewById(R.id.btnSettingsMenu);
    }


    private void showChooseLanguageDialog() {
        ChooseLanguageDialog languageDialog = new ChooseLanguageDialog(this);
        languageDialog.buildView();
        languageDialog.show();
    }

    private ImageButton getSubMenuButton() {
        return findViewById(R.id.btnSubMenu);
    }


    private void openSyncSettings() {
        ScreenLauncher.openSync(this);
    }

    private LinearLayout getAdContainer() {
        return findViewById(R.id.llAdViewContainer);
    }


    /**
     * Attaches a BillingRequest for the item's id to interstitialAd through E; when z() returns
     * true C() is called, otherwise updateAdsConsent runs the loader again and the user is asked
     * to try again. It needs interstitialAd to have been set by setupInterstitialAd.
     */
    private void requestPremiumForItem(DrawerMenuItem menuItem) {
        interstitialAd.E(new BillingRequest(this, menuItem.getId(), settings));
        if (interstitialAd.z()) {
            interstitialAd.C();
        } else {
            updateAdsConsent();
            Toast.makeText(this, R.string.please_try_again, Toast.LENGTH_LONG).show();
        }
    }

    private int selectedMenuId;


    private DrawerHelper drawerHelper;
    /**
     * The list depends on premium state, the default item id and three settings, so it is rebuilt
     * on every call; onItemClick also rebuilds it to map a position back to an item.
     */
    private ArrayList<DrawerMenuItem> buildMenuItems() {
        return MenuItemsFactory.createMenuItems(this, isPremium(), SubscriptionHelper.getDefaultItemId(this, isPremium()),
                settings.isIconMonthViewUnlocked(), settings.isExtraFeatureEnabled(), settings.getRegion());
    }

    /**
     * Created in initialize with this activity as listener; started by startCalendarSync and
     * resumed through onPermissionGranted once calendar permission is given.
     */
    private CalendarSync calendarSync;
    /**
     * Opens the day-choice dialog with its help text turned on; routeStartIntent picks this step
     * when the stored flag asks for it.
     */
    private void showDaysToShowDialog() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOULD_SHOW_HELP_TEXT", true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        ChooseDaysToShowFragment newFragment = new ChooseDaysToShowFragment();
        newFragment.setArguments(bundle);
        newFragment.show(fragmentManager, "fragment_set_what_calendar_days_to_show_dialog");
    }

    /**
     * Backed by SettingsStore and created first in initialize, because almost every later step
     * reads it.
     */
    private PrefsStore settings;


    /**
     * A failed lookup is logged and leaves the event null; the editor still opens, with a null
     * EVENT and the notification flag set.
     */
    private void openEventFromIntent(Intent intent) {
        String eventId = intent.getStringExtra("EVENT_ID");

        VBaseEvent event = null;

        try {
            event = EventOverrideUtils.findEventById(eventId);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("EVENT", event);
        bundle.putBoolean("COMING_FROM_NOTIFICATION", true);

        Fragment eventEditor = new EventEditorFragment();
        eventEditor.setArguments(bundle);

        switchFragment(eventEditor);
    }

    private AdsManager adsManager;
    private void openDrawer() {
        drawerHelper.open(Gravity.START);
    }


    @Override
    public AdsManager getAdsManager() {
        return adsManager;
    }

    /**
     * Created on first use in showDefaultFragment and kept for later calls.
     */
    private SubscriptionHelper settingsFragmentFactory;
    private FirebaseAnalytics analytics;

    /**
     * Ends the dialog part of startup; reached from terms acceptance or straight from
     * showStartupDialogs when no dialog is due.
     */
    public void continueStartup() {
        routeStartIntent();
    }

    @Override
    public void refreshCurrentFragment() {
        ensureFragmentSwitcher();
        fragmentSwitcher.refresh();
    }


    public boolean hasAdsControllerReady() {
        return adsManager.isReady();
    }

    /**
     * Premium state comes from the BillingManager in drawerController, so this must not be called
     * before setupMainView has run.
     */
    @Override
    public boolean isPremium() {
        return drawerController.isPremium();
    }

    /**
     * Returns at once for premium users or when shouldShowAds is false; otherwise the ad is shown
     * for the stored region.
     */
    @Override
    public void showAdIfNeeded() {
        boolean shouldCreate = shouldShowAds();
        if (!shouldCreate) {
            return;
        }

        adsManager.setOnFinishedCallback(new AcceptCallback() {
            @Override
            public void onAccept() {
            }
        });
        adsManager.show(this, settings.getRegion());
    }

    /**
     * Forwards a sub-menu press to the fragment in flContent when it is one of four types; any
     * other fragment, or none, ignores the press.
     */
    private void handleSubMenuClick(int num, View button) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flContent);

        if (fragment instanceof EventEditorFragment) {
            ((EventEditorFragment) fragment).onSubMenuClick(num, button);
        } else if (fragment instanceof OverviewFragment) {
            ((OverviewFragment) fragment).onSubMenuClick(num, button);
        } else if (fragment instanceof GridFragment) {
            ((GridFragment) fragment).onSubMenuClick(num, button);
        } else if (fragment instanceof AgendaFragment) {
            ((AgendaFragment) fragment).onSubMenuClick(num, button);
        }
    }

    /**
     * Built lazily by ensureFragmentSwitcher; every method that uses it calls that first.
     */
    private FragmentNames fragmentSwitcher;


    @Override
    public void setToolbarTitle(String title) {
        ensureFragmentSwitcher();
        fragmentSwitcher.setTitle(title);
    }

    /**
     * Replaces the adapter with one built from current state, so premium or unlock changes appear
     * in the drawer.
     */
    @Override
    public void refreshDrawerItems() {
        DrawerItemAdapter drawerItemAdapter = new DrawerItemAdapter(this, buildMenuItems());
        getDrawerList().setAdapter(drawerItemAdapter);
    }


    private void showWhyBuyPremiumDialog() {
        WhyBuyPremiumDialog premiumDialog = new WhyBuyPremiumDialog(this);
        premiumDialog.setChoiceListener(this);
        premiumDialog.buildView();
        premiumDialog.show();
    }

    /**
     * Only the calendar and file codes are handled; any other code throws a RuntimeException. The
     * callback is handed to PermissionHelper, which decides when it runs.
     */
    @Override
    public void requestPermission(PermissionHelper.PermissionRequestCode requestCode, AcceptCallback acceptCallback) {
        switch (requestCode) {
            case REQUEST_READ_CALENDAR_PERMISSION:
                new PermissionHelper(this).requestCalendarPermission(acceptCallback);
                break;
            case REQUEST_READ_AND_WRITE_FILE_PERMISSION:
                new PermissionHelper(this).requestFilePermission(acceptCallback);
                break;
            default:
                throw new RuntimeException("Permission request code not implemented");
        }
    }

    /**
     * Finishes and relaunches with getIntent(), the intent that started this instance, since
     * onNewIntent does not replace it; the new instance has no saved state, so its onCreate runs
     * the startup dialogs again.
     */
    @Override
    public void restart() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * The title is picked from the fragment's simple class name before the fragment is shown, then
     * the drawer closes.
     */
    @Override
    public void showDrawerFragment(Fragment fragment) {
        setTitleForFragment(fragment.getClass().getSimpleName());
        drawerHelper.showFragment(fragment, this);
        closeDrawer();
    }

    /**
     * Checks run in order and the first match wins. An event-editor intent always wins; otherwise
     * a free user without ad consent gets the consent dialog before anything loads ads, and each
     * later step loads ads first. Example: a premium user with the country flag set sees the
     * country dialog, since the consent step applies only to free users. Exceptions are logged and
     * startup stops there.
     */
    public void routeStartIntent() {
        try {

            // Each start begins from today's date in the shared DataChangeFlags field.
            resetSelectedDate();
            Intent intent = getIntent();
            if (isFragmentIntent(intent)) {
                    loadAdsIfAllowed();
                    openEventFromIntent(intent);
            } else if (!isPremium() && !settings.hasMadeAdConsent()) {
                showAdConsentDialog();
            } else if (shouldShowCountryDialog()) {
                showChooseCountryDialog();
            } else if (settings.isAskAtStartupToLoadExternalEvents()) {
                loadAdsIfAllowed();
                startCalendarSync();
            } else if (shouldShowDaysToShowDialog()) {
                loadAdsIfAllowed();
                showDaysToShowDialog();
            } else if (shouldShowTutorial()) {
                loadAdsIfAllowed();
                showPremiumVersionDialog();
            } else {
                loadAdsIfAllowed();
                showDefaultFragment();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    private void showPremiumVersionDialog() {
        PremiumVersionDialog premiumVersionDialog = new PremiumVersionDialog(this);
        premiumVersionDialog.setChoiceListener(this);
        premiumVersionDialog.buildView();
        premiumVersionDialog.show();
    }


    @Override
    public void setSearchButtonVisibility(int visibility) {
        getSearchButton().setVisibility(visibility);
    }

    /**
     * On a grant, the pending sync goes on through onPermissionGranted, the same call the
     * PermissionNeededListener path makes.
     */
    private void onCalendarPermissionResult(String[] permissions, int[] grantResults) {
        new PermissionHelper(this).handleCalendarResult(new AcceptCallback() {
            @Override
            public void onAccept() {
                calendarSync.onPermissionGranted();
            }
        }, permissions, grantResults);
    }

    /**
     * Holds the BillingManager built in setupMainView; isPremium, isSubscriptionActive and the
     * purchase calls all read it.
     */
    private BillingManager drawerController;

    /**
     * As with export, the press is logged before the premium check.
     */
    private void importData() {
        Bundle bundle = new Bundle();
        bundle.putString("did_press", "yes");
        analytics.logEvent("pressed_import_data", bundle);

        if (isPremium()) {
            DataTransferHelper.importData(this);
        } else {
            Toast.makeText(this, AppUtils.getStringResource(R.string.this_function_is_only_for_premium_users), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * The accept callback is empty, so a grant here starts nothing further in this activity.
     */
    private void onFilePermissionResult(String[] permissions, int[] grantResults) {
        new PermissionHelper(this).handleFileResult(new AcceptCallback() {
            @Override
            public void onAccept() {
            }
        }, permissions, grantResults);

    }
    /**
     * Increments the launch counter and logs its new value.
     */
    private void incrementLaunchCounter() {
        // Stores one more than getWeekStart() through setReminderOffset; onResume calls this on
        // every resume.
        settings.setReminderOffset(settings.getWeekStart() + 1);
        Log.e(TAG, "Counter" + settings.getWeekStart());
    }

    /**
     * Once the location result is handled, the startup dialog chain runs again from its first
     * check.
     */
    private void onLocationPermissionResult(String[] permissions, int[] grantResults) {
        new PermissionHelper(this).handleLocationResult(new PermissionHelper.ResultCallback() {
            @Override
            public void onComplete() {
                showStartupDialogs();
            }
        }, permissions, grantResults);
    }

    /**
     * First match wins: the language dialog, then the terms dialog, otherwise startup continues
     * directly. Only a fresh onCreate and a location permission result call this.
     */
    private void showStartupDialogs() {
        if (shouldShowLanguageDialog()) {
            showChooseLanguageDialog();
        } else if (new SettingsStore(this).isShowInfoAboutResponsibility()) {
            showTermsOfServiceDialog();
        } else {
            continueStartup();
        }
    }

    /**
     * Builds the FragmentNames helper once; later calls return without doing anything.
     */
    private void ensureFragmentSwitcher() {
        if (fragmentSwitcher != null) {
            return;
        }
        fragmentSwitcher = new FragmentNames(getSupportFragmentManager(), this);
    }


    @Override
    public void onOptionChanged(int flag2) {
    }

    /**
     * Creates and connects the BillingManager and registers this activity as both its listener and
     * its callback; isPremium cannot be used until this has run.
     */
    private void setupMainView() {
        CalendarService service = CalendarServiceFactory.create();
        drawerController = new BillingManager(this, service, settings);
        drawerController.connect();
        drawerController.setListener(this);
        drawerController.setCallback(this);
    }

    /**
     * Creates the ad object only for free users and only while the field is null; onDestroy sets
     * the field back to null.
     */
    private void setupInterstitialAd() {
        boolean shouldLoad = needsInterstitialAd();
        if (!shouldLoad) {
            return;
        }
        interstitialAd = j.a(this);
        updateAdsConsent();
    }

    /**
     * Hands the region and the ad object to RewardedAdLoader; also called again after a premium
     * request finds z() false.
     */
    private void updateAdsConsent() {
        RewardedAdLoader.load(settings.getRegion(), interstitialAd);
    }

    private void resetSelectedDate() {
        DataChangeFlags.selectedDate = AppUtils.currentDate();
    }


    /**
     * All three buttons share onClick, which tells them apart by view id.
     */
    private void setupButtonListeners() {
        getSettingsMenuButton().setOnClickListener(this);
        getSearchButton().setOnClickListener(this);
        getSubMenuButton().setOnClickListener(this);
    }

    private void openHelpScreen() {
        ScreenLauncher.openHelp(this);
    }

    private f_2 bannerAd;


    /**
     * Premium users only: sets four stored flags, three of them view unlocks. Runs in every
     * initialize and again in onPremiumActivated just before the restart.
     */
    private void applyPremiumSettings() {
        if (isPremium()) {
            settings.setIconMonthViewUnlocked(true);
            settings.setDetailedCalendarMonthViewUnlocked(true);
            settings.setAutoStart(true);
            settings.setIconTodayAndTomorrowViewUnlocked(true);
        }
    }

    /**
     * Shown by routeStartIntent to free users who have not yet answered the ad-consent question;
     * this activity is passed for all three arguments.
     */
    private void showAdConsentDialog() {
        new PurchaseDialogHelper(this, this, this).showIntro();
    }

    private com.google.android.gms.ads.s.c_2 interstitialAd;

    /**
     * True only while premium and not expired; an expired subscription skips the restore in
     * checkPendingAds.
     */
    private boolean isSubscriptionActive() {
        return drawerController.isPremium() && !drawerController.isSubscriptionExpired();
    }


    /**
     * True only when the FRAGMENT_NAME extra equals EventEditorFragment's simple name; a missing
     * extra gives false.
     */
    private boolean isFragmentIntent(Intent intent) {
        String fragment = intent.getStringExtra("FRAGMENT_NAME");
        return fragment != null && fragment.equals(EventEditorFragment.class.getSimpleName());
    }


    /**
     * Ads are for free users only, and only while getFontSize() is at least getDepth(false).
     * Example: 2 against 3 shows no ad, while 3 against 3 does.
     */
    private boolean shouldShowAds() {
        return !isPremium() && settings.getFontSize() >= settings.getDepth(isPremium());
    }


    /**
     * The null check keeps onResume from creating a second ad object on each resume.
     */
    private boolean needsInterstitialAd() {
        return interstitialAd == null && !isPremium();
    }


    private boolean shouldShowCountryDialog() {
        return settings.isShouldShowWantSpecificCountryCalendar();
    }


    /**
     * Opens the date picker preset to today; any error is logged rather than thrown.
     */
    public void showDatePicker() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.flContent);
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATE", AppUtils.currentDate());
            DatePickerFragment picker = new DatePickerFragment();
            picker.setArguments(bundle);
            picker.setThemed(true);
            // The fragment in flContent, which may be null, becomes the picker's target with
            // request code 64.
            picker.setTargetFragment(currentFragment, 64);
            picker.show(fragmentManager, "datePicker");
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * The flags are written before the restart, so the new instance builds its drawer and ads from
     * premium state.
     */
    @Override
    public void onPremiumActivated() {
        applyPremiumSettings();
        restart();
    }


    /**
     * True only when the stored flag is false and the CountryCalendar for getTimeZone() offers
     * more than one language. Example: two languages and a false flag show the dialog; one
     * language never does.
     */
    private boolean shouldShowLanguageDialog() {
        CountryCalendar countryCal = CountryCalendarFactory.forCountry(settings.getTimeZone());
        return !settings.isShouldShowLanguagesDialog() && countryCal.getLanguages().size() > 1;
    }


    private boolean shouldShowDaysToShowDialog() {
        return settings.isShouldShowSetWhatCalendarDaysDialog();
    }

    @Override
    public void resetDrawerItems() {
        getDrawerList().setAdapter(null);
        DrawerItemAdapter drawerItemAdapter = new DrawerItemAdapter(this, buildMenuItems());
        getDrawerList().setAdapter(drawerItemAdapter);
    }


    /**
     * True only for premium users with the stored flag set; routeStartIntent then shows the
     * premium version dialog.
     */
    private boolean shouldShowTutorial() {
        return drawerController.isPremium() && settings.isShouldShowPremiumVersion();
    }

    /**
     * Empty body: super is never called, so a back press does not run the default handling, which
     * would finish the activity.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * The banner and the second ad load only for free users; onResume and most routeStartIntent
     * branches call this.
     */
    private void loadAdsIfAllowed() {
        if (!isPremium()) {
            loadBannerAd();
            setupInterstitialAd();
        }
    }

    /**
     * Any existing banner gets a(), the same call onDestroy makes, before a new one replaces it.
     * onResume reaches this on every resume of a free user with consent, so the banner is rebuilt
     * each time.
     */
    private void loadBannerAd() {
        if (bannerAd != null) {
            bannerAd.a();
        }
        bannerAd = BannerAdHelper.createBanner(this, settings.getRegion(), isPremium(), getAdContainer());
    }

    /**
     * Order matters: settings must exist before the other helpers, and setupMainView must come
     * before setupDrawer and applyPremiumSettings, because both read isPremium from the
     * BillingManager.
     */
    private void initialize() {
        settings = new SettingsStore(this);
        ensureFragmentSwitcher();
        adsManager = new AdsManager();
        drawerHelper = new DrawerHelper(this);
        calendarSync = new CalendarSync(this);
        calendarSync.setListener(this);
        // When sync needs calendar access, it asks through requestPermission and resumes the sync
        // on accept.
        calendarSync.setPermissionNeededListener(new PermissionNeededListener() {
            @Override
            public void onPermissionNeeded() {
                requestPermission(PermissionHelper.PermissionRequestCode.REQUEST_READ_CALENDAR_PERMISSION, new AcceptCallback() {
                    @Override
                    public void onAccept() {
                        calendarSync.onPermissionGranted();
                    }
                });
            }
        });

        analytics = FirebaseAnalytics.getInstance(this);
        // First run only: stores a default calendar country, lets the CountryCalendar for the
        // stored region write its settings, then marks the app initialized so later launches skip
        // this block.
        if (!settings.isAppInitialized()) {
            settings.setCalendarCountry(69);

            CountryCalendarFactory.forCountry(settings.getRegion()).setSettings(settings);
            settings.setAppInitialized();
        }

        setupMainView();
        setupDrawer();
        setupButtonListeners();
        applyPremiumSettings();
    }

    /**
     * Each button is matched by comparing the view with the one found by its id; the sub-menu
     * button forwards option 1.
     */
    @Override
    public void onClick(View v) {
        if (v == findViewById(R.id.btnSettingsMenu)) {
            openDrawer();
        } else if (v == findViewById(R.id.btnSearch)) {
            showDatePicker();
        } else if (v == findViewById(R.id.btnSubMenu)) {
            handleSubMenuClick(1, v);
        }
    }


    /**
     * Runs before onCreate, so the language is read through a SettingsStore on the base context,
     * and that context is wrapped with the chosen locale before super so this activity's resources
     * use it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        SettingsStore storage = new SettingsStore(base);
        String lang = new LanguageHelper(storage).getLanguage();
        Context context = LocaleHelper.wrap(base, lang);

        super.attachBaseContext(context);

        // On API 21 to 25 the wrapped configuration is also applied as an override configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            applyOverrideConfiguration(context.getResources().getConfiguration());
        }
    }

    @Override
    public void onBuySubscriptionClicked() {
        launchBuySubscription();
    }

    /**
     * The picked date goes into the shared DataChangeFlags field, which resetSelectedDate sets to
     * today at startup.
     */
    @Override
    public void onDatePicked(Date date) {
        DataChangeFlags.selectedDate = date;
        Log.d(TAG, "Date set: " + CalendarUtils.formatDate(DataChangeFlags.selectedDate));
    }

    /**
     * Fragments asked for by listeners go through switchFragment, so the switch is logged as well.
     */
    @Override
    public void onFragmentRequested(Fragment fragment) {
        switchFragment(fragment);
    }

    private void startCalendarSync() {
        calendarSync.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void reloadAd() {
        adsManager.reload();
    }

    /**
     * The layout must be set before initialize, which looks up views by id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initialize();
        // Startup dialogs run only when there is no saved state, so recreating the activity does
        // not show them again.
        if (savedInstanceState == null) {
            showStartupDialogs();
        }
    }

    /**
     * Releases the banner and the ad object before super; the ad field is nulled, so
     * needsInterstitialAd would build a new one.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.a();
        }
        if (interstitialAd != null) {
            interstitialAd.D(this);
            interstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * Restores purchases only while the subscription is active; called at the end of every
     * onResume.
     */
    private void checkPendingAds() {
        if (!isSubscriptionActive())
            return;

        drawerController.restorePurchases();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The position is mapped to an item by rebuilding the menu list, so this relies on
        // buildMenuItems giving the same items in the same order the adapter shows. An id with no
        // case does nothing. Example: the item with id 500 closes the drawer, then export runs
        // only for premium users.
        DrawerMenuItem clickedItem = buildMenuItems().get(pos);

        selectedMenuId = clickedItem.getId();

        switch (clickedItem.getId()) {
            case 100:
                handleMenuItem100(clickedItem);
                break;
            case 200:
                handleMenuItem200(clickedItem);
                break;
            case 300:
                handleMenuItem300(clickedItem);
                break;
            case 400:
                showDrawerFragment(new OptionsFragment());
                break;
            case 500:
                closeDrawer();
                exportData();
                break;
            case 600:
                closeDrawer();
                importData();
                break;
            case 700:
                closeDrawer();
                showDatePicker();
                break;
            case 800:
                handleMenuItem800(clickedItem);
                break;
            case 900:
                handleMenuItem900(clickedItem);
                break;
            case 1000:
                closeDrawer();
                launchBuySubscription();
                break;
            case 1100:
                closeDrawer();
                showWhyBuyPremiumDialog();
                break;
            case 1200:
                closeDrawer();
                showPremiumVersionDialog();
                break;
            case 1300:
                handleMenuItem1300(clickedItem);
                break;
            case 1400:
                closeDrawer();
                handleMenuItem1400(clickedItem);
                break;
            case 1500:
                closeDrawer();
                showAdChoiceFromMenu();
                break;
            case 1600:
                closeDrawer();
                openSyncSettings();
                break;
            case 1700:
                closeDrawer();
                openHelpScreen();
                break;
            case 1800:
                handleMenuItem1800(clickedItem);
                break;
            case 1900:
                handleMenuItem1900(clickedItem);
                break;
            case 2000:
                handleMenuItem2000(clickedItem);
                break;
        }
    }

    /**
     * The content fragment handles the key first; a key it leaves, or one with no BaseFragment
     * shown, goes to the system.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flContent);
        return (fragment instanceof BaseFragment && ((BaseFragment) fragment).handleKeyDown(keyCode))
                || super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the view, then stores the item's id through setFirstDay, as each view item does once
     * shown.
     */
    private void handleMenuItem1900(DrawerMenuItem menuItem) {
        showDrawerFragment(FragmentNames.createItem1900Fragment());
        settings.setFirstDay(menuItem.getId());
    }

    /**
     * Item 2000 always makes a premium request, with no unlock check and no drawer close.
     */
    private void handleMenuItem2000(DrawerMenuItem menuItem) {
        requestPremiumForItem(menuItem);
    }

    private void handleMenuItem1800(DrawerMenuItem menuItem) {
        showDrawerFragment(FragmentNames.createItem1800Fragment());
        settings.setFirstDay(menuItem.getId());
    }

    /**
     * Item 1400 always asks for premium; onItemClick closes the drawer first.
     */
    private void handleMenuItem1400(DrawerMenuItem menuItem) {
        requestPremiumForItem(menuItem);
    }

    /**
     * Item 1300 has no unlock gate.
     */
    private void handleMenuItem1300(DrawerMenuItem menuItem) {
        showDrawerFragment(FragmentNames.createItem1300Fragment());
        settings.setFirstDay(menuItem.getId());
    }

    /**
     * Only event-editor intents act here and open the event at once; any other new intent is
     * passed to super only.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (isFragmentIntent(intent))
            openEventFromIntent(intent);
        super.onNewIntent(intent);
    }

    private void handleMenuItem900(DrawerMenuItem menuItem) {
        // Opens during an active trial or once the icon today-and-tomorrow view is unlocked;
        // otherwise a premium request is made for the item.
        if (settings.isTrialPeriodActive() || settings.isIconTodayAndTomorrowViewUnlocked()) {
            showDrawerFragment(FragmentNames.createItem900Fragment());
            settings.setFirstDay(menuItem.getId());
        } else {
            requestPremiumForItem(menuItem);
        }
    }

    /**
     * Calls c() on the banner and F(this) on the ad object before super; onResume makes the
     * matching d() and B(this) calls.
     */
    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.c();
        }
        if (interstitialAd != null) {
            interstitialAd.F(this);
        }
        super.onPause();
    }

    private void handleMenuItem800(DrawerMenuItem menuItem) {
        // Same gate as item 900, but checked against the icon day view unlock.
        if (settings.isTrialPeriodActive() || settings.isIconDayViewUnlocked()) {
            showDrawerFragment(FragmentNames.createItem800Fragment());
            settings.setFirstDay(menuItem.getId());
        } else {
            requestPremiumForItem(menuItem);
        }
    }

    private void handleMenuItem300(DrawerMenuItem menuItem) {
        // Same gate, checked against the detailed month view unlock, which applyPremiumSettings
        // sets for premium users.
        if (settings.isTrialPeriodActive() || settings.isDetailedCalendarMonthViewUnlocked()) {
            showDrawerFragment(FragmentNames.createItem300Fragment());
            settings.setFirstDay(menuItem.getId());
        } else {
            requestPremiumForItem(menuItem);
        }
    }

    /**
     * The factory is built once with this activity as listener; the fragment it returns depends on
     * premium state.
     */
    private void showDefaultFragment() {
        if (settingsFragmentFactory == null) {
            settingsFragmentFactory = new SubscriptionHelper(this, settings);
            settingsFragmentFactory.setListener(this);
        }
        Fragment fragment = settingsFragmentFactory.createFragment(isPremium());

        switchFragment(fragment);
    }

    /**
     * Drawer state is synced through DrawerHelper only after the activity has finished creating.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerHelper.syncState();
    }

    private void handleMenuItem200(DrawerMenuItem menuItem) {
        // Unlike items 300, 800 and 900, an active trial does not open this view; only the icon
        // month view unlock does.
        if (settings.isIconMonthViewUnlocked()) {
            showDrawerFragment(FragmentNames.createItem200Fragment());
            settings.setFirstDay(menuItem.getId());
        } else {
            requestPremiumForItem(menuItem);
        }
    }

    /**
     * Item 100 has no unlock gate.
     */
    private void handleMenuItem100(DrawerMenuItem menuItem) {
        showDrawerFragment(FragmentNames.createItem100Fragment());
        settings.setFirstDay(menuItem.getId());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 124 goes to the location handler, which reruns the startup dialogs; codes with
            // no case are ignored after super.
            case 124:
                onLocationPermissionResult(permissions, grantResults);
                break;
            case PermissionHelper.CALENDAR_REQUEST:
                onCalendarPermissionResult(permissions, grantResults);
                break;
            case PermissionHelper.FILE_REQUEST:
                onFilePermissionResult(permissions, grantResults);
                break;
        }
    }

    /**
     * Results go to ActivityResultHandler, with the fragment manager, after super has dispatched
     * them.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler.handle(this, getSupportFragmentManager(), requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The window pans instead of resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        incrementLaunchCounter();
        // Ads load on resume only for free users who have answered consent; before that,
        // routeStartIntent shows the consent dialog instead.
        if (!isPremium() && settings.hasMadeAdConsent()) {
            loadAdsIfAllowed();
        }
        if (bannerAd != null) {
            bannerAd.d();
        }
        if (interstitialAd != null) {
            interstitialAd.B(this);
        }
        super.onResume();
        // Runs after super.onResume, so the activity is already resumed when the restore starts.
        checkPendingAds();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Saving is forwarded only to an AddImageDialog or EventEditorFragment in flContent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment instanceof AddImageDialog) {
            ((AddImageDialog) fragment).onSaveInstanceState(outState);
        } else if (fragment instanceof EventEditorFragment) {
            ((EventEditorFragment) fragment).onSaveInstanceState(outState);
        }
        outState.putString("FRAGMENT_NAME", EventEditorFragment.class.getSimpleName());
    }

    @Override
    public void setSubMenuButtonVisibility(int visibility) {
        getSubMenuButton().setVisibility(visibility);
    }

    /**
     * Needs both the ad rules in shouldShowAds and a ready AdsManager.
     */
    @Override
    public boolean canShowAd() {
        return shouldShowAds() && hasAdsControllerReady();
    }

    /**
     * Logs the fragment name to analytics, then shows the fragment through the shared
     * FragmentNames helper.
     */
    @Override
    public void switchFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment", FragmentNames.getName(fragment));
        analytics.logEvent("switch_fragment", bundle);
        ensureFragmentSwitcher();
        fragmentSwitcher.showFragment(fragment);
    }

    private void setTitleForFragment(String fragmentName) {
        ensureFragmentSwitcher();
        fragmentSwitcher.selectFragment(fragmentName);
    }

    /**
     * Logs the press, then registers this activity again as billing callback and makes sure the
     * BillingManager is connected; drawer item 1000 and onBuySubscriptionClicked both come here.
     */
    protected void launchBuySubscription() {
        Bundle bundle = new Bundle();
        bundle.putString("did_press", "yes");
        analytics.logEvent("pressed_buy_subscription", bundle);

        drawerController.setCallback(this);
        drawerController.ensureConnected();
    }

    private void closeDrawer() {
        drawerHelper.close(getDrawerList());
    }

    private ListView getDrawerList() {
        return findViewById(R.id.left_drawer);
    }

    /**
     * Drawer item 1500 reopens the consent choice through showFromMenu, while startup uses
     * showIntro.
     */
    private void showAdChoiceFromMenu() {
        new PurchaseDialogHelper(this, this, this).showFromMenu();
    }
}
