package app.menu;

import java.io.Serializable;

/**
 * One choice of a MenuDialog: the id sent back as "MENU_ITEM_ID" and the text shown.
 */
public class MenuItem implements Serializable {
    /**
     * Both fields are serializable, so item lists can travel in a dialog's Bundle under
     * MENU_ITEMS.
     */
    private final int id;
    private final String text;

    public MenuItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
