/*
 * Checks the cleaning count screen. The count in activity.i rises while the test thread sleeps in
 * real time, so the test waits for it to reach 100 before idling the main looper to run the posted
 * UI work. After the count, one rating dialog is shown and the activity finishes. Pressing back
 * stops the count.
 */
package com.ralrobex.master.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.tankery.lib.circularseekbar.CircularSeekBar;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanedTest {

    @Test
    public void countsToHundredThenAsksForRatingAndCloses() throws Exception {
        JunkCleaned activity = Robolectric.buildActivity(JunkCleaned.class).create().get();
        // A 20 s real-time deadline keeps the test from hanging if the count never reaches 100.
        long deadline = System.currentTimeMillis() + 20000;
        while (activity.i < 100 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // A short extra wait lets the last updates from the count reach the main looper before it
        // is idled.
        Thread.sleep(200);
        long counted = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(activity.isFinishing());
        // Uptime moved by at least 5 s while idling, so the dialog and finish come only after 5 s
        // of looper time past the end of the count.
        assertTrue(SystemClock.uptimeMillis() - counted >= 5000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("100%", ((TextView) activity.findViewById(R.id.tvnumbers)).getText().toString());
        assertEquals(100f, ((CircularSeekBar) activity.findViewById(R.id.seek_bar)).getProgress(), 0f);
        assertEquals("\n\n\n\nCleaned !!", ((TextView) activity.findViewById(R.id.tvCleaning)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.centerImage).getVisibility());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Already", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        // The positive button opens the store details page for this package with ACTION_VIEW.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ralrobex.master.speed", rate.getDataString());
    }

    @Test
    public void backStopsTheCount() throws Exception {
        JunkCleaned activity = Robolectric.buildActivity(JunkCleaned.class).create().get();
        // Pressing back right after create stops the count: two samples 300 ms apart must match.
        activity.onBackPressed();
        Thread.sleep(200);
        int at = activity.i;
        Thread.sleep(300);
        assertEquals(at, activity.i);
    }
}
