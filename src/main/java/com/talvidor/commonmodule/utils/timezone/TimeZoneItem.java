package com.talvidor.commonmodule.utils.timezone;

/**
 * One row of the time zone setting list: viewType 0 is the list's header, 1 a time zone, ticked
 * when isSelected.
 */
public class TimeZoneItem extends TimeZoneInfo {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ZONE = 1;

    public int viewType = TYPE_ZONE;
    public boolean isSelected;

    public TimeZoneItem(int viewType) {
        this.viewType = viewType;
    }

    public TimeZoneItem(String timeZoneId, int timeZoneName, int simpleName, String timeZoneUTC) {
        super(timeZoneId, timeZoneName, simpleName, timeZoneUTC);
    }
}
