package com.talvidor.financechats.utils;

/**
 * The lines of the pivot point indicator (27000), in the order of its colour slots: the pivot,
 * two resistance and two support levels.
 */
public final class PivotPointUtils {

    private static final String[] ITEM_NAMES = {"P", "R1", "R2", "S1", "S2"};

    private PivotPointUtils() {
    }

    /**
     * The name of the line at the slot index (0 to 4); empty for any other index.
     */
    public static String getItemName(int itemIndex) {
        return itemIndex >= 0 && itemIndex < ITEM_NAMES.length ? ITEM_NAMES[itemIndex] : "";
    }
}
