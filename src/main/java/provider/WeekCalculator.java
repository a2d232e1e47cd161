/*
 * Computes ISO weeks with java.util.Calendar and returns them as WeekInfo texts. Each entry point
 * builds a fresh calendar set to Monday-first weeks with four days minimum. It then moves to a day
 * and passes it to weekOf, which steps back to Monday, adds six days for Sunday and formats all
 * three. Listings and picker choices first ask getYear for the current year and then compute every
 * week of it.
 */
package provider;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import calendar.KwCalendar;
import model.WeekInfo;

/**
 * ISO 8601 calendar weeks: Monday is the first day, and week 1 holds the year's first Thursday.
 * Nothing is kept between calls, so "today" is always read anew.
 */
public class WeekCalculator implements KwCalendar {
    /**
     * How many years before and after the current one the year picker offers.
     */
    private static final int YEARS_AROUND = 10;
    /**
     * getInstance returns this single object whatever context is passed; it holds no state.
     */
    private static final WeekCalculator INSTANCE = new WeekCalculator();

    /**
     * The items of a picker dialog: count plain numbers from first on.
     */
    public static class Choices {
        private final CharSequence[] items;

        /**
         * For example, first 2015 and count 21 give "2015" to "2035".
         */
        Choices(int first, int count) {
            items = new CharSequence[count];
            for (int i = 0; i < count; i++) {
                items[i] = Integer.toString(first + i);
            }
        }

        public CharSequence[] getItems() {
            return items;
        }
    }

    public static WeekCalculator getInstance(Context context) {
        return INSTANCE;
    }

    private static Calendar newCalendar() {
        Calendar calendar = Calendar.getInstance();
        // A first day of Monday and at least four days in the first week give ISO 8601 week
        // numbering from WEEK_OF_YEAR.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        return calendar;
    }

    private static String format(Calendar calendar) {
        // A new formatter per call means no SimpleDateFormat instance is shared between callers.
        return new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(calendar.getTime());
    }

    /**
     * Moves the calendar back to the Monday of its week.
     */
    private static void toMonday(Calendar calendar) {
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so (d + 5) % 7 is the number of days
        // since Monday. Monday gives 0, Saturday gives 5 and Sunday gives 6.
        calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
    }

    /**
     * The week that holds the given day, with that day as its date text.
     */
    private static WeekInfo weekOf(Calendar day) {
        // The input is cloned, so the caller's calendar is never moved.
        Calendar monday = (Calendar) day.clone();
        toMonday(monday);
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DATE, 6);
        // The week number is that of the given day, not of the Monday; both lie in the same week.
        return new WeekInfo(Integer.toString(day.get(Calendar.WEEK_OF_YEAR)), format(day),
                            format(monday), format(sunday));
    }

    /**
     * Dec 28 always lies in the year's last week.
     */
    private static int weeksInYear(int year) {
        Calendar calendar = newCalendar();
        // clear() drops the current time of day, so only the set date counts.
        calendar.clear();
        calendar.set(year, Calendar.DECEMBER, 28);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * month is zero-based, as DatePicker and CalendarView give it.
     */
    public WeekInfo getWeekForDate(int year, int month, int day) {
        Calendar calendar = newCalendar();
        calendar.clear();
        // Calendar is lenient by default, so an overflowing day rolls forward; for example, day 32
        // of month 0 becomes February 1st.
        calendar.set(year, month, day);
        return weekOf(calendar);
    }

    public WeekInfo getWeekForMillis(long millis) {
        Calendar calendar = newCalendar();
        calendar.setTimeInMillis(millis);
        return weekOf(calendar);
    }

    /**
     * Week kw of the given year, from its Monday to its Sunday. Week 1 starts on the Monday on or
     * before January 4th.
     */
    public WeekInfo getWeekForKw(int kw, int year) {
        // The date text of the result is the week's Monday, because weekOf is given the Monday.
        Calendar calendar = newCalendar();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 4);
        toMonday(calendar);
        // For example, week 10 starts 63 days after the Monday of week 1.
        calendar.add(Calendar.DATE, (kw - 1) * 7);
        return weekOf(calendar);
    }

    /**
     * Every week of the current year.
     */
    public List<WeekInfo> getWeeks() {
        int year = getYear();
        // A year whose Dec 28 lies in week 53 gives 53 rows, and otherwise 52.
        int count = weeksInYear(year);
        List<WeekInfo> weeks = new ArrayList<>();
        for (int kw = 1; kw <= count; kw++) {
            weeks.add(getWeekForKw(kw, year));
        }
        return weeks;
    }

    /**
     * The current year's week numbers.
     */
    public Choices getWeekChoices() {
        return new Choices(1, weeksInYear(getYear()));
    }

    public Choices getYearChoices() {
        // Gives 21 years, with the current year in the middle.
        return new Choices(getYear() - YEARS_AROUND, 2 * YEARS_AROUND + 1);
    }

    @Override
    public int getYear() {
        return newCalendar().get(Calendar.YEAR);
    }

    @Override
    public int getMonth() {
        return newCalendar().get(Calendar.MONTH);
    }

    @Override
    public int getDay() {
        return newCalendar().get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getWeek() {
        return newCalendar().get(Calendar.WEEK_OF_YEAR);
    }

    @Override
    public WeekInfo getToday() {
        return weekOf(newCalendar());
    }
}
