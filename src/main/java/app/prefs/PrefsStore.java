package app.prefs;

import java.util.Date;
import java.util.Locale;

/**
 * Preference storage; getInstallDate and setInstallDate keep a Date, and the int setters named pos
 * take a list position.
 */
public interface PrefsStore {

    void reset();

    void setNotifications(boolean notifications);

    boolean isNotifications();

    void setVibrate(boolean vibrate);

    int getCounter();

    boolean isSoundEnabled();

    boolean isReminderEnabled();

    void setShouldShowNameDays(boolean b);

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

    int getThemeId();

    int getSortOrder();

    boolean isAutoShowBirthdays();

    void setFirstDay(int i);

    void setWeekStart(int pos);

    Date getInstallDate();

    void setHasMadeAdConsent(boolean b);

    String getRegion();

    boolean isShouldAutoSuggestStartTimeAndEndTime();

    int getReminderOffset();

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

    void setPageCount(int pos);

    void setInstallDate(Date date);

    int getDepth(boolean forDetailedMonth);

    boolean isShouldShowLanguagesDialog();

    boolean isShouldShowWhyBuyPremiumVersion();

    void setShouldShowPersonalizedAds(boolean b);

    void setVersion(int version);

    boolean isAskAtStartupToLoadExternalEvents();

    int getWeekStart();

    boolean isExtraFeatureEnabled();

    boolean canUnlockPremiumFeatures();
}
