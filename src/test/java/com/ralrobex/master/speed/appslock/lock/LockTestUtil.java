/*
 * Static helpers shared by the lock tests. They write the lock preferences, find the lock overlay
 * among the views the WindowManager shadow holds, run the LockService whose start was last
 * requested, and type a code. find() and enter() call overlay() directly, so they throw
 * NullPointerException when no overlay is present.
 */
package com.ralrobex.master.speed.appslock.lock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.preference.*;
import android.view.*;
import android.widget.*;

import com.ralrobex.master.speed.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

public class LockTestUtil {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * commit writes synchronously. A null password removes the key, because SharedPreferences
     * treats putString(key, null) as remove.
     */
    public static void setPrefs(boolean appsLock, boolean screenLock, String password) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("pref_key_AppsLock", appsLock)
                .putBoolean("pref_key_ScreenLock", screenLock).putString("pref_key_password", password).commit();
    }

    /**
     * Returns the first window view that contains the lock's OK button, or null when no lock
     * overlay is added.
     */
    public static View overlay() {
        Object wm = app().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.lock_ok) != null) return v;
        }
        return null;
    }

    /**
     * Idles first so that startService calls posted on the main thread are recorded. It then takes
     * the next started service and requires it to be LockService, throwing if none was started. A
     * fresh LockService is built with that intent and run through create and startCommand, with
     * flags 0 and start id 1. The intent is returned so callers can check its action or extras.
     */
    public static Intent runNextLock() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(LockService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(LockService.class, intent).create().startCommand(0, 1);
        return intent;
    }

    public static View find(int id) {
        return overlay().findViewById(id);
    }

    public static void enter(String code) {
        ((EditText) find(R.id.lock_code)).setText(code);
        find(R.id.lock_ok).performClick();
    }
}
