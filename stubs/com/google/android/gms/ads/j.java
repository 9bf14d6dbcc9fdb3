// Stand-in for the ad SDK's entry point (an obfuscated name): a(Context) gives the rewarded ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.s.c_2;

public class j {

    public static c_2 a(Context context) {
        return new c_2();
    }
}
