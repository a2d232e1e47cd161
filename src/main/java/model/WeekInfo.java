/*
 * Holds the ready-made display strings of one week, so views and share texts can use them without
 * date arithmetic. Every field is set once in the constructor and is final.
 */
package model;

/**
 * The texts of one calendar week: its number, a date in it, its Monday and its Sunday.
 */
public class WeekInfo {
    private final String weekText;
    private final String dateText;
    private final String fromText;
    private final String toText;

    public WeekInfo(String weekText, String dateText, String fromText, String toText) {
        this.weekText = weekText;
        this.dateText = dateText;
        this.fromText = fromText;
        this.toText = toText;
    }

    public String getWeekText() {
        return weekText;
    }

    public String getDateText() {
        return dateText;
    }

    public String getFromText() {
        return fromText;
    }

    public String getToText() {
        return toText;
    }
}
