/*
 * Shows today's calendar week with its date and the first and last day of the week, taken from the
 * calculator's getToday. Unlike the other screens, it makes the today labels visible. updateViews
 * asks the calculator again on every onCreateView and onResume, and each call also reports the
 * week text to the listener.
 */
package app.calendarweek.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calendar.KwCalendar;
import de.rennorex.kalenderwoche.R;
import model.WeekInfo;
import provider.WeekCalculator;
import util.WeekTextFormatter;

public class TodayFragment extends KwSelectionFragment {
    private TextView kwView, currentView, fromDateView, toDateView;

    private void updateViews() {
	KwCalendar calendar =
	    WeekCalculator.getInstance(getActivity());
	WeekInfo weekInfo = calendar.getToday();

        // The null checks keep the method usable even if it runs before the views are looked up.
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
        View view = inflater.inflate(R.layout.activity_heute, container, false);
        // Passing true shows the today labels, which the other week screens hide.
        ViewVisibilityHelper.setTodayVisibility(view, true);
        kwView = view.findViewById(R.id.kw);
        currentView = view.findViewById(R.id.aktuell);
        fromDateView = view.findViewById(R.id.datumvon);
        toDateView = view.findViewById(R.id.datumbis);
        // Called here as well as in onResume, so the views are filled as soon as they exist.
        updateViews();
	return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViews();
    }
}
