/*
 * Today's year, zero-based month, day, week number and week texts, as implemented by
 * WeekCalculator.
 */
package calendar;

import model.WeekInfo;

/**
 * Today's date and ISO 8601 week. Every call reads the clock anew.
 */
public interface KwCalendar {

    int getYear();

    /**
     * Zero-based, as Calendar, DatePicker and CalendarView count months.
     */
    int getMonth();

    int getDay();

    int getWeek();

    WeekInfo getToday();
}
