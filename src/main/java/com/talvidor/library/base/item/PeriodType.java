package com.talvidor.library.base.item;

/**
 * Period of a profit and loss statistic; the type is what the periodType request parameter sends.
 */
public enum PeriodType {
    DAY("day"),
    MONTH("month");

    private final String type;

    PeriodType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The period at a picker position; a position with no period of its own falls back to DAY.
     */
    public static PeriodType getByIndex(int index) {
        PeriodType[] values = values();
        if (index < 0 || index >= values.length) {
            return DAY;
        }
        return values[index];
    }
}
