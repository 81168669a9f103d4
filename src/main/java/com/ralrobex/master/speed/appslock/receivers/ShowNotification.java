/*
 * Checks the TinyDB flag once per start and posts a small notification only while the flag is
 * false. Tapping the notification opens the location tracker's MainActivity. The service then
 * stops itself.
 */
package com.ralrobex.master.speed.appslock.receivers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralrobex.master.speed.Constant;
import com.ralrobex.master.speed.MyNotificationManager;
import com.ralrobex.master.speed.TinyDB;
import com.ralrobex.master.speed.locationtracker.MainActivity;

/**
 * Started by the 15-day alarm: while SIM change alerts are still off, reminds to turn them on.
 */
public class ShowNotification extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An unset flag reads as false, so the reminder also shows when alerts were never
        // configured.
        if (!new TinyDB(this).getBoolean(Constant.bolGetSimChangeAlerts)) {
            new MyNotificationManager(this).showSmallNotification("Find My Cell",
                    "Turn on SIM change alerts to find your phone if it is lost or stolen.",
                    new Intent(this, MainActivity.class));
        }
        // With stopSelf and START_NOT_STICKY, the check runs once for each start.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
