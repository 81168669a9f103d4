/*
 * Robolectric tests for the anti-theft screen and LocationService. Registering with an empty
 * recovery number is refused. A filled number is stored along with the SIM alert flag, the SIM
 * number read from TelephonyManager and the find-my-cell flag, and the location service is
 * started. The service records fixes while it runs, and a new MainActivity shows the last fix it
 * kept. The second test checks that the service stops itself while find-my-cell is off and that
 * unchecking the SIM alert box clears its stored flag.
 */
package com.ralrobex.master.speed.locationtracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.location.*;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.*;

import com.ralrobex.master.speed.*;
import com.ralrobex.master.speed.appslock.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The fix time is in milliseconds and the elapsed time in nanoseconds, so 1000000 ms becomes
     * 1e12 ns. Idling afterwards delivers the location to listeners on the main looper.
     */
    private void simulate(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerRefusesEmptyNumberThenStoresItAndTracksLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The SIM line number set here, 5550001, must be what registration stores as the current
        // SIM number.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("5550001");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btnRegister).performClick();
        assertEquals("Please enter a recovery phone number", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceData.getfindmycell(app));
        assertNull(shadowOf(app).getNextStartedService());

        ((EditText) activity.findViewById(R.id.etRecoveryNumber)).setText("5550123");
        activity.findViewById(R.id.btnRegister).performClick();
        TinyDB tinyDB = new TinyDB(app);
        assertEquals("5550123", new PrefUtils(app).getString(R.string.pref_key_recovery_number));
        assertTrue(tinyDB.getBoolean(Constant.bolGetSimChangeAlerts));
        assertEquals("5550001", tinyDB.getString(Constant.mCurrentSimNumber));
        assertTrue(PreferenceData.getfindmycell(app));

        // The service is built from the intent MainActivity started, which proves that
        // registration started it; startCommand passes flags 0 and start id 1.
        var service = Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        simulate(48.85, 2.35, 1000000L);
        simulate(48.95, 2.45, 2000000L);
        // After destroy, the fix at 10, 10 must not be recorded: the new screen still shows the
        // second fix, 48.95, 2.45.
        service.destroy();
        simulate(10, 10, 3000000L);

        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertTrue(((TextView) again.findViewById(R.id.tvLocation)).getText().toString().startsWith("Last location: 48.95, 2.45\n"));
        assertEquals("5550123", ((EditText) again.findViewById(R.id.etRecoveryNumber)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.checkboxAntiTheftSimAlert)).isChecked());
        // GettingStarted starts LocationService again because the find-my-cell flag stored above
        // is on.
        Robolectric.setupActivity(GettingStarted.class);
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceStopsWhileFindMyCellIsOffAndSimAlertCanBeTurnedOff() {
        // In a fresh state the find-my-cell flag is off, so the service stops itself as soon as it
        // starts.
        assertTrue(shadowOf(Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get()).isStoppedBySelf());

        new TinyDB(app).putBoolean(Constant.bolGetSimChangeAlerts, true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((CheckBox) activity.findViewById(R.id.checkboxAntiTheftSimAlert)).setChecked(false);
        assertFalse(new TinyDB(app).getBoolean(Constant.bolGetSimChangeAlerts));
    }
}
