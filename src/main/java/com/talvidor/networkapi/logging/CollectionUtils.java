/*
 * Static null-safe checks, mostly offered under several synonym names that each forward to one of
 * the base isEmpty overloads. A few variants add extra cases: text equal to "null", text that is
 * only white space, and a dp-to-pixel conversion.
 */
package com.talvidor.networkapi.logging;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks for texts, collections, maps and arrays. Null always counts as
 * empty.
 */
public class CollectionUtils {

    /**
     * Protected rather than private so that EmptyUtils, ListUtils and Lists can extend it and
     * expose the same static methods.
     */
    protected CollectionUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyText(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isEmptyString(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isTextEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isStringEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmptyText(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Also counts the text "null", as a server may send it for a missing value.
     */
    public static boolean isEmptyWithStr(String text) {
        // The comparison ignores case, so "NULL" and "Null" also count as empty, but " null" with
        // a leading space does not.
        return isEmpty(text) || "null".equalsIgnoreCase(text);
    }

    /**
     * Empty or only white space.
     */
    public static boolean isBlank(CharSequence text) {
        // TextUtils.getTrimmedLength skips leading and trailing characters at or below the space
        // character, so a text of only tabs, spaces and newlines counts as blank.
        return text == null || TextUtils.getTrimmedLength(text) == 0;
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptyList(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyArray(Object[] array) {
        return isEmpty(array);
    }

    /**
     * A paper (simulated) account id is present when it is not empty.
     */
    public static boolean isPaperId(String paperId) {
        return !isEmpty(paperId);
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before the cast so the result rounds to the nearest pixel instead of
        // truncating. For example, 10 dp at density 2.75 is 27.5 + 0.5 = 28.0, giving 28. The
        // context must not be null.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
