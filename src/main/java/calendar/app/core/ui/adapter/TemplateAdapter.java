/*
 * Feeds event templates to a list, inflating adapter_event_template_item for each new row and
 * filling its picture and header from the template.
 */
package calendar.app.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import calendar.app.core.util.CalendarViewHelper;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.nerenaapps.generalcalendar.R;

import java.util.List;

/**
 * One row per event template: its picture or colour, and its header.
 */
public class TemplateAdapter extends ArrayAdapter<VBaseEvent> {

    public TemplateAdapter(Context context, List<VBaseEvent> templates) {
        super(context, 0, templates);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A row is inflated only when none is recycled; a recycled row keeps its layout and gets
        // the new template's contents below.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.adapter_event_template_item, parent, false);
        }
        VBaseEvent template = getItem(position);
        // CalendarViewHelper decides from the associator string how the image view is filled.
        CalendarViewHelper.showAssociator(getContext(), template.getAssociator(),
                (ImageView) row.findViewById(R.id.ivEventTemplateAssociator));
        ((TextView) row.findViewById(R.id.tvEventTemplateHeader)).setText(template.getHeader());
        return row;
    }
}
