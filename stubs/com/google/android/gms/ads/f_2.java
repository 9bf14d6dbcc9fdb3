// Stand-in for the ad SDK's banner view (an obfuscated name): a plain placeholder view that shows
// a word once an ad is loaded. a() destroys it, c() pauses it and d() resumes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

public class f_2 extends TextView {

    public f_2(Context context) {
        super(context);
    }

    /**
     * Loads the banner of the given ad unit: the placeholder shows its word.
     */
    public void b(String adUnitId) {
        setText("Ad");
        setContentDescription(adUnitId);
    }

    public void a() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void c() {
        setEnabled(false);
    }

    public void d() {
        setEnabled(true);
    }
}
