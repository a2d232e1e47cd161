/*
 * Checks the three pages opened from MainActivity's options menu: imprint, privacy text and
 * settings. open builds the main screen, clicks the item and checks which activity the resulting
 * intent names. It then starts that page with that intent. assertUpLeadsToMain taps the toolbar's
 * up button and relies on ShadowUpActivity, registered for the whole class through @Config. That
 * shadow turns navigateUpTo into a visible startActivity plus finish.
 */
package de.rennorex.kalenderwoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pages that MainActivity's menu opens, and their way back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MenuPagesTest.ShadowUpActivity.class)
public class MenuPagesTest {

    /**
     * Robolectric keeps no task for Activity.navigateUpTo to act on: this starts the up intent and
     * finishes the page, as the system does.
     */
    @Implements(Activity.class)
    public static class ShadowUpActivity extends ShadowActivity {
        /**
         * The activity under test, injected by Robolectric so the shadow can call its real
         * methods.
         */
        @RealObject
        private Activity page;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            // Starting the up intent lets the test read it back through getNextStartedActivity.
            page.startActivity(upIntent);
            page.finish();
            // Returns true to report that the navigation was carried out.
            return true;
        }
    }

    /** Picks the menu item on the main screen and starts the page that it asks for. */
    private static Activity open(int itemId, Class<? extends Activity> page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem returns whether an item with that id was found and handled.
        assertTrue(shadowOf(main).clickMenuItem(itemId));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        // Drains the looper so the page's fragments and web content are loaded before the checks.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the toolbar's up arrow and checks that it leads to MainActivity. */
    private static void assertUpLeadsToMain(Activity page) {
        ViewGroup toolbar = page.findViewById(R.id.my_awesome_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Only the up arrow is expected to be an ImageButton among the toolbar's children, so
            // every ImageButton found is clicked.
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        Intent up = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        // The page counts as finished because the shadow called finish() after starting the up
        // intent.
        assertTrue(page.isFinishing());
    }

    private static String webText(Activity page) {
        // Reads the HTML last passed to loadData on the page's WebView.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadData().data;
    }

    @Test
    public void impressumShowsTheImprint() {
        Activity page = open(R.id.action_impressum, ImpressumActivity.class);
        assertTrue(webText(page).contains("<h1>Impressum</h1>"));
        assertUpLeadsToMain(page);
    }

    @Test
    public void datenschutzShowsThePrivacyText() {
        Activity page = open(R.id.action_datenschutz, DatenschutzActivity.class);
        assertTrue(webText(page).contains("<h1>Datenschutzerklärung</h1>"));
        assertUpLeadsToMain(page);
    }

    @Test
    public void settingsShowTheVersionName() throws Exception {
        Activity page = open(R.id.action_settings, PreferencePastActivity.class);
        PreferenceFragment settings =
            (PreferenceFragment) page.getFragmentManager().findFragmentById(R.id.container);
        // The expected summary is built from the versionName the package manager reports, so the
        // test does not depend on a fixed version.
        String version = page.getPackageManager().getPackageInfo(page.getPackageName(), 0).versionName;
        assertEquals("Version " + version,
                     settings.findPreference(page.getString(R.string.key_about)).getSummary());
        assertUpLeadsToMain(page);
    }
}
