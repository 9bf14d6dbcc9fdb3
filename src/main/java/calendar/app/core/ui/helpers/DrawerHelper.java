/*
 * Wraps the main screen's DrawerLayout and its ActionBarDrawerToggle so the activity drives both
 * through one object; init must run first, since every method but showFragment uses the fields it
 * sets.
 */
package calendar.app.core.ui.helpers;

import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.generalcalendar.R;

/**
 * The side drawer of the main screen: opening, closing and the toggle's state.
 */
public class DrawerHelper {
    private final BaseActivity activity;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    public DrawerHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void init() {
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        // Registering the toggle as a drawer listener lets it follow the drawer as it opens and
        // closes.
        drawerLayout.addDrawerListener(drawerToggle);
    }

    public void open(int gravity) {
        drawerLayout.openDrawer(gravity);
    }

    public void close(View drawer) {
        drawerLayout.closeDrawer(drawer);
    }

    public void syncState() {
        // Matches the toggle's indicator to whether the drawer is currently open or closed.
        drawerToggle.syncState();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Shows the fragment a drawer item chose in the content container.
     */
    public void showFragment(Fragment fragment, BaseActivity host) {
        // Goes through the host passed in, not the activity held in the field.
        host.switchFragment(fragment);
    }
}
