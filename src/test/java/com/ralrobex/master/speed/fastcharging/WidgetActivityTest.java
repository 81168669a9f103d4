/*
 * Tests the battery widget's activity. It checks how battery broadcasts are shown, the
 * quick-setting toggles with their icons and the settings they change, the MonitorService start
 * again on resume, fast-charging mode, the SIM-change SMS alert and the values shown when no
 * reading exists. battery() also serves MonitorServiceTest. details() joins the eight detail texts
 * with "|", click() presses a button and returns its new icon id, and state() snapshots device
 * settings in one line.
 */
package com.ralrobex.master.speed.fastcharging;

import static android.provider.Settings.System.ACCELEROMETER_ROTATION;
import static android.provider.Settings.System.SCREEN_OFF_TIMEOUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import me.tankery.lib.circularseekbar.CircularSeekBar;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

    /**
     * EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 should appear as "31.2° C". The
     * scale is always 100, so level is already a percentage.
     */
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

    /**
     * Every text is followed by "|", so an empty field shows as "||" and the string always ends in
     * "|".
     */
    private static String details(WidgetActivity a) {
        String shown = "";
        for (int id : new int[]{R.id.state, R.id.plug, R.id.level, R.id.scale, R.id.voltage, R.id.temperature,
                R.id.technology, R.id.health}) {
            shown += ((TextView) a.findViewById(id)).getText() + "|";
        }
        return shown;
    }

    /**
     * Idles after the click so that posted updates finish before the icon's resource id is read.
     */
    private static int click(WidgetActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Throws SettingNotFoundException when the setting was never written, which fails the calling
     * test.
     */
    private int setting(String name) throws Exception {
        return Settings.System.getInt(app.getContentResolver(), name);
    }

    /** Wi-Fi, Bluetooth, ringer mode, window brightness, auto-rotate, fast charging button visibility. */
    private String state(WidgetActivity a) throws Exception {
        return wifi.isWifiEnabled() + " " + bluetooth.isEnabled() + " " + audio.getRingerMode() + " "
                + a.getWindow().getAttributes().screenBrightness + " " + setting(ACCELEROMETER_ROTATION) + " "
                + a.findViewById(R.id.btnFastCharging).getVisibility();
    }

    @Test
    public void showsStoredBatteryDetailsThenBroadcastOnes() {
        // The first broadcast reaches only the service, before the activity exists. The details
        // shown at start must therefore come from what that broadcast left behind.
        Robolectric.buildService(MonitorService.class).create();
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 80,
                4200, 312, "Li-ion", BatteryManager.BATTERY_HEALTH_GOOD));
        shadowOf(Looper.getMainLooper()).idle();
        WidgetActivity a = start();
        assertEquals("Charging|AC charger|80|100|4200mV|31.2\u00B0 C|Li-ion|Good|", details(a));
        assertEquals(80f, ((CircularSeekBar) a.findViewById(R.id.seek_bar)).getProgress(), 0f);

        // The activity is running now, so this broadcast has to update the already visible details
        // directly.
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 55, 3900, 250, "Li-poly",
                BatteryManager.BATTERY_HEALTH_OVERHEAT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Discharging|Unplugged|55|100|3900mV|25.0\u00B0 C|Li-poly|Overheat|", details(a));
    }

    @Test
    public void togglesChangeSettingsAndIcons() throws Exception {
        // Starting state: auto-rotate on, a 15 s screen timeout and Wi-Fi on, so the first round
        // of clicks turns Wi-Fi and rotation off.
        Settings.System.putInt(app.getContentResolver(), ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(app.getContentResolver(), SCREEN_OFF_TIMEOUT, 15000);
        wifi.setWifiEnabled(true);
        WidgetActivity a = start();

        assertEquals(R.drawable.wifi, click(a, R.id.btnWifi));
        assertEquals(R.drawable.bluetooth_press, click(a, R.id.btnBlutooth));
        assertEquals(R.drawable.viberate, click(a, R.id.btnSound));
        assertEquals(R.drawable.brightness, click(a, R.id.btnBrightness));
        assertEquals(R.drawable.rotate, click(a, R.id.btnRotation));
        // After one press each: Wi-Fi off, Bluetooth on, ringer on vibrate, brightness 0.1,
        // rotation off, fast-charging button visible.
        assertEquals("false true 1 0.1 0 0", state(a));

        assertEquals(R.drawable.wifi_press, click(a, R.id.btnWifi));
        assertEquals(R.drawable.bluetooth, click(a, R.id.btnBlutooth));
        assertEquals(R.drawable.volume, click(a, R.id.btnSound));
        assertEquals(R.drawable.brightness_press, click(a, R.id.btnBrightness));
        assertEquals(R.drawable.rotate_press, click(a, R.id.btnRotation));
        Thread.sleep(1000);
        // The second press on each toggle gives Wi-Fi on, Bluetooth off, ringer silent, full
        // brightness and rotation on.
        assertEquals("true false 0 1.0 1 0", state(a));
        // With music muted and the ringer silent, the next sound press has to restore normal
        // ringing. It must also unmute music while keeping its volume level.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        int music = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertEquals(R.drawable.volume_press, click(a, R.id.btnSound));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(music + " false", audio.getStreamVolume(AudioManager.STREAM_MUSIC) + " "
                + audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // Each press moves the timeout from 15 s to 30 s, then 60 s, then back to 15 s. The
        // pressed icon shows for every value except 15 s.
        int[] timeouts = {30000, 60000, 15000};
        int[] icons = {R.drawable.time_out_press, R.drawable.time_out_press, R.drawable.time_out};
        for (int i = 0; i < 3; i++) {
            assertEquals(icons[i], click(a, R.id.btnScreen));
            assertEquals(timeouts[i], setting(SCREEN_OFF_TIMEOUT));
        }

        click(a, R.id.btnLocation);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // With airplane mode off, the airplane button opens the airplane-mode settings. The last
        // test shows that nothing opens when airplane mode is on.
        click(a, R.id.btnAeroPlaneMode);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void monitorServiceStartsAgainOnResume() {
        // The first service start is cleared after pause, so the assertion sees only the start
        // made by resume.
        ActivityController<WidgetActivity> controller = Robolectric.buildActivity(WidgetActivity.class).setup().pause();
        shadowOf(app).clearStartedServices();
        controller.resume();
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fastChargingActiveQuietsThePhoneAndLaterChangesNothing() throws Exception {
        Settings.System.putInt(app.getContentResolver(), ACCELEROMETER_ROTATION, 1);
        wifi.setWifiEnabled(true);
        bluetooth.enable();
        WidgetActivity a = start();

        // Cancel is pressed first and must leave every setting and the button as they were. OK is
        // pressed second and must apply the fast-charging changes.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            a.findViewById(R.id.btnFastCharging).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertEquals("true true 2 -1.0 1 0", state(a));
            }
        }
        // After OK: Wi-Fi and Bluetooth off, ringer silent, brightness 0.1, rotation off, and the
        // fast-charging button INVISIBLE.
        assertEquals("false false 0 0.1 0 4", state(a));
    }

    @Test
    public void simChangeSendsAlertOnceToRecoveryNumber() {
        TinyDB tinyDB = new TinyDB(app);
        tinyDB.putBoolean(Constant.bolGetSimChangeAlerts, true);
        // The stored SIM number "111" differs from the line number "222", so this start must send
        // the alert to the recovery number and store "222".
        tinyDB.putString(Constant.mCurrentSimNumber, "111");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_key_recovery_number), "555").commit();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("222");
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        start();
        assertEquals("555", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(app.getString(R.string.SIM_Change_Alert), sms.getLastSentTextMessageParams().getText());
        assertEquals("222", tinyDB.getString(Constant.mCurrentSimNumber));

        sms.clearLastSentTextMessageParams();
        // The line number now matches the stored one, so no second SMS is sent.
        start();
        assertNull(sms.getLastSentTextMessageParams());

        tinyDB.putBoolean(Constant.bolGetSimChangeAlerts, false);
        shadowOf(telephony).setLine1Number("333");
        // Alerts are now off, so even the changed number "333" sends nothing.
        start();
        assertNull(sms.getLastSentTextMessageParams());
    }

    @Test
    public void noReadingShowsUnknownAndAirplaneOnOpensNothing() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        WidgetActivity a = start();
        // With no battery broadcast every field shows its fallback: unknown status and health,
        // unplugged, zeroes and an empty technology.
        assertEquals("Unknown|Unplugged|0|100|0mV|0.0\u00B0 C||Unknown|", details(a));
        click(a, R.id.btnAeroPlaneMode);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
