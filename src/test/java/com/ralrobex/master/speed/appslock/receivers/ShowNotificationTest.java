package com.ralrobex.master.speed.appslock.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ralrobex.master.speed.MyNotificationManager;
import com.ralrobex.master.speed.locationtracker.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowNotificationTest {

    @Test
    public void postsReminderOpeningFindMyCellThenStops() {
        ShowNotification service = Robolectric.buildService(ShowNotification.class).create().startCommand(0, 1).get();
        Notification posted = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MyNotificationManager.ID_SMALL_NOTIFICATION);
        assertEquals("Find My Cell", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
