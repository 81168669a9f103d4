/*
 * Sends BOOT_COMPLETED with chosen RAM figures and reads the notification that gets posted. boot()
 * returns that notification as "title > target activity class", or null when none is posted. One
 * test checks that MonitorService is started only once a battery widget exists. The other checks
 * which RAM percentages lead to the boost offer, the cleaning offer or no notification.
 */
package com.ralrobex.master.speed.fastcharging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import com.ralrobex.master.speed.Junk;
import com.ralrobex.master.speed.MyNotificationManager;
import com.ralrobex.master.speed.PhoneBoost;
import com.ralrobex.master.speed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** Boots with usedPercent of the RAM in use; gives the posted notification's title and target. */
    private String boot(int usedPercent) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Uses sizes in MiB (1 << 20). With usedPercent 80, total is 100 MiB and available is 20
        // MiB.
        memory.totalMem = 100L << 20;
        memory.availMem = (100L - usedPercent) << 20;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // Clears earlier notifications, so a missing notification after this boot reads as null
        // rather than as a stale result.
        notifications.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getNotification(MyNotificationManager.ID_SMALL_NOTIFICATION);
        // The content intent's saved Intent names the activity that the notification opens.
        return posted == null ? null : posted.extras.getString(Notification.EXTRA_TITLE) + " > "
                + shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void bootStartsMonitorOnlyWithWidgetAndOffersBoostOrCleaning() {
        assertEquals("80 % Ram being used Tap to Boost > " + PhoneBoost.class.getName(), boot(80));
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(AppWidgetManager.getInstance(app)).createWidget(BatteryWidget.class, R.layout.battery_widget);
        // Drops any service start caused by creating the widget, so the assertion below sees only
        // the start from boot.
        shadowOf(app).clearStartedServices();
        assertEquals("Junk Files are slowing your device. Tap to Clean > " + Junk.class.getName(), boot(73));
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void ramThresholdsPickTheNotification() {
        // The boundaries lie between 75 and 76 (boost above, cleaning at or below) and between 70
        // and 71 (cleaning at 71, nothing at 70).
        assertEquals(PhoneBoost.class.getName(), boot(76).split(" > ")[1]);
        assertEquals(Junk.class.getName(), boot(75).split(" > ")[1]);
        assertEquals(Junk.class.getName(), boot(71).split(" > ")[1]);
        assertNull(boot(70));
    }
}
