/*
 * Shows the settings screen from R.xml.settings and fills the app version name into the summary of
 * the about entry.
 */
package widget;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import de.rennorex.kalenderwoche.R;

/**
 * Zeigt Preferences-Seite an
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsFragment extends PreferenceFragment {

     private final String logTag = "PreferencePastFragment";

     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         addPreferencesFromResource(R.xml.settings);

         // Hole Versionsnummer
         String versionName = "";
         try
         {
        	 // If the package lookup fails, the exception is ignored and versionName keeps its
        	 // initial value.
        	 versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
         }
         catch (PackageManager.NameNotFoundException e)
         {
         }

         // Suche Zeichenkette
         String aboutKey = getString(R.string.key_about);
         String summDefault = getString(R.string.pref_about_summary);

         // Preference suchen
         Preference myPref = getPreferenceManager().findPreference(aboutKey);
         // Versionsname einfügen
         summDefault = summDefault.replace("-version-", versionName);
         // preference aktualisieren
         myPref.setSummary(summDefault);
     }
}
