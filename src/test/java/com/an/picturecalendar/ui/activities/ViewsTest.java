/*
 * Checks what MainActivity's drawer and calendar views show for three seeded events: a coloured
 * party on December 24 of last year, a trip with a picture today and an idea with no date. Screens
 * are read as strings built by texts(), which walks visible views and builds every adapter item of
 * lists and grids, so assertions can match regular expressions against whole views. Tests move
 * through drawer items by id, the date picker, the day and menu dialogs and the options screen.
 * They restart the activity where a setting only shows on a new start.
 */
package com.an.picturecalendar.ui.activities;

import static app.calendar.CalendarServiceTest.event;
import static app.calendar.core.util.CalendarUtils.createDate;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.fragment.app.Fragment;

import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import app.calendar.service.request.DeleteEventRequest;
import app.calendar.service.request.SingleCreateRequest;
import app.prefs.SettingsStore;
import app.ui.dialogs.WhyBuyPremiumDialog;
import calendar.app.core.ui.fragments.EventEditorFragment;
import calendar.app.core.ui.model.DrawerMenuItem;

import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.nerenaapps.generalcalendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());
    private final CalendarService service = CalendarServiceFactory.create();
    /**
     * Last year, so the December 24 party counts as old once old events are hidden, as the options
     * test checks.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
    private MainActivity activity;

    private void add(String header, Date date, String associator) throws Exception {
        // With no date, event() is skipped and the header is set separately; an associator of
        // -65536 comes back as a background colour of that value, printed by texts() as #-65536;,
        // and a picture path as img;.
        VSingleEvent e = date == null ? new VSingleEvent() : event(new VSingleEvent(), header, date, -1);
        e.setHeader(header);
        e.setAssociator(associator);
        service.createSingleEvent(new SingleCreateRequest(e, e));
    }

    @Before
    public void returningUserWithEvents() throws Exception {
        settings.setShowInfoAboutResponsibility(false);
        settings.setHasMadeAdConsent(true);
        settings.setShouldShowWantSpecificCountryCalendar(false);
        settings.setAskAtStartupToLoadExternalEvents(false);
        settings.setShouldShowSetWhatCalendarDaysDialog(false);
        settings.setShouldShowTrialPeriodEndedDialog(false);
        // An empty file is enough for the trip to carry a picture path; the views then show img;
        // for it until pictures are switched off.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "trip.png");
        picture.createNewFile();
        add("Party", createDate(year, 12, 24), "-65536");
        add("Trip", new Date(), picture.getPath());
        add("Idea", null, "/empty");
        // Every test starts from this activity with the three events stored.
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
    }

    private void restart() {
        // Starts the intent the activity launched last, as the app does when it restarts itself.
        start(shadowOf(activity).getNextStartedActivity());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView drawer() {
        return activity.findViewById(R.id.left_drawer);
    }

    /**
     * Same lookup as in PremiumTest: no upper bound, so the id must be in the drawer.
     */
    private void click(int id) {
        for (int i = 0; ; i++) {
            if (((DrawerMenuItem) drawer().getAdapter().getItem(i)).getId() == id) {
                drawer().performItemClick(null, i, 0);
                idle();
                return;
            }
        }
    }

    private String labels() {
        String s = "";
        // Concatenates the texts of every drawer item, each built fresh from the adapter, e.g. a
        // locked item adds Month with pictures (locked);.
        for (int i = 0; i < drawer().getCount(); i++) s += texts(drawer().getAdapter().getView(i, null, drawer()));
        return s;
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private Fragment dialog(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private int shownItem() {
        // With no arguments the content counts as item 100, the overview; otherwise the fragment's
        // ITEM_ID argument names the drawer item it was opened for.
        return content().getArguments() == null ? 100 : content().getArguments().getInt("ITEM_ID");
    }

    private View find(int id) {
        return content().getView().findViewById(id);
    }

    /** What an item view shows: its texts and pictures, a picture as its colour or "img". */
    private static String texts(View v) {
        // Hidden and gone views add nothing, and a TextView adds its text and a semicolon even
        // when empty, which is why the undated view reads ;Idea;.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + ";";
        // A colour of 0 is not printed, so views without a colour drawable add nothing; the
        // party's day adds #-65536;.
        int colour = v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
        String s = colour != 0 ? "#" + colour + ";" : "";
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) s += "img;";
        // Lists and grids are read through their adapters rather than their children, so items
        // outside the laid-out area count too.
        if (v instanceof AdapterView) return s + shown((AdapterView<?>) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    private static String shown(AdapterView<?> list) {
        String s = "";
        // Each item ends with a space, e.g. one day cell gives Christmas Eve;#-65536;Party; and
        // then a space.
        for (int i = 0; i < list.getCount(); i++) s += texts(list.getAdapter().getView(i, null, (ViewGroup) list)) + " ";
        return s;
    }

    private String view() {
        return shown((AdapterView<?>) find(R.id.gvCalendar));
    }

    /**
     * Opens the date search and picks December 24 of the test year; DatePickerDialog months count
     * from 0, so 11 is December.
     */
    private void pickDecember24() {
        activity.findViewById(R.id.btnSearch).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, 11, 24);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void drawerListsTheItemsOfTheStateAndEachDoesItsJob() throws Exception {
        String free = labels();
        assertEquals("Overview;Week;Month with pictures (locked);Month with headers (locked);Day with pictures (locked);"
                + "Today and tomorrow (locked);All events;Events without a date;Go to date;Options;Export data;Import data;"
                + "Sync settings;Help;Buy premium;Why buy premium?;Remove ads;", free);
        // Items that open other screens: 1100 the why-buy dialog, 700 the date picker fragment,
        // 400 the options.
        click(1100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WhyBuyPremiumDialog);
        click(700);
        assertNotNull(dialog("datePicker"));
        click(400);
        assertNotNull(find(R.id.cbShowPictures));
        // Each view item leaves its id as the shown item, and a new activity from the same intent
        // reopens the last one, 1900.
        for (int id : new int[]{100, 1300, 1800, 1900}) {
            click(id);
            assertEquals(id, shownItem());
        }
        start(activity.getIntent());
        assertEquals(1900, shownItem());
        // The same call premium() makes in PremiumTest; create() alone builds the drawer, whose
        // labels then lose every (locked) and swap the three purchase items for Your premium
        // version;.
        service.deleteEvent(new DeleteEventRequest(true));
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(free.replace(" (locked)", "").replace("Buy premium;Why buy premium?;Remove ads;", "Your premium version;"), labels());
    }

    @Test
    public void eachViewShowsItsRangesEventsHolidaysAndPicturesLockedOnesOnceUnlocked() {
        pickDecember24();
        // Expected text per drawer position, matched anywhere in the view: the month with headers
        // shows no colour, today and tomorrow shows the trip's picture, all events lists Idea,
        // Party, then Trip, and the undated view must be exactly one item, an empty text and Idea,
        // since ^ and $ anchor to the whole string.
        String[] shows = {"Christmas Eve;#-65536;Party;", "Christmas Eve;#-65536;Party;", "Christmas Eve;#-65536; ",
                "Christmas Eve;Party; ", "Christmas Eve;#-65536;Party; ", "img;Trip;", "Idea; #-65536;.*Party; img;.*Trip; ",
                "^;Idea; $"};
        int[] ids = {100, 1900, 200, 300, 800, 900, 1300, 1800};
        String[] titles = {"Overview", "Week \\d+", "December " + year, "December " + year, "Day with pictures",
                "Today and tomorrow", "All events", "Events without a date"};
        for (int i = 0; i < ids.length; i++) {
            // A locked item's first click only shows the retry toast and keeps the old view; the
            // second click opens it. Positions 2 to 5 must start locked and lose the suffix once
            // opened.
            String title = ((DrawerMenuItem) drawer().getAdapter().getItem(i)).getTitle() + " (locked)";
            boolean locked = labels().contains(title);
            click(ids[i]);
            if (shownItem() != ids[i]) {
                assertTrue(locked);
                assertEquals(activity.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
                click(ids[i]);
            }
            assertEquals(ids[i], shownItem());
            assertEquals(i > 1 && i < 6, locked);
            assertFalse(labels().contains(title));
            assertTrue(ids[i] + view(), view().matches("(?s).*" + shows[i] + ".*"));
            assertTrue(((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString().matches(titles[i]));
            GridView grid = (GridView) find(R.id.gvCalendar);
            // From the second row on, each cell's top must not be above the bottom of the cell one
            // row up, so rows never overlap.
            for (int c = grid.getNumColumns(); c < grid.getChildCount(); c++) {
                assertTrue(grid.getChildAt(c).getTop() >= grid.getChildAt(c - grid.getNumColumns()).getBottom());
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDayOpensItsEventsAndTheButtonsActOnTheView() {
        pickDecember24();
        ((GridView) find(R.id.gvCalendar)).performItemClick(null, 0, 0);
        idle();
        // Cell 0 is December 24 after the pick; its day dialog lists the party at 12:00 AM, and
        // date and weekday each fit on one line.
        Fragment day = dialog("fragment_day_overview_dialog");
        assertTrue(texts(day.getView()).contains("Christmas Eve;#-65536;12:00 AM;Party;"));
        for (int id : new int[]{R.id.tvCalendarDate, R.id.tvWeekDay}) {
            assertEquals(1, ((TextView) day.getView().findViewById(id)).getLineCount());
        }
        ListView events = day.getView().findViewById(R.id.lstEvents);
        // Long-pressing the only event opens its menu; the first menu item removes it from the
        // dialog list and from the grid.
        events.getOnItemLongClickListener().onItemLongClick(events, null, 0, 0);
        idle();
        ListView menu = dialog("fragment_event_menu_dialog").getView().findViewById(R.id.lstMenuItems);
        menu.performItemClick(null, 0, 0);
        idle();
        assertEquals(0, events.getCount());
        assertFalse(view().contains("Party"));
        ((GridView) find(R.id.gvCalendar)).performItemClick(null, 1, 0);
        idle();
        // Cell 1 is Christmas Day, with no events.
        assertTrue(texts(dialog("fragment_day_overview_dialog").getView()).endsWith("Christmas Day;No events this day;img;"));
        // The sub-menu button opens the editor for the picked December 24, not for the Christmas
        // Day opened last.
        activity.findViewById(R.id.btnSubMenu).performClick();
        idle();
        assertTrue(content() instanceof EventEditorFragment);
        assertEquals(createDate(year, 12, 24), content().getArguments().getSerializable("DATE"));
    }

    @Test
    public void daysToShowFollowTheirSettingsAndLeaveTheViews() {
        // With these four off, the list checks only positions 3 and 5, and clicking all six flips
        // every one of the six settings.
        settings.setShouldShowNewYearsDay(false);
        settings.setShouldShowValentinesDay(false);
        settings.setShouldShowEaster(false);
        settings.setShouldShowChristmasDay(false);
        click(400);
        find(R.id.btnDaysToShow).performClick();
        idle();
        View days = dialog("fragment_set_what_calendar_days_to_show_dialog").getView();
        ListView list = days.findViewById(R.id.lstCalendarDaysToShow);
        for (int i = 0; i < 6; i++) {
            CheckBox box = (CheckBox) list.getAdapter().getView(i, null, list);
            assertEquals(i == 3 || i == 5, box.isChecked());
            box.performClick();
        }
        assertFalse(settings.isShouldShowChristmasEve() || settings.isShouldShowNewYearsEve());
        assertTrue(settings.isShouldShowNewYearsDay() && settings.isShouldShowValentinesDay() && settings.isShouldShowEaster()
                && settings.isShouldShowChristmasDay());
        // Done launches an activity; after the restart the view has no Eve, shows Christmas Day
        // and New Year's Day, and nothing coloured comes before the party's cell.
        days.findViewById(R.id.imgBtnDone).performClick();
        idle();
        restart();
        pickDecember24();
        assertTrue(view().matches("(?s)[^#]*#-65536;Party;.*Christmas Day;.*New Year's Day;.*") && !view().contains("Eve"));
    }

    @Test
    public void optionsChangeWhatTheirReadersShowAndTheLanguageRestartsInIt() {
        click(400);
        // Only show pictures starts checked; one click each turns hiding old events and the
        // 24-hour clock on and pictures off.
        for (int id : new int[]{R.id.cbHideOldEvents, R.id.cbUse24HourClock, R.id.cbShowPictures}) {
            assertEquals(id == R.id.cbShowPictures, ((CheckBox) find(id)).isChecked());
            find(id).performClick();
        }
        assertTrue(settings.isShouldHideOldEvents() && settings.isUse24HourClock() && !settings.isShouldShowPictures());
        click(100);
        // The overview drops the trip's picture; on December 24 the old party is hidden while the
        // holiday stays; all events still lists the party, with a 24-hour time.
        assertTrue(view().contains(";Trip;") && !view().contains("img"));
        pickDecember24();
        assertTrue(view().contains("Christmas Eve;") && !view().contains("Party"));
        click(1300);
        assertTrue(view().contains(" 00:00;Party;"));
        click(400);
        find(R.id.btnLanguage).performClick();
        idle();
        // One language is offered; clicking it leaves the languages dialog flag set, and the
        // restart applies English.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lstLanguages);
        assertEquals("English; ", shown(list));
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(settings.isShouldShowLanguagesDialog());
        restart();
        assertEquals("en", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
