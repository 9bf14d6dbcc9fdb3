/*
 * Contract for reading and writing the app's stored preferences. It covers display options,
 * default start times and reminder minutes, language, locale and region, dialogs to show, ad
 * consent, unlock flags for premium views, and install and trial state. BillingManager reads
 * getWeekStart from it to decide whether usage is exceeded.
 */
package app.prefs;

import java.util.Date;
import java.util.Locale;

public interface PrefsStore {

    void setAppInitialized();

    void setShouldAutoSuggestStartTimeAndEndTime(boolean b);

    boolean isShouldShowPictures();

    void setUse24HourClock(boolean b);

    int getDefaultStartMinute();

    boolean isUse24HourClock();

    boolean isShouldHideOldEvents();

    void setShouldShowPictures(boolean b);

    int getLaunchCount();

    boolean isShouldShowSetWhatCalendarDaysDialog();

    void setShouldShowLanguagesDialog(boolean b);

    boolean isDetailedCalendarMonthViewUnlocked();

    void setShouldHideOldEvents(boolean b);

    void setIconMonthViewUnlocked(boolean b);

    void setCalendarCountry(int country);

    void setSnoozeMinutes(int pos);

    void setShowInfoAboutResponsibility(boolean b);

    boolean hasMadeAdConsent();

    void setShouldShowWantSpecificCountryCalendar(boolean b);

    void setLanguage(String string);

    boolean isAppInitialized();

    void setAutoStart(boolean flag);

    void setShouldShowWhyBuyPremiumVersion(boolean b);

    String getLanguage();

    void setShouldAutoSetEndTime(boolean b);

    void setCanUnlockPremiumFeatures(boolean b);

    int getFontSize();

    boolean isIconTodayAndTomorrowViewUnlocked();

    int getDefaultStartHour();

    int getDefaultReminderMinutes();

    boolean isAutoShowBirthdays();

    void setFirstDay(int i);

    void setDefaultReminderMinutes(int minutes);

    /**
     * Paired with setInstallDate. This is a separate source from the date
     * BillingManager.getInstallDate reads through CalendarService.
     */
    Date getInstallDate();

    void setHasMadeAdConsent(boolean b);

    String getRegion();

    boolean isShouldAutoSuggestStartTimeAndEndTime();

    int getFirstDayInWeek();

    String getTimeZone();

    void setReminderOffset(int i);

    boolean isIconDayViewUnlocked();

    Locale getLocale();

    boolean isTrialPeriodActive();

    void setDetailedCalendarMonthViewUnlocked(boolean b);

    boolean isIconMonthViewUnlocked();

    boolean isShouldShowWantSpecificCountryCalendar();

    boolean isShouldAutoSetEndTime();

    void setIconTodayAndTomorrowViewUnlocked(boolean b);

    boolean isShouldShowPremiumVersion();

    void setDefaultStartMinute(int minute);

    void setInstallDate(Date date);

    /**
     * The flag chooses between the detailed-month value and the other one.
     */
    int getDepth(boolean forDetailedMonth);

    boolean isShouldShowLanguagesDialog();

    boolean isShouldShowWhyBuyPremiumVersion();

    void setShouldShowPersonalizedAds(boolean b);

    void setDefaultStartHour(int hour);

    boolean isAskAtStartupToLoadExternalEvents();

    /**
     * BillingManager treats any value above 10 as exceeded usage and then shows ads.
     */
    int getWeekStart();

    boolean isExtraFeatureEnabled();

    boolean canUnlockPremiumFeatures();
}
