/*
 * Stores one flag in the default preferences; DisclosureGalleryLocker sets it to true when the
 * user taps OK.
 */
package com.ralrobex.master.speed.gallerylocker;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether the gallery locker's disclosure has been accepted.
 */
public class Preferences {

    private static final String KEY_SHOW = "gallery_disclosure_shown";

    public static boolean getShow(Context context) {
        // False until setShow stores true, so on a fresh install the disclosure counts as not yet
        // accepted.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SHOW, false);
    }

    public static void setShow(Context context, boolean show) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_SHOW, show).apply();
    }
}
