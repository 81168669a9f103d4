/*
 * Stand-in for the StartApp ads SDK, which no registry here serves and which needs an ad network:
 * its calls do nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String developerId, String appId) {
    }
}
