package util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import model.WeekInfo;
import provider.WeekCalculator;

/**
 * Turns a WeekInfo into strings for display: one fills a formatted string resource, the other
 * gives today's week, weekday and date as an array.
 */
public class WeekTextFormatter {

    /**
     * Fills the string resource with the week number, its Monday and its Sunday.
     */
    public static String format(WeekInfo weekInfo, Context context, int resId) {
        // The resource is expected to take three format arguments, in the order week number,
        // Monday and Sunday.
        return context.getString(resId, weekInfo.getWeekText(), weekInfo.getFromText(),
                                 weekInfo.getToText());
    }

    /**
     * Today's week number, weekday name and date.
     */
    public static String[] getWeekTexts(Context context) {
        WeekInfo today = WeekCalculator.getInstance(context).getToday();
        // The weekday is read from a second clock reading, not from today's WeekInfo, and its name
        // is always in German.
        String weekday = new SimpleDateFormat("EEEE", Locale.GERMANY)
            .format(Calendar.getInstance().getTime());
        // The order is week number, weekday, date.
        return new String[] {today.getWeekText(), weekday, today.getDateText()};
    }
}
