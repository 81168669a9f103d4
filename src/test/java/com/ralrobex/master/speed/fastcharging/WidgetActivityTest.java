package com.ralrobex.master.speed.fastcharging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.master.speed.Constant;
import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import me.tankery.lib.circularseekbar.CircularSeekBar;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

    static Intent battery(int status, int plugged, int level, int voltage, int temperature, String technology, int health) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology).putExtra(BatteryManager.EXTRA_HEALTH, health);
    }

    private WidgetActivity start() {
        return Robolectric.buildActivity(WidgetActivity.class).setup().get();
    }

    private static String text(WidgetActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String details(WidgetActivity a) {
        return text(a, R.id.state) + "|" + text(a, R.id.plug) + "|" + text(a, R.id.level) + "|" + text(a, R.id.scale)
                + "|" + text(a, R.id.voltage) + "|" + text(a, R.id.temperature) + "|" + text(a, R.id.technology)
                + "|" + text(a, R.id.health);
    }

    private static int click(WidgetActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void quietDevice(boolean wifiOn, boolean bluetoothOn) throws Exception {
        wifi.setWifiEnabled(wifiOn);
        if (bluetoothOn) {
            bluetooth.enable();
        }
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
    }

    private int setting(String name) throws Exception {
        return Settings.System.getInt(resolver, name);
    }

    @Test
    public void showsStoredBatteryDetailsThenBroadcastOnes() {
        org.robolectric.android.controller.ServiceController<MonitorService> monitor =
                Robolectric.buildService(MonitorService.class).create();
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 80,
                4200, 312, "Li-ion", BatteryManager.BATTERY_HEALTH_GOOD));
        shadowOf(Looper.getMainLooper()).idle();
        monitor.destroy();

        WidgetActivity activity = start();
        assertEquals("Charging|AC charger|80|100|4200mV|31.2\u00B0 C|Li-ion|Good", details(activity));
        assertEquals(80f, ((CircularSeekBar) activity.findViewById(R.id.seek_bar)).getProgress(), 0f);

        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 55, 3900, 250, "Li-poly",
                BatteryManager.BATTERY_HEALTH_OVERHEAT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Discharging|Unplugged|55|100|3900mV|25.0\u00B0 C|Li-poly|Overheat", details(activity));
    }

    @Test
    public void togglesChangeSettingsAndIcons() throws Exception {
        quietDevice(true, false);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        WidgetActivity a = start();

        assertEquals(R.drawable.wifi, click(a, R.id.btnWifi));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_press, click(a, R.id.btnWifi));
        assertTrue(wifi.isWifiEnabled());

        assertEquals(R.drawable.bluetooth_press, click(a, R.id.btnBlutooth));
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.bluetooth, click(a, R.id.btnBlutooth));
        assertFalse(bluetooth.isEnabled());

        assertEquals(R.drawable.viberate, click(a, R.id.btnSound));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(R.drawable.volume, click(a, R.id.btnSound));
        Thread.sleep(1000);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.volume_press, click(a, R.id.btnSound));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        assertEquals(R.drawable.brightness, click(a, R.id.btnBrightness));
        assertEquals(0.1f, a.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(R.drawable.brightness_press, click(a, R.id.btnBrightness));
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0f);

        int[] timeouts = {30000, 60000, 15000};
        int[] timeoutIcons = {R.drawable.time_out_press, R.drawable.time_out_press, R.drawable.time_out};
        for (int i = 0; i < 3; i++) {
            assertEquals(timeoutIcons[i], click(a, R.id.btnScreen));
            assertEquals(timeouts[i], setting(Settings.System.SCREEN_OFF_TIMEOUT));
        }

        assertEquals(R.drawable.rotate, click(a, R.id.btnRotation));
        assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(R.drawable.rotate_press, click(a, R.id.btnRotation));
        assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION));

        click(a, R.id.btnLocation);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        click(a, R.id.btnAeroPlaneMode);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void fastChargingActiveQuietsThePhoneAndLaterChangesNothing() throws Exception {
        quietDevice(true, true);
        WidgetActivity a = start();
        View button = a.findViewById(R.id.btnFastCharging);

        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled() && bluetooth.isEnabled());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(-1f, a.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(1, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wifi.isWifiEnabled() || bluetooth.isEnabled());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(0.1f, a.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void simChangeSendsAlertOnceToRecoveryNumber() {
        TinyDB tinyDB = new TinyDB(app);
        tinyDB.putBoolean(Constant.bolGetSimChangeAlerts, true);
        tinyDB.putString(Constant.mCurrentSimNumber, "111");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_key_recovery_number), "555").commit();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("222");
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        start();
        assertEquals("555", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(app.getString(R.string.SIM_Change_Alert), sms.getLastSentTextMessageParams().getText());
        assertEquals("222", tinyDB.getString(Constant.mCurrentSimNumber));

        sms.clearLastSentTextMessageParams();
        start();
        assertNull(sms.getLastSentTextMessageParams());
    }

    @Test
    public void noReadingShowsUnknownAndAirplaneOnOpensNothing() {
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        WidgetActivity a = start();
        assertEquals("Unknown|Unplugged|0|100|0mV|0.0\u00B0 C||Unknown", details(a));
        click(a, R.id.btnAeroPlaneMode);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
