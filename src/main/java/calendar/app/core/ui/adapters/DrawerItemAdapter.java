/*
 * Binds drawer menu items to rows of drawer_list_item, changing the title text for locked items
 * and its weight for the selected one.
 */
package calendar.app.core.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import calendar.app.core.ui.model.DrawerMenuItem;

import com.nerenaapps.generalcalendar.R;

import java.util.ArrayList;

/**
 * Drawer rows: a locked view is marked as such, the view the app opens with is shown in bold.
 */
public class DrawerItemAdapter extends ArrayAdapter<DrawerMenuItem> {

    public DrawerItemAdapter(Context context, ArrayList<DrawerMenuItem> items) {
        super(context, R.layout.drawer_list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, parent, false);
        }
        DrawerMenuItem item = getItem(position);
        TextView title = convertView.findViewById(R.id.tvDrawerItemTitle);
        // A locked title goes through the locked_menu_item format string, with the title as its
        // argument.
        title.setText(item.isLocked() ? getContext().getString(R.string.locked_menu_item, item.getTitle()) : item.getTitle());
        // The typeface is set in both cases so a recycled row does not keep bold from another
        // item.
        title.setTypeface(null, item.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
        return convertView;
    }
}
