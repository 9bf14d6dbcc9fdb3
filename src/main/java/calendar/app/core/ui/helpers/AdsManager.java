package calendar.app.core.ui.helpers;

import android.app.Activity;

import calendar.app.core.ui.listeners.AcceptCallback;

import com.google.android.gms.ads.j;
import com.google.android.gms.ads.s.c_2;
import com.google.android.gms.ads.s.d_2;

/**
 * The full-screen ad shown between screens. It shows whenever asked: the callers decide whether
 * an ad may show. The first request only starts loading one, for the next request.
 */
public class AdsManager implements d_2 {

    private c_2 ad;
    private String region;
    private AcceptCallback onFinishedCallback;

    public boolean isReady() {
        return ad != null && ad.z();
    }

    /**
     * Told when the ad has closed, or at once when none was ready to show.
     */
    public void setOnFinishedCallback(AcceptCallback onFinishedCallback) {
        this.onFinishedCallback = onFinishedCallback;
    }

    public void show(Activity activity, String region) {
        // Stored first, so reload loads for this region both now and after the ad closes.
        this.region = region;
        if (isReady()) {
            ad.E(this);
            ad.C();
            // Returns without the callback, which runs from onAdClosed once the ad is gone.
            return;
        }
        if (ad == null) {
            ad = j.a(activity);
        }
        reload();
        onFinishedCallback.onAccept();
    }

    /**
     * Does nothing until the first show has created the ad.
     */
    public void reload() {
        if (ad != null) {
            RewardedAdLoader.load(region, ad);
        }
    }

    @Override
    public void onRewarded(String type, int amount) {
    }

    /**
     * A shown ad is used up, so the next one is loaded at once.
     */
    @Override
    public void onAdClosed() {
        reload();
        onFinishedCallback.onAccept();
    }
}
