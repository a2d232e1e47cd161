/*
 * Lets the user choose a calendar week and a year from two picker dialogs and shows the date range
 * of that week. The week number and year are kept in fields. onPause saves them to private shared
 * preferences under keys prefixed FragmentKW, and onCreate and onResume read them back, using the
 * calculator's year and week as defaults. The year button opens a YearPickerFragment with request
 * code 102, and the week button opens a KwPickerFragment with request code 101. Each dialog
 * returns its choice as a string extra with result code 500. onActivityResult parses that string
 * into the matching field, then showState redraws the buttons and week texts and notifies the
 * listener.
 */
package app.calendarweek.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calendar.KwCalendar;
import de.rennorex.kalenderwoche.R;
import model.WeekInfo;
import provider.WeekCalculator;
import util.WeekTextFormatter;

public class KwFragment extends KwSelectionFragment {
    private TextView yearButton, kwButton, fromDateView, toDateView, kwView;
    private int kw, year;

    /**
     * Only fills the fields; showState has to run afterwards to display them.
     */
    private void loadSavedState() {
	SharedPreferences settings =
            getActivity().getSharedPreferences("com.example.kalenderwoche.pref", Context.MODE_PRIVATE);
        String prefix = "FragmentKW";
        KwCalendar calendar =
            WeekCalculator.getInstance(getActivity());

        year = settings.getInt(prefix + "year", calendar.getYear());
        kw = settings.getInt(prefix + "kw", calendar.getWeek());
    }

    /**
     * The button and text views are null before onCreateView. That is why the call from onCreate
     * still works: at that point it only works out the week and tells the listener.
     */
    private void showState() {
        if (yearButton != null) {
            yearButton.setText(Integer.toString(year));
        }

        if (kwButton != null) {
            kwButton.setText(Integer.toString(kw));
        }

	// dh hier findet wirkliche Berechnung des Datums statt
        WeekInfo weekInfo = WeekCalculator.getInstance(getActivity())
            .getWeekForKw(kw, year);
        if (fromDateView != null) {
            fromDateView.setText(weekInfo.getFromText());
        }

        if (toDateView != null) {
            toDateView.setText(weekInfo.getToText());
        }

        if (kwView != null) {
            kwView.setText(weekInfo.getWeekText());
        }

        // Notify the listener of the shown week
        if (listener != null) {
            String weekText = WeekTextFormatter.format(weekInfo, getActivity(),
                                                 R.string.str_KW);
            listener.onKwSelected(getIndex(), weekText);
        }
    }

    // Receives the week or year chosen in the picker dialogs
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pickers send the tapped list entry as text. parseInt turns it back into a number and
        // throws NumberFormatException if the entry is not a plain integer.
        if (resultCode == 500) {
            switch (requestCode) {
            // Request code 101 belongs to the week picker and 102 to the year picker, matching the
            // codes set in onCreateView.
            case 101:
                kw = Integer.parseInt(data.getStringExtra("kw"));
                showState();
                break;
            case 102:
                year = Integer.parseInt(data.getStringExtra("year"));
                showState();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadSavedState();
        // Shows the state early, so the listener gets the week text even before the views exist.
        showState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_kw, container, false);
        ViewVisibilityHelper.setTodayVisibility(view, false);

        yearButton = view.findViewById(R.id.btn_year);
        kwButton = view.findViewById(R.id.btn_kw);

        fromDateView = view.findViewById(R.id.datumvon);
        toDateView = view.findViewById(R.id.datumbis);
        kwView = view.findViewById(R.id.kw);

        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YearPickerFragment yearPickerFragment =
		    YearPickerFragment.newInstance();
		// setzt Targetfragment, damit
		// onActivityResult aufgerufen wird
                yearPickerFragment.setTargetFragment(KwFragment.this, 102);
                // Both dialogs use the same tag, FragmentKW.
                yearPickerFragment.show(
                    getFragmentManager(),
                    "FragmentKW");
            }
        });
        kwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KwPickerFragment kwPickerFragment = KwPickerFragment.newInstance();
                // setzt Targetfragment, damit
                // onActivityResult aufgerufen wird
                kwPickerFragment.setTargetFragment(KwFragment.this, 101);
                kwPickerFragment.show(getFragmentManager(),
                                      "FragmentKW");

                Log.d("FragmentKW", "onClick....");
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
        String prefix = "FragmentKW";

	editor.putInt(prefix + "year", year);
	editor.putInt(prefix + "kw", kw);
	// commit writes synchronously, so both values are stored before the fragment finishes pausing.
	editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads back the values onPause saved and redraws them, now with the views looked up.
        loadSavedState();
        showState();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
