package com.talvidor.commonmodule.utils.timezone;

import android.text.TextUtils;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.logging.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The time zones a chart can be shown in. The user may pick one per region on the time zone
 * setting page (the choice is saved as a position in getTimezones(), whose first row is the
 * header); a region without a choice shows times in the ticker's own zone, which quotes report
 * through updateTimeZone.
 */
public class TimeZoneUtils {

    private static final String KEY_SELECTED_INDEX = "chart_timezone_selected_index_";
    private static final String KEY_REGION_ID = "chart_timezone_region_id";

    private static final List<TimeZoneItem> TIMEZONES = new ArrayList<>();

    static {
        TIMEZONES.add(new TimeZoneItem(TimeZoneItem.TYPE_HEADER));
        addZone("America/New_York", R.string.timezone_name_new_york, R.string.timezone_short_new_york);
        addZone("America/Chicago", R.string.timezone_name_chicago, R.string.timezone_short_chicago);
        addZone("America/Los_Angeles", R.string.timezone_name_los_angeles, R.string.timezone_short_los_angeles);
        addZone("America/Toronto", R.string.timezone_name_toronto, R.string.timezone_short_toronto);
        addZone("Europe/London", R.string.timezone_name_london, R.string.timezone_short_london);
        addZone("Europe/Berlin", R.string.timezone_name_berlin, R.string.timezone_short_berlin);
        addZone("Asia/Kolkata", R.string.timezone_name_kolkata, R.string.timezone_short_kolkata);
        addZone("Asia/Singapore", R.string.timezone_name_singapore, R.string.timezone_short_singapore);
        addZone("Asia/Hong_Kong", R.string.timezone_name_hong_kong, R.string.timezone_short_hong_kong);
        addZone("Asia/Shanghai", R.string.timezone_name_shanghai, R.string.timezone_short_shanghai);
        addZone("Asia/Tokyo", R.string.timezone_name_tokyo, R.string.timezone_short_tokyo);
        addZone("Australia/Sydney", R.string.timezone_name_sydney, R.string.timezone_short_sydney);
    }

    /** The zone id of the ticker last shown, as its quote gives it. */
    private static String tickerZoneId;
    /** The zone the chart on screen draws in, set by the chart. */
    private static TimeZone currentTimeZone;

    private static void addZone(String id, int name, int simpleName) {
        TIMEZONES.add(new TimeZoneItem(id, name, simpleName, utcText(TimeZone.getTimeZone(id))));
    }

    /**
     * The zone's offset now (daylight saving included) as text: -5 h gives "UTC-5", 5.5 h
     * "UTC+5:30".
     */
    private static String utcText(TimeZone zone) {
        int minutes = zone.getOffset(System.currentTimeMillis()) / 60000;
        String sign = minutes < 0 ? "-" : "+";
        minutes = Math.abs(minutes);
        String text = "UTC" + sign + (minutes / 60);
        if (minutes % 60 != 0) {
            text += ":" + String.format("%02d", minutes % 60);
        }
        return text;
    }

    /**
     * The rows of the setting list (header first), each ticked when it is the saved region's
     * choice.
     */
    public static List<TimeZoneItem> getTimezones() {
        int selected = getSelectedIndex();
        for (int i = 0; i < TIMEZONES.size(); i++) {
            TIMEZONES.get(i).isSelected = i == selected;
        }
        return TIMEZONES;
    }

    /** Remembers which region the setting page is open for. */
    public static void saveRegionId(String regionId) {
        AppSettings.getInstance().putString(KEY_REGION_ID, regionId == null ? "" : regionId);
    }

    /** The chosen position for the saved region, -1 when none. */
    public static int getSelectedIndex() {
        return getSelectedIndex(AppSettings.getInstance().getString(KEY_REGION_ID, ""));
    }

    private static int getSelectedIndex(String regionId) {
        int index = AppSettings.getInstance().getInt(KEY_SELECTED_INDEX + regionId, -1);
        return index > 0 && index < TIMEZONES.size() ? index : -1;
    }

