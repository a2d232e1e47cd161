/*
 * Lets subclasses install the toolbar from their layout as the action bar; call it after setting
 * the content view that contains it.
 */
package widget;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import de.rennorex.kalenderwoche.R;

public abstract class ToolbarActivity extends AppCompatActivity {

    public Toolbar initToolbar() {
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        return toolbar;
    }
}
