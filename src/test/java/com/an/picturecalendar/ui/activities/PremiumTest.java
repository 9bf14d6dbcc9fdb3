/*
 * Drives MainActivity under Robolectric through the paths that depend on premium: buying, the
 * premium start, ads, export and import, copying device calendar events, and the help and sync
 * links. Each test first writes stored settings or calendar data, then builds the activity with
 * start(). It acts through drawer items by id with click() and through buttons of the newest
 * dialog with tap(), letting the main looper run after every step. The settings store and the
 * calendar service hold the same data the activity uses, so assertions read its effects from them,
 * from toasts, and from the queue of started activities that next() drains.
 */
package com.an.picturecalendar.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.calendar.CalendarServiceTest;
import app.calendar.db.CalendarDbHelper;
import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import app.calendar.service.request.CancelEventRequest;
import app.calendar.service.request.DeleteEventRequest;
import app.calendar.service.request.RemoveEventRequest;
import app.calendar.service.request.SingleCreateRequest;
import app.prefs.SettingsStore;
import app.ui.dialogs.NonPersonalizedAdsDialog;
import app.ui.dialogs.PremiumVersionDialog;
import app.ui.dialogs.WhyBuyPremiumDialog;
import calendar.app.core.ui.model.DrawerMenuItem;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.google.android.gms.ads.f_2;
import com.nerenaapps.generalcalendar.R;

