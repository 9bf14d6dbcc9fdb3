/*
 * Shows each MenuItem as one row of the platform's simple single-text list layout.
 */
package calendar.app.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.menu.MenuItem;

import java.util.List;

/**
 * One text row per menu item.
 */
public class MenuAdapter extends ArrayAdapter<MenuItem> {

    public MenuAdapter(Context context, List<MenuItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super fills the row with the item's toString(), which MenuItem does not override, so the
        // text is replaced with getText().
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getText());
        return row;
    }
}
