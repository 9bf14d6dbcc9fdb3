/*
 * Getter and setter pairs for whether each holiday is shown: Christmas Day and Eve, Easter, New
 * Year's Eve and Day, and Valentine's Day.
 */
package app.prefs;

public interface PrefsBooleans {

    void setShouldShowChristmasDay(boolean b);

    void setShouldShowEaster(boolean b);

    boolean isShouldShowNewYearsEve();

    void setShouldShowValentinesDay(boolean b);

    void setShouldShowNewYearsEve(boolean b);

    void setShouldShowNewYearsDay(boolean b);

    boolean isShouldShowValentinesDay();

    boolean isShouldShowChristmasEve();

    void setShouldShowChristmasEve(boolean b);

    boolean isShouldShowNewYearsDay();

    boolean isShouldShowEaster();

    boolean isShouldShowChristmasDay();
}
