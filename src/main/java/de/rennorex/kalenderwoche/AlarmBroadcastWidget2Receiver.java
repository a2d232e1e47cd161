/*
 * Does the same forwarding as AlarmBroadcastWidget1Receiver, but logs every incoming action first
 * and updates KalenderPastICSWocheWidget2 before KalenderPastICSWocheWidget.
 */
package de.rennorex.kalenderwoche;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmBroadcastWidget2Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d("Alarm2", "onReceive " + intent.getAction());
		
		// Forward the alarm as update broadcasts to both widgets
		if (!"de.rennorex.kalenderwoche.action.APPWIDGET2_UPDATE".equals(intent.getAction())
				&& !"de.rennorex.kalenderwoche.action.APPWIDGET1_UPDATE".equals(intent.getAction())) {
			Log.d("Alarm2", "onReceive...");
			
			Intent intent1 = new Intent(
					context.getApplicationContext(), KalenderPastICSWocheWidget2.class);
				intent1.setAction("de.rennorex.kalenderwoche.action.APPWIDGET2_UPDATE");
				context.getApplicationContext().sendBroadcast(intent1);
			Intent intent2 = new Intent(
					context.getApplicationContext(), KalenderPastICSWocheWidget.class);
				intent2.setAction("de.rennorex.kalenderwoche.action.APPWIDGET1_UPDATE");
				context.getApplicationContext().sendBroadcast(intent2);
		}
	}
}
