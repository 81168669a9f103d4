/*
 * Shows the battery level on a circular bar and as text. The battery receiver is registered in
 * onResume and removed in onPause, so the views update only while the screen is in front; because
 * that broadcast is sticky, registering delivers the current level at once.
 */
package com.ralrobex.master.speed.fastcharging;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.ralrobex.master.speed.R;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * The charging screen: the battery level on a circle and in text, current while shown.
 */
public class ChargingActivity extends Activity {

    CircularSeekBar seekBar;
    TextView tvLevel;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw level is used as progress against the fixed max of 100 set in onCreate.
            int level = new BatteryInfo(intent).getLevel();
            seekBar.setProgress(level);
            tvLevel.setText(level + "%");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging);
        // Views are found in onCreate, before onResume can register the receiver, so onReceive
        // never sees them null.
        seekBar = (CircularSeekBar) findViewById(R.id.seek_bar);
        seekBar.setMax(100.0f);
        tvLevel = (TextView) findViewById(R.id.tvLevel);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(batteryReceiver);
    }
}
