/*
 * Renders the home or lock screen widget that shows the current calendar week as a single number,
 * and keeps it refreshed. On any broadcast, onReceive looks up every instance of the widget
 * component, records whether the broadcast came from outside, and calls onUpdate. onUpdate
 * schedules the repeating alarm and redraws each instance through updateWidget. Disabling the last
 * instance cancels that alarm.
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

import de.rennorex.kalenderwoche.AlarmBroadcastWidget1Receiver;
import de.rennorex.kalenderwoche.KalenderPastICSWocheWidget;
import de.rennorex.kalenderwoche.MainActivity;
import de.rennorex.kalenderwoche.R;

import provider.WeekCalculator;

/**
 * Implementation of App Widget functionality.
 */
public abstract class CalendarWeekWidget1 extends WidgetProviderBase {

    public static Class<?> getWidgetClass() {
        // Names the component whose instance ids onReceive collects, which is a different class
        // from this one.
        return KalenderPastICSWocheWidget.class;
    }

    public static void updateWidget(Context context, int appWidgetId) {
        // Hole widgetinformation
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // XML-Layout bestimmen, das verwendet werden soll
        boolean sperr = isKeyguardWidget(appWidgetManager, appWidgetId);
        // Lock screen instances get their own layout and, below, no click action.
        int layoutId = sperr ? R.layout.widget_layout_sperr : R.layout.widget_layout;

        // RemoteViews-Widget-Inhalt - erzeugen / aktualisieren
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);

        // klick action nur, wenn nicht auf Sperrelement
        if (!sperr) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            //Make the pending intent unique so that the values in the extras will not be overwritten
            mainIntent.setData(Uri.parse(mainIntent.toUri(Intent.URI_INTENT_SCHEME)));
            mainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            int flags = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }

            // Using appWidgetId as the request code, together with the unique data URI, gives each
            // instance its own PendingIntent; FLAG_UPDATE_CURRENT refreshes its extras when one
            // already exists.
            PendingIntent pIntent = PendingIntent.getActivity(context, appWidgetId, mainIntent, flags);
            remoteViews.setOnClickPendingIntent(R.id.widget_layout1, pIntent);
        }
        // Kalenderwoche ausrechnen
        int kalenderWochennummer = WeekCalculator.getInstance(context).getWeek();
        // Setze Kalenderwoche
       remoteViews.setTextViewText(R.id.valuekw, Integer.toString(kalenderWochennummer));
        // Aktualisiere Widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Stops the repeating refresh once the last instance is gone; the receiver class must
        // match the one passed to scheduleMidnightAlarm.
        cancelAlarm(context, AlarmBroadcastWidget1Receiver.class);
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
        // Must run before onUpdate, because scheduleMidnightAlarm reads the flag this sets.
        updateTriggerFlag(intent);
        // Redraws all instances, not just those named in the intent, for any received action.
        this.onUpdate(context, appWidgetManager, ids);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // With no instances left there is nothing to refresh, so no alarm is scheduled.
        if (appWidgetIds.length > 0) {
            scheduleMidnightAlarm(context, AlarmBroadcastWidget1Receiver.class);
        }

        // Instanz-Id vom Widget durchlaufen.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetId);
        }
    }

}
