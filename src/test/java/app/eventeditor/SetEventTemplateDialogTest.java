package app.eventeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;

import com.nerenaapps.generalcalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetEventTemplateDialogTest {

    @Test
    public void templateWithoutHeaderIsNotSaved() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment target = new Fragment();
        manager.beginTransaction().add(target, "target").commitNow();
        SetEventTemplateDialog dialog = new SetEventTemplateDialog();
        dialog.setTargetFragment(target, 43);
        dialog.show(manager, "template");
        manager.executePendingTransactions();
        View save = dialog.getView().findViewById(R.id.imgBtnSaveEventTemplate);
        CalendarService service = CalendarServiceFactory.create();

        save.performClick();
        assertEquals(activity.getString(R.string.event_template_needs_a_header), ShadowToast.getTextOfLatestToast());
        assertTrue(service.getEventsForDisplay().isEmpty());

        ((EditText) dialog.getView().findViewById(R.id.etEventHeader)).setText("Gym");
        save.performClick();
        assertEquals("Gym", service.getEventsForDisplay().get(0).getHeader());
    }
}
