/*
 * Each method reads a fresh StatFs of the data directory, multiplies a block count by the block
 * size and formats the bytes with inGB.
 */
package com.ralrobex.master.speed;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Sizes of the internal data partition, as "12.5 GB".
 */
public class StorageInfo {

    public static String getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Casting the int block count to long before multiplying keeps large partitions from
        // overflowing int.
        return inGB((long) stat.getAvailableBlocks() * stat.getBlockSize());
    }

    public static String getUsedInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        return inGB((long) (stat.getBlockCount() - stat.getAvailableBlocks()) * stat.getBlockSize());
    }

    public static String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        return inGB((long) stat.getBlockCount() * stat.getBlockSize());
    }

    private static String inGB(long bytes) {
        // Divides by 1024^3; e.g. 13421772800 bytes gives "12.5 GB".
        return String.format(Locale.US, "%.1f GB", bytes / 1073741824.0);
    }
}
