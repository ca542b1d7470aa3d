package com.talvidor.ticker.chart;

import com.talvidor.core.utils.DensityUtils;

import java.math.BigDecimal;

/**
 * Volume numbers for the quote panels: a volume held as a double becomes plain number text (no
 * exponent, no trailing ".0") for the number formatters, and chart marks are sized in dp.
 */
public class VolumeFormatter {

    public static String format(double volume) {
        if (Double.isNaN(volume) || Double.isInfinite(volume)) {
            return null;
        }
        return BigDecimal.valueOf(volume).stripTrailingZeros().toPlainString();
    }

    public static int dpToPx(float dp) {
        return DensityUtils.dpToPx(dp);
    }
}
