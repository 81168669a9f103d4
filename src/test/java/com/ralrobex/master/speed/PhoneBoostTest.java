/*
 * Tests the phone-boost screen against a custom ActivityManager shadow that reports each process's
 * memory from its pid. The test installs one labelled package, sets the RAM figures and a list of
 * three processes, then starts the activity. It checks the RAM label, which processes are listed
 * and how, and what the Boost button does. The @Config line registers the shadow for the whole
 * class, so every ActivityManager created in these tests reports memory this way.
 */
package com.ralrobex.master.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Debug;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBoostTest.ShadowMemoryActivityManager.class)
public class PhoneBoostTest {

    // the process of pid N uses N MB
    @Implements(ActivityManager.class)
    public static class ShadowMemoryActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo memory = new Debug.MemoryInfo();
            // dalvikPss is measured in kilobytes, so pid 40 gives 40 * 1024 = 40960 kB, which the
            // list is expected to show as "40.0 MB".
            memory.dalvikPss = pids[0] * 1024;
            return new Debug.MemoryInfo[]{memory};
        }
    }

    /**
     * A wrong id gives a NullPointerException, and an id that names a view other than a TextView
     * gives a ClassCastException, so each assertion fails loudly rather than comparing against
     * nothing.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOtherProcessesWithMemoryAndBoostKillsThem() {
        Application app = RuntimeEnvironment.getApplication();
        JunkTest.install("com.example.mail", "Mail");
        MemoryAnalyserTest.setRam(4096, 1024);
        ActivityManager am = app.getSystemService(ActivityManager.class);
        // The pids 10, 40 and 120 double as memory sizes through the shadow above. The first
        // process is this app's own package.
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 10, new String[]{app.getPackageName()}),
                new ActivityManager.RunningAppProcessInfo("com.example.mail", 40, new String[]{"com.example.mail"}),
                new ActivityManager.RunningAppProcessInfo("com.example.game", 120, new String[]{"com.example.game"})));

        PhoneBoost activity = Robolectric.setupActivity(PhoneBoost.class);
        assertEquals("75% RAM used", text(activity.getWindow().getDecorView(), R.id.tvRamUsed));
        ListView lv = (ListView) activity.findViewById(R.id.lvProcesses);
        // Three processes are set but only two rows are expected, because the app's own process is
        // left out of the list.
        assertEquals(2, lv.getAdapter().getCount());
        View mail = lv.getAdapter().getView(0, null, lv);
        // Mail was installed with a label, so its row shows "Mail". The game package was never
        // installed, so its row below falls back to the raw package name.
        assertEquals("Mail 40.0 MB", text(mail, R.id.tvGroupName) + " " + text(mail, R.id.TvMemoryInfo));
        View game = lv.getAdapter().getView(1, null, lv);
        assertEquals("com.example.game 120.0 MB", text(game, R.id.tvGroupName) + " " + text(game, R.id.TvMemoryInfo));

        activity.findViewById(R.id.btnBoost).performClick();
        // The shadow records only the last package passed to killBackgroundProcesses. This
        // therefore checks the final kill, the game, which comes after mail in list order.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals(JunkCleaned.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
