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

    void setFlagK(boolean flagK);

    int getLaunchCount();

    boolean isFlagM();

    void setFlagN(boolean flagN);

    boolean isFlagO();

    void setFlagP(boolean flag);

    void setFlagQ(boolean flag);

    void setFontSize(int pos);

    void setSnoozeMinutes(int pos);

    void setFlagT(boolean flagT);

    boolean isFlagV();

    void setFlagW(boolean flagW);

    void setLanguage(String string);

    boolean isFlagZ();

    void setAutoStart(boolean flag);

    void setFlagA0(boolean flagAo);

    String getLanguage();

    void setFlagC(boolean flag);

    void setFlagC0(boolean flag);

    int getFontSize();

    boolean isFlagD0();

    int getThemeId();

    int getSortOrder();

    boolean isFlagG();

    void setFirstDay(int i);

    void setWeekStart(int pos);

    Date getInstallDate();

    void setFlagI(boolean flagI);

    String getRegion();

    boolean isFlagJ2();

    int getReminderOffset();

    String getTimeZone();

    void setReminderOffset(int i);

    boolean isFlagL();

    Locale getLocale();

    boolean isFlagMm();

    void setFlagMm(boolean flagMm);

    boolean isFlagNn();

    boolean isFlagOo();

    boolean isFlagOo0();

    void setFlagPp(boolean flagPp);

    boolean isFlagPp0();

    void setPageCount(int pos);

    void setInstallDate(Date date);

    int getFlagR(boolean flagR);

    boolean isFlagS();

    boolean isFlagS0();

    void setFlagT0(boolean flagTo);

    void setVersion(int version);

    boolean isFlagV2();

    int getWeekStart();

    boolean isFlagY();

    boolean isFlagZz();
}
