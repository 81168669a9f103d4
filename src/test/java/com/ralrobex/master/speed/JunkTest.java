/*
 * Runs Junk against the real CleanerService. It installs fake apps and feeds their cache sizes
 * through the StorageStatsManager shadow, then binds Junk to the service's own binder. It
 * alternates real sleeps, which let the worker thread run, with main-looper idles, which deliver
 * its posted progress and results. The tests check the scan dialog, the list rows and the settings
 * link, and that Rescan picks up changed caches. They also check the small-cache toast and that
 * Boost kills background processes.
 */
package com.ralrobex.master.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.master.speed.model.AppsListItem;
import com.ralrobex.master.speed.model.CleanerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JunkTest {

    /**
     * One megabyte in bytes: 1 << 20 = 1048576.
     */
    private static final long MB = 1 << 20;
    private final Application app = RuntimeEnvironment.getApplication();
    private CleanerService service;

    /**
     * nonLocalizedLabel gives each fake app a fixed label, which the package manager returns as
     * its app name.
     */
    static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // installs one app per cache size, binds the real service, and waits for the scan and the count
    private Junk startJunk(long... caches) throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        long total = 0;
        for (int i = 0; i < caches.length; i++) {
            install("com.example.app" + i, "App " + i);
            cache(i, caches[i]);
            total += caches[i];
        }
        Intent intent = new Intent(app, CleanerService.class);
        service = Robolectric.buildService(CleanerService.class, intent).create().get();
        // Routes Junk's bindService for this intent to the service built above, so the activity
        // talks to that same instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        Junk junk = Robolectric.setupActivity(Junk.class);
        // The expected count is whole megabytes, e.g. 8 MB + 7 MB gives "15MB".
        awaitCount(junk, total / MB + "MB");
        return junk;
    }

    private void cache(int index, long bytes) {
        // StorageStats has no public setter, so it is built and its cacheBytes field set by
        // reflection; getCacheBytes in the service returns this value.
        StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
        ReflectionHelpers.setField(stats, "cacheBytes", bytes);
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, "com.example.app" + index, Process.myUserHandle(), stats);
    }

    private void awaitCount(Junk junk, String count) throws InterruptedException {
        TextView points = (TextView) junk.findViewById(R.id.tvPoints);
        long deadline = System.currentTimeMillis() + 30000;
        // Sleeping lets the worker thread run; idling delivers its posted updates. The loop stops
        // once the scan is over and the count text matches, or after 30 s.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while ((service.isScanning() || !count.equals(points.getText().toString()))
                && System.currentTimeMillis() < deadline);
        assertEquals(count, points.getText().toString());
    }

    @Test
    public void scanListsCachesOpensAppSettingsAndRescans() throws Exception {
        Junk junk = startJunk(8 * MB, 7 * MB);
        AlertDialog scanDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The progress total counts every installed app, the test app included, and the last
        // update shows n of n.
        int n = app.getPackageManager().getInstalledApplications(0).size();
        assertEquals("Scanning Apps " + n + "/ " + n, text(scanDialog.getWindow().getDecorView(), R.id.tvscanapps));
        assertFalse(scanDialog.isShowing());

        ListView lv = (ListView) junk.findViewById(R.id.lvGroups);
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            rows.put(text(row, R.id.tvAppName), text(row, R.id.tvDesc));
        }
        // Each cache is shown in megabytes with one decimal, so 8 MB reads "8.0 MB".
        assertEquals(Map.of("App 0", "8.0 MB", "App 1", "7.0 MB"), rows);

        lv.getAdapter().getView(1, null, lv).findViewById(R.id.mainn).performClick();
        Intent details = shadowOf(junk).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + ((AppsListItem) lv.getAdapter().getItem(1)).getPackageName(), details.getDataString());

        RoboMenu menu = new RoboMenu(junk);
        junk.onCreateOptionsMenu(menu);
        assertEquals("Rescan", menu.findItem(R.id.action_settings).getTitle().toString());
        // App 1 drops from 7 MB to 4 MB before the rescan, so the new count is 8 + 4 = "12MB".
        cache(1, 4 * MB);
        shadowOf(junk).clickMenuItem(R.id.action_settings);
        // True right after the click because scanCache sets the flag before starting its thread.
        assertTrue(service.isScanning());
        assertEquals(View.INVISIBLE, lv.getVisibility());
        awaitCount(junk, "12MB");
        assertNotSame(scanDialog, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, lv.getVisibility());
    }

    @Test
    public void underTenMegabytesSaysExcellentAndCloses() throws Exception {
        // 3 MB + 2 MB is 5 MB, under ten, so Junk shows the red toast and finishes instead of
        // offering a clean.
        Junk junk = startJunk(3 * MB, 2 * MB);
        assertEquals("Excellent!\nSystem is already Cleaned", text(ShadowToast.getLatestToast().getView(), R.id.tvToastText));
        assertTrue(junk.isFinishing());
    }

    @Test
    public void boostAsksThenKillsBackgroundProcessesAndOpensJunkCleaned() throws Exception {
        // A cached-importance process with pid 4242 is the background work Boost is expected to
        // kill.
        ActivityManager.RunningAppProcessInfo background =
                new ActivityManager.RunningAppProcessInfo("com.example.bg", 4242, new String[]{"com.example.bg"});
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(Arrays.asList(background));
        Junk junk = startJunk(8 * MB, 7 * MB);

        junk.findViewById(R.id.boost).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Boost!", text(dialog.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        // Declining closes the dialog and leaves the screen open, with nothing started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(junk.isFinishing());
        assertNull(shadowOf(junk).getNextStartedActivity());

        junk.findViewById(R.id.boost).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(4242));
        assertEquals("com.example.bg", shadowOf(am).getBackgroundPackage());
        assertEquals(JunkCleaned.class.getName(), shadowOf(junk).getNextStartedActivity().getComponent().getClassName());
        assertTrue(junk.isFinishing());
    }
}
