/*
 * Launches MainActivity under Robolectric and checks each of its five tabs, the tab strip and the
 * share menu. The expected values come from java.time's ISO week fields, independently of the
 * app's Calendar arithmetic. showTab switches pages and drains the main looper so the page's
 * fragment exists. pick and latestDialog drive the pickers that fragments open, and share walks
 * the share submenu to the single registered target. setUp runs first and builds a fresh activity
 * for every test.
 */
package de.rennorex.kalenderwoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.calendarweek.ui.CalendarFragment;
import app.calendarweek.ui.DateFragment;
import app.calendarweek.ui.KwFragment;
import app.calendarweek.ui.KwListFragment;
import app.calendarweek.ui.TodayFragment;

/**
 * The main screen, started as the launcher starts it: its five tabs, the tab strip and share.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Matches the day.month.year format that the app shows.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The phone has one app that takes shared text.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // Registers an activity that accepts ACTION_SEND with text/plain, so the share submenu
        // offers exactly one target for share() to pick.
        shadowOf(packageManager).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(packageManager).addIntentFilterForActivity(mail, filter);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Shows the tab and returns its fragment's view. */
    private View showTab(int position, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // Drains pending work so the ViewPager has created and attached the page's fragment before
        // its view is read.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test when the page's fragment was never created.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Week number, Monday and Sunday as the tabs show them. */
    private static void assertWeek(LocalDate day, View page) {
        // Expected values come from java.time's ISO week-based fields. For example, Jan 3, 2021
        // gives week 53, Monday 28.12.2020 and Sunday 03.01.2021.
        assertEquals(Integer.toString(day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)), text(page, R.id.kw));
        assertEquals(day.with(DayOfWeek.MONDAY).format(DATE), text(page, R.id.datumvon));
        assertEquals(day.with(DayOfWeek.SUNDAY).format(DATE), text(page, R.id.datumbis));
    }

    private static String shareText(LocalDate day) {
        return "KW " + day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + " ("
            + day.with(DayOfWeek.MONDAY).format(DATE) + " - "
            + day.with(DayOfWeek.SUNDAY).format(DATE) + ")";
    }

    /** Opens the picker behind the button and picks the item with the given text. */
    private void pick(View page, int buttonId, String item) {
        page.findViewById(buttonId).performClick();
        // The dialog fragment is shown asynchronously, so the looper is drained before looking for
        // it.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) latestDialog().getDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // Items are matched by their text, since the lists hold plain numbers such as "10" or
            // a year.
            if (item.equals(dialog.getListView().getItemAtPosition(i).toString())) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private DialogFragment latestDialog() {
        DialogFragment dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                // Keeps the last DialogFragment in the manager's list, so the picker most recently
                // shown is returned.
                dialog = (DialogFragment) fragment;
            }
        }
        return dialog;
    }

    /** Taps the share button, then the one app that takes text, and returns what it was sent. */
    private String share() {
        Menu menu = shadowOf(activity).getOptionsMenu();
        menu.performIdentifierAction(R.id.menu_item_share, 0);
        Menu targets = menu.findItem(R.id.menu_item_share).getSubMenu();
        // The submenu's first item is the only target, as registered in setUp.
        targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
        // The share sends its intent through startActivity, so it shows up as the next started
        // activity.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", sent.getType());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void todayTabShowsTodaysWeek() {
        View page = showTab(0, TodayFragment.class);
        LocalDate today = LocalDate.now();
        assertWeek(today, page);
        assertEquals(today.format(DATE), text(page, R.id.aktuell));
        assertEquals(View.VISIBLE, page.findViewById(R.id.textheute).getVisibility());
        assertEquals(activity.getString(R.string.str_heute), text(page, R.id.textheute));
    }

    @Test
    public void kwTabShowsPickedWeekAndKeepsIt() {
        View page = showTab(1, KwFragment.class);
        // Three years back lies within the year picker's range of ten years either side.
        String year = Integer.toString(LocalDate.now().getYear() - 3);
        pick(page, R.id.btn_year, year);
        pick(page, R.id.btn_kw, "10");
        // The ISO week containing Jan 4 belongs to that year, so setting week 10 on it and moving
        // to Monday gives week 10's Monday.
        LocalDate monday = LocalDate.of(Integer.parseInt(year), 1, 4)
            .with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, 10).with(DayOfWeek.MONDAY);
        assertWeek(monday, page);

        // pause then resume checks that the picked year, week and texts survive the fragment's
        // lifecycle.
        controller.pause().resume();
        assertEquals(year, text(page, R.id.btn_year));
        assertEquals("10", text(page, R.id.btn_kw));
        assertWeek(monday, page);
    }

    @Test
    public void dateTabShowsPickedDateAndKeepsIt() {
        View page = showTab(2, DateFragment.class);
        page.findViewById(R.id.btn_datum1).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog dialog = (DatePickerDialog) latestDialog().getDialog();
        // Months are zero-based here, so 0 is January.
        dialog.updateDate(2021, 0, 3);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        LocalDate picked = LocalDate.of(2021, 1, 3);
        assertEquals("03.01.2021", text(page, R.id.btn_datum1));
        assertWeek(picked, page);
        // Jan 3, 2021 is a Sunday in the last week of 2020, so the number shown is 53, not 1.
        assertEquals("53", text(page, R.id.kw));

        controller.pause().resume();
        assertEquals("03.01.2021", text(page, R.id.btn_datum1));
        assertWeek(picked, page);
    }

    @Test
    public void listTabHoldsEveryWeekOfTheYear() {
        RecyclerView list = showTab(3, KwListFragment.class).findViewById(R.id.recycler_view_list_kw);
        // Dec 28 always lies in the year's last ISO week, so its week number equals the number of
        // rows.
        LocalDate lastWeek = LocalDate.of(LocalDate.now().getYear(), 12, 28);
        assertEquals(lastWeek.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR), list.getAdapter().getItemCount());
        // getChildAt(0) is the first laid-out row, which should be week 1, the week holding Jan 4.
        assertWeek(LocalDate.of(lastWeek.getYear(), 1, 4), list.getChildAt(0));
    }

    @Test
    public void calendarTabShowsTheWeekOfTheDayPicked() {
        View page = showTab(4, CalendarFragment.class);
        CalendarView calendar = page.findViewById(R.id.calendarView);
        // Before any tap, the page shows the week of the date the CalendarView starts on.
        assertWeek(Instant.ofEpochMilli(calendar.getDate()).atZone(ZoneId.systemDefault()).toLocalDate(),
                   page);

        // Shows January 2027 without animation, centred, so day 1 in the visible month view is Jan
        // 1, 2027.
        calendar.setDate(LocalDate.of(2027, 1, 15).atStartOfDay(ZoneId.systemDefault())
                         .toInstant().toEpochMilli(), false, true);
        ShadowLooper.idleMainLooper();
        assertTrue(clickDay(calendar, 1));
        // Jan 1, 2027 is a Friday in week 53 of 2026, so the page shows 53 with Monday 28.12.2026.
        assertWeek(LocalDate.of(2027, 1, 1), page);
    }

    /** Clicks a day of the month that the calendar shows, as a tap on it does. */
    private static boolean clickDay(View view, int day) {
        // Of the month views in the pager, the one on screen is the one whose left edge equals its
        // parent's scroll offset.
        if (view.getClass().getSimpleName().equals("SimpleMonthView")
            && view.getLeft() == ((View) view.getParent()).getScrollX()) {
            // The day number is used as the virtual view id of the month view's accessibility
            // provider, and the click is sent to that id.
            return view.getAccessibilityNodeProvider()
                .performAction(day, AccessibilityNodeInfo.ACTION_CLICK, null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Searches depth first and stops at the first view that takes the click.
                if (clickDay(((ViewGroup) view).getChildAt(i), day)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tappedTabShowsItsPageAndItsShareText() {
        // The tab strip is the first child of the sliding tabs view and holds one view per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(5, strip.getChildCount());
        assertEquals(activity.getString(R.string.str_calendar), ((TextView) strip.getChildAt(4)).getText());

        // Tapping the fifth tab should move the pager to position 4 and make the share text follow
        // that page's date.
        strip.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        assertEquals(shareText(Instant.ofEpochMilli(calendar.getDate())
                               .atZone(ZoneId.systemDefault()).toLocalDate()), share());
    }

    @Test
    public void shareSendsTheCurrentWeek() {
        // Right after launch the first tab is showing, so the share covers today's week.
        assertEquals(shareText(LocalDate.now()), share());
    }
}
