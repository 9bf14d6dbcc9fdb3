package app.prefs;

/**
 * Boolean preference accessors; each setter takes the new value of the flag it names.
 */
public interface PrefsBooleans {

    void setFlagE(boolean flagE);

    void setFlagF(boolean flag0);

    boolean isFlagJ();

    void setFlagU(boolean flagU);

    void setFlagY(boolean flagY);

    void setFlagB0(boolean flagBo);

    boolean isFlagE0();

    boolean isFlagF0();

    void setFlagN0(boolean flagNo);

    boolean isFlagQ0();

    boolean isFlagT();

    boolean isFlagX();
}
