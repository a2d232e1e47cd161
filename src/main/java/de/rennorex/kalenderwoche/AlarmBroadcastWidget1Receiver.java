/*
 * Turns any broadcast it receives, other than the two widget update actions, into explicit update
 * broadcasts for both calendar week widgets, first KalenderPastICSWocheWidget and then
 * KalenderPastICSWocheWidget2.
 */
package de.rennorex.kalenderwoche;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmBroadcastWidget1Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Forward the alarm as update broadcasts to both widgets
		if (!"de.rennorex.kalenderwoche.action.APPWIDGET2_UPDATE".equals(intent.getAction())
				&& !"de.rennorex.kalenderwoche.action.APPWIDGET1_UPDATE".equals(intent.getAction())) {
			Log.d("Alarm1", "onReceive...");
			
			// Each intent names its target class, so each broadcast reaches only that widget
			// provider; both are created and sent through the application context.
			Intent intent1 = new Intent(
					context.getApplicationContext(), KalenderPastICSWocheWidget.class);
				intent1.setAction("de.rennorex.kalenderwoche.action.APPWIDGET1_UPDATE");
				context.getApplicationContext().sendBroadcast(intent1);
			Intent intent2 = new Intent(
					context.getApplicationContext(), KalenderPastICSWocheWidget2.class);
				intent2.setAction("de.rennorex.kalenderwoche.action.APPWIDGET2_UPDATE");
				context.getApplicationContext().sendBroadcast(intent2);
		}
	}
}
