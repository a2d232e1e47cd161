/*
 * Binds CalendarWeekWidget2 unchanged into this package. The alarm receivers send
 * APPWIDGET2_UPDATE to this class by name.
 */
package de.rennorex.kalenderwoche;

import widget.CalendarWeekWidget2;

public class KalenderPastICSWocheWidget2 extends CalendarWeekWidget2 {
	
}
