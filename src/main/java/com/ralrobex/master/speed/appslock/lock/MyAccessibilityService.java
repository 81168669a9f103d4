/*
 * Accessibility service that stores the package of each incoming event's source node in a public
 * static field, and shows a toast with the event's package and item count when notification state
 * changes.
 */
package com.ralrobex.master.speed.appslock.lock;

import android.accessibilityservice.AccessibilityService;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

public class MyAccessibilityService extends AccessibilityService {
    /**
     * Overwritten on every event whose source node reports a package. It stays null until the
     * first such event, and readers always see only the latest value.
     */
    public static String packageName = null;
    private boolean isInit;

    public void onInterrupt() {
    }

    public void onAccessibilityEvent(AccessibilityEvent event) {
        Log.d("MyAccessibilityService", "onAccessibilityEvent");
        try {
            AccessibilityNodeInfo source = event.getSource();
            // Events without a source node are dropped here, so they neither update the stored
            // package nor raise the notification toast.
            if (source == null) {
                return;
            }
            Log.i("Event", event.toString());
            Log.i("Source", source.toString());
            if (source.getPackageName() != null) {
                packageName = source.getPackageName().toString();
            }
            if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
                String packagename = String.valueOf(event.getPackageName());
                Toast.makeText(this, packagename + "\n" + event.getItemCount(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
