// Stand-in for the ad SDK's rewarded ad (an obfuscated name). A(adUnitId) loads it at once;
// z() tells whether it is loaded, C() shows it, and a shown ad reports the reward and its closing
// to the listener set with E(..), as a watched ad would. B, F and D resume, pause and destroy it.
package com.google.android.gms.ads.s;

import android.content.Context;

public class c_2 {

    private d_2 listener;
    private String loadedAdUnitId;
    private boolean paused;

    public void A(String adUnitId) {
        loadedAdUnitId = adUnitId;
    }

    public boolean z() {
        return loadedAdUnitId != null && !paused;
    }

    /**
     * Shows the loaded ad once; it must be loaded again before the next show.
     */
    public void C() {
        if (!z()) {
            return;
        }
        loadedAdUnitId = null;
        if (listener != null) {
            listener.onRewarded("reward", 1);
            listener.onAdClosed();
        }
    }

    public void E(d_2 listener) {
        this.listener = listener;
    }

    public void B(Context context) {
        paused = false;
    }

    public void F(Context context) {
        paused = true;
    }

    public void D(Context context) {
        listener = null;
        loadedAdUnitId = null;
    }
}
