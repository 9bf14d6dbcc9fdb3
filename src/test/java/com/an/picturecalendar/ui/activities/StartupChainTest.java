/*
 * Walks MainActivity from a fresh install through its first-run dialogs, tapping one button on the
 * top dialog at a time. When a tap launches an activity, tap() builds a new MainActivity from that
 * intent and lets the looper settle, so the next tap lands on a dialog of the restarted app.
 */
package com.an.picturecalendar.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import app.prefs.SettingsStore;
import calendar.app.core.ui.fragments.OverviewFragment;

import com.nerenaapps.generalcalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupChainTest {
    private MainActivity activity;

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of the dialog on top; when the app restarts itself, the new start runs. */
    private void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent, so each launch is followed once; the new
        // activity is always a MainActivity, whatever the intent names.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            start(next);
        }
    }

    @Test
    public void freshInstallReachesTheOverview() {
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Five prompts in order; the non-personalized ads choice is what the final check reads
        // back as consent with personalized ads off.
        tap(R.id.btnOk);
        tap(R.id.btnChooseShowIrrelevantAds);
        tap(R.id.btnUseThisGeneralCalendarApp);
        tap(android.R.id.button2);
        tap(R.id.imgBtnDone);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof OverviewFragment);
        SettingsStore settings = new SettingsStore(activity);
        assertTrue(settings.hasMadeAdConsent() && !settings.isShouldShowPersonalizedAds());
    }

    /** With no browser the policy links open nothing, and a key before any view is left to the system. */
    @Test
    public void startsWithoutABrowser() {
        // Makes startActivity throw ActivityNotFoundException for intents nothing resolves, as on
        // a device without a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        tap(R.id.btnTermsOfService);
        tap(R.id.btnOk);
        tap(R.id.tvLearnHowDataIsUsed);
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && !new SettingsStore(activity).hasMadeAdConsent());
    }
}
