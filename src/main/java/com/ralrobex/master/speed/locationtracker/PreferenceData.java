/*
 * Keeps Find My Cell's on flag and the last location in the default preferences. LocationService
 * writes the location and MainActivity reads it; MainActivity sets the flag, and LocationService
 * checks it on each start.
 */
package com.ralrobex.master.speed.locationtracker;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Find My Cell's stored state.
 */
public class PreferenceData {

    private static final String KEY_FIND_MY_CELL = "findmycell";
    private static final String KEY_LATITUDE = "last_latitude";
    private static final String KEY_LONGITUDE = "last_longitude";
    private static final String KEY_TIME = "last_time";

    public static boolean getfindmycell(Context context) {
        // False when never set, so location tracking stays off on a fresh install.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_FIND_MY_CELL, false);
    }

    public static void setfindmycell(Context context, boolean findmycell) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_FIND_MY_CELL, findmycell).apply();
    }

    /**
     * The last tracked location; the latitude is null until one has been tracked.
     */
    public static void setLastLocation(Context context, double latitude, double longitude, long time) {
        // SharedPreferences has no double type, so the coordinates go in as strings:
        // String.valueOf stores 48.8584 as "48.8584". All three values share one apply, so they
        // change together.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_LATITUDE, String.valueOf(latitude))
                .putString(KEY_LONGITUDE, String.valueOf(longitude)).putLong(KEY_TIME, time).apply();
    }

    public static String getLatitude(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LATITUDE, null);
    }

    public static String getLongitude(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LONGITUDE, null);
    }

    public static long getTime(Context context) {
        // Zero when no location has been saved; MainActivity reads it only after checking the
        // latitude.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_TIME, 0);
    }
}
