package com.ralrobex.master.speed.locationtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrobex.master.speed.Constant;
import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.TinyDB;
import com.ralrobex.master.speed.appslock.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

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

        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        simulate(48.85, 2.35, 1000000L);
        simulate(48.95, 2.45, 2000000L);
        service.destroy();
        simulate(10, 10, 3000000L);

        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertTrue(((TextView) again.findViewById(R.id.tvLocation)).getText().toString().startsWith("Last location: 48.95, 2.45\n"));
        assertEquals("5550123", ((EditText) again.findViewById(R.id.etRecoveryNumber)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.checkboxAntiTheftSimAlert)).isChecked());
    }

    @Test
    public void serviceStopsWhileFindMyCellIsOffAndSimAlertCanBeTurnedOff() {
        assertTrue(shadowOf(Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get()).isStoppedBySelf());

        new TinyDB(app).putBoolean(Constant.bolGetSimChangeAlerts, true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((CheckBox) activity.findViewById(R.id.checkboxAntiTheftSimAlert)).setChecked(false);
        assertFalse(new TinyDB(app).getBoolean(Constant.bolGetSimChangeAlerts));
    }
}
