/*
 * Draws the battery level on every placed widget of this provider. MonitorService calls
 * updateWidgets with each new level; onUpdate redraws from the last saved reading and starts the
 * service so later changes keep arriving.
 */
package com.ralrobex.master.speed.fastcharging;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.ralrobex.master.speed.R;

/**
 * Home screen widget that shows the battery level; MonitorService keeps it current.
 */
public class BatteryWidget extends AppWidgetProvider {

    /**
     * Zero when no widget of this provider is on the home screen.
     */
    public static int getNumberOfWidgets(Context context) {
        return getIds(context).length;
    }

    private static int[] getIds(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, BatteryWidget.class));
    }

    static void updateWidgets(Context context, int level) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.battery_widget);
        views.setTextViewText(R.id.widgetLevel, level + "%");
        // One RemoteViews is pushed to all widget ids at once, so the ids passed to onUpdate are
        // not needed.
        AppWidgetManager.getInstance(context).updateAppWidget(getIds(context), views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Shows level 0 until MonitorService has saved a reading.
        updateWidgets(context, new BatteryInfo(PreferenceManager.getDefaultSharedPreferences(context)).getLevel());
        context.startService(new Intent(context, MonitorService.class));
    }
}
