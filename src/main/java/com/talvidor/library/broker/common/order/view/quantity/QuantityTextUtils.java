package com.talvidor.library.broker.common.order.view.quantity;

import android.text.TextUtils;

import com.talvidor.library.tradenetwork.bean.summary.TickerQuantityCache;

import java.math.BigDecimal;

/**
 * Reads a ticker's quantity rules for one quantity type ("QTY" for a number of units, "CASH" for
 * an amount of money). Without rules for the type, a quantity takes 8 decimals and an amount 2.
 */
public class QuantityTextUtils {

    private static final String TYPE_CASH = "CASH";

    private static TickerQuantityCache.QuantityInfo findInfo(TickerQuantityCache cache, String quantityType) {
        if (cache == null || cache.infos == null) return null;
        for (TickerQuantityCache.QuantityInfo info : cache.infos) {
            if (info != null && TextUtils.equals(info.quantityType, quantityType)) {
                return info;
            }
        }
        return null;
    }

    private static int defaultScale(String quantityType) {
        return TYPE_CASH.equals(quantityType) ? 2 : 8;
    }

    /**
     * Decimal places of the step: "0.0001" gives 4, "1" gives 0.
     */
    public static int getScale(TickerQuantityCache cache, String quantityType) {
        TickerQuantityCache.QuantityInfo info = findInfo(cache, quantityType);
        if (info == null || TextUtils.isEmpty(info.minQuantityInc)) return defaultScale(quantityType);
        try {
            return Math.max(0, new BigDecimal(info.minQuantityInc).stripTrailingZeros().scale());
        } catch (NumberFormatException e) {
            return defaultScale(quantityType);
        }
    }

    /**
     * The step a quantity moves by, e.g. "0.0001"; without rules one unit of the last decimal.
     */
    public static String getIncreaseStep(TickerQuantityCache cache, String quantityType) {
        TickerQuantityCache.QuantityInfo info = findInfo(cache, quantityType);
        if (info != null && !TextUtils.isEmpty(info.minQuantityInc)) return info.minQuantityInc;
        return BigDecimal.ONE.movePointLeft(defaultScale(quantityType)).toPlainString();
    }

    /**
     * The smallest quantity that can be ordered; without a minimum, the step.
     */
    public static String getMinQuantityText(TickerQuantityCache cache, String quantityType) {
        TickerQuantityCache.QuantityInfo info = findInfo(cache, quantityType);
        if (info != null && !TextUtils.isEmpty(info.minQuantity)) return info.minQuantity;
        return getIncreaseStep(cache, quantityType);
    }

    /**
     * The unit the rules name for the type, or null.
     */
    public static String getUnit(TickerQuantityCache cache, String quantityType) {
        TickerQuantityCache.QuantityInfo info = findInfo(cache, quantityType);
        if (info == null) return null;
        return !TextUtils.isEmpty(info.displayType) ? info.displayType : info.currency;
    }

    /**
     * The unit shown with a quantity: the rules' unit, else the currency for an amount and the
     * symbol for a number of units.
     */
    public static String getQuantityUnit(TickerQuantityCache cache, String quantityType, String disSymbol) {
        String unit = getUnit(cache, quantityType);
        if (!TextUtils.isEmpty(unit)) return unit;
        TickerQuantityCache.QuantityInfo info = findInfo(cache, quantityType);
        if (TYPE_CASH.equals(quantityType) && info != null && !TextUtils.isEmpty(info.currency)) {
            return info.currency;
        }
        return disSymbol == null ? "" : disSymbol;
    }
}
