/*
 * Holds the range inputs of the warrant filter as raw strings and turns each low/high pair into a
 * query fragment such as "gte=1&lte=5". Each range getter first swaps its two fields in place when
 * both are set and low compares above high, then formats them with getFieldString; the
 * outstanding-ratio, conversion-ratio and premium getters also scale their bounds down by 100
 * through adjustPercent. The fields are public and are written directly by the edit dialog, and
 * clone lets a caller keep an independent copy.
 */
package com.talvidor.ticker.detailsub.activity.warrants.dialog;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class WarrantFilter implements Serializable, Cloneable {
    public String strikePriceLow;
    public String strikePriceHigh;
    public String outstandingRatioLow;
    public String outstandingRatioHigh;
    public String wntRatioLow;
    public String wntRatioHigh;
    public String premiumLow;
    public String premiumHigh;
    public String recoveryPriceLow;
    public String recoveryPriceHigh;
    public String impliedVolatilityLow;
    public String impliedVolatilityHigh;
    public String itmOtm;
    /**
     * The constructor defaults this to "all", the tag of the dialog's all-gearing chip; the other
     * values it takes are ready-made fragments such as "gt=10".
     */
    public String gearing;
    /**
     * -1 is the tag of the dialog's all-status chip; 1, 3 and 4 are the tags of the other status
     * chips.
     */
    public int listStatus = -1;

    public WarrantFilter() {
        this.gearing = "all";
    }

    /**
     * Calling a getter changes the filter: with low "9" and high "3" the fields become "3" and "9"
     * and the result is "gte=3&lte=9".
     */
    public String getStrikePrice() {
        if (!isValid(strikePriceLow, strikePriceHigh)) {
            String temp = strikePriceLow;
            strikePriceLow = strikePriceHigh;
            strikePriceHigh = temp;
        }
        return getFieldString(strikePriceLow, strikePriceHigh);
    }

    public String getOutstandingRatio() {
        if (!isValid(outstandingRatioLow, outstandingRatioHigh)) {
            String temp = outstandingRatioLow;
            outstandingRatioLow = outstandingRatioHigh;
            outstandingRatioHigh = temp;
        }
        return getFieldString(adjustPercent(outstandingRatioLow), adjustPercent(outstandingRatioHigh));
    }

    /**
     * True whenever either side is empty, so a one-sided range is never swapped.
     */
    public boolean isValid(String low, String high) {
        return CollectionUtils.isEmpty(low) || CollectionUtils.isEmpty(high) || NumberUtils.compare(low, high) <= 0;
    }

    public String adjustPercent(String value) {
        if (NumberUtils.isNumber((Object) value)) {
            // Divides by 100 at six decimals with half-even rounding, then drops trailing zeros:
            // "12.5" gives "0.125" and "50" gives "0.5".
            return NumberUtils.toBigDecimal(value).divide(new BigDecimal("100"), 6, RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString();
        }
        // Non-numeric input becomes "", which getFieldString then treats as an unset bound.
        return "";
    }

    public String getConversionRatio() {
        if (!isValid(wntRatioLow, wntRatioHigh)) {
            String temp = wntRatioLow;
            wntRatioLow = wntRatioHigh;
            wntRatioHigh = temp;
        }
        return getFieldString(adjustPercent(wntRatioLow), adjustPercent(wntRatioHigh));
    }

    public String getPremium() {
        if (!isValid(premiumLow, premiumHigh)) {
            String temp = premiumLow;
            premiumLow = premiumHigh;
            premiumHigh = temp;
        }
        return getFieldString(adjustPercent(premiumLow), adjustPercent(premiumHigh));
    }

    public String getRecoveryPrice() {
        if (!isValid(recoveryPriceLow, recoveryPriceHigh)) {
            String temp = recoveryPriceLow;
            recoveryPriceLow = recoveryPriceHigh;
            recoveryPriceHigh = temp;
        }
        return getFieldString(recoveryPriceLow, recoveryPriceHigh);
    }

    public String getImpliedVolatility() {
        if (!isValid(impliedVolatilityLow, impliedVolatilityHigh)) {
            String temp = impliedVolatilityLow;
            impliedVolatilityLow = impliedVolatilityHigh;
            impliedVolatilityHigh = temp;
        }
        return getFieldString(impliedVolatilityLow, impliedVolatilityHigh);
    }

    private String getFieldString(String low, String high) {
        if (!CollectionUtils.isEmpty(low) && !CollectionUtils.isEmpty(high)) {
            // Low "1" and high "5" give "gte=1&lte=5", only a low gives "gte=1", and neither gives
            // "".
            return String.format("gte=%s&lte=%s", low, high);
        } else if (!CollectionUtils.isEmpty(low)) {
            return String.format("gte=%s", low);
        } else if (!CollectionUtils.isEmpty(high)) {
            return String.format("lte=%s", high);
        }
        return "";
    }

    @Override
    public WarrantFilter clone() {
        try {
            // A shallow copy is enough here because every field is a String, which is immutable,
            // or an int, so later edits to one copy never reach the other.
            return (WarrantFilter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;
    }
}
