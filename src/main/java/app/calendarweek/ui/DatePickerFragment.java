/*
 * A date picker dialog that opens on today's date from java.util.Calendar and sends the chosen day
 * back to its target fragment. onDateSet puts the year, the month (zero-based, as DatePicker
 * reports it) and the day into an Intent. It then calls the target's onActivityResult directly
 * with the target's request code and result code 500.
 */
package app.calendarweek.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Intent intent = new Intent();
        intent.putExtra("day", day);
        intent.putExtra("month", month);
        intent.putExtra("year", year);
        // getTargetFragment returns null unless setTargetFragment was called before show.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 500, intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }
}
