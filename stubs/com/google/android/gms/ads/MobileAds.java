// Stand-in for the Mobile Ads SDK (an ad service, not rebuilt here): offline, nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
