/*
 * Binds CalendarWeekWidget1 unchanged into this package. The alarm receivers send
 * APPWIDGET1_UPDATE to this class by name.
 */
package de.rennorex.kalenderwoche;

import widget.CalendarWeekWidget1;

public class KalenderPastICSWocheWidget extends CalendarWeekWidget1 {

}
