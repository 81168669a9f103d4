/*
 * Stand-in for the StartApp ads SDK, which no registry here serves and which needs an ad network:
 * its calls do nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void disableSplash() {
    }

    public static void onBackPressed(Context context) {
    }
}
