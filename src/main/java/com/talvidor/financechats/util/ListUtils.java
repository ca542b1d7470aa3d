package com.talvidor.financechats.util;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.chart2.TimeSegment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks on lists and arrays.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean hasElements(Collection<?> list) {
        return isNotEmpty(list);
    }

    /**
     * The list itself, or a new empty list in place of null.
     */
    public static <T> List<T> ensureList(List<T> list) {
        return list != null ? list : new ArrayList<>();
    }

    /**
     * The first and the last entry of a list in x order, or null for an empty list.
     */
    public static Entry[] getEdgeEntries(List<? extends Entry> entries) {
        if (isEmpty(entries)) {
            return null;
        }
        return new Entry[]{entries.get(0), entries.get(entries.size() - 1)};
    }

    /**
     * The entries with the smallest and the largest x over the candles, the pk lines and every
     * line of the given maps (each value a list of entries); null when there is none.
     */
    public static Entry[] getRangeEntries(List<? extends Entry> candles, Map<String, List<Entry>> pkEntries, Map[] lineEntries) {
        List<List<? extends Entry>> lists = new ArrayList<>();
        if (candles != null) {
            lists.add(candles);
        }
        if (pkEntries != null) {
            lists.addAll(pkEntries.values());
        }
        if (lineEntries != null) {
            for (Map<?, ?> lines : lineEntries) {
                if (lines == null) {
                    continue;
                }
                for (Object line : lines.values()) {
                    if (line instanceof List) {
                        List<Entry> entries = new ArrayList<>();
                        for (Object item : (List<?>) line) {
                            if (item instanceof Entry) {
                                entries.add((Entry) item);
                            }
                        }
                        lists.add(entries);
                    }
                }
            }
        }
        Entry min = null;
        Entry max = null;
        for (List<? extends Entry> list : lists) {
            if (list == null) {
                continue;
            }
            for (Entry entry : list) {
                if (entry == null) {
                    continue;
                }
                if (min == null || entry.getX() < min.getX()) {
                    min = entry;
                }
                if (max == null || entry.getX() > max.getX()) {
                    max = entry;
                }
            }
        }
        return min == null ? null : new Entry[]{min, max};
    }

    /**
     * Sorts the ranges in place by start, earliest first.
     */
    public static void sortByStart(List<TimeSegment> list) {
        if (isEmpty(list)) {
            return;
        }
        Collections.sort(list, (a, b) -> Long.compare(a.start, b.start));
    }
}
