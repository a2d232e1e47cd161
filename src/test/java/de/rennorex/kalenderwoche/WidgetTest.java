/*
 * Drives the two week widget providers through Robolectric's app widget and alarm shadows, the way
 * a home screen host would. Each test creates a widget bound to a provider and a layout, sends the
 * update broadcast straight to that provider, and reads text and click behaviour from the view the
 * shadow manager inflated from the widget's latest RemoteViews. After putOnLockScreen the tests
 * always send another update before checking the lock screen layout. The alarm tests check the
 * daily refresh the providers schedule and, through remove, that it is cancelled per provider
 * kind.
 */
package de.rennorex.kalenderwoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The widgets, bound as the home screen binds them; the host then sends them APPWIDGET_UPDATE.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    /**
     * Shadow of the manager: it creates widgets and keeps, per id, the provider instance and the
     * view inflated from the last RemoteViews given for that id.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(manager);
    /**
     * Records the alarms the app sets through AlarmManager so the tests can read, fire and count
     * them.
     */
    private final ShadowAlarmManager alarms =
        shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    /**
     * Computed once from the default clock and zone by ISO week rules, e.g. Monday 30 December
     * 2024 gives 1.
     */
    private final String week = Integer.toString(LocalDate.now().get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));

    /** The host's update, sent to the provider that the widget is bound to. */
    private void update(int id) {
        // Only this widget's id is listed, and the intent is handed to the provider's onReceive
        // directly rather than through the broadcast system.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
        widgets.getAppWidgetProviderFor(id).onReceive(context, update);
    }

    private String text(int id, int viewId) {
        // The cast fails if the view with that id is not a TextView.
        return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
    }

    private void putOnLockScreen(int id) {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY,
                       AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD);
        // A keyguard host category in the options is how a host marks a widget as placed on the
        // lock screen.
        manager.updateAppWidgetOptions(id, options);
    }

    private float textSize(int layoutId) {
        // Inflates the layout directly, with no provider involved, to get the reference week text
        // size that the widget's view must match.
        View view = new RemoteViews(context.getPackageName(), layoutId).apply(context, null);
        return ((TextView) view.findViewById(R.id.valuekw)).getTextSize();
    }

    @Test
    public void widget1ShowsTheWeekAndOpensTheApp() {
        int id = widgets.createWidget(KalenderPastICSWocheWidget.class, R.layout.widget_layout);
        update(id);
        assertEquals(week, text(id, R.id.valuekw));

        widgets.getViewFor(id).performClick();
        // Robolectric records activities started from the application, so the PendingIntent fired
        // by the click shows up here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void widget1OnTheLockScreenHasItsOwnLayoutAndNoTap() {
        int id = widgets.createWidget(KalenderPastICSWocheWidget.class, R.layout.widget_layout);
        putOnLockScreen(id);
        update(id);
        View view = widgets.getViewFor(id);
        assertEquals(week, text(id, R.id.valuekw));
        // The lock screen layout is recognized by the week text size, since it is found by the
        // same R.id.valuekw as the home layout; the delta of 0 asks for an exact match.
        assertEquals(textSize(R.layout.widget_layout_sperr),
                     ((TextView) view.findViewById(R.id.valuekw)).getTextSize(), 0f);
        // No listener means the lock screen layout has no tap that opens the app.
        assertFalse(view.hasOnClickListeners());
    }

    @Test
    public void widget2ShowsWeekWeekdayAndDate() {
        int id = widgets.createWidget(KalenderPastICSWocheWidget2.class, R.layout.widget_layout2);
        update(id);
        LocalDate today = LocalDate.now();
        assertEquals(week, text(id, R.id.valuekw));
        // The weekday is expected in German full form whatever the default locale, e.g. Montag,
        // and the date as dd.MM.yyyy, e.g. 05.01.2025.
        assertEquals(today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.GERMANY),
                     text(id, R.id.valueday));
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), text(id, R.id.valuedate));

        widgets.getViewFor(id).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // The same widget moves to the lock screen only now, so the click check above still saw
        // the home layout.
        putOnLockScreen(id);
        update(id);
        assertEquals(textSize(R.layout.widget_layout2_sperr),
                     ((TextView) widgets.getViewFor(id).findViewById(R.id.valuekw)).getTextSize(), 0f);
        assertFalse(widgets.getViewFor(id).hasOnClickListeners());
    }

    @Test
    public void midnightAlarmRefreshesBothWidgetsWithoutSchedulingAgain() throws Exception {
        int id1 = widgets.createWidget(KalenderPastICSWocheWidget.class, R.layout.widget_layout);
        int id2 = widgets.createWidget(KalenderPastICSWocheWidget2.class, R.layout.widget_layout2);
        update(id1);
        update(id2);
        // Expected first trigger: one second past midnight tomorrow in the default zone; both
        // sides are divided by 1000 below, so only whole seconds are compared.
        long nextDay = LocalDate.now().plusDays(1).atTime(0, 0, 1)
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // One pass per provider's alarm: getNextScheduledAlarm removes the alarm it returns, so
        // the final peek finding none means firing an alarm scheduled no new one.
        for (int i = 0; i < 2; i++) {
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            assertEquals(AlarmManager.RTC, alarm.getType());
            assertEquals(nextDay / 1000, alarm.getTriggerAtMs() / 1000);
            // RTC with an hourly repeat: the alarm does not wake the device and repeats every hour
            // after its first trigger.
            assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());

            RemoteViews blank = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            blank.setTextViewText(R.id.valuekw, "");
            // Blanking the week text on both widgets first proves the text read afterwards was
            // written by the alarm's refresh, not left over from the earlier update.
            manager.updateAppWidget(new int[] {id1, id2}, blank);
            alarm.operation.send();
            // Sending the PendingIntent only queues the broadcast; idling the main looper delivers
            // it before the texts are read.
            ShadowLooper.idleMainLooper();
            assertEquals(week, text(id1, R.id.valuekw));
            assertEquals(week, text(id2, R.id.valuekw));
        }
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /** The host deletes the widget, then tells its provider that the last one of its kind is gone. */
    private void remove(int id) {
        // Taken before the widget info is dropped, since afterwards the shadow no longer knows
        // this id.
        AppWidgetProvider provider = widgets.getAppWidgetProviderFor(id);
        // Robolectric's manager has no call that unbinds a widget.
        ((Map<?, ?>) ReflectionHelpers.getField(widgets, "widgetInfos")).remove(id);
        provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                           .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        // Sent with no ids, as the host sends it once no widget of this provider remains.
        provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
    }

    private List<String> alarmTargets() {
        List<String> targets = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms are told apart by the receiver class of the intent their PendingIntent wraps.
            targets.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        return targets;
    }

    @Test
    public void removingTheLastWidgetOfAKindCancelsItsAlarm() {
        int id1 = widgets.createWidget(KalenderPastICSWocheWidget.class, R.layout.widget_layout);
        int id2 = widgets.createWidget(KalenderPastICSWocheWidget2.class, R.layout.widget_layout2);
        // Creating the two widgets, with no update sent, is already expected to leave one alarm
        // per provider kind.
        assertEquals(2, alarmTargets().size());
        remove(id1);
        // Removing the first kind cancels only its own alarm; the one left targets the second
        // kind's receiver.
        assertEquals(List.of(AlarmBroadcastWidget2Receiver.class.getName()), alarmTargets());
        remove(id2);
        assertEquals(List.of(), alarmTargets());
    }
}
