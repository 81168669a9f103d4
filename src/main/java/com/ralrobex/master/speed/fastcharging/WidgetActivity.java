/*
 * Shows the battery state and offers one-tap toggles for device settings, plus a fast charging
 * profile that switches several of them off at once. onCreate looks up the views and system
 * services and sets the wifi, Bluetooth, sound, brightness and rotation icons from the live
 * settings. It fills the battery fields from a BatteryInfo built from the default shared
 * preferences and may send a SIM change SMS. While the activity is resumed, a receiver builds a
 * new BatteryInfo from each battery broadcast and passes it to updateView, which formats every
 * field through the small get helpers. Taps go to onWidgetClick, which changes the setting, swaps
 * the icon and shows a toast; the brightnes flag and the shared window attributes carry brightness
 * state between taps.
 */
package com.ralrobex.master.speed.fastcharging;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.master.speed.Constant;
import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.TinyDB;
import com.ralrobex.master.speed.appslock.util.PrefUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import me.tankery.lib.circularseekbar.CircularSeekBar;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class WidgetActivity extends Activity {

    /**
     * System service handles. onCreate looks them up once, and the click handlers and the fast
     * charging dialog reuse them.
     */
    WifiManager wifi;
    /**
     * Null when the device has no Bluetooth adapter. Each use checks for null first.
     */
    BluetoothAdapter mBluetoothAdapter;
    AudioManager myAudioManager;
    /**
     * Battery level from the BatteryInfo built in onCreate. It is used only to place the seek bar
     * arc.
     */
    int level;
    /**
     * The window's own attribute object, read once in onCreate. Each brightness change edits it
     * and passes it back through setAttributes; editing it alone does not change the screen.
     */
    WindowManager.LayoutParams layout;
    /**
     * True when the window is at full brightness or following the system brightness, so the next
     * brightness tap sets low. False after any switch to low (0.1), so the next tap sets full.
     */
    Boolean brightnes = false;
    ImageView btnWifi, btnBluetooth, btnRotation, btnSound, btnBrightness, btnTimeout, btnFastCharging;
    /**
     * Circular gauge whose maximum is set to 100, so a level of 73 draws the arc at 73 out of 100.
     */
    CircularSeekBar seekBar;


    // GraphView
    private XYSeries mXYSeries;
    private LinearLayout mGraphLayout;
    private GraphicalView mGraphicalView;
    /**
     * Text views for the battery fields. updateView overwrites all eight on every refresh.
     */
    private TextView mStatusView, mPlugView, mLevelView, mScaleView, mVoltageView, mTemperatureView,
            mTechnologyView, mHealthView;
    /**
     * Built once from shared preferences in onCreate. The receiver does not update this field; it
     * builds its own BatteryInfo for each broadcast.
     */
    BatteryInfo batteryInfo;
    InterstitialAd mInterstitialAd;
    /**
     * Registered in onResume and unregistered in onPause, so it delivers updates only while the
     * activity is in the foreground.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter registered in onResume holds only ACTION_BATTERY_CHANGED, so this check
            // passes any other action over without work.
            final String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // A new BatteryInfo from the broadcast extras. It replaces the preference-based
                // values on screen until the next broadcast.
                BatteryInfo batteryInfo = new BatteryInfo(intent);
                updateView(batteryInfo);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp;
        // Default shared preferences, used only to seed the first BatteryInfo before any battery
        // broadcast arrives.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.activity_widget);
        seekBar = (CircularSeekBar) findViewById(R.id.seek_bar);
        // The gauge runs 0 to 100 to match the percent level set at the end of onCreate.
        seekBar.setMax(100.0f);


        batteryInfo = new BatteryInfo(sp);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adMobinterstial));

        // The first ad is requested before the listener is set. After each close the listener
        // loads a new one, because an interstitial can be shown only once per load.
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                super.onAdClosed();
            }
        });
        getStatus(batteryInfo).equalsIgnoreCase("Charging");

        mStatusView = (TextView) findViewById(R.id.state);
        mPlugView = (TextView) findViewById(R.id.plug);
        mLevelView = (TextView) findViewById(R.id.level);
        mScaleView = (TextView) findViewById(R.id.scale);
        mVoltageView = (TextView) findViewById(R.id.voltage);
        mTemperatureView = (TextView) findViewById(R.id.temperature);
        mTechnologyView = (TextView) findViewById(R.id.technology);
        mHealthView = (TextView) findViewById(R.id.health);
        btnWifi = (ImageView) findViewById(R.id.btnWifi);
        btnBluetooth = (ImageView) findViewById(R.id.btnBlutooth);
        btnRotation = (ImageView) findViewById(R.id.btnRotation);
        btnSound = (ImageView) findViewById(R.id.btnSound);
        btnBrightness = (ImageView) findViewById(R.id.btnBrightness);
        btnTimeout = (ImageView) findViewById(R.id.btnScreen);
        btnFastCharging = (ImageView) findViewById(R.id.btnFastCharging);
        // The wifi and audio managers come from the application context, so they stay valid
        // independently of this activity instance.
        wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        myAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        layout = getWindow().getAttributes();
        // Needs every text view above to be looked up first, or setText runs on null.
        updateView(batteryInfo);


        // Start Service
        startService(new Intent(WidgetActivity.this, MonitorService.class));
        // The icon uses the _press drawable for on and the plain drawable for off. The click
        // handlers and the fast charging dialog keep to the same pairing.
        if (wifi.isWifiEnabled()) {
            btnWifi.setImageResource(R.drawable.wifi_press);
        } else {
            btnWifi.setImageResource(R.drawable.wifi);
        }

        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(WidgetActivity.this, "Device does not support Bluetooth", Toast.LENGTH_LONG).show();

        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                btnBluetooth.setImageResource(R.drawable.bluetooth);
            } else {
                btnBluetooth.setImageResource(R.drawable.bluetooth_press);
            }
        }
        // Each branch picks the icon that matches the current ringer mode.
        if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            btnSound.setImageResource(R.drawable.volume);
        }
        if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            btnSound.setImageResource(R.drawable.volume_press);
        }
        if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            btnSound.setImageResource(R.drawable.viberate);
        }
        // brightnes starts false, so this always runs on create. BRIGHTNESS_OVERRIDE_NONE lets the
        // window follow the system brightness, and the flag is set to true so the next brightness
        // tap dims the screen.
        if (!brightnes) {
            layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            getWindow().setAttributes(layout);
            btnBrightness.setImageResource(R.drawable.brightness_press);

            brightnes = true;
        }

        // ACCELEROMETER_ROTATION is 1 when auto rotation is on. If the setting is missing, the
        // exception is only logged and the icon keeps its layout default.
        try {
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                // Auto rotation is enabled
                btnRotation.setImageResource(R.drawable.rotate_press);
            } else {
                // Auto rotation is disabled
                btnRotation.setImageResource(R.drawable.rotate);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // getLevel returns String.valueOf of an int, so this parse always succeeds. It turns the
        // level back into a number for the gauge.
        level = Integer.parseInt(getLevel(batteryInfo));
        seekBar.setProgress(level);

        // TinyDB holds the alert switch and the last seen line number. PrefUtils holds the
        // recovery number.
        TinyDB tinyDB = new TinyDB(getApplicationContext());
        // The SIM check runs only when the alert option is on. A line number that differs from the
        // stored one is reported by SMS to the recovery number and saved once the SMS is handed on,
        // so a failed alert is tried again. A null number from the telephony service skips the check.
        if (tinyDB.getBoolean(Constant.bolGetSimChangeAlerts)) {
            TelephonyManager tMgr = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number can return null when the SIM does not expose its number. The null
            // check below skips the whole alert in that case.
            String mPhoneNumber = tMgr.getLine1Number();
            if (mPhoneNumber != null) {
                // The comparison ignores case. With no saved number, any non-null line number
                // counts as a change and triggers the SMS.
                if (!tinyDB.getString(Constant.mCurrentSimNumber).equalsIgnoreCase(mPhoneNumber)) {
                    PrefUtils mPrefUtils = new PrefUtils(getApplicationContext());
                    String savedNumber = mPrefUtils.getString(R.string.pref_key_recovery_number);
                    // The recovery number is used as stored. An empty number makes sendTextMessage
                    // throw, so sendSMS returns false and the new SIM number is not saved.
                    if (sendSMS(savedNumber, getString(R.string.SIM_Change_Alert))) {
                        tinyDB.putString(Constant.mCurrentSimNumber, mPhoneNumber);
                    }
                }
            }

        }
    }

    /**
     * Builds a plain request with no targeting and starts loading it into the single interstitial
     * instance.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the latest battery
        // intent at once and updateView runs soon after each resume.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(broadcastReceiver, intentFilter);
        // Starting a service that is already running does not create a second one; it calls
        // onStartCommand again. onCreate starts it too, so it may get two start calls on launch.
        startService(new Intent(WidgetActivity.this, MonitorService.class));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must pair with the registerReceiver in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        // The monitor service runs only while the activity is visible. Calling stopService on a
        // service that is already stopped does nothing.
        stopService(new Intent(WidgetActivity.this, MonitorService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mGraphLayout is null unless a graph layout was assigned, so this step is skipped in that
        // case.
        if (mGraphLayout != null) {
            mGraphLayout.removeAllViews();
        }
        stopService(new Intent(WidgetActivity.this, MonitorService.class));
    }

    /**
     * Called from onCreate and from the receiver. Both run on the main thread, which the text
     * views require.
     */
    private synchronized void updateView(BatteryInfo batteryInfo) {
        mStatusView.setText(getStatus(batteryInfo));
        mPlugView.setText(getPlug(batteryInfo));
        mTemperatureView.setText(getTemperature(batteryInfo));
        mHealthView.setText(getHealth(batteryInfo));
        mLevelView.setText(getLevel(batteryInfo));
        mScaleView.setText(getScale(batteryInfo));
        mVoltageView.setText(getVoltage(batteryInfo));
        mTechnologyView.setText(getTechnology(batteryInfo));
    }

    /**
     * Click handler shared by all toggle buttons, chosen by view id. Each case reads the current
     * setting, writes the opposite or next value, then updates the icon and shows a toast.
     */
    public void onWidgetClick(View view) {
        boolean isEnabled;
        switch (view.getId()) {
            case R.id.btnWifi:
                // The icon and toast follow the requested state right away. The return value of
                // setWifiEnabled is ignored.
                if (wifi.isWifiEnabled()) {
                    wifi.setWifiEnabled(false);
                    btnWifi.setImageResource(R.drawable.wifi);
                    Toast.makeText(WidgetActivity.this, "Wifi Off", Toast.LENGTH_LONG).show();
                } else {
                    wifi.setWifiEnabled(true);
                    btnWifi.setImageResource(R.drawable.wifi_press);
                    Toast.makeText(WidgetActivity.this, "Wifi On", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnBlutooth:
                // Same null guard as in onCreate, for devices without an adapter.
                if (mBluetoothAdapter == null) {
                    Toast.makeText(WidgetActivity.this, "Device does not support Bluetooth", Toast.LENGTH_LONG).show();

                } else {
                    // enable and disable only start the switch, which finishes later, so the icon
                    // shows the requested state rather than a confirmed one.
                    if (!mBluetoothAdapter.isEnabled()) {
                        mBluetoothAdapter.enable();
                        btnBluetooth.setImageResource(R.drawable.bluetooth_press);
                        Toast.makeText(WidgetActivity.this, "Bluetooth On", Toast.LENGTH_LONG).show();
                    } else {
                        mBluetoothAdapter.disable();
                        btnBluetooth.setImageResource(R.drawable.bluetooth);
                        Toast.makeText(WidgetActivity.this, "Bluetooth OFF", Toast.LENGTH_LONG).show();
                    }
                }

                break;

            case R.id.btnSound:

                // The sound button cycles silent → normal → vibrate → silent.
                if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    // From silent, the ringer is set to vibrate, then the audio mode to normal,
                    // then the ringer to normal, which ends in normal mode.
                    myAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    myAudioManager.setMode(AudioManager.MODE_NORMAL);
                    myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                    btnSound.setImageResource(R.drawable.volume_press);
                    // From API 23 the streams are unmuted with adjustStreamVolume. Older releases
                    // use setStreamMute with false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        myAudioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager
                                .ADJUST_UNMUTE, 0);
                        myAudioManager.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager
                                .ADJUST_UNMUTE, 0);
                        myAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager
                                .ADJUST_UNMUTE, 0);
                        myAudioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager
                                .ADJUST_UNMUTE, 0);
                        myAudioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager
                                .ADJUST_UNMUTE, 0);
                    } else {
                        myAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                        myAudioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
                        myAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        myAudioManager.setStreamMute(AudioManager.STREAM_RING, false);
                        myAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                    }

                    Toast.makeText(WidgetActivity.this, "Sound Mode", Toast.LENGTH_LONG).show();
                } else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    btnSound.setImageResource(R.drawable.viberate);
                    myAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    myAudioManager.setMode(AudioManager.MODE_NORMAL);
                    myAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager
                            .VIBRATE_SETTING_ON);
                    Toast.makeText(WidgetActivity.this, "Viberate Mode", Toast.LENGTH_LONG).show();

                } else if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {

                    // From vibrate the ringer goes to silent and the icon changes to the plain
                    // volume drawable.
                    myAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    myAudioManager.setMode(AudioManager.MODE_NORMAL);

                    btnSound.setImageResource(R.drawable.volume);
                    // A worker thread requests silent a second time after 100 ms, so the main
                    // thread does not sleep. An interrupt skips that second request.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                Thread.sleep(100);
                                myAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }


                        }
                    }).start();
                    Toast.makeText(WidgetActivity.this, "Silent Mode", Toast.LENGTH_LONG).show();

                }

                break;
            // Alternates between full (1.0) and low (0.1) window brightness using the brightnes
            // flag. It changes only this window, not the system brightness setting.
            case R.id.btnBrightness:

                if (!brightnes) {
                    layout.screenBrightness = 1F;
                    getWindow().setAttributes(layout);
                    btnBrightness.setImageResource(R.drawable.brightness_press);
                    Toast.makeText(WidgetActivity.this, "Full Brightness", Toast.LENGTH_LONG).show();

                    brightnes = true;
                } else {
                    layout.screenBrightness = .1F;
                    getWindow().setAttributes(layout);
                    brightnes = false;
                    btnBrightness.setImageResource(R.drawable.brightness);
                    Toast.makeText(WidgetActivity.this, "Low Brightness", Toast.LENGTH_LONG).show();

                }
                break;
            // SCREEN_OFF_TIMEOUT is in milliseconds. It cycles 15 s → 30 s → 60 s → 15 s, and any
            // value of 1 s or less also goes to 15 s. Each branch reads the setting again.
            // Example: 120000 matches none of the first three tests, so the else sets 15000 with
            // the plain icon.
            case R.id.btnScreen:
                try {

                    if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT) <= 1000) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
                        btnTimeout.setImageResource(R.drawable.time_out_press);

                        Toast.makeText(WidgetActivity.this, "15 sec", Toast.LENGTH_SHORT).show();
                    } else if ((Settings.System.getInt(getContentResolver(), Settings.System
                            .SCREEN_OFF_TIMEOUT)) == 15000) {
                        btnTimeout.setImageResource(R.drawable.time_out_press);

                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
                        Toast.makeText(WidgetActivity.this, "30 sec", Toast.LENGTH_SHORT).show();
                    } else if ((Settings.System.getInt(getContentResolver(), Settings.System
                            .SCREEN_OFF_TIMEOUT)) == 30000) {
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
                        btnTimeout.setImageResource(R.drawable.time_out_press);

                        Toast.makeText(WidgetActivity.this, "60 sec", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any timeout above 1000 other than 15000 or 30000 (60000 included) goes
                        // back to 15 seconds. Only this branch uses the plain icon.
                        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
                        btnTimeout.setImageResource(R.drawable.time_out);

                        Toast.makeText(WidgetActivity.this, "15 sec", Toast.LENGTH_SHORT).show();

                    }
                } catch (Settings.SettingNotFoundException e1) {
                    // If the timeout setting is missing, 30 seconds is written without changing
                    // the icon or showing a toast.
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);

                    e1.printStackTrace();
                }

                break;
            // Turns auto rotation off when ACCELEROMETER_ROTATION is 1, otherwise on. A missing
            // setting is only logged.
            case R.id.btnRotation:
                try {
                    if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                        btnRotation.setImageResource(R.drawable.rotate);

                        Toast.makeText(WidgetActivity.this, "Rotation Mode OFF", Toast.LENGTH_LONG).show();
                    } else {
                        btnRotation.setImageResource(R.drawable.rotate_press);

                        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                        Toast.makeText(WidgetActivity.this, "Rotation Mode ON", Toast.LENGTH_LONG).show();
                    }
                } catch (Settings.SettingNotFoundException e1) {
                    e1.printStackTrace();
                }

                break;
            case R.id.btnLocation:

                // Opens the system location settings screen. The app does not change location
                // itself.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);

                break;

            case R.id.btnAeroPlaneMode:
                // Above API 16 the airplane flag is read from Settings.Global, and earlier
                // releases from Settings.System. A missing value defaults to 0, which means off.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    isEnabled = Settings.Global.getInt(getContentResolver(),
                            Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
                } else {
                    isEnabled = Settings.System.getInt(getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                }
                // Opens the airplane mode settings screen only when airplane mode is off. When it
                // is on, the tap does nothing.
                if (!isEnabled) {
                    try {
                        Intent i = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // A device without that settings screen only logs the error.
                        Log.e("ContentValues", "Setting screen not found due to: " + e.fillInStackTrace());
                    }
                }


                break;
            case R.id.btnFastCharging:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(WidgetActivity.this);
                alertDialog.setTitle("Fast Charging");
                alertDialog.setMessage("This features stops Wi-Fi & Bluetooth, mute the sound & decrease the " + "screen time out & brightness.Click on “Active” button to agree & process. ");
                // Not cancelable, so the dialog closes only through Active or Later.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Active", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // After Active the fast charging button is hidden for the rest of this
                        // activity's life, so the profile runs at most once per instance.
                        btnFastCharging.setVisibility(View.INVISIBLE);
                        if (wifi.isWifiEnabled()) {
                            wifi.setWifiEnabled(false);
                            btnWifi.setImageResource(R.drawable.wifi);
                        }

                        // Bluetooth is turned off only when an adapter exists and is on. Wifi is
                        // turned off only when it is on, so those parts change nothing otherwise.
                        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                            mBluetoothAdapter.disable();
                            btnBluetooth.setImageResource(R.drawable.bluetooth);
                            Toast.makeText(WidgetActivity.this, "Bluetooth Off", Toast.LENGTH_LONG).show();
                        }
                        // Same silent sequence as the sound button's vibrate branch: ringer
                        // silent, mode normal, then a second silent request 100 ms later on a
                        // worker thread.
                        myAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        myAudioManager.setMode(AudioManager.MODE_NORMAL);
                        btnSound.setImageResource(R.drawable.volume);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(100);
                                    myAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        // Sets low brightness and clears brightnes, so the next brightness tap
                        // goes to full.
                        layout.screenBrightness = .1F;
                        getWindow().setAttributes(layout);
                        brightnes = false;
                        btnBrightness.setImageResource(R.drawable.brightness);

                        // Auto rotation is turned off only if it is on. The screen timeout is left
                        // unchanged here.
                        try {
                            if (Settings.System.getInt(getContentResolver(), Settings.System
                                    .ACCELEROMETER_ROTATION) == 1) {
                                Settings.System.putInt(getContentResolver(), Settings.System
                                        .ACCELEROMETER_ROTATION, 0);
                                btnRotation.setImageResource(R.drawable.rotate);


                            }
                        } catch (Settings.SettingNotFoundException e1) {
                            e1.printStackTrace();
                        }


                    }
                });

                // Later closes the dialog and changes nothing, so the button stays visible and the
                // dialog can be opened again.
                alertDialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // show builds the dialog and displays it in one step.
                alertDialog.show();

                break;
        }
    }


    /**
     * Builds the time chart and its one series on the first call only. Later calls keep the same
     * view and series, so mXYSeries is non-null once this has run.
     */
    private void initGraphicalView() {
        if (mGraphicalView == null) {

            final int textSize = 20;

            XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
            // Customise the multipleRenderer.
            multipleRenderer.setYAxisMax(100d);
            multipleRenderer.setYAxisMin(0d);
            multipleRenderer.setAxisTitleTextSize(textSize);
            multipleRenderer.setChartTitleTextSize(textSize);
            multipleRenderer.setLabelsTextSize(textSize);
            multipleRenderer.setLegendTextSize(textSize);
            // Pan and zoom act on the X (time) axis only, so the 0 to 100 Y range stays fixed.
            multipleRenderer.setPanEnabled(true, false);
            multipleRenderer.setMargins(new int[]{
                    18, 18, 18, 18
            });

            multipleRenderer.setZoomEnabled(true, false);
            multipleRenderer.setShowGrid(true);
            multipleRenderer.setZoomButtonsVisible(false);

            XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
            // Customise DataSet
            mXYSeries = new XYSeries("");
            dataSet.addSeries(mXYSeries);
            XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
            incomeRenderer.setColor(Color.CYAN);
            multipleRenderer.addSeriesRenderer(incomeRenderer);

            // A null date format leaves the time axis labels in the chart library's default
            // format.
            mGraphicalView = ChartFactory.getTimeChartView(this, dataSet, multipleRenderer, null);
        }

    }

    /**
     * Needs initGraphicalView first, since mXYSeries and mGraphicalView are created there. Every
     * row from the database is appended to the existing series on each call.
     */
    private void drawGraph() {
        initGraphicalView();
        Database database = null;
        Cursor cursor = null;
        try {
            database = new Database(this);
            // Any failure in opening, reading or painting is only logged. The finally block still
            // closes what was opened.
            cursor = database.openRead().getEntries();

            if (cursor.moveToFirst()) {
                do {
                    // Column 1 holds the timestamp, column 2 the battery level.
                    long timeInMillis = cursor.getLong(1);
                    int level = cursor.getInt(2);

                    // X is the time in milliseconds and Y is the level, so a row (1000, 80) plots
                    // 80 at that time.
                    mXYSeries.add(timeInMillis, level);
                } while (cursor.moveToNext());
            }
            // Asks the chart to redraw with the points just added.
            mGraphicalView.repaint();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed before the cursor; both are checked for null, because either
            // may be unset if an earlier step threw.
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps the platform battery status codes to display strings. Any other code, such as
     * BATTERY_STATUS_UNKNOWN, shows the Unknown string.
     */
    private String getStatus(BatteryInfo battery) {
        switch (battery.getStatus()) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return getString(R.string.batteryStatusCharging);
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return getString(R.string.batteryStatusDischarging);
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return getString(R.string.batteryStatusNotCharging);
            case BatteryManager.BATTERY_STATUS_FULL:
                return getString(R.string.batteryStatusFull);
            default:
                return getString(R.string.Unknown);
        }
    }

    /**
     * The value must equal AC or USB exactly. Anything else, including 0, wireless or a combined
     * flag value, shows the none string.
     */
    private String getPlug(BatteryInfo battery) {
        switch (battery.getPlugged()) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return getString(R.string.batteryPlugAC);
            case BatteryManager.BATTERY_PLUGGED_USB:
                return getString(R.string.batteryPlugUSB);
            default:
                return getString(R.string.batteryPlugNone);
        }
    }

    private String getTemperature(BatteryInfo battery) {
        // Divides tenths of a degree Celsius by 10 as a float. Example: 315 becomes 31.5, shown as
        // "31.5° C".
        final float temp = battery.getTemperature() / 10.0f;
        return temp + "\u00B0" + " C";
    }

    /**
     * Health codes not listed here, such as BATTERY_HEALTH_COLD, show the Unknown string.
     */
    private String getHealth(BatteryInfo battery) {
        switch (battery.getHealth()) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return getString(R.string.batteryHealthGood);
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return getString(R.string.batteryHealthOverheat);
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return getString(R.string.batteryHealthDead);
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return getString(R.string.batteryHealthOverVoltage);
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return getString(R.string.batteryHealthUnspecifiedFailure);
            default:
                return getString(R.string.Unknown);
        }
    }

    /**
     * Returns the raw level as text. onCreate also parses this string back into an int for the
     * gauge.
     */
    private String getLevel(BatteryInfo battery) {
        return String.valueOf(battery.getLevel());
    }

    private String getScale(BatteryInfo battery) {
        return String.valueOf(battery.getScale());
    }

    /**
     * Appends "mV" with no space. Example: 4200 becomes "4200mV".
     */
    private String getVoltage(BatteryInfo battery) {
        return String.valueOf(battery.getVoltage()) + "mV";
    }

    private String getTechnology(BatteryInfo battery) {
        return battery.getTechnology();
    }

    /**
     * A failure to send is logged and gives false.
     */
    private boolean sendSMS(String phoneNo, String msg) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            // The sent and delivery intents are null, so true means only that the message was
            // handed on without an exception, not that it arrived.
            smsManager.sendTextMessage(phoneNo, null, msg, null, null);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
