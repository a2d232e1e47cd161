/*
 * Base class for the week fragments. It holds the listener they report the shown week to and reads
 * each fragment's position from its arguments.
 */
package app.calendarweek.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class KwSelectionFragment  extends Fragment {

    OnKwSelectedListener listener;

    public interface OnKwSelectedListener {
        void onKwSelected(int index, String value);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity itself must implement the interface. Otherwise attaching fails
            // with a ClassCastException that names the activity.
            listener = (OnKwSelectedListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                                             + " must implement OnKwSelectedListener");
        }
    }

    /**
     * Returns 0 when no index argument is set. getArguments must not be null, so every instance
     * needs an arguments Bundle.
     */
    protected int getIndex() {
        if (!getArguments().containsKey("index")) {
            return 0;
        }

        return getArguments().getInt("index");
    }

}
