package app.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.calendar.core.ui.listeners.DialogEventListener;
import app.prefs.SettingsStore;
import calendar.app.core.ui.listeners.AcceptCallback;

import com.nerenaapps.generalcalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentDialogsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final SettingsStore settings = new SettingsStore(activity);
    private int calls;

    @Test
    public void adConsentAnswersAreStoredAndRestart() {
        for (int button : new int[]{R.id.btnChooseShowIrrelevantAds, R.id.btnChooseShowRelevantAds}) {
            AdConsentDialog dialog = new AdConsentDialog(activity);
            dialog.setChoiceListener(new DialogEventListener() {
                public void restart() {
                    calls++;
                }

                public void onFragmentRequested(Fragment fragment) {
                }
            });
            dialog.buildView();
            dialog.show();
            dialog.findViewById(button).performClick();
            assertTrue(settings.hasMadeAdConsent());
            assertEquals(button == R.id.btnChooseShowRelevantAds, settings.isShouldShowPersonalizedAds());
        }
        assertEquals(2, calls);
    }

    @Test
    public void termsOkIsStoredAndAccepted() {
        TermsOfServiceDialog dialog = new TermsOfServiceDialog(activity);
        dialog.setAcceptCallback(new AcceptCallback() {
            public void onAccept() {
                calls++;
            }
        });
        dialog.buildView();
        dialog.show();
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(settings.isShowInfoAboutResponsibility());
        assertFalse(dialog.isShowing());
        assertEquals(1, calls);
    }
}
