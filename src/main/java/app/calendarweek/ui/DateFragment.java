/*
 * Lets the user pick a date through a DatePickerFragment dialog and shows the calendar week that
 * date falls in. The chosen year, month and day are kept in fields. onPause writes them to private
 * shared preferences under keys prefixed FragmentDatum, and onCreate and onResume read them back.
 * Any missing key falls back to the value from KwCalendar's getYear, getMonth or getDay. The
 * dialog is opened with this fragment as its target and request code 100. Its result arrives in
 * onActivityResult with result code 500 and runs through showDate, which updates the fields, the
 * text views and the listener.
 */
package app.calendarweek.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class DateFragment extends KwSelectionFragment {
    private TextView dateButton, kwView, fromDateView, toDateView;
    private int day, month, year;

    /**
     * Reads the stored date, taking the calendar's own year, month or day for any key not yet
     * written, so the first start shows the calendar's date.
     */
    private void loadSavedDate() {
        KwCalendar calendar = WeekCalculator.getInstance(getActivity());
        int dy = calendar.getYear();
        int dm = calendar.getMonth();
        int dd = calendar.getDay();

        SharedPreferences settings =
	    getActivity().getSharedPreferences("com.example.kalenderwoche.pref", Context.MODE_PRIVATE);

	showDate(settings.getInt("FragmentDatum" + "year", dy),
	         settings.getInt("FragmentDatum" + "month", dm),
	         settings.getInt("FragmentDatum" + "day", dd));
    }
    /**
     * Stores the date in the fields before displaying it, so the next onPause saves exactly what
     * is shown.
     */
    private void showDate(int dy, int dm, int dd) {
        year = dy;
	month = dm;
	day = dd;

	WeekInfo weekInfo = WeekCalculator.getInstance(getActivity())
            .getWeekForDate(dy, dm, dd);
        // The views are still null when onCreate calls this method through loadSavedDate, so at
        // that point only the fields are set and the listener is told.
        if (dateButton != null) {
            dateButton.setText(weekInfo.getDateText());
        }
        if (kwView != null) {
            kwView.setText(weekInfo.getWeekText());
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

    /**
     * Missing extras default to 0, so an intent without them gives year 0, month 0 and day 0.
     */
    private void showDateFromIntent(Intent intent) {
        int dy = intent.getIntExtra("year", 0);
        int dm = intent.getIntExtra("month", 0);
        int dd = intent.getIntExtra("day", 0);
        showDate(dy, dm, dd);
    }

    // Receives the date chosen in the DatePickerFragment
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the date picker's request code 100 together with its result code 500 is handled;
        // any other combination is ignored.
        if (requestCode == 100) {
            if (resultCode == 500) {
                showDateFromIntent(data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the fields early. The listener is already set in onAttach, which runs before
        // onCreate, so the host hears about the week even before the views exist.
        loadSavedDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_datum, container, false);
	ViewVisibilityHelper.setTodayVisibility(view, false);

        kwView = view.findViewById(R.id.kw);
        dateButton = view.findViewById(R.id.btn_datum1);
        fromDateView = view.findViewById(R.id.datumvon);
        toDateView = view.findViewById(R.id.datumbis);

        // Setting the target lets the dialog pass its result straight to this fragment's
        // onActivityResult with request code 100.
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setTargetFragment(DateFragment.this, 100);
                datePickerFragment.show(getFragmentManager(),
                                        "FragmentDatum");
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // We need an Editor object to make preference changes.
        SharedPreferences settings =
	    getActivity().getSharedPreferences("com.example.kalenderwoche.pref", Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = settings.edit();
        String prefix = "FragmentDatum";
	editor.putInt(prefix + "year", year);
	editor.putInt(prefix + "month", month);
	editor.putInt(prefix + "day", day);
	// commit writes synchronously, so the date is stored before the fragment finishes pausing.
	editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads back what onPause saved and shows it again, this time with the views in place.
        loadSavedDate();
    }
}
