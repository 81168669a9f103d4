/*
 * Starts MonitorService whenever at least one BatteryWidget exists, then measures RAM use and
 * posts one notification chosen by that percentage: PhoneBoost above 75, Junk cleanup above 70,
 * none otherwise.
 */
package com.ralrobex.master.speed.fastcharging;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.master.speed.Junk;
import com.ralrobex.master.speed.MyNotificationManager;
import com.ralrobex.master.speed.PhoneBoost;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startMyIntent = new Intent(context, ChargingActivity.class);

        if (BatteryWidget.getNumberOfWidgets(context) > 0) {
            context.startService(new Intent(context, MonitorService.class));
        }

        // Each call takes a fresh reading, so the value tested, the value shown and the else-if
        // value may differ slightly; e.g. 76 opens PhoneBoost, 72 opens Junk, 70 posts nothing.
        if(getCurrentRAM_Memory(context)>75) {
            MyNotificationManager mynotifications = new MyNotificationManager(context);
            Intent pushNotificationIntent = new Intent(context, PhoneBoost.class);

            mynotifications.showSmallNotification( getCurrentRAM_Memory(context)+" % Ram being used Tap to Boost", "", pushNotificationIntent);

        }

        else if(getCurrentRAM_Memory(context)>70) {
            MyNotificationManager mynotifications = new MyNotificationManager(context);
            Intent pushNotificationIntent = new Intent(context, Junk.class);

            mynotifications.showSmallNotification( "Junk Files are slowing your device. Tap to Clean", "", pushNotificationIntent);

        }

    }

    private  int getCurrentRAM_Memory(Context cntx) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) cntx
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Long division by 1048576 converts bytes to whole MiB, truncating before widening to
        // double; e.g. 4096 MiB total with 1024 available gives 3072 used and 75.0 percent.
        double usedMemory = (mi.totalMem - mi.availMem) / 1048576L;
        double totalMemory = mi.totalMem / 1048576L;

        //Percentage of Ram Used
        double percentageUsed = 100.0 * usedMemory / totalMemory;

        // The cast truncates, so 75.9 becomes 75 and fails the strict greater-than-75 test.
        return ((int) percentageUsed);

    }
}