    /** Saves the chosen position for a region (-1 clears the choice) and ticks that row. */
    public static void saveSelectedIndex(int index, String regionId) {
        AppSettings.getInstance().putInt(KEY_SELECTED_INDEX + (regionId == null ? "" : regionId), index);
        for (int i = 0; i < TIMEZONES.size(); i++) {
            TIMEZONES.get(i).isSelected = i == index;
        }
    }

    /** The region's chosen zone, or null when it has none. */
    public static TimeZoneItem findTimezone(String regionId) {
        int index = getSelectedIndex(regionId == null ? "" : regionId);
        return index > 0 ? TIMEZONES.get(index) : null;
    }

    /** The zone a region's times are shown in: its choice, else the ticker's own zone if listed. */
    public static TimeZoneInfo getTimeZoneInfo(String regionId) {
        TimeZoneItem item = findTimezone(regionId);
        if (item != null) {
            return item;
        }
        int index = getDefaultStandardSetIndex();
        return index > 0 ? TIMEZONES.get(index) : null;
    }

    /** The position to show on the setting page: the choice, else the ticker's own zone. */
    public static int getCurrentPosition() {
        int index = getSelectedIndex();
        return index > 0 ? index : getDefaultStandardSetIndex();
    }

    /** The region's chosen zone, or null when it has none. */
    public static TimeZone getRegionTimeZone(String regionId) {
        TimeZoneItem item = findTimezone(regionId);
        return item == null ? null : TimeZone.getTimeZone(item.timeZoneId);
    }

    /** The short name of the region's chosen zone, or "" when it has none. */
    public static String getZoneName(String regionId) {
        TimeZoneItem item = findTimezone(regionId);
        return item == null ? "" : BaseApplication.instance.getString(item.simpleName);
    }

    /** The id of the region's chosen zone (java.util.TimeZone takes it), or "" when it has none. */
    public static String getUtcOffset(String regionId) {
        TimeZoneItem item = findTimezone(regionId);
        return item == null ? "" : item.timeZoneId;
    }

    /** Records the zone id the current ticker's quote gives. */
    public static void updateTimeZone(String timeZoneId) {
        tickerZoneId = timeZoneId;
    }

    /**
     * The position in getTimezones() of the zone with the ticker's offset now, -1 when none is
     * listed.
     */
    public static int getDefaultStandardSetIndex() {
        if (TextUtils.isEmpty(tickerZoneId)) {
            return -1;
        }
        TimeZone zone = TimeZone.getTimeZone(tickerZoneId);
        for (int i = 1; i < TIMEZONES.size(); i++) {
            if (TIMEZONES.get(i).timeZoneId.equals(zone.getID())) {
                return i;
            }
        }
        String utc = utcText(zone);
        for (int i = 1; i < TIMEZONES.size(); i++) {
            if (utc.equals(TIMEZONES.get(i).timeZoneUTC)) {
                return i;
            }
        }
        return -1;
    }

    /** The short name of the ticker's own zone, or "" when it is not listed. */
    public static String getDefaultZoneName() {
        int index = getDefaultStandardSetIndex();
        return index > 0 ? BaseApplication.instance.getString(TIMEZONES.get(index).simpleName) : "";
    }

    public static void setCurrentTimeZone(TimeZone timeZone) {
        currentTimeZone = timeZone;
    }

    /**
     * The zone the chart shows: the one the chart set, else the saved region's choice, else the
     * ticker's own zone; null when none is known.
     */
    public static TimeZone getCurrentTimeZone() {
        if (currentTimeZone != null) {
            return currentTimeZone;
        }
        TimeZone zone = getRegionTimeZone(AppSettings.getInstance().getString(KEY_REGION_ID, ""));
        if (zone != null) {
            return zone;
        }
        return TextUtils.isEmpty(tickerZoneId) ? null : TimeZone.getTimeZone(tickerZoneId);
    }
}
