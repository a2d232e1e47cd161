/*
 * Holds widget provider logic shared by both widgets: detecting lock screen hosts, remembering
 * whether the last received broadcast came from outside the app's own update actions, and
 * scheduling or cancelling the repeating refresh alarm. updateTriggerFlag must be called before
 * scheduleMidnightAlarm, which only schedules when that flag is set.
 */
package widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class WidgetProviderBase extends AppWidgetProvider {

    /**
     * Per-instance flag written by updateTriggerFlag and read through isExternalTrigger.
     */
    private boolean externalTrigger;

    protected static boolean isKeyguardWidget(AppWidgetManager appWidgetMgr, int appWidgetId) {
        boolean sperr = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A missing host category reads as -1 and so counts as not keyguard; before API 17 the
            // check is skipped and false is returned.
            sperr = appWidgetMgr.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, -1) == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD;
        }
        return sperr;
    }

    protected boolean isExternalTrigger() {
        return externalTrigger;
    }

    protected void cancelAlarm(Context context, Class<?> clazz) {
        //cancel alarm
        Intent intent = new Intent(context, clazz);
        // Rebuilds the PendingIntent with the same request code 0 and component intent as
        // scheduleMidnightAlarm, so the alarm manager cancels that alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    protected void updateTriggerFlag(Intent intent) {
        // Programmstart oder Widget wurde gelöscht, aber das Widgetupdate wurde schon gestartet (dann ist intent null)
        // oder wenn das intent kein Startintent ist,
        // dann wurde update von außen getriggert
        externalTrigger = intent != null
                && intent.getAction() != null
                && !intent.getAction().equals("de.rennorex.kalenderwoche.action.APPWIDGET1_UPDATE")
                && !intent.getAction().equals("de.rennorex.kalenderwoche.action.APPWIDGET2_UPDATE");
    }

    protected void scheduleMidnightAlarm(Context context, Class<?> clazz) {
        if (!isExternalTrigger()) {
            // only schedule the alarm when the update was triggered externally
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        // Targets tomorrow at 00:00:01 local time; milliseconds keep their current value, so at
        // 14:30:45.123 the trigger is 00:00:01.123 the next day.
        calendar.add(Calendar.DATE, 1);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, clazz), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, clazz), 0);
        }
        // RTC does not wake the device. After the first trigger it repeats roughly every hour.
        alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent);

    }

}
