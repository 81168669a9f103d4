/*
 * Runs one walk through the app-lock settings screen. Each switch must start AppLockService and
 * save its preference. A launcher app registered with the package manager must appear in the list,
 * and checking it must lock it. The recovery code must be refused when empty and saved otherwise.
 * The app-manager button must open AppManagerActivity.
 */
package com.ralrobex.master.speed.appslock.ui;

import static com.ralrobex.master.speed.appslock.lock.LockTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.widget.*;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.appslock.lock.*;
import com.ralrobex.master.speed.appslock.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAppslockTest {

    @Test
    public void appsLockScreenStoresSettingsLocksCheckedAppAndOpensAppManager() {
        // Registers "Bank" under MAIN/LAUNCHER, so the screen's list of launchable apps includes
        // it.
        ResolveInfo bank = new ResolveInfo();
        bank.activityInfo = new ActivityInfo();
        bank.activityInfo.packageName = "com.example.bank";
        bank.activityInfo.name = "com.example.bank.Main";
        bank.nonLocalizedLabel = "Bank";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), bank);
        MainActivityAppslock activity = Robolectric.setupActivity(MainActivityAppslock.class);
        PrefUtils prefs = new PrefUtils(app());

        for (int id : new int[]{R.id.swAppsLock, R.id.swScreenLock}) {
            activity.findViewById(id).performClick();
            assertEquals(AppLockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        }
        // Both switches started off, so one click each must leave both stored as true.
        assertTrue(prefs.getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock));
        assertTrue(prefs.getBoolean(R.string.pref_key_ScreenLock, R.bool.pref_def_ScreenLock));

        ListView apps = (ListView) activity.findViewById(R.id.lvApps);
        assertEquals("Bank and this app, whose two launcher entries share one row", 2, apps.getCount());
        int position = shadowOf(apps).findIndexOfItemContainingText("Bank");
        shadowOf(apps).performItemClick(position);
        assertTrue(apps.isItemChecked(position));
        // Sets the foreground package directly on the static field instead of sending an
        // accessibility event. Creating AppLockService then has to request a lock for the checked
        // app, which needs the password set just above.
        prefs.setCurrentPassword("1234");
        MyAccessibilityService.packageName = "com.example.bank";
        Robolectric.buildService(AppLockService.class).create();
        assertEquals("com.example.bank", runNextLock().getStringExtra("packageName"));

        // With the recovery field empty, the first click only shows a toast and stores nothing.
        // The code is saved only after text is entered.
        activity.findViewById(R.id.btnSaveRecovery).performClick();
        assertEquals("Enter a recovery code", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString(R.string.pref_key_recovery_code));
        ((EditText) activity.findViewById(R.id.etRecoveryCode)).setText("4321");
        activity.findViewById(R.id.btnSaveRecovery).performClick();
        assertEquals("4321", prefs.getString(R.string.pref_key_recovery_code));

        activity.findViewById(R.id.btnAppManager).performClick();
        assertEquals(AppManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
