package com.ralrobex.master.speed;

import android.content.SharedPreferences;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Busy share of the CPU since the previous sample of /proc/stat, which is kept in the given
 * preferences; the first sample counts from boot.
 */
public class CPUHelper {

    public static int cpuUsage;
    private SharedPreferences prefs;

    public CPUHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void getCpuUsage() {
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();
            reader.close();
            addSample(load);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // "cpu user nice system idle iowait irq softirq steal ...": idle and iowait are idle time
    void addSample(String load) {
        String[] toks = load.split(" +");
        long total = 0;
        for (int i = 1; i <= 8 && i < toks.length; i++) {
            total += Long.parseLong(toks[i]);
        }
        long idle = Long.parseLong(toks[4]) + Long.parseLong(toks[5]);
        long lastTotal = prefs.getLong("cpuTotal", 0);
        long lastIdle = prefs.getLong("cpuIdle", 0);
        if (total > lastTotal) {
            cpuUsage = (int) (100 * ((total - lastTotal) - (idle - lastIdle)) / (total - lastTotal));
        }
        prefs.edit().putLong("cpuTotal", total).putLong("cpuIdle", idle).apply();
    }
}
