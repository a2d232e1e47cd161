/*
 * Shows the settings screen: a toolbar whose up icon navigates back to MainActivity, above a
 * SettingsFragment placed in the container view.
 */
package de.rennorex.kalenderwoche;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import widget.SettingsFragment;
import widget.ToolbarActivity;

import androidx.core.app.NavUtils;

public class PreferencePastActivity extends ToolbarActivity {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = initToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    NavUtils.navigateUpTo(PreferencePastActivity.this, intent);
                }
            });

        // The fragment is added only on a fresh start. After recreation the framework restores the
        // existing fragment, and replacing it again would throw away that restored instance for a
        // new one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                .replace(R.id.container, new SettingsFragment())
                .commit();
        }
    }
}
