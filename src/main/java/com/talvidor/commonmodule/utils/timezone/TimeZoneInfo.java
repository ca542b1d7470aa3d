package com.talvidor.commonmodule.utils.timezone;

/**
 * A time zone the chart can be shown in: its id (as java.util.TimeZone takes it), its name and
 * short name (string resources) and its offset text, e.g. "UTC-5" or "UTC+5:30".
 */
public class TimeZoneInfo {
    public String timeZoneId;
    public int timeZoneName;
    public int simpleName;
    public String timeZoneUTC;

    public TimeZoneInfo() {
    }

    public TimeZoneInfo(String timeZoneId, int timeZoneName, int simpleName, String timeZoneUTC) {
        this.timeZoneId = timeZoneId;
        this.timeZoneName = timeZoneName;
        this.simpleName = simpleName;
        this.timeZoneUTC = timeZoneUTC;
    }
}
