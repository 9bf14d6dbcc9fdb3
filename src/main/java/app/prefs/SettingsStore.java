/*
 * Persists app settings, unlock flags, a trial end date and event defaults as single keys in one
 * private SharedPreferences file, which each stored accessor opens again through the held Context.
 * Each setter opens an editor, puts one value and commits it synchronously. Each stored getter
 * reads one key and returns a fixed fallback when that key was never written. Getters and setters
 * are paired by the key they share rather than by their names, so a value written by one method is
 * what its partner reads. getRegion, getLocale, isTrialPeriodActive and getDepth derive their
 * results from other getters, and the first two throw for values they do not map.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.calendar.core.util.CalendarUtils;

import java.util.Date;
import java.util.Locale;

public class SettingsStore implements PrefsStore, PrefsBooleans {

    /**
     * Context through which every stored accessor opens the preferences file; it is kept for the
     * lifetime of this store.
     */
    private final Context _ctx;

    /**
     * Name of the one preferences file that holds every key in this class; renaming it leaves all
     * values written under the old name unread.
     */
    private final String _prefsName = "SettingsData";

    /**
     * Keeps the context without touching preferences, so nothing is read or written until an
     * accessor runs.
     */
    public SettingsStore(Context ctx) {
        _ctx = ctx;
    }

    /**
     * Maps a calendar country code to a flag name. Only 69, the fallback getCalendarCountry
     * returns when no country is stored, maps to "unknown"; any other code throws a
     * RuntimeException that names it.
     */
    private String flagNameFor(int flag) {
        switch (flag) {
            case 69:
                return "unknown";
            default:
                throw new RuntimeException("No flag picture exists: " + flag);
        }
    }

    @Override
    public void setAppInitialized() {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file; every accessor below
        // opens the same file in the same way.
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("IS_APP_INITIALIZED", true);
        // commit persists before returning, so a later isAppInitialized call sees true; until this
        // runs that getter reports false.
        editor.commit();
    }

    /**
     * Paired with isAskAtStartupToLoadExternalEvents, which returns true until this stores a
     * value.
     */
    public void setAskAtStartupToLoadExternalEvents(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ASK_ME_AT_STARTUP_TO_LOAD_EXTERNAL_EVENTS", b);
        editor.commit();
    }

    @Override
    public void setShouldAutoSuggestStartTimeAndEndTime(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Read back by isShouldAutoSuggestStartTimeAndEndTime, which returns true while the key is
        // unset.
        editor.putBoolean("SHOULD_AUTO_SUGGEST_START_TIME_AND_END_TIME", b);
        editor.commit();
    }

    public void setDetailedCalendarAdapterItemDataWidth(int i) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Read back by getDetailedCalendarAdapterItemDataWidth, which returns -1 until this has
        // stored a width.
        editor.putInt("DETAILED_CALENDAR_ADAPTER_ITEM_DATA_WIDTH", i);
        editor.commit();
    }

    /**
     * Reads NAME_DAYS, the key setShouldShowPictures writes. It is true until NAME_DAYS is stored.
     */
    @Override
    public boolean isShouldShowPictures() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        return settings.getBoolean("NAME_DAYS", true);
    }

    public void setOverviewViewItemHeaderHeight(int i) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // The key ends in 2 and must match getOverviewViewItemHeaderHeight exactly; that getter
        // returns -1 until this runs.
        editor.putInt("OVERVIEW_VIEW_ITEM_HEADER_HEIGHT2", i);
        editor.commit();
    }

    /**
     * Writes HOUR_CLOCK, which isUse24HourClock reads back.
     */
    @Override
    public void setUse24HourClock(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("HOUR_CLOCK", b);
        editor.commit();
    }

    public void setShouldShowEventsHorizontally(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Read by isShouldShowEventsHorizontally, which returns false while unset.
        editor.putBoolean("SHOULD_SHOW_EVENTS_HORIZONTALLY", b);
        editor.commit();
    }

    @Override
    public void setShouldShowChristmasDay(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // The key is spelled SHOULD_SHOW_CHRIST_MAS_DAY; isShouldShowChristmasDay reads the same
        // spelling and returns true until this stores a value.
        editor.putBoolean("SHOULD_SHOW_CHRIST_MAS_DAY", b);
        editor.commit();
    }

    public void setShouldShowSetWhatCalendarDaysDialog(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Shares its key with isShouldShowSetWhatCalendarDaysDialog, which returns true until
        // false is stored here.
        editor.putBoolean("SHOULD_SHOW_SET_WHAT_CALENDAR_DAYS_TO_SHOW_DIALOG", b);
        editor.commit();
    }

    @Override
    public void setShouldShowEaster(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Read back by isShouldShowEaster with a fallback of true.
        editor.putBoolean("SHOULD_SHOW_EASTER", b);
        editor.commit();
    }

    public void setShouldShowTrialPeriodEndedDialog(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Shares its key with isShouldShowTrialPeriodEndedDialog, which returns true until false
        // is stored here.
        editor.putBoolean("SHOULD_SHOW_TEST_TRIAL_PERIOD_HAS_ENDED_DIALOG", b);
        editor.commit();
    }

    public boolean isShouldShowTrialPeriodEndedDialog() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        return settings.getBoolean("SHOULD_SHOW_TEST_TRIAL_PERIOD_HAS_ENDED_DIALOG", true);
    }

    /**
     * Shares DEFAULT_START_TIME_MINUTES_FOR_SINGLE_EVENT with setDefaultStartMinute and returns 0
     * until that is called.
     */
    @Override
    public int getDefaultStartMinute() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        return settings.getInt("DEFAULT_START_TIME_MINUTES_FOR_SINGLE_EVENT", 0);
    }

    public void setShouldShowPremiumVersion(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Stored under SHOULD_SHOW_YOU_HAVE_THE_PREMIUM_VERSION, which isShouldShowPremiumVersion
        // reads with a fallback of true.
        editor.putBoolean("SHOULD_SHOW_YOU_HAVE_THE_PREMIUM_VERSION", b);
        editor.commit();
    }

    /**
     * Shares HOUR_CLOCK with setUse24HourClock and returns false while it is unset.
     */
    @Override
    public boolean isUse24HourClock() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // The fallback comes from defaultHourClock rather than a literal, so changing that helper
        // changes what an unset key yields here.
        return settings.getBoolean("HOUR_CLOCK", defaultHourClock());
    }

    public void setSortEventsAlphabetically(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Read back by isSortEventsAlphabetically, which returns true while the key is unset.
        editor.putBoolean("SORT_EVENTS_ALPHABETICALLY_IN_ASCENDING_ORDER", b);
        editor.commit();
    }

    @Override
    public boolean isShouldHideOldEvents() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns false until setShouldHideOldEvents writes the key.
        return settings.getBoolean("SHOULD_HIDE_OLD_EVENTS", false);
    }

    public boolean isShouldShowEventsHorizontally() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        return settings.getBoolean("SHOULD_SHOW_EVENTS_HORIZONTALLY", false);
    }

    @Override
    public boolean isShouldShowNewYearsEve() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setShouldShowNewYearsEve stores a value.
        return settings.getBoolean("SHOULD_SHOW_NEW_YEARS_EVE", true);
    }

    public boolean isShouldShowPersonalizedAds() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setShouldShowPersonalizedAds stores a value.
        return settings.getBoolean("SHOULD_SHOW_PERSONALIZED_ADS", true);
    }

    @Override
    public void setShouldShowPictures(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Written under NAME_DAYS, which isShouldShowPictures reads.
        editor.putBoolean("NAME_DAYS", b);
        editor.commit();
    }

    public boolean isShowInfoAboutResponsibility() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        return settings.getBoolean("SHOW_INFO_THAT_CREATOR_CAN_NOT_BE_HELD_RESPONSIBLE_WHEN_USING_APP", true);
    }

    @Override
    public int getLaunchCount() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Reads PREFERRED_VIEW, the key setFirstDay writes, so setFirstDay(2) makes this return 2;
        // with nothing stored it returns 100.
        return settings.getInt("PREFERRED_VIEW", 100);
    }

    @Override
    public void setShouldShowLanguagesDialog(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Read back by isShouldShowLanguagesDialog, which returns false while unset.
        editor.putBoolean("SHOULD_SHOW_LANGUAGES_DIALOG", b);
        editor.commit();
    }

    @Override
    public boolean isShouldShowSetWhatCalendarDaysDialog() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setShouldShowSetWhatCalendarDaysDialog stores a value.
        return settings.getBoolean("SHOULD_SHOW_SET_WHAT_CALENDAR_DAYS_TO_SHOW_DIALOG", true);
    }

    @Override
    public void setShouldHideOldEvents(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SHOULD_HIDE_OLD_EVENTS", b);
        editor.commit();
    }

    @Override
    public void setIconMonthViewUnlocked(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Read back by isIconMonthViewUnlocked, which returns false while unset.
        editor.putBoolean("IS_ICON_MONTH_VIEW_UNLOCKED", b);
        editor.commit();
    }

    @Override
    public void setCalendarCountry(int country) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Any int is accepted, but getRegion only maps 69; storing another code such as 5 makes
        // later getRegion calls throw.
        editor.putInt("CALENDAR_COUNTRY", country);
        editor.commit();
    }

    @Override
    public void setSnoozeMinutes(int minutes) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Writes SAVE_EVENT_ACTION_COUNTER, the key getFontSize reads, so setSnoozeMinutes(10)
        // makes getFontSize return 10.
        editor.putInt("SAVE_EVENT_ACTION_COUNTER", minutes);
        editor.commit();
    }

    @Override
    public void setShowInfoAboutResponsibility(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Shares its key with isShowInfoAboutResponsibility, which returns true until false is
        // stored here.
        editor.putBoolean("SHOW_INFO_THAT_CREATOR_CAN_NOT_BE_HELD_RESPONSIBLE_WHEN_USING_APP", b);
        editor.commit();
    }

    @Override
    public void setShouldShowValentinesDay(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SHOULD_SHOW_VALENTINES_DAY", b);
        editor.commit();
    }

    @Override
    public boolean isDetailedCalendarMonthViewUnlocked() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns false until setDetailedCalendarMonthViewUnlocked stores true.
        boolean unlockedDetailedMonthView = settings.getBoolean("IS_DETAILED_CALENDAR_MONTH_VIEW_UNLOCKED", false);
        return unlockedDetailedMonthView;
    }

    @Override
    public void setShouldShowWantSpecificCountryCalendar(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SHOULD_SHOW_WANT_SPECIFIC_COUNTRY_CALENDAR", b);
        editor.commit();
    }

    @Override
    public void setLanguage(String language) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Any string is stored, but getLocale maps only "en" and throws for anything else, so
        // storing "de" makes every later getLocale call fail.
        editor.putString("LANGUAGE_ISO", language);
        editor.commit();
    }

    @Override
    public void setShouldShowNewYearsEve(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SHOULD_SHOW_NEW_YEARS_EVE", b);
        editor.commit();
    }

    @Override
    public boolean hasMadeAdConsent() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns false until setHasMadeAdConsent writes the key.
        return settings.getBoolean("HAS_MADE_AD_CONSENT", false);
    }

    @Override
    public void setAutoStart(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Writes IS_ICON_DAY_VIEW_UNLOCKED, so setAutoStart(true) makes isIconDayViewUnlocked
        // return true.
        editor.putBoolean("IS_ICON_DAY_VIEW_UNLOCKED", b);
        editor.commit();
    }

    @Override
    public void setShouldShowWhyBuyPremiumVersion(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SHOULD_SHOW_WHY_BUY_PREMIUM_VERSION", b);
        editor.commit();
    }

    @Override
    public String getLanguage() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Falls back to the language of LocaleConstants.ENGLISH_LOCALE while LANGUAGE_ISO is
        // unset.
        return settings.getString("LANGUAGE_ISO", LocaleConstants.ENGLISH_LOCALE.getLanguage());
    }

    @Override
    public void setShouldShowNewYearsDay(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SHOULD_SHOW_NEW_YEARS_DAY", b);
        editor.commit();
    }

    @Override
    public void setShouldAutoSetEndTime(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SHOULD_AUTO_SET_END_TIME", b);
        editor.commit();
    }

    @Override
    public void setCanUnlockPremiumFeatures(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Read back by canUnlockPremiumFeatures, which returns true while the key is unset.
        editor.putBoolean("CAN_UNLOCK_PREMIUM_FEATURES", b);
        editor.commit();
    }

    @Override
    public int getFontSize() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Reads the key setSnoozeMinutes writes and returns 4 until a value is stored there.
        return settings.getInt("SAVE_EVENT_ACTION_COUNTER", 4);
    }

    @Override
    public boolean isAppInitialized() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Paired with setAppInitialized, which only ever writes true, so once that runs this
        // returns true from then on.
        return settings.getBoolean("IS_APP_INITIALIZED", false);
    }

    /**
     * Shares DEFAULT_START_TIME_HOUR_OF_DAY_FOR_SINGLE_EVENT with setDefaultStartHour and returns 8
     * until that is called.
     */
    @Override
    public int getDefaultStartHour() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        return settings.getInt("DEFAULT_START_TIME_HOUR_OF_DAY_FOR_SINGLE_EVENT", 8);
    }

    @Override
    public boolean isShouldShowValentinesDay() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setShouldShowValentinesDay stores a value.
        return settings.getBoolean("SHOULD_SHOW_VALENTINES_DAY", true);
    }

    /**
     * Shares REMINDER_IN_MINUTES with setDefaultReminderMinutes. It returns -1 while unset, which
     * callers must tell apart from a real value.
     */
    @Override
    public int getDefaultReminderMinutes() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        return settings.getInt("REMINDER_IN_MINUTES", -1);
    }

    @Override
    public boolean isShouldShowChristmasEve() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // The key is spelled SHOULD_SHOW_CHRIST_MAS_EVE, matching setShouldShowChristmasEve; the
        // fallback is true.
        return settings.getBoolean("SHOULD_SHOW_CHRIST_MAS_EVE", true);
    }

    @Override
    public boolean isIconTodayAndTomorrowViewUnlocked() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns false until setIconTodayAndTomorrowViewUnlocked stores true.
        boolean unlocked = settings.getBoolean("IS_ICON_TODAY_AND_TOMORROW_VIEW_UNLOCKED", false);
        return unlocked;
    }

    @Override
    public void setFirstDay(int i) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Stored under PREFERRED_VIEW, the same key getLaunchCount reads; getFirstDayInWeek reads
        // FIRST_DAY_IN_WEEK instead.
        editor.putInt("PREFERRED_VIEW", i);
        editor.commit();
    }

    /**
     * The stored minutes are read back by getDefaultReminderMinutes.
     */
    @Override
    public void setDefaultReminderMinutes(int minutes) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("REMINDER_IN_MINUTES", minutes);
        editor.commit();
    }

    @Override
    public Date getInstallDate() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // With no stored end date, the fallback is built from a fresh new Date() through
        // CalendarUtils.adjustDate with two zero offsets, so it is recomputed on each call until
        // setInstallDate stores a value.
        long installTime = settings.getLong("TRIAL_PERIOD_END_DATE", CalendarUtils.adjustDate(new Date(), 0, 0).getTime());
        Date installDate = new Date(installTime);
        return installDate;
    }

    @Override
    public void setHasMadeAdConsent(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Read back by hasMadeAdConsent, which returns false until this runs.
        editor.putBoolean("HAS_MADE_AD_CONSENT", b);
        editor.commit();
    }

    @Override
    public String getRegion() {
        // Goes through flagNameFor. The default country 69 yields "unknown", while any other value
        // stored by setCalendarCountry, such as 5, throws a RuntimeException.
        return flagNameFor(getCalendarCountry());
    }

    @Override
    public int getFirstDayInWeek() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Without a stored value, the fallback comes from CalendarUtils.getDefaultFirstDayOfWeek
        // at each call.
        return settings.getInt("FIRST_DAY_IN_WEEK", CalendarUtils.getDefaultFirstDayOfWeek());
    }

    /**
     * Stored under ON_RESUME_CALLED_COUNTER, the key getWeekStart reads, not the key
     * getFirstDayInWeek reads.
     */
    @Override
    public void setReminderOffset(int offset) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ON_RESUME_CALLED_COUNTER", offset);
        editor.commit();
    }

    @Override
    public boolean isAutoShowBirthdays() {
        // Constant false; no preference is read.
        return false;
    }

    @Override
    public boolean isShouldAutoSuggestStartTimeAndEndTime() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setShouldAutoSuggestStartTimeAndEndTime stores a value.
        return settings.getBoolean("SHOULD_AUTO_SUGGEST_START_TIME_AND_END_TIME", true);
    }

    @Override
    public Locale getLocale() {
        String language = getLanguage();

        // A String switch compares with equals, so "EN" or "en_US" does not match and also reaches
        // the throwing default branch.
        switch (language) {
            case "en":
                return LocaleConstants.ENGLISH_LOCALE;
            default:
                throw new RuntimeException("Implement locale for '" + language + "'");
        }
    }

    @Override
    public boolean isIconDayViewUnlocked() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // This key is also the one setAutoStart writes, so either setter changes what this
        // returns; it is false while unset.
        boolean unlocked = settings.getBoolean("IS_ICON_DAY_VIEW_UNLOCKED", false);
        return unlocked;
    }

    @Override
    public void setDetailedCalendarMonthViewUnlocked(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Read back by isDetailedCalendarMonthViewUnlocked, which returns false until true is
        // stored.
        editor.putBoolean("IS_DETAILED_CALENDAR_MONTH_VIEW_UNLOCKED", b);
        editor.commit();
    }

    @Override
    public boolean isTrialPeriodActive() {
        // the trial period is still running while its end date lies in the future
        Date now = new Date();
        // after is strict, so an end date equal to the current millisecond counts as ended and
        // returns false.
        return getInstallDate().after(now);
    }

    @Override
    public void setShouldShowChristmasEve(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Read back by isShouldShowChristmasEve with a fallback of true.
        editor.putBoolean("SHOULD_SHOW_CHRIST_MAS_EVE", b);
        editor.commit();
    }

    @Override
    public boolean isIconMonthViewUnlocked() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns false until setIconMonthViewUnlocked stores true.
        boolean unlocked = settings.getBoolean("IS_ICON_MONTH_VIEW_UNLOCKED", false);
        return unlocked;
    }

    @Override
    public boolean isShouldShowWantSpecificCountryCalendar() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setShouldShowWantSpecificCountryCalendar stores a value.
        return settings.getBoolean("SHOULD_SHOW_WANT_SPECIFIC_COUNTRY_CALENDAR", true);
    }

    @Override
    public void setIconTodayAndTomorrowViewUnlocked(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("IS_ICON_TODAY_AND_TOMORROW_VIEW_UNLOCKED", b);
        editor.commit();
    }

    @Override
    public boolean isShouldAutoSetEndTime() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setShouldAutoSetEndTime stores a value.
        return settings.getBoolean("SHOULD_AUTO_SET_END_TIME", true);
    }

    /**
     * Writes the key getDefaultStartMinute reads.
     */
    @Override
    public void setDefaultStartMinute(int minute) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("DEFAULT_START_TIME_MINUTES_FOR_SINGLE_EVENT", minute);
        editor.commit();
    }

    @Override
    public boolean isShouldShowNewYearsDay() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setShouldShowNewYearsDay stores a value.
        return settings.getBoolean("SHOULD_SHOW_NEW_YEARS_DAY", true);
    }

    @Override
    public void setInstallDate(Date trialPeriodEndDate) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Stores epoch milliseconds under TRIAL_PERIOD_END_DATE, which getInstallDate reads; a
        // null date throws a NullPointerException before the editor writes anything.
        editor.putLong("TRIAL_PERIOD_END_DATE", trialPeriodEndDate.getTime());
        editor.commit();
    }

    @Override
    public int getDepth(boolean forDetailedMonth) {
        int depth;
        // The trial check is skipped when forDetailedMonth is true, so getDepth(true) returns 2 in
        // every state, while getDepth(false) returns 3 only while isTrialPeriodActive is true.
        if (!forDetailedMonth && isTrialPeriodActive()) {
            depth = 3;
        } else {
            depth = 2;
        }

        return depth;
    }

    @Override
    public boolean isShouldShowPremiumVersion() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setShouldShowPremiumVersion stores a value.
        boolean shouldShowPremiumVersion = settings.getBoolean("SHOULD_SHOW_YOU_HAVE_THE_PREMIUM_VERSION", true);
        return shouldShowPremiumVersion;
    }

    @Override
    public String getTimeZone() {
        // Constant "unknown"; no preference is read.
        return "unknown";
    }

    @Override
    public boolean isShouldShowLanguagesDialog() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns false until setShouldShowLanguagesDialog(true) is stored.
        return settings.getBoolean("SHOULD_SHOW_LANGUAGES_DIALOG", false);
    }

    @Override
    public boolean isShouldShowEaster() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        return settings.getBoolean("SHOULD_SHOW_EASTER", true);
    }

    @Override
    public void setShouldShowPersonalizedAds(boolean b) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Read back by isShouldShowPersonalizedAds, which returns true while the key is unset.
        editor.putBoolean("SHOULD_SHOW_PERSONALIZED_ADS", b);
        editor.commit();
    }

    /**
     * Stored under the key getDefaultStartHour reads, so setDefaultStartHour(3) makes
     * getDefaultStartHour return 3.
     */
    @Override
    public void setDefaultStartHour(int hour) {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("DEFAULT_START_TIME_HOUR_OF_DAY_FOR_SINGLE_EVENT", hour);
        editor.commit();
    }

    public int getCalendarCountry() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Falls back to 69, the only code flagNameFor maps without throwing.
        return settings.getInt("CALENDAR_COUNTRY", 69);
    }

    @Override
    public boolean isShouldShowWhyBuyPremiumVersion() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setShouldShowWhyBuyPremiumVersion stores a value.
        return settings.getBoolean("SHOULD_SHOW_WHY_BUY_PREMIUM_VERSION", true);
    }

    @Override
    public int getWeekStart() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns 35 until setReminderOffset stores a value.
        return settings.getInt("ON_RESUME_CALLED_COUNTER", 35);
    }

    public int getDetailedCalendarAdapterItemDataWidth() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns -1 until setDetailedCalendarAdapterItemDataWidth stores a width.
        return settings.getInt("DETAILED_CALENDAR_ADAPTER_ITEM_DATA_WIDTH", -1);
    }

    @Override
    public boolean isShouldShowChristmasDay() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setShouldShowChristmasDay stores a value.
        return settings.getBoolean("SHOULD_SHOW_CHRIST_MAS_DAY", true);
    }

    public int getOverviewViewItemHeaderHeight() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns -1 until setOverviewViewItemHeaderHeight stores a height under the same key
        // ending in 2.
        return settings.getInt("OVERVIEW_VIEW_ITEM_HEADER_HEIGHT2", -1);
    }

    @Override
    public boolean isAskAtStartupToLoadExternalEvents() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setAskAtStartupToLoadExternalEvents stores a value.
        return settings.getBoolean("ASK_ME_AT_STARTUP_TO_LOAD_EXTERNAL_EVENTS", true);
    }

    @Override
    public boolean isExtraFeatureEnabled() {
        // Constant false; no preference is read.
        return false;
    }

    public boolean isSortEventsAlphabetically() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // Returns true until setSortEventsAlphabetically stores a value.
        return settings.getBoolean("SORT_EVENTS_ALPHABETICALLY_IN_ASCENDING_ORDER", true);
    }

    @Override
    public boolean canUnlockPremiumFeatures() {
        SharedPreferences settings = _ctx.getSharedPreferences(_prefsName, 0);
        // The fallback is true, while the unlock flags read by isIconDayViewUnlocked and
        // isIconMonthViewUnlocked fall back to false.
        boolean flag = settings.getBoolean("CAN_UNLOCK_PREMIUM_FEATURES", true);
        return flag;
    }

    private boolean defaultHourClock() {
        // Supplies the unset fallback for isUse24HourClock; it reads no setting and returns false.
        return false;
    }
}
