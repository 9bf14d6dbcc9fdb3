package com.google.android.gms.ads.s;

/**
 * Stand-in for the ad SDK's rewarded-ad listener (an obfuscated name): told of the reward, then
 * of the ad closing.
 */
public interface d_2 {

    void onRewarded(String type, int amount);

    void onAdClosed();
}
