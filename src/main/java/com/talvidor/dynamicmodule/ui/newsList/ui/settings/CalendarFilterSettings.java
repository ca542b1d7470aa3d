package com.talvidor.dynamicmodule.ui.newsList.ui.settings;

/**
 * Which calendar event kinds are shown; stored as JSON under "filter".
 */
public class CalendarFilterSettings {
    public boolean economy;
    public boolean earnings;
    public boolean ex_dividend;
    public boolean holiday;
    public boolean ipo;
}
