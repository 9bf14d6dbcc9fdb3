// Stand-in for the ad SDK's rewarded-ad listener (an obfuscated name): told of the reward, then
// of the ad closing.
package com.google.android.gms.ads.s;

public interface d_2 {

    void onRewarded(String type, int amount);

    void onAdClosed();
}
