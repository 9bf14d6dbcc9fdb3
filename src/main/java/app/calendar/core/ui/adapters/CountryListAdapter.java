/*
 * Lists countries as simple_list_item_1 text rows. Each row first gets ArrayAdapter's default
 * text, which is then replaced by the SortableLabel's label. Recycled rows are reused through the
 * superclass.
 */
package app.calendar.core.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.calendar.country.SortableLabel;

import java.util.ArrayList;

/**
 * A row per country, showing its name.
 */
public class CountryListAdapter extends ArrayAdapter<SortableLabel> {

    public CountryListAdapter(Activity activity, ArrayList<SortableLabel> countries) {
        super(activity, android.R.layout.simple_list_item_1, countries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and sets the item's toString; the label
        // replaces that text.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getLabel());
        return row;
    }
}
