package com.talvidor.commonmodule.utils;

import java.math.BigDecimal;

/**
 * The value texts and axis scale of report and money-flow charts. Bars keep their raw values (the
 * charts' value formatters add the K/M/B/T unit), so a value text only becomes a plain number here.
 */
public final class ChartScaleUtils {

    private ChartScaleUtils() {
    }

    /**
     * A value text as a plain number text ("1,234.5" gives "1234.5", "1.2E3" gives "1200"); a
     * text that is no number stays as it is.
     */
    public static String scaleText(String text) {
        BigDecimal d = NumberUtils.toBigDecimal(text, null);
        if (d == null) {
            return text;
        }
        return d.toPlainString();
    }

    /**
     * The axis scale text for the largest value: two decimals, large amounts shortened with a unit.
     */
    public static String formatScaled(Double maxValue) {
        return NumberUtils.formatNumberAddUnit(maxValue);
    }

    /**
     * The axis scale for the largest absolute value: the smallest 1, 2 or 5 times a power of ten
     * that is not below it; 0 when there is no positive value.
     */
    public static double calculateScale(double maxAbs) {
        if (!(maxAbs > 0) || Double.isInfinite(maxAbs)) {
            return 0;
        }
        double base = Math.pow(10, Math.floor(Math.log10(maxAbs)));
        for (int step : new int[]{1, 2, 5, 10}) {
            if (base * step >= maxAbs) {
                return base * step;
            }
        }
        return base * 10;
    }
}
