/*
 * Renders the home or lock screen widget that shows week, day and date texts, and keeps it
 * refreshed. It follows the same cycle as the single-number widget: onReceive gathers every
 * instance id and sets the trigger flag, onUpdate schedules the repeating alarm and calls
 * updateWidget for each instance, and onDisabled cancels the alarm.
 */
package widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import de.rennorex.kalenderwoche.AlarmBroadcastWidget2Receiver;
import de.rennorex.kalenderwoche.KalenderPastICSWocheWidget2;
import de.rennorex.kalenderwoche.MainActivity;
import de.rennorex.kalenderwoche.R;

import util.WeekTextFormatter;

public class CalendarWeekWidget2 extends WidgetProviderBase {
    public static Class<?> getWidgetClass() {
        return KalenderPastICSWocheWidget2.class;
    }

    public static void updateWidget(Context context, int appWidgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        boolean sperr = isKeyguardWidget(appWidgetManager, appWidgetId);

        // The layout follows the host category; the lock screen variant skips the click handler
        // below.
        int layoutId = sperr ? R.layout.widget_layout2_sperr : R.layout.widget_layout2;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        // klick action nur, wenn nicht auf Sperrelement

        if (!sperr) {
            // Starte Activity
            Intent mainIntent = new Intent(context, MainActivity.class);

            //Make the pending intent unique so that the values in the extras will not be overwritten
            mainIntent.setData(Uri.parse(mainIntent.toUri(Intent.URI_INTENT_SCHEME)));
            mainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            int flags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }


            // Request code appWidgetId plus the unique data URI keep one PendingIntent per
            // instance; FLAG_UPDATE_CURRENT replaces the extras of an existing one.
            PendingIntent pIntent = PendingIntent.getActivity(context, appWidgetId, mainIntent, flags);

            remoteViews.setOnClickPendingIntent(R.id.widget_layout2, pIntent);

        }
        // Hole CalendarWoche
        String[] calendarWeekInfo = WeekTextFormatter.getWeekTexts(context);
        // Setze Kalenderwoche-Anzeige
        remoteViews.setTextViewText(R.id.valuekw, calendarWeekInfo[0]);
        // Positions 0, 1 and 2 feed the week, day and date views, so the array must hold at least
        // three entries.
        remoteViews.setTextViewText(R.id.valueday, calendarWeekInfo[1]);
        remoteViews.setTextViewText(R.id.valuedate, calendarWeekInfo[2]);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Cancels with the same receiver class used by scheduleMidnightAlarm in onUpdate, so the
        // pending broadcast matches.
        cancelAlarm(context, AlarmBroadcastWidget2Receiver.class);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, getWidgetClass());
        int[] ids = appWidgetManager.getAppWidgetIds(cn);
        // Set before onUpdate so scheduleMidnightAlarm sees whether this broadcast was external.
        updateTriggerFlag(intent);
        // Refreshes every instance of the component for any action received.
        this.onUpdate(context, appWidgetManager, ids);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // No instances means no alarm is scheduled.
        if (appWidgetIds.length > 0) {
            scheduleMidnightAlarm(context, AlarmBroadcastWidget2Receiver.class);
        }
        // Instanz-Id vom Widget durchlaufen.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetId);
        }
    }

}