import devicecalendar.DeviceCalendarProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the stored flags the activity uses; tests set flags here before start() and
     * check the activity's changes through the same store.
     */
    private final SettingsStore settings = new SettingsStore(app);
    /**
     * Calendar data the activity shows and changes; premium() and the direct event calls set up
     * state through it, and the getAllEvents checks read back what the activity imported.
     */
    private final CalendarService service = CalendarServiceFactory.create();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void returningUser() {
        // Stores answers to the first-run prompts so start() reaches the main screen;
        // StartupChainTest walks those prompts with none of these flags stored.
        settings.setShowInfoAboutResponsibility(false);
        settings.setHasMadeAdConsent(true);
        settings.setShouldShowWantSpecificCountryCalendar(false);
        settings.setAskAtStartupToLoadExternalEvents(false);
        settings.setShouldShowSetWhatCalendarDaysDialog(false);
    }

    private void start() {
        // setup() runs create, start and resume with the default intent; the idle afterwards lets
        // anything the activity posted to the main looper run before the test looks.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        ListView list = activity.findViewById(R.id.left_drawer);
        // Finds the drawer position whose item carries the given id and clicks it; the loop has no
        // upper bound, so it relies on the id being in the drawer.
        for (int i = 0; ; i++) {
            if (((DrawerMenuItem) list.getAdapter().getItem(i)).getId() == id) {
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
    }

    /**
     * Returns the dialog that held the button, not any dialog the click opens, so callers can
     * check which dialog the button was on.
     */
    private Dialog tap(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
        return dialog;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next queued
     * launch and null once none is left; the loop in buyingIsRefused relies on this.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Premium as a purchase stores it; the store is asked again only within 32 days of the grant. */
    private void premium(long grantedAt) throws Exception {
        // Calls deleteEvent with true, the same call ViewsTest makes before the drawer switches to
        // its premium labels, and then cancelEvent with the grant time as a date.
        service.deleteEvent(new DeleteEventRequest(true));
        // premium(0) grants at the epoch, far outside the 32-day window;
        // premium(System.currentTimeMillis()) grants now, inside it.
        service.cancelEvent(new CancelEventRequest(new Date(grantedAt)));
    }

    private void pay() throws Exception {
        // A purchase of the premium product in purchased state; the app rejects it, so the checks
        // expect the invalid-purchase toast and sync still off.
        BillingClient.completePurchase(new Purchase("{\"productId\":\"premium_version\",\"purchaseState\":1}", "c2ln"));
        idle();
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(service.isSyncEnabled());
    }

    @Test
    public void buyingIsRefused() throws Exception {
        start();
        pay(); // the flow that connecting at start opens
        tap(R.id.btnBuy);
        pay();
        // Asks why to buy twice: each time the OK button sits on a WhyBuyPremiumDialog that then
        // closes, but only the first OK launches an activity.
        for (int i = 0; i < 2; i++) {
            click(1100);
            assertTrue(tap(R.id.btnOk) instanceof WhyBuyPremiumDialog);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(i == 0, next() != null);
        }
        // Items 1000 and 1500 with its no-ads choice both end in the same refused purchase.
        click(1000);
        pay();
        click(1500);
        tap(R.id.btnChooseShowNoAds);
        pay();
    }

    @Test
    public void premiumPath() throws Exception {
        // A grant at the epoch makes start() show the premium dialog with all four views unlocked
        // and no ad in the container.
        premium(0);
        start();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof PremiumVersionDialog);
        assertTrue(settings.isIconMonthViewUnlocked() && settings.isDetailedCalendarMonthViewUnlocked()
                && settings.isIconDayViewUnlocked() && settings.isIconTodayAndTomorrowViewUnlocked());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.llAdViewContainer)).getChildCount());
        tap(R.id.btnOk);
        // OK on the premium dialog launches an activity.
        assertNotNull(next());
        // A second start shows no new dialog: the newest one is still the dialog from the first
        // start.
        start();
        assertSame(shown, ShadowDialog.getLatestDialog());
        // Item 1200 opens a different dialog, whose OK also launches an activity.
        click(1200);
        assertNotSame(shown, tap(R.id.btnOk));
        assertNotNull(next());
        // With a grant made now, inside the 32-day window, a start leaves sync off and launches an
        // activity.
        premium(System.currentTimeMillis());
        start();
        assertFalse(service.isSyncEnabled());
        assertNotNull(next());
    }

    @Test
    public void adsWithoutPremium() throws Exception {
        settings.setShouldShowPersonalizedAds(false);
        settings.setSnoozeMinutes(1);
        start();
        LinearLayout container = activity.findViewById(R.id.llAdViewContainer);
        // Without premium the ad container is shown and its first child is an f_2.
        assertTrue(container.isShown() && container.getChildAt(0) instanceof f_2);
        // With the snooze at 1 minute canShowAd is false after showAdIfNeeded; storing 2 before
        // the next call makes it true.
        activity.showAdIfNeeded();
        assertFalse(activity.canShowAd());
        settings.setSnoozeMinutes(2);
        activity.showAdIfNeeded();
        assertTrue(activity.canShowAd());
        // While paused the ad view is disabled and clicking the locked month view (200) only shows
        // the retry toast; after resume it is enabled again and the same click unlocks the month
        // view and selects drawer position 2.
        controller.pause();
        assertFalse(container.getChildAt(0).isEnabled());
        click(200);
        assertEquals(activity.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
        controller.resume();
        assertTrue(container.getChildAt(0).isEnabled());
        click(200);
        assertTrue(settings.isIconMonthViewUnlocked());
        assertTrue(((DrawerMenuItem) ((ListView) activity.findViewById(R.id.left_drawer)).getItemAtPosition(2)).isSelected());
        // With consent cleared, item 1500 leads through OK to NonPersonalizedAdsDialog, which
        // stores consent with personalized ads off and launches an activity.
        settings.setHasMadeAdConsent(false);
        click(1500);
        assertTrue(tap(R.id.btnOk) instanceof NonPersonalizedAdsDialog);
        assertTrue(settings.hasMadeAdConsent() && !settings.isShouldShowPersonalizedAds());
        assertNotNull(next());
        // Destroying the activity empties the ad container.
        controller.destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void exportAndImportForPremiumOnly() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so export and import finish inside
        // click() and the checks see their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start();
        // The export target: the database file name under the app's external files directory.
        File file = new File(activity.getExternalFilesDir(null), CalendarDbHelper.DATABASE_NAME);
        // Item 500 without premium only shows the premium-only toast and writes no file.
        click(500);
        assertEquals(activity.getString(R.string.this_function_is_only_for_premium_users), ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        premium(0);
        // One event a day ahead (86400000 ms), exported while premium is granted at the epoch.
        VSingleEvent event = CalendarServiceTest.event(new VSingleEvent(), "Trip", new Date(System.currentTimeMillis() + 86400000L), 10);
        event.setAssociator("/empty");
        service.createSingleEvent(new SingleCreateRequest(event, event));
        click(500);
        assertTrue(file.exists());
        // The event is removed and the grant moved to one day after the epoch, so the count and
        // dates checked after the import come from the file or the new grant.
        service.removeEvent(new RemoveEventRequest(service.getAllEvents().get(0).getPk_key()));
        premium(86400000L);
        // Kept to show that the import replaces the content fragment's view.
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.flContent).getView();
        // Item 600 imports the file: the progress dialog is closed afterwards, the one exported
        // event is back, the last update equals the second grant time, and one alarm is scheduled.
        click(600);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
        assertEquals(1, service.getAllEvents().size());
        assertEquals(new Date(86400000L), service.getLastUpdate());
        assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertNotSame(view, activity.getSupportFragmentManager().findFragmentById(R.id.flContent).getView());
    }

    @Test
    public void deviceCalendarEventsAreCopied() throws Exception {
        // Puts one event row into the device calendar provider registered under the calendar
        // authority, then starts with the import prompt enabled.
        ContentValues row = new ContentValues();
        row.put(Events.TITLE, "Dentist");
        row.put(Events.DTSTART, System.currentTimeMillis());
        Robolectric.setupContentProvider(DeviceCalendarProvider.class, CalendarContract.AUTHORITY).insert(Events.CONTENT_URI, row);
        settings.setAskAtStartupToLoadExternalEvents(true);
        start();
        // button1 is the positive button of an AlertDialog; accepting leads to a READ_CALENDAR
        // request, whose grant is fed back by hand because Robolectric only records the request.
        tap(android.R.id.button1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALENDAR, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant the row is copied into the app's events, the prompt flag is cleared and
        // an activity is launched; the last start runs startup again with the flag off.
        assertEquals("Dentist", service.getAllEvents().get(0).getHeader());
        assertFalse(settings.isAskAtStartupToLoadExternalEvents());
        assertNotNull(next());
        start();
    }

    @Test
    public void helpAndSyncOpenTheirScreens() {
        start();
        // Help (1700) opens the help URL as intent data, and 1600 opens the system sync settings.
        click(1700);
        assertEquals(activity.getString(R.string.help_url), next().getDataString());
        click(1600);
        assertEquals(Settings.ACTION_SYNC_SETTINGS, next().getAction());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves; the second help click launches nothing and the test still completes.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(1700);
        assertNull(next());
    }
}
