// Stand-in for the ads SDK's MobileAds (the real SDK is served by no registry here): nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Empty body, unlike the SDK, which sets itself up here.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
