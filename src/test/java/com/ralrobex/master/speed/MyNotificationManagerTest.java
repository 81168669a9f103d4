/*
 * Posts the small and big notifications through MyNotificationManager and reads them back from the
 * NotificationManager shadow by their fixed ids. It checks the title, the URL-decoded text, the
 * tap intent, and that a failed image download still posts the big notification.
 */
package com.ralrobex.master.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void smallNotificationCarriesDecodedMessageAndTapIntent() {
        Intent tap = new Intent(context, JunkCleaned.class);
        // The message is URL-encoded; "+" becomes a space and "%21" becomes "!" before posting.
        new MyNotificationManager(context).showSmallNotification("Boost", "Tap+to+clean%21", tap);

        Notification posted = notifications.getNotification(MyNotificationManager.ID_SMALL_NOTIFICATION);
        assertEquals("Boost", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tap to clean!", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(JunkCleaned.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bigNotificationIsPostedWithoutPictureWhenDownloadFails() {
        // The picture URL points at the loopback address and is expected to fail, so the
        // notification must still post without an image.
        new MyNotificationManager(context).showBigNotification("News", "Hello%20there",
                "http://127.0.0.1:9/none.png", new Intent(context, JunkCleaned.class));

        Notification posted = notifications.getNotification(MyNotificationManager.ID_BIG_NOTIFICATION);
        assertEquals("Hello there", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The decoded message is also used as the summary text.
        assertEquals("Hello there", posted.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertNull(posted.extras.get(NotificationCompat.EXTRA_PICTURE));
    }
}
