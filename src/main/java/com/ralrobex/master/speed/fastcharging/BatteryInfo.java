/*
 * Holds one snapshot of the battery's eight values. The intent constructor reads them from a
 * battery broadcast's extras. save writes them to preferences under prefixed keys, and the
 * SharedPreferences constructor reads them back with the same defaults, so another component can
 * rebuild a saved reading. The getters only return the stored fields.
 */
package com.ralrobex.master.speed.fastcharging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

/**
 * One battery reading: from an ACTION_BATTERY_CHANGED intent, or from the preferences where
 * MonitorService saved the last one.
 */
public class BatteryInfo {

    /**
     * Keeps these keys apart from other settings in the same default preferences: the level, for
     * example, is stored under "battery_" followed by the name of EXTRA_LEVEL.
     */
    private static final String PREFIX = "battery_";

    private int status, plugged, level, scale, voltage, temperature, health;
    private String technology;

    public BatteryInfo(Intent intent) {
        // Missing extras fall back to the same values the preferences constructor uses, so both
        // sources agree when data is absent.
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // Can be null when the extra is absent, since no default is given here.
        technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
    }

    public BatteryInfo(SharedPreferences sp) {
        status = sp.getInt(PREFIX + BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        plugged = sp.getInt(PREFIX + BatteryManager.EXTRA_PLUGGED, 0);
        level = sp.getInt(PREFIX + BatteryManager.EXTRA_LEVEL, 0);
        scale = sp.getInt(PREFIX + BatteryManager.EXTRA_SCALE, 100);
        voltage = sp.getInt(PREFIX + BatteryManager.EXTRA_VOLTAGE, 0);
        temperature = sp.getInt(PREFIX + BatteryManager.EXTRA_TEMPERATURE, 0);
        // Gives an empty string rather than null when nothing was saved; a null technology passed
        // to putString in save removes this key, so it also reads back as empty.
        technology = sp.getString(PREFIX + BatteryManager.EXTRA_TECHNOLOGY, "");
        health = sp.getInt(PREFIX + BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
    }

    /**
     * All eight values go through one editor and one apply, so a reader never sees a level from
     * one reading next to a status from another.
     */
    public void save(SharedPreferences sp) {
        sp.edit()
                .putInt(PREFIX + BatteryManager.EXTRA_STATUS, status)
                .putInt(PREFIX + BatteryManager.EXTRA_PLUGGED, plugged)
                .putInt(PREFIX + BatteryManager.EXTRA_LEVEL, level)
                .putInt(PREFIX + BatteryManager.EXTRA_SCALE, scale)
                .putInt(PREFIX + BatteryManager.EXTRA_VOLTAGE, voltage)
                .putInt(PREFIX + BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putString(PREFIX + BatteryManager.EXTRA_TECHNOLOGY, technology)
                .putInt(PREFIX + BatteryManager.EXTRA_HEALTH, health)
                .apply();
    }

    public int getStatus() {
        return status;
    }

    public int getPlugged() {
        return plugged;
    }

    /**
     * The raw level, counted against getScale rather than guaranteed to be a percentage; callers
     * here show it directly with a percent sign.
     */
    public int getLevel() {
        return level;
    }

    public int getScale() {
        return scale;
    }

    public int getVoltage() {
        return voltage;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getTechnology() {
        return technology;
    }

    public int getHealth() {
        return health;
    }
}
