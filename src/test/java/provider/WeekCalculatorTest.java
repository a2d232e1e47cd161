/*
 * Checks WeekCalculator's lookups by date and by week number, and the choices it offers to
 * pickers, against ISO 8601 weeks, which start on Monday and count as week 1 the week holding the
 * year's first Thursday. Expected texts give dates as dd.MM.yyyy and week numbers without a
 * leading zero.
 */
package provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.Arrays;

import org.junit.Test;

import model.WeekInfo;

/**
 * The ISO 8601 week rules at the year boundaries.
 */
public class WeekCalculatorTest {
    private final WeekCalculator calculator = WeekCalculator.getInstance(null);

    private static void assertWeek(String week, String monday, String sunday, WeekInfo info) {
        assertEquals(week, info.getWeekText());
        assertEquals(monday, info.getFromText());
        assertEquals(sunday, info.getToText());
    }

    @Test
    public void daysNearNewYearBelongToTheWeekOfTheirThursday() {
        // A Friday and a Sunday in January still lie in the last week of the year before.
        assertWeek("53", "28.12.2026", "03.01.2027", calculator.getWeekForDate(2027, 0, 1));
        assertWeek("53", "28.12.2026", "03.01.2027", calculator.getWeekForDate(2027, 0, 3));
        // getDateText gives the date asked for, not the week's Monday.
        assertEquals("03.01.2027", calculator.getWeekForDate(2027, 0, 3).getDateText());
        // A Monday in late December already starts week 1 of the next year.
        assertWeek("1", "30.12.2024", "05.01.2025", calculator.getWeekForDate(2024, 11, 30));
    }

    @Test
    public void weekNumbersGiveMondayAndSunday() {
        // 2026 starts on a Thursday and has 53 weeks; 2025 has 52, so its week 53 is 2026's week 1.
        assertWeek("53", "28.12.2026", "03.01.2027", calculator.getWeekForKw(53, 2026));
        // A week number past the year's last week is not rejected but counted on into the next
        // year, giving the same week as the line below.
        assertWeek("1", "29.12.2025", "04.01.2026", calculator.getWeekForKw(53, 2025));
        assertWeek("1", "29.12.2025", "04.01.2026", calculator.getWeekForKw(1, 2026));
        // January 4th is a Monday: week 1 starts on it.
        assertWeek("1", "04.01.2021", "10.01.2021", calculator.getWeekForKw(1, 2021));
    }

    @Test
    public void pickersOfferTheCurrentYearsWeeksAndYearsAroundIt() {
        int year = LocalDate.now().getYear();
        // 28 December always lies in the last ISO week of its year, so its week number is the
        // year's week count, 52 or 53.
        int weeks = LocalDate.of(year, 12, 28).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        CharSequence[] weekChoices = calculator.getWeekChoices().getItems();
        assertEquals(weeks, weekChoices.length);
        // Only the first and last entries are compared: "1" and the week count.
        assertArrayEquals(new String[] {"1", Integer.toString(weeks)},
                          new CharSequence[] {weekChoices[0], weekChoices[weeks - 1]});
        // Only the current year's presence is checked, not which years around it are offered.
        assertTrue(Arrays.asList(calculator.getYearChoices().getItems()).contains(Integer.toString(year)));
    }
}
