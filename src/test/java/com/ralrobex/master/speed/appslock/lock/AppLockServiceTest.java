/*
 * Runs the accessibility service and AppLockService together, using preferences set through
 * LockTestUtil. open() fakes a window change to a given package. One test checks that a
 * LockService start is requested only for a locked package, and only while apps lock is on. The
 * other checks that the "stopped" broadcast restarts AppLockService when either lock is on, and
 * which broadcasts the service sends on create and destroy.
 */
package com.ralrobex.master.speed.appslock.lock;

import static com.ralrobex.master.speed.appslock.lock.LockTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.view.accessibility.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {

    /**
     * The tests append "started" or "stopped" to this prefix to get the full broadcast actions.
     */
    private static final String ACTION = "com.ralrobex.master.speed.intent.action.service_";

    /**
     * The event's source node is set through the record shadow so that the service can read the
     * package from it. The looper is then advanced one second so that any delayed work posted from
     * the event runs before the caller asserts.
     */
    private void open(MyAccessibilityService accessibility, String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        AccessibilityNodeInfo source = AccessibilityNodeInfo.obtain();
        source.setPackageName(packageName);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(source);
        accessibility.onAccessibilityEvent(event);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void openingLockedAppShowsCompareLockForIt() {
        setPrefs(false, false, "1234");
        // commit writes synchronously, so the service sees the lock on "com.example.bank" as soon
        // as it is created.
        app().getSharedPreferences(AppLockService.LOCKED_APPS, 0).edit().putBoolean("com.example.bank", true).commit();
        MyAccessibilityService accessibility = Robolectric.buildService(MyAccessibilityService.class).create().get();
        Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
        open(accessibility, "com.example.bank");
        // Apps lock is off in the first setPrefs call, so opening a locked app must not start any
        // service.
        assertNull(shadowOf(app()).getNextStartedService());

        setPrefs(true, false, "1234");
        open(accessibility, "com.example.notes");
        // The static field records the foreground package even for an app that is not locked, and
        // no lock is requested for it.
        assertEquals("com.example.notes", MyAccessibilityService.packageName);
        assertNull(shadowOf(app()).getNextStartedService());
        open(accessibility, "com.example.bank");
        assertEquals("com.example.bank", runNextLock().getStringExtra("packageName"));
    }

    @Test
    public void stoppedServiceIsRestartedWhenEitherLockIsOn() {
        // Each pair is {apps lock, screen lock}. A restart is expected exactly when c[0] || c[1],
        // so the {false, false} case expects no AppLockService start.
        for (boolean[] c : new boolean[][]{{false, false}, {true, false}, {false, true}}) {
            setPrefs(c[0], c[1], null);
            app().sendBroadcast(new Intent(ACTION + "stopped"));
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedService removes the intent it returns, so each pass sees only the
            // start caused by its own broadcast.
            Intent restarted = shadowOf(app()).getNextStartedService();
            assertEquals(c[0] || c[1], restarted != null
                    && restarted.getComponent().getClassName().equals(AppLockService.class.getName()));
        }
        ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class).create();
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // Reads the newest of all recorded broadcasts, so this checks what create() sent last. The
        // same read after destroy() checks what was sent last then.
        assertEquals(ACTION + "started", sent.get(sent.size() - 1).getAction());
        service.destroy();
        sent = shadowOf(app()).getBroadcastIntents();
        assertEquals(ACTION + "stopped", sent.get(sent.size() - 1).getAction());
    }
}
