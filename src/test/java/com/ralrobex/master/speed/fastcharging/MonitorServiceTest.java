/*
 * Checks how the battery monitor affects widgets and the charging screen. The tests count and
 * create widgets through the AppWidgetManager shadow, run the MonitorService start that this
 * triggers, and send battery broadcasts. They then assert the text in each widget and that the
 * charging screen opens on power connection only when fast charging is on. They also check that
 * the charging screen first shows the sticky battery level and then follows later broadcasts.
 */
package com.ralrobex.master.speed.fastcharging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.ralrobex.master.speed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import me.tankery.lib.circularseekbar.CircularSeekBar;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the level varies. Status, plug type, voltage, temperature, technology and health are
     * fixed, and WidgetActivityTest.battery sets the scale to 100.
     */
    private static Intent level(int level) {
        return WidgetActivityTest.battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC,
                level, 4200, 300, "Li-ion", BatteryManager.BATTERY_HEALTH_GOOD);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetsAreCountedAndRedrawnWithNewLevel() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // No widgets exist at the start of a test, and creating two raises the count to 2.
        assertEquals(0, BatteryWidget.getNumberOfWidgets(app));
        int[] ids = widgets.createWidgets(BatteryWidget.class, R.layout.battery_widget, 2);
        assertEquals(2, BatteryWidget.getNumberOfWidgets(app));

        // Creating the widgets is expected to have requested the MonitorService start. That same
        // intent is used to run the service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MonitorService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MonitorService.class, started).create().startCommand(0, 1);
        send(level(42));
        for (int id : ids) {
            // The cast expects the root of each widget's view to be the TextView that shows the
            // level.
            assertEquals("42%", ((TextView) widgets.getViewFor(id)).getText().toString());
        }
    }

    @Test
    public void chargerOpensChargingScreenOnlyWithFastChargingOn() {
        Robolectric.buildService(MonitorService.class).create();
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Fast charging is off, so connecting power must not start any activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        Preferences.setFastChargingStatus(app, true);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingActivity.class.getName(), started.getComponent().getClassName());

        // Sent sticky before the activity is built, so the 64 that it shows at setup can only come
        // from the stored sticky intent.
        app.sendStickyBroadcast(level(64));
        ChargingActivity charging = Robolectric.buildActivity(ChargingActivity.class, started).setup().get();
        TextView text = (TextView) charging.findViewById(R.id.tvLevel);
        assertEquals("64%", text.getText().toString());
        send(level(65));
        assertEquals("65%", text.getText().toString());
        // The seek bar's progress follows the level as a float, so 65 becomes 65f.
        assertEquals(65f, ((CircularSeekBar) charging.findViewById(R.id.seek_bar)).getProgress(), 0f);
    }
}
