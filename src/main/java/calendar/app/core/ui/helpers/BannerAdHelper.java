package calendar.app.core.ui.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.f_2;

/**
 * Places the banner ad in its container; premium users get no banner and no container.
 */
public class BannerAdHelper {

    /**
     * Returns the banner placed in the container, or null for premium users.
     */
    public static f_2 createBanner(Activity activity, String region, boolean isPremium, LinearLayout container) {
        if (isPremium) {
            // GONE takes no space, so premium users see no empty strip.
            container.setVisibility(View.GONE);
            return null;
        }
        f_2 banner = new f_2(activity);
        // Clearing first means a second call replaces the banner instead of adding another.
        container.removeAllViews();
        container.addView(banner);
        container.setVisibility(View.VISIBLE);
        banner.b("banner/" + region);
        return banner;
    }
}
