/*
 * Shows or hides the two today labels, aktuell and textheute, in a given fragment layout.
 */
package app.calendarweek.ui;

import android.view.View;
import android.widget.TextView;

import de.rennorex.kalenderwoche.R;

public class ViewVisibilityHelper {
    public static void setTodayVisibility(View view, boolean visible) {
        TextView aktuellLabel = view.findViewById(
            R.id.aktuell);
        TextView textheuteLabel
                = view.findViewById(R.id.textheute);
        // Hidden labels use INVISIBLE rather than GONE, so they keep their space and the layout
        // does not shift.
        int visibility = View.VISIBLE;
        if (!visible) {
            visibility = View.INVISIBLE;
        }
        // Both views must exist in the given layout, or setVisibility is called on null.
        textheuteLabel.setVisibility(visibility);
        aktuellLabel.setVisibility(visibility);
    }
}
