// Stand-in for the Android support library's FragmentActivity (com.android.support, not served
// here), which ACRA's crash report dialog extends; ACRA loads it when it reads @ReportsCrashes.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
