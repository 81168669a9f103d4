package com.ralrobex.master.speed;

import java.util.Locale;

/**
 * Turns a byte count into display text: "512 B", "1.5 KB", "15.0 MB", "2.1 GB".
 */
public class Size {

    private static final String[] UNITS = {"KB", "MB", "GB"};

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes / 1024d;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
    }
}
