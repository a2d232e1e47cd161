/*
 * Drives the app under Robolectric as a phone would and prints what it shows, without asserting
 * anything. It launches MainActivity and dumps the tab strip and first page. It then binds one
 * widget of each provider class, delivers an APPWIDGET_UPDATE broadcast to each provider and dumps
 * the views the widget ended up with. The print helper walks each view tree and writes every
 * visible TextView, indented by depth.
 */
package de.rennorex.kalenderwoche;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The start (see README): does the phone's part and prints what the screen and the two widgets
 * show. Run it with {@code mvn test -Dtest=AppStart}; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // The launcher starts the app.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getTitle());
        print(activity.findViewById(R.id.sliding_tabs), "");
        // The first fragment in the manager is the page showing when the activity starts.
        print(activity.getSupportFragmentManager().getFragments().get(0).getView(), "");

        // The home screen binds one widget of each kind and sends it APPWIDGET_UPDATE.
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget binds an id to the provider class and inflates the given layout for it.
        int[] ids = {widgets.createWidget(KalenderPastICSWocheWidget.class, R.layout.widget_layout),
                     widgets.createWidget(KalenderPastICSWocheWidget2.class, R.layout.widget_layout2)};
        for (int id : ids) {
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
            // onReceive is called directly with the broadcast that the home screen would send, so
            // the provider's update code runs for that id.
            widgets.getAppWidgetProviderFor(id).onReceive(context, update);
            System.out.println("== " + widgets.getAppWidgetProviderFor(id).getClass().getSimpleName());
            print(widgets.getViewFor(id), "");
        }
    }

    private static void print(View view, String indent) {
        // Only the view's own visibility is checked, so a visible TextView inside a hidden group
        // is still printed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indentation.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
