/*
 * Checks the memory screen's RAM and storage figures from shadowed ActivityManager and StatFs
 * values, the CPU share helper, and the clear-cache button. It also checks the storage size
 * strings under a locale with a comma decimal.
 */
package com.ralrobex.master.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Locale;

import me.tankery.lib.circularseekbar.CircularSeekBar;

@RunWith(RobolectricTestRunner.class)
public class MemoryAnalyserTest {

    /**
     * 262144 × 4096 bytes = 1073741824 bytes, one gigabyte in StatFs blocks.
     */
    private static final int GB = 262144; // 4096-byte blocks

    /**
     * Sizes are given in megabytes and shifted left by 20 into bytes.
     */
    static void setRam(long totalMb, long availMb) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = totalMb << 20;
        mi.availMem = availMb << 20;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(mi);
    }

    private static String text(MemoryAnalyser a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRamStorageAndCpuAndClearCacheOpensJunk() {
        // 4096 MB total with 1024 MB free leaves 3072 MB used, hence 75% and "03GB/04GB".
        setRam(4096, 1024);
        // 50 GB total with 37.5 GB available leaves 12.5 GB used, which is 25% and shows as "12GB
        // / 50GB".
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 50 * GB, 40 * GB, 75 * GB / 2);
        MemoryAnalyser a = Robolectric.setupActivity(MemoryAnalyser.class);
        assertEquals("75%", text(a, R.id.tvram));
        assertEquals("03GB/04GB", text(a, R.id.tvramdetail));
        assertEquals(75f, ((CircularSeekBar) a.findViewById(R.id.ram_seek_bar)).getProgress(), 0f);
        assertEquals("  25%", text(a, R.id.tvStorage));
        assertEquals("12GB / 50GB", text(a, R.id.tvstoragedetail));
        assertEquals(25f, ((CircularSeekBar) a.findViewById(R.id.seek_bar)).getProgress(), 0f);
        // CPU comes from the live device, so only the 0 to 100 percent form is checked.
        assertTrue(text(a, R.id.tvCPU).matches("(\\d|[1-9]\\d|100)%"));

        a.findViewById(R.id.btnclearCache).performClick();
        assertEquals(Junk.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cpuShareIsTheBusyPartSinceTheStoredSample() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // With nothing stored, busy user+nice+system = 800 of a 2000 total gives 40. The next
        // sample adds 150 busy out of 400 total, 37.5, shown as 37.
        new CPUHelper(prefs).addSample("cpu  600 0 200 1000 200 0 0 0 0 0");
        assertEquals(40, CPUHelper.cpuUsage);
        new CPUHelper(prefs).addSample("cpu  700 0 250 1200 250 0 0 0 0 0");
        assertEquals(37, CPUHelper.cpuUsage);
        // A repeat of the stored sample leaves cpuUsage at 37.
        new CPUHelper(prefs).addSample("cpu  700 0 250 1200 250 0 0 0 0 0");
        assertEquals(37, CPUHelper.cpuUsage);
    }

    @Test
    public void storageSizesAreGigabytesWithADotDecimal() {
        // The German locale would format with a comma, so this checks the sizes keep a dot.
        Locale.setDefault(Locale.GERMANY);
        // 2048 GB total and 0.5 GB available give 2047.5 GB used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048 * GB, GB, GB / 2);
        assertEquals("0.5 GB", StorageInfo.getAvailableInternalMemorySize());
        assertEquals("2047.5 GB", StorageInfo.getUsedInternalMemorySize());
        assertEquals("2048.0 GB", StorageInfo.getTotalInternalMemorySize());
    }
}
