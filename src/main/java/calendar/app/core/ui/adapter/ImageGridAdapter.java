/*
 * Adapts a list of image files to square grid cells, each ImageView cropping its picture to fill a
 * columnWidth square.
 */
package calendar.app.core.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

/**
 * Square thumbnails of the image files, each cell columnWidth pixels wide and high.
 */
public class ImageGridAdapter extends ArrayAdapter<File> {
    private final int columnWidth;

    public ImageGridAdapter(Context context, List<File> images, int columnWidth) {
        super(context, 0, images);
        this.columnWidth = columnWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its scale type and size, so only a newly created one is
        // configured.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
        }
        // The drawable is loaded from the file path on every bind, so a reused cell shows its
        // current file rather than the previous one.
        imageView.setImageDrawable(Drawable.createFromPath(getItem(position).getAbsolutePath()));
        return imageView;
    }
}
