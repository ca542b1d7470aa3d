package com.talvidor.dynamicmodule.ui.newsList.ui.settings;

import java.io.Serializable;

/**
 * Title of one calendar group: its event type, name and colour, the day and the regions; it is
 * passed to the event list screens as the "titleData" extra.
 */
public class CalendarTitleData implements Serializable {
    public String name;
    public String type;
    public int typeBgColor;
    public String isoCode;
    public String regionId;
    public String date;
    public boolean hasMore;
}
