/*
 * Listens for two broadcasts for as long as the service lives. A charger connection opens
 * ChargingActivity only when fast charging is on; every other broadcast it gets is a battery
 * change, which is saved to the default preferences and pushed to the widgets. Registration in
 * onCreate and removal in onDestroy are paired, so repeated starts do not add receivers.
 */
package com.ralrobex.master.speed.fastcharging;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * While running, saves each battery change for BatteryInfo, redraws the battery widgets, and
 * opens the charging screen when a charger is plugged in with fast charging on.
 */
public class MonitorService extends Service {

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only these two actions, so the else branch handles
            // ACTION_BATTERY_CHANGED.
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                if (Preferences.getFastChargingStatus(context)) {
                    Intent charging = new Intent(context, ChargingActivity.class);
                    // Starting an activity from a service context requires a new task.
                    charging.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(charging);
                }
            } else {
                BatteryInfo batteryInfo = new BatteryInfo(intent);
                // Saved before the widgets update so that BatteryWidget.onUpdate can later redraw
                // this same level.
                batteryInfo.save(PreferenceManager.getDefaultSharedPreferences(context));
                BatteryWidget.updateWidgets(context, batteryInfo.getLevel());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        // The battery broadcast is sticky, so the first reading arrives right after registering.
        registerReceiver(batteryReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
