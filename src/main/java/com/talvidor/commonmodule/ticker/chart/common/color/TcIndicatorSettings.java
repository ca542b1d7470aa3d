/*
 * Keeps the user's selection of chart event indicators in a process-wide singleton, and also
 * provides title lookups and a search history for those indicators. A static block maps each
 * EventRegistry chart event id to its title resource. Construction then reads the saved selection
 * from ChartIndicatorPrefs, falling back to the registry's pattern event ids when nothing is
 * stored. The enable, disable and save methods copy the current array into a fresh list, change
 * it, write it back as JSON or the "empty" sentinel, and replace the in-memory array. The search
 * history is a separate comma-separated preference that is read and written independently of the
 * selection.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.ticker.chart.common.model.ChartIndicatorItem;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.financechats.common.EventRegistry;
import com.talvidor.financechats.common.EventRegistry.EventType;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.logging.EmptyUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TcIndicatorSettings {
    /**
     * Created lazily by getInstance. It is volatile so that the double-checked lock in getInstance
     * never publishes a partly constructed object to another thread.
     */
    private static volatile TcIndicatorSettings instance;
    /**
     * Current selection of event ids, in saved order. An empty array means the user cleared every
     * indicator, which is not the same as the defaults used when nothing was saved.
     * saveIndicatorIds replaces the array wholesale rather than editing it in place.
     */
    public int[] indicatorIds;

    /**
     * Filled once when the class loads. If the registry lists the same id twice, the later title
     * overwrites the earlier one. The keys drive getAllIndicatorItems and filter the search
     * history.
     */
    public static final HashMap<Integer, Integer> eventTitleResIds = new HashMap<>();

    static {

        for (EventType eventType : EventRegistry.getInstance().chartEvents) {
            eventTitleResIds.put(eventType.eventId, eventType.titleResId);
        }
    }

    private TcIndicatorSettings() {
        reloadIndicators();
    }

    /**
     * The unsynchronized read serves every call after the first. The second check inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static TcIndicatorSettings getInstance() {
        if (instance == null) {
            synchronized (TcIndicatorSettings.class) {
                if (instance == null) {
                    instance = new TcIndicatorSettings();
                }
            }
        }
        return instance;
    }

    private void reloadIndicators() {
        indicatorIds = loadSavedIndicators();
    }

    /**
     * There are three outcomes: a saved empty selection stays empty, a saved list is returned as
     * stored, and a missing value (null) becomes defaultIndicatorIds. For example, stored "empty"
     * gives {}, stored "[3,7]" gives {3,7}, and nothing stored gives every pattern event id.
     */
    private static int[] loadSavedIndicators() {
        int[] indicatorIds = readIndicatorIdsFromPrefs("us_saved_TC_indicators_pref_key");
        // Returning here stops an explicit clear from being replaced by the defaults in
        // normalizeIndicatorIds.
        if (indicatorIds != null && indicatorIds.length == 0) {
            return indicatorIds;
        }

        indicatorIds = normalizeIndicatorIds(indicatorIds);
        if (indicatorIds == null) {
            indicatorIds = defaultIndicatorIds();
        }
        return indicatorIds;
    }

    /**
     * Follows the order of EventRegistry.patternEvents, so the default selection lists those ids
     * in registry order. The array is rebuilt on every call.
     */
    private static int[] defaultIndicatorIds() {
        int[] indicatorIds = new int[EventRegistry.getInstance().patternEvents.length];
        for (int i = 0; i < EventRegistry.getInstance().patternEvents.length; i++) {
            indicatorIds[i] = EventRegistry.getInstance().patternEvents[i].eventId;
        }
        return indicatorIds;
    }

    /**
     * Maps a zero-length array to the defaults and passes anything else through unchanged, null
     * included.
     */
    private static int[] normalizeIndicatorIds(int[] indicatorIds) {
        if (indicatorIds != null && indicatorIds.length == 0) {
            return defaultIndicatorIds();
        }
        return indicatorIds;
    }

    /**
     * Returns a zero-length array for the "empty" sentinel or for a JSON list with no items.
     * Returns null when the preference is absent or blank. Otherwise returns the parsed integers
     * in stored order. A string that Gson cannot parse raises Gson's exception, which is not
     * caught here.
     */
    private static int[] readIndicatorIdsFromPrefs(String prefName) {
        String indicators = ChartIndicatorPrefs.getInstance().getString(prefName);
        LogUtils.d("USKTCSettingControlManager", "new initTCIndicatorList :  values: " + indicators);
        // "empty" marks a selection that was explicitly cleared
        if ("empty".equals(indicators)) {
            return new int[0];
        }
        // Checked after the sentinel, so only a missing or blank value yields null and triggers
        // the defaults upstream.
        if (TextUtils.isEmpty(indicators)) {
            return null;
        }
        ArrayList<Integer> resultList = new Gson().fromJson(indicators,
                new TypeToken<ArrayList<Integer>>() {
                }.getType());
        int[] indicatorIds = new int[0];
        if (!EmptyUtils.isEmpty(resultList)) {
            indicatorIds = new int[resultList.size()];
            for (int i = 0; i < resultList.size(); i++) {
                indicatorIds[i] = resultList.get(i);
            }
        }
        return indicatorIds;
    }

    /**
     * Builds a new mutable list on each call, so callers can add or remove entries without
     * touching indicatorIds. A null array yields an empty list.
     */
    public List<Integer> getIndicatorIdList() {
        List<Integer> result = new ArrayList<>();
        if (indicatorIds != null) {
            for (int id : indicatorIds) {
                result.add(id);
            }
        }
        return result;
    }

    /**
     * Scans a fresh copy of the selection linearly.
     */
    public boolean isIndicatorEnabled(int eventType) {
        List<Integer> settings = getIndicatorIdList();
        return settings.contains(eventType);
    }

    /**
     * Appends to the end, so a newly enabled indicator takes the last position. An id that is
     * already enabled causes no write.
     */
    public void enableIndicator(int eventType) {
        List<Integer> list = getIndicatorIdList();
        if (!list.contains(eventType)) {
            list.add(eventType);
            saveIndicatorIds(list);
        }
    }

    public void disableIndicator(int eventType) {
        List<Integer> list = getIndicatorIdList();
        if (list.contains(eventType)) {
            // Boxing to Integer makes remove delete the matching value. Passing the int directly
            // would call remove(int index) and drop whatever sits at that position. For example,
            // with list [5,2] and eventType 2, this removes the value 2, not the element at index
            // 2.
            Integer event_index = eventType;
            list.remove(event_index);
            saveIndicatorIds(list);
        }
    }

    /**
     * An empty list is stored as the "empty" sentinel, so a later load keeps the cleared selection
     * instead of restoring the defaults. A non-empty list is stored as JSON, which
     * readIndicatorIdsFromPrefs parses back with Gson. A null list skips the preference write.
     */
    public void saveIndicatorIds(List<Integer> list) {
        if (list != null) {
            if (list.size() == 0) {
                ChartIndicatorPrefs.getInstance().putString("us_saved_TC_indicators_pref_key", "empty");
            } else {
                ChartIndicatorPrefs.getInstance().putString("us_saved_TC_indicators_pref_key", JsonUtils.toJson(list));
            }
        }
        indicatorIds = toIntArray(list);
    }

    /**
     * Unboxes each element in order. An empty list gives a zero-length array.
     */
    private int[] toIntArray(List<Integer> list) {
        int[] result;
        if (!EmptyUtils.isEmpty(list)) {
            result = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                result[i] = list.get(i);
            }
        } else {
            result = new int[]{};
        }
        return result;
    }

    /**
     * Returns null for an id that has no registered title.
     */
    public Integer getTitleResId(int id) {
        return eventTitleResIds.get(id);
    }


    /**
     * Lists one item per registered event that has a title, in HashMap key order rather than
     * registry order. Every item gets the same constant flag and the same last argument,
     * regardless of the current selection.
     */
    public List<ChartIndicatorItem> getAllIndicatorItems() {
        List<ChartIndicatorItem> allItems = new ArrayList<>();
        Set<Integer> keys = eventTitleResIds.keySet();
        getIndicatorIdList();
        for (int temp : keys) {
            if (eventTitleResIds.get(temp) == null) {
                continue;
            }
            allItems.add(new ChartIndicatorItem(temp,
                    true,
                    BaseApplication.getFormattedString(eventTitleResIds.get(temp)),
                    1));
        }


        return allItems;
    }

    public List<ChartIndicatorItem> getSearchHistoryItems() {
        List<ChartIndicatorItem> searchHistories = new ArrayList<>();
        String history = ChartIndicatorPrefs.getInstance().getString("key_indicator_tc_search_history", "");//k线指标搜索历史记录
        if (EmptyUtils.isEmpty(history)) {
            return searchHistories;
        }

        // Tokens are parsed one at a time, keeping the stored order. A token whose parse result is
        // null, or whose id has no title entry, is dropped. For example, "12,99" with only 12
        // registered yields a single item.
        String[] indicatorHistory = history.split(",");
        for (String indicator : indicatorHistory) {
            Integer id = ChartValueParser.parseInteger(indicator);
            if (id != null && eventTitleResIds.containsKey(id)) {
                searchHistories.add(new ChartIndicatorItem(
                        id,
                        true,
                        BaseApplication.getFormattedString(eventTitleResIds.get(id)),
                        1
                ));
            }
        }
        return searchHistories;
    }

    /**
     * Writes the item types as a comma-separated list, keeping only the first occurrence of each
     * in input order; for example, types 5,3,5 are stored as "5,3". An empty list stores an empty
     * string, which getSearchHistoryItems reads as no history. dst must not be null, since the
     * for-each loop dereferences it.
     */
    public void saveSearchHistory(List<ChartIndicatorItem> dst) {
        StringBuilder newHistory = new StringBuilder();
        boolean isFirst = true;
        List<String> writtenIds = new ArrayList<>();
        for (ChartIndicatorItem item : dst) {
            // Duplicates are tracked as strings, matching the text that is appended.
            if (!writtenIds.contains(item.mIndicatorType + "")) {
                if (!isFirst)
                    newHistory.append(",");
                else
                    isFirst = false;

                writtenIds.add(item.mIndicatorType + "");
                newHistory.append(item.mIndicatorType);
            }
        }
        ChartIndicatorPrefs.getInstance().putString("key_indicator_tc_search_history", newHistory.toString());
    }


    /**
     * Returns a new array on each call, so callers may reorder or modify it. This fixed list is
     * built here and is separate from EventRegistry.patternEvents, which supplies the default
     * selection.
     */
    public EventType[] getPatternEvents() {
        return new EventType[]{
                EventType.Event_DOUBLE_BOTTOM,
                EventType.Event_DOUBLE_TOP,
                EventType.Event_TRIPLE_BOTTOM,
                EventType.Event_TRIPLE_TOP,
                EventType.Event_HEAD_BOTTOM,
                EventType.Event_HEAD_TOP,
                EventType.Event_TRIANGLE_UP,
                EventType.Event_TRIANGLE_DOWN,
                EventType.Event_CURVE_BOTTOM,
                EventType.Event_CURVE_TOP,
                EventType.Event_BREAK_UP,
                EventType.Event_BREAK_DOWN,
                EventType.Event_SYMMETRY_TRIANGLE_UP,
                EventType.Event_SYMMETRY_TRIANGLE_DOWN,
                EventType.Event_SPEAKER_BOTTOM,
                EventType.Event_SPEAKER_TOP,
                EventType.Event_WEDGE_UP,
                EventType.Event_WEDGE_DOWN,
                EventType.Event_FLAG_UP,
                EventType.Event_FLAG_DOWN,
                EventType.Event_DIAMOND_BOTTOM,
                EventType.Event_DIAMOND_TOP,
                EventType.Event_WEDGE_BOTTOM,
                EventType.Event_WEDGE_TOP,
                EventType.Event_DIAMOND_UP,
                EventType.Event_DIAMOND_DOWN,
                EventType.Event_TRIANGLE_WEDGE_UP,
                EventType.Event_TRIANGLE_WEDGE_DOWN
        };
    }

    /**
     * Returns a new array on each call, always in the same fixed order. Each entry is one of the
     * *_TC_UP event types.
     */
    public EventType[] getTcUpEvents() {
        return new EventType[]{
                EventType.Event_WPR_TC_UP,
                EventType.Event_MOM_TC_UP,
                EventType.Event_MACD_TC_UP,
                EventType.Event_RSI_TC_UP,
                EventType.Event_BOLLINGER_BANDS_TC_UP,
                EventType.Event_FAST_STOCHASTIC_TC_UP,
                EventType.Event_SLOW_STOCHASTIC_TC_UP,
                EventType.Event_CCI_TC_UP,
                EventType.Event_SHORT_TERM_KST_TC_UP,
                EventType.Event_MIDDLE_TERM_KST_TC_UP,
                EventType.Event_1_MA_TC_UP,
                EventType.Event_2_MA_TC_UP,
                EventType.Event_3_MA_TC_UP
        };
    }

    /**
     * Returns a new array on each call, in a fixed order that callers may modify without affecting
     * other calls.
     */
    public EventType[] getReverseAndCandleEvents() {
        return new EventType[]{
                EventType.Event_TWO_LINE_REVERSE_UP,
                EventType.Event_TWO_LINE_REVERSE_DOWN,
                EventType.Event_KEY_LINE_REVERSE_UP,
                EventType.Event_KEY_LINE_REVERSE_DOWN,
                EventType.Event_ISLAND_BOTTOM,
                EventType.Event_ISLAND_TOP,
                EventType.Event_EXHAUSTION_UP,
                EventType.Event_EXHAUSTION_DOWN,
                EventType.Event_HAMMER_LINE,
                EventType.Event_SHOOTING_STAR,
                EventType.Event_COVERED_UP,
                EventType.Event_COVERED_DOWN,
                EventType.Event_INVERTED_HAMMER_LINE,
                EventType.Event_HANGED_MAN,
                EventType.Event_CONTAIN_LINE_UP,
                EventType.Event_CONTAIN_LINE_DOWN,
                EventType.Event_TOMBSTONE_LINE_UP,
                EventType.Event_TOMBSTONE_LINE_DOWN,
                EventType.Event_COVER_LINE_UP,
                EventType.Event_COVER_LINE_DOWN,
                EventType.Event_GAP_UP,
                EventType.Event_GAP_DOWN
        };
    }
}
