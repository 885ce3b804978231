// Stand-in for the Google Mobile Ads SDK (served by no registry reachable here; ad services are not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
