/*
 * Shows the calendar week of a day picked in an embedded CalendarView. onCreateView inflates the
 * layout, keeps the four text views, hides the today labels and shows the week of the view's
 * initial date. Each later day change goes through setDate into showWeekInfo. showWeekInfo fills
 * the kept views and reports the formatted week text, with this fragment's index, to the listener
 * that the base class sets up.
 */
package app.calendarweek.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import de.rennorex.kalenderwoche.R;
import model.WeekInfo;
import provider.WeekCalculator;
import util.WeekTextFormatter;

public class CalendarFragment extends KwSelectionFragment {
    private TextView kwView, currentView, fromDateView, toDateView;

    /**
     * Looks up the week for a day given as separate year, month and day, the form in which a
     * CalendarView change reports it, then displays that week.
     */
    private void setDate(int year, int month, int day) {
	showWeekInfo(
	    WeekCalculator.getInstance(getContext())
		.getWeekForDate(year, month, day));
    }

    /**
     * Works like setDate, but takes a point in time in milliseconds since the epoch, which is the
     * form CalendarView.getDate returns.
     */
    private void setDateFromMillis(long dateMillis) {
	showWeekInfo(
	    WeekCalculator.getInstance(getContext())
		.getWeekForMillis(dateMillis));
    }

    /**
     * Each view is checked for null, so the method does nothing harmful if it runs before
     * onCreateView has looked the views up.
     */
    private void showWeekInfo(WeekInfo weekInfo) {
        if (kwView != null) {
            kwView.setText(weekInfo.getWeekText());
        }
        if (currentView != null) {
    	    currentView.setText(weekInfo.getDateText());
        }
        if (fromDateView != null) {
            fromDateView.setText(weekInfo.getFromText());
        }
        if (toDateView != null) {
            toDateView.setText(weekInfo.getToText());
        }
        // Notify the listener of the shown week
        if (listener != null) {
            String weekText = WeekTextFormatter.format(weekInfo, getActivity(),
                                                 R.string.str_KW);
            listener.onKwSelected(getIndex(), weekText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        CalendarView calendarView =
	    view.findViewById(R.id.calendarView);

        kwView = view.findViewById(R.id.kw);
        currentView = view.findViewById(R.id.aktuell);
        fromDateView = view.findViewById(R.id.datumvon);
        toDateView = view.findViewById(R.id.datumbis);
        ViewVisibilityHelper.setTodayVisibility(view, false);

        // Fills the views once straight away, because the change listener fires only when the user
        // picks a different day.
        setDateFromMillis(calendarView.getDate());

        calendarView.setOnDateChangeListener(
            new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int year,
                                                int month, int dayOfMonth) {
		    // month is zero-based here, as CalendarView reports it (January is 0), and it goes to
		    // the calculator unchanged.
		    setDate(year, month, dayOfMonth);
                }
            });
       return view;
    }
}
