/*
 * Shows one grid cell per int colour, filled with that colour, in the array's order. An item is
 * its colour boxed as an Integer, and its id is its position. When the grid hands back a recycled
 * cell, getView only recolours it, so the cell is created and sized only the first time.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * One coloured cell per colour, in the order of the array.
 */
public class ColorGridAdapter extends BaseAdapter {
    private final Context context;
    private final int[] colors;

    public ColorGridAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = new View(context);
            // 48dp high, the grid sets the width
            int height = (int) (48 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        }
        cell.setBackgroundColor(colors[position]);
        return cell;
    }
}
