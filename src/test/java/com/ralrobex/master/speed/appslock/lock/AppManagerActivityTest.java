/*
 * Installs fake packages through the package manager shadow, opens the app manager and lays out
 * its whole list. It checks that system apps are hidden and that user apps are sorted by label
 * after a first entry that is not an app. It then checks that tapping a row toggles its check icon
 * and its flag in the uninstall preferences. Finally it checks that the uninstall button starts
 * one ACTION_UNINSTALL_PACKAGE activity per marked package and clears each mark.
 */
package com.ralrobex.master.speed.appslock.lock;

import static com.ralrobex.master.speed.appslock.lock.LockTestUtil.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.view.*;
import android.widget.*;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.appslock.appselect.*;
import com.ralrobex.master.speed.appslock.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    /**
     * nonLocalizedLabel gives the app a visible name without needing resources. Passing
     * FLAG_SYSTEM in flags makes the package a system app.
     */
    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Returns the resource id that the row's check image was inflated from, so icons can be
     * compared by R.drawable id.
     */
    private int checkIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.applist_item_check)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsUserAppsMarksThemAndUninstallsMarked() {
        install("com.example.zoo", "Zoo", 0);
        install("com.example.alarm", "Alarm", 0);
        install("com.example.system", "System Tool", ApplicationInfo.FLAG_SYSTEM);
        AppManagerActivity activity = Robolectric.setupActivity(AppManagerActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lvAppList);
        // Lays out every row, so getChildAt(i) below lines up with adapter position i.
        shadowOf(list).populateItems();

        assertFalse(((AppManagerListEliment) list.getItemAtPosition(0)).isApp());
        int alarm = shadowOf(list).findIndexOfItemContainingText("Alarm");
        int zoo = shadowOf(list).findIndexOfItemContainingText("Zoo");
        // "Alarm" is installed after "Zoo" but is expected first, so the list is sorted by label
        // rather than by install order. Position 0 is taken by the non-app entry.
        assertTrue(alarm > 0 && zoo > alarm);
        assertEquals(-1, shadowOf(list).findIndexOfItemContainingText("System Tool"));

        View row = list.getChildAt(alarm);
        assertEquals(R.drawable.uncheck, checkIcon(row));
        // The click marks "com.example.alarm" in the uninstall preferences and swaps its icon. The
        // second click, on the Zoo row, marks that package too.
        list.performItemClick(row, alarm, alarm);
        assertEquals(R.drawable.checkbutton, checkIcon(row));
        assertTrue(PrefUtils.uninsappsPrefs(app()).getBoolean("com.example.alarm", false));
        list.performItemClick(list.getChildAt(zoo), zoo, zoo);

        activity.findViewById(R.id.uninstallbtn).performClick();
        // The expected start order is Zoo, then Alarm, which is the reverse of the click and list
        // order. Each package's flag must already be removed when its intent is read.
        for (String marked : new String[]{"com.example.zoo", "com.example.alarm"}) {
            Intent uninstall = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
            assertEquals("package:" + marked, uninstall.getDataString());
            assertFalse(PrefUtils.uninsappsPrefs(app()).contains(marked));
        }
        // Exactly two uninstall intents are started, one per marked package.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
