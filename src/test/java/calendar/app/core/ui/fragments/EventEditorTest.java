/*
 * Drives MainActivity end to end under Robolectric. The tests add a weekly event from a day with
 * times, colour and reminder, then follow its alarm and notification back into the editor. They
 * change and delete single occurrences or a whole series, add a yearly event with a cropped
 * gallery picture, manage templates, and remove images, which asks first while an event uses one.
 * The helpers find views in the activity or in a dialog fragment found by tag, and they idle the
 * main looper after each action, so dialogs and fragments are in place before the next step.
 */
package calendar.app.core.ui.fragments;

import static app.calendar.CalendarServiceTest.event;
import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import app.calendar.service.request.*;
import app.prefs.SettingsStore;

import com.an.picturecalendar.sl.dto.*;
import com.an.picturecalendar.ui.activities.MainActivity;
import com.nerenaapps.generalcalendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EventEditorTest {
    /**
     * Fragment tags of the dialogs the tests reach more than once.
     */
    private static final String DAY = "fragment_day_overview_dialog", PICTURE = "fragment_event_associator_dialog",
            SERIES = "fragment_occurrence_or_series_dialog", IMAGES = "fragment_image_picker_dialog";
    private final Context app = RuntimeEnvironment.getApplication();
    private final SettingsStore settings = new SettingsStore(app);
    /**
     * A separate service instance; the tests rely on events stored through it showing up in the
     * activity.
     */
    private final CalendarService service = CalendarServiceFactory.create();
    private MainActivity a;

    @Before
    public void start() {
        // Turns off the startup dialogs and prompts these settings control, so the first lookups
        // find the calendar view rather than a dialog.
        settings.setShowInfoAboutResponsibility(false);
        settings.setHasMadeAdConsent(true);
        settings.setShouldShowWantSpecificCountryCalendar(false);
        settings.setAskAtStartupToLoadExternalEvents(false);
        settings.setShouldShowSetWhatCalendarDaysDialog(false);
        settings.setShouldShowTrialPeriodEndedDialog(false);
        start(null);
    }

    private void start(Intent intent) {
        // Runs the activity through its start-up lifecycle. The intent is null for a normal start,
        // or the notification's intent when reopening an event.
        a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
    }

    private void idle() {
        // Runs the work posted to the main thread, such as fragment transactions and dialogs being
        // shown, before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the activity (tag null) or of the dialog fragment with that tag. */
    private View find(String tag, int id) {
        // If no fragment has the tag, this throws NullPointerException, so the test fails at the
        // step that expected the dialog.
        return (tag == null ? a.getWindow().getDecorView() : a.getSupportFragmentManager().findFragmentByTag(tag).getView()).findViewById(id);
    }

    private void click(String tag, int id) {
        find(tag, id).performClick();
        idle();
    }

    private void item(String tag, int id, int position) {
        ((AdapterView<?>) find(tag, id)).performItemClick(null, position, 0);
        idle();
    }

    private void type(String tag, int id, String text) {
        ((EditText) find(tag, id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) find(null, id)).getText().toString();
    }

    /** The headers of each day or event the current view lists. */
    private String days() {
        // A grid item is either a VCalendarDay, shown as its event headers joined inside one pair
        // of brackets, or a single event in list-style views. For example, a day with Gym followed
        // by an empty day gives "[Gym][]".
        AdapterView<?> grid = (AdapterView<?>) find(null, R.id.gvCalendar);
        String days = "";
        for (int i = 0; i < grid.getCount(); i++) {
            Object item = grid.getItemAtPosition(i);
            days += "[";
            for (VBaseEvent event : item instanceof VCalendarDay ? ((VCalendarDay) item).getEvents() : Arrays.asList((VBaseEvent) item)) {
                days += event.getHeader();
            }
            days += "]";
        }
        return days;
    }

    private VBaseEvent today() {
        // The first event of the grid's first item: the current day after start, or the searched
        // day after a date search.
        return ((VCalendarDay) ((AdapterView<?>) find(null, R.id.gvCalendar)).getItemAtPosition(0)).getEvents().get(0);
    }

    private void pickDate(int year) {
        // Takes the last dialog shown, sets 10 March of the given year (DatePicker months are
        // 0-based) and confirms.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, 2, 10);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addWeeklyEventFromADayWithTimesColourAndReminder() throws Exception {
        // The defaults give 9:00 and 15 minutes before. Unlocking the views makes drawer entries 1
        // to 6 reachable later.
        settings.setDefaultStartHour(9);
        settings.setDefaultReminderMinutes(15);
        settings.setIconMonthViewUnlocked(true);
        settings.setDetailedCalendarMonthViewUnlocked(true);
        settings.setAutoStart(true);
        settings.setIconTodayAndTomorrowViewUnlocked(true);
        // The test records the font size here because it expects it one step larger after the
        // save.
        int saved = settings.getFontSize();
        // Position 0 of the grid is today; its day dialog offers to add an event on it.
        item(null, R.id.gvCalendar, 0);
        click(DAY, R.id.imgBtnAddEvent);
        assertEquals("9:00 AM 15 minutes before", text(R.id.btnStartTime) + " " + text(R.id.btnReminder));
        click(null, R.id.btnSaveEvent);
        // Saving without a header is refused with a toast, and the editor stays open.
        assertEquals(app.getString(R.string.event_needs_a_header), ShadowToast.getTextOfLatestToast());
        type(null, R.id.etEventHeader, "Gym");
        type(null, R.id.etEventLocation, "Hall");
        type(null, R.id.etEventDescription, "Shoes");
        click(null, R.id.btnStartTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(null, R.id.ivEventImage);
        // The first picture option leads to the colour picker, which refuses a save until a colour
        // is chosen.
        item(PICTURE, R.id.lstMenuItems, 0);
        click("fragment_color_picker_dialog", R.id.imgBtnSaveColor);
        assertEquals(app.getString(R.string.a_color_must_first_be_chosen), ShadowToast.getTextOfLatestToast());
        item("fragment_color_picker_dialog", R.id.gvColors, 3);
        click("fragment_color_picker_dialog", R.id.imgBtnSaveColor);
        click(null, R.id.btnReminder);
        // Position 5 is one hour before: with a start time the choices run none, at start, then 5,
        // 15, 30 and 60 minutes, as ReminderProvider builds them.
        item("fragment_reminder_dialog", R.id.lstReminderItems, 5);
        click("fragment_reminder_dialog", R.id.imgBtnChooseReminder);
        click(null, R.id.rbWeekly);
        ViewGroup weekdays = (ViewGroup) find(null, R.id.llWeekdays);
        // Each weekday label must fit inside the row on a single line; NATIVE graphics mode gives
        // real text measurement for this layout check.
        for (int i = 0; i < 7; i++) {
            assertTrue(weekdays.getChildAt(i).getRight() <= weekdays.getWidth() && ((TextView) weekdays.getChildAt(i)).getLineCount() == 1);
        }
        Calendar day = Calendar.getInstance();
        int weekday = day.get(DAY_OF_WEEK);
        // (weekday - first + 7) % 7 is today's index in a row that starts on the first day of the
        // week, and the extra 1 selects tomorrow. With today Wednesday (4) and Monday first (2):
        // (4 - 2 + 8) % 7 = 3, the Thursday label. Today is expected to be selected already, so
        // the series falls on both days.
        weekdays.getChildAt((weekday - settings.getFirstDayInWeek() + 8) % 7).performClick();
        click(null, R.id.btnSaveEvent);

        assertEquals(saved + 1, settings.getFontSize());
        VBaseEvent gym = today();
        assertEquals("Hall Shoes 60 " + app.getResources().getIntArray(R.array.colors)[3],
                gym.getLocation() + " " + gym.getDescription() + " " + gym.getReminderInMinutes() + " " + gym.getAssociator());
        String days = "";
        for (int i = 0; i < 30; i++, day.add(DAY_OF_MONTH, 1)) {
            // The expected 30 days from today show Gym on today's weekday and the next one.
            // Starting on a Wednesday, that is Gym, Gym, then five empty days, repeating.
            days += (day.get(DAY_OF_WEEK) - weekday + 7) % 7 < 2 ? "[Gym]" : "[]";
        }
        assertEquals(days, days());
        // Drawer entries 1 to 6 switch to the other views unlocked above, and each must still list
        // Gym.
        for (int view = 1; view < 7; view++) {
            item(null, R.id.left_drawer, view);
            assertTrue(days().contains("Gym"));
        }

        // The first alarm must go off at 8:30, the 9:30 start minus the 60-minute reminder: today
        // if that is still ahead, otherwise tomorrow. The times are compared in whole minutes.
        day = Calendar.getInstance();
        day.set(HOUR_OF_DAY, 8);
        day.set(MINUTE, 30);
        if (day.getTimeInMillis() < System.currentTimeMillis()) {
            day.add(DAY_OF_MONTH, 1);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().get(0);
        assertEquals(day.getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);
        // Sending the alarm's PendingIntent runs ReminderReceiver, which titles the notification
        // with the event header.
        alarm.operation.send();
        idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Gym", notification.extras.getString(Notification.EXTRA_TITLE));
        // Restarting with the notification's saved intent opens the editor on that event.
        start(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("Gym Hall", text(R.id.etEventHeader) + " " + text(R.id.etEventLocation));
    }

    @Test
    public void openChangeAndDeleteOccurrencesOrTheSeries() throws Exception {
        VRecurrentWeekEvent daily = event(new VRecurrentWeekEvent(), "Gym", new Date(), -1);
        daily.setAssociator("/empty");
        daily.setWeekdays("1234567");
        daily.setToDateForever(true);
        service.createRecurrentWeekEvent(new RecurrentWeekLoadRequest(daily));
        a.refreshCurrentFragment();
        idle();
        // Pressing back with an unsaved header shows a dialog. No discards the change; Yes saves
        // it, and for a series occurrence this then opens the occurrence-or-series choice.
        for (int answer : new int[] { R.id.btnChooseNo, R.id.btnChooseYes }) {
            item(null, R.id.gvCalendar, 1);
            item(DAY, R.id.lstEvents, 0);
            type(null, R.id.etEventHeader, "Swim");
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ShadowDialog.getLatestDialog().findViewById(answer).performClick();
            idle();
        }
        // Entry 0 changes only this occurrence and entry 1 the whole series; here only tomorrow
        // becomes Swim.
        item(SERIES, R.id.lstMenuItems, 0);
        assertTrue(days().startsWith("[Gym][Swim][Gym][Gym]"));
        item(null, R.id.gvCalendar, 2);
        item(DAY, R.id.lstEvents, 0);
        type(null, R.id.etEventHeader, "Run");
        click(null, R.id.btnSaveEvent);
        item(SERIES, R.id.lstMenuItems, 1);
        // The series change renames the other days but keeps the occurrence already changed on its
        // own.
        assertTrue(days().startsWith("[Run][Swim][Run][Run]"));
        // Expected grid starts after each delete. The separately changed occurrence goes with no
        // occurrence-or-series choice, then a single occurrence goes, then the whole series, today
        // included.
        String[] left = { "[Run][][Run][Run]", "[Run][][][Run]", "[][][][]" };
        for (int i = 0; i < 3; i++) {
            item(null, R.id.gvCalendar, i + 1);
            item(DAY, R.id.lstEvents, 0);
            click(null, R.id.btnDeleteEvent);
            if (i > 0) {
                item(SERIES, R.id.lstMenuItems, i - 1);
            }
            assertTrue(days().startsWith(left[i]));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addYearlyEventFromTheViewWithACroppedGalleryPicture() throws Exception {
        // Storage permissions are granted so the picture flow can read and save image files.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(null, R.id.btnSubMenu);
        type(null, R.id.etEventHeader, "Birthday");
        click(null, R.id.rbYearly);
        click(null, R.id.btnEventDate);
        pickDate(2030);
        click(null, R.id.ivEventImage);
        item(PICTURE, R.id.lstMenuItems, 1);
        click(IMAGES, R.id.imgBtnAddImage);
        click("fragment_add_image_dialog", R.id.ivImageContainer);
        item("fragment_select_image_dialog", R.id.lstMenuItems, 1);
        // -1 is Activity.RESULT_OK. The result answers the gallery request that the second
        // select-image entry started and returns the test photo's file Uri.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, -1, new Intent().setData(Uri.fromFile(photo)));
        click("fragment_add_image_dialog", R.id.imgBtnSaveImage);
        item(IMAGES, R.id.gvImages, 0);
        click(IMAGES, R.id.imgBtnChooseImage);
        click(null, R.id.btnSaveEvent);

        click(null, R.id.btnSearch);
        pickDate(2031);
        // The yearly series recurs on 10 March, so searching that date in the next year shows it
        // first.
        VBaseEvent birthday = today();
        assertEquals("Birthday", birthday.getHeader());
        Bitmap picture = BitmapFactory.decodeFile(birthday.getAssociator());
        // The stored picture is 300x300, not the 400x200 source.
        assertEquals("300x300", picture.getWidth() + "x" + picture.getHeight());
    }

    @Test
    public void templatesAreAddedEditedChosenAndRemoved() throws Exception {
        // The first submenu click opens the event editor, as the other tests show, and the second
        // opens the template picker.
        click(null, R.id.btnSubMenu);
        click(null, R.id.btnSubMenu);
        String picker = "fragment_event_template_picker_dialog";
        click(picker, R.id.imgBtnAddEventTemplate);
        click("fragment_add_event_template_dialog", R.id.imgBtnSaveEventTemplate);
        assertEquals(app.getString(R.string.event_template_needs_a_header), ShadowToast.getTextOfLatestToast());
        type("fragment_add_event_template_dialog", R.id.etEventHeader, "Lunch");
        type("fragment_add_event_template_dialog", R.id.etEventLocation, "Cafe");
        click("fragment_add_event_template_dialog", R.id.imgBtnSaveEventTemplate);
        item(picker, R.id.lstEventTemplates, 0);
        click(picker, R.id.imgBtnEditEventTemplate);
        type("fragment_edit_event_template_dialog", R.id.etEventHeader, "Brunch");
        click("fragment_edit_event_template_dialog", R.id.imgBtnSaveEventTemplate);
        item(picker, R.id.lstEventTemplates, 0);
        // Done applies the selected template to the editor: the edited header together with the
        // location given at creation.
        click(picker, R.id.imgBtnDone);
        assertEquals("Brunch Cafe", text(R.id.etEventHeader) + " " + text(R.id.etEventLocation));
        click(null, R.id.btnSubMenu);
        item(picker, R.id.lstEventTemplates, 0);
        click(picker, R.id.imgBtnRemoveEventTemplate);
        // After the only template is removed, the picker's list is empty.
        assertEquals(0, ((AdapterView<?>) find(picker, R.id.lstEventTemplates)).getCount());
    }

    @Test
    public void removingAnImageAsksFirstWhileAnEventUsesIt() throws Exception {
        File folder = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File used = new File(folder, "used.png"), free = new File(folder, "free.png");
        used.createNewFile();
        free.createNewFile();
        VSingleEvent trip = event(new VSingleEvent(), "Trip", new Date(), -1);
        trip.setAssociator(used.getAbsolutePath());
        service.createSingleEvent(new SingleCreateRequest(trip, trip));
        click(null, R.id.btnSubMenu);
        click(null, R.id.ivEventImage);
        item(PICTURE, R.id.lstMenuItems, 1);
        // The grid is expected to list files in the order File.listFiles returns them, which gives
        // free.png's position.
        item(IMAGES, R.id.gvImages, Arrays.asList(folder.listFiles()).indexOf(free));
        click(IMAGES, R.id.imgBtnRemoveImage);
        // An image no event uses is deleted without asking.
        assertFalse(free.exists());
        // With free.png gone, position 0 is used.png. Removing it shows a confirmation, and the
        // file stays until the positive button is pressed.
        item(IMAGES, R.id.gvImages, 0);
        click(IMAGES, R.id.imgBtnRemoveImage);
        assertTrue(used.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(used.exists());
    }
}
