/*
 * A dialog that lists the year choices from the calculator's getYearChoices and returns the tapped
 * year as text in the year extra. It calls the target fragment's onActivityResult directly with
 * the target's request code and result code 500. KwFragment opens it with code 102 and parses the
 * text into its year.
 */
package app.calendarweek.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import de.rennorex.kalenderwoche.R;
import provider.WeekCalculator;

public class YearPickerFragment extends DialogFragment {

    public static YearPickerFragment newInstance() {
        return new YearPickerFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		final CharSequence[] items = WeekCalculator.getInstance(getActivity()).getYearChoices().getItems();

		String title = getString(R.string.title_auswahl_jahr);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
            .setItems(items, new DialogInterface.OnClickListener() {
            //Eine Liste von Buttons einem Alert Dialog hinzufügen
            @Override
	    public void onClick(DialogInterface dialog, int item) {
		// item is the position of the tapped row, so items[item] is the text shown on it. The cast
		// requires every entry to be a String.
		String selectedYear = (String) items[item];
		Log.d("DialogFragmentYear",
		      "Datum ausgewaehlt " + selectedYear);
		Intent intent = new Intent();
		intent.putExtra("year", selectedYear);
		// Nothing is sent when the dialog is dismissed without a tap, so the target keeps its
		// current year.
		getTargetFragment().onActivityResult(getTargetRequestCode(), 500, intent);
            }
        });
		return builder.create();
    }

}
