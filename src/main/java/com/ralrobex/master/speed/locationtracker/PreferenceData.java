package com.ralrobex.master.speed.locationtracker;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Find My Cell's stored state.
 */
public class PreferenceData {

    private static final String KEY_FIND_MY_CELL = "findmycell";

    public static boolean getfindmycell(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_FIND_MY_CELL, false);
    }
}
