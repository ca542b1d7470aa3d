package com.talvidor.financechats.util;

import com.talvidor.financechats.chart2.TimeSegment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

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
     * Sorts the ranges in place by start, earliest first.
     */
    public static void sortByStart(List<TimeSegment> list) {
        if (isEmpty(list)) {
            return;
        }
        Collections.sort(list, (a, b) -> Long.compare(a.start, b.start));
    }
}
