/*
 * Stores the fast charging switch in the default preferences; MonitorService reads it on each
 * charger connection to decide whether to open the charging screen.
 */
package com.ralrobex.master.speed.fastcharging;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether fast charging is on; off until the user turns it on.
 */
public class Preferences {

    private static final String KEY_FAST_CHARGING = "fast_charging_status";

    public static boolean getFastChargingStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_FAST_CHARGING, false);
    }

    public static void setFastChargingStatus(Context context, boolean status) {
        // Written with apply, so the next read sees the new value at once while the disk write
        // happens later.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_FAST_CHARGING, status).apply();
    }
}
