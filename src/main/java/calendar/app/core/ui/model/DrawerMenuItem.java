package calendar.app.core.ui.model;

/**
 * One drawer entry: its id (a multiple of 100), its title, whether its view is still locked and
 * whether it is the view the app opens with.
 */
public class DrawerMenuItem {
    /**
     * All fields are final, so a changed state needs a new list from MenuItemsFactory.
     */
    private final int id;
    private final String title;
    private final boolean locked;
    private final boolean selected;

    public DrawerMenuItem(int id, String title, boolean locked, boolean selected) {
        this.id = id;
        this.title = title;
        this.locked = locked;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSelected() {
        return selected;
    }
}
