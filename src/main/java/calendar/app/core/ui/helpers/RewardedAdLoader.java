package calendar.app.core.ui.helpers;

import com.google.android.gms.ads.s.c_2;

/**
 * Loads a rewarded ad from the ad unit of the calendar's region.
 */
public class RewardedAdLoader {

    public static void load(String region, c_2 rewardedAd) {
        // Region "x" uses unit "rewarded/x", as banners use "banner/x".
        rewardedAd.A("rewarded/" + region);
    }
}
