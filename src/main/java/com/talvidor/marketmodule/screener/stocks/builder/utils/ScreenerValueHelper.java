/*
 * Converts screener numbers between their stored form and the form that is typed and shown, driven
 * by a Rule's valueType, scale and precise. Percents are multiplied by 100 for display. bigNumber
 * values with scale B or M are divided by a locale-dependent factor: 10^8 or 10^4 under Chinese,
 * and 10^9 or 10^6 otherwise. toRawValue applies the inverse, getUnitSuffix gives the matching
 * label, and bindInputWatcher limits typed decimals to fit. Display and raw values agree only if
 * DeviceUtils reports the same locale at both calls.
 */
package com.talvidor.marketmodule.screener.stocks.builder.utils;

import android.text.TextWatcher;
import android.widget.EditText;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ScreenerValueHelper {
    /**
     * Empty text and a null rule pass through unchanged, as do types and scales not handled below.
     * Division rounds half-up to rule.precise decimals: 1234567890 with scale B and precise 2
     * gives 1.23 outside Chinese and 12.35 under Chinese.
     */
    public static String toDisplayValue(String number, Rule rule) {
        if (CollectionUtils.isEmpty(number) || rule == null) {
            return number;
        }
        if ("percent".equals(rule.valueType)) {
            return NumberUtils.toBigDecimal(number).multiply(new BigDecimal("100")).toPlainString();
        }
        if ("bigNumber".equals(rule.valueType) && !CollectionUtils.isEmpty(rule.scale)) {
            if ("B".equals(rule.scale)) {
                if (DeviceUtils.isChinese()) {
                    return NumberUtils.toBigDecimal(number).divide(new BigDecimal("100000000"),
                            rule.precise,
                            RoundingMode.HALF_UP).toPlainString();
                } else {
                    return NumberUtils.toBigDecimal(number).divide(new BigDecimal("1000000000"),
                            rule.precise,
                            RoundingMode.HALF_UP).toPlainString();
                }
            } else if ("M".equals(rule.scale)) {
                if (DeviceUtils.isChinese()) {
                    return NumberUtils.toBigDecimal(number).divide(new BigDecimal("10000"),
                            rule.precise,
                            RoundingMode.HALF_UP).toPlainString();
                } else {
                    return NumberUtils.toBigDecimal(number).divide(new BigDecimal("1000000"), rule.precise, RoundingMode.HALF_UP)
                            .toPlainString();
                }
            }
        }
        return number;
    }

    /**
     * Percent text is divided by 100 and rounded to rule.precise decimals, so 12.5 with precise 3
     * becomes 0.125. bigNumber text is multiplied back without rounding, so 1.23 with scale B
     * becomes 1230000000 outside Chinese.
     */
    public static String toRawValue(String number, Rule rule) {
        if (CollectionUtils.isEmpty(number) || rule == null) {
            return number;
        }
        if ("percent".equals(rule.valueType)) {
            return NumberUtils.toBigDecimal(number).divide(new BigDecimal("100"), rule.precise, RoundingMode.HALF_UP).toPlainString();
        }
        if ("bigNumber".equals(rule.valueType) && !CollectionUtils.isEmpty(rule.scale)) {
            if ("B".equals(rule.scale)) {
                if (DeviceUtils.isChinese()) {
                    return NumberUtils.toBigDecimal(number).multiply(new BigDecimal("100000000")).toPlainString();
                } else {
                    return NumberUtils.toBigDecimal(number).multiply(new BigDecimal("1000000000")).toPlainString();
                }
            } else if ("M".equals(rule.scale)) {
                if (DeviceUtils.isChinese()) {
                    return NumberUtils.toBigDecimal(number).multiply(new BigDecimal("10000")).toPlainString();
                } else {
                    return NumberUtils.toBigDecimal(number).multiply(new BigDecimal("1000000")).toPlainString();
                }
            }
        }
        return number;
    }

    /**
     * Traditional Chinese is tested first, so its suffix wins over the general Chinese one. Types
     * without a unit get an empty string.
     */
    public static String getUnitSuffix(Rule rule) {
        if (rule == null) {
            return "";
        }
        if ("percent".equals(rule.valueType)) {
            return "%";
        }
        if ("bigNumber".equals(rule.valueType) && !CollectionUtils.isEmpty(rule.scale)) {
            if ("B".equals(rule.scale)) {
                if (DeviceUtils.isTraditionalChinese()) {
                    return "\u5104";
                } else {
                    if (DeviceUtils.isChinese()) {
                        return "\u4ebf";
                    } else {
                        return "B";
                    }
                }
            } else if ("M".equals(rule.scale)) {
                if (DeviceUtils.isTraditionalChinese()) {
                    return "\u842c";
                } else {
                    if (DeviceUtils.isChinese()) {
                        return "\u4e07";
                    } else {
                        return "M";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Adds at most one watcher, and value types not listed get none. The percent check runs after
     * the others and overrides their choice.
     */
    public static void bindInputWatcher(EditText editText, Rule rule) {
        if (editText == null || rule == null) {
            return;
        }
        TextWatcher textWatcher = null;
        // Integers and unscaled bigNumbers take whole numbers only.
        if ("integer".equals(rule.valueType) || ("bigNumber".equals(rule.valueType) && CollectionUtils.isEmpty(rule.scale))) {
            textWatcher = new DigitLimitWatcher(editText);
        } else if ("decimal".equals(rule.valueType)
                || ("bigNumber".equals(rule.valueType) && !CollectionUtils.isEmpty(rule.scale))) {
            if (rule.precise == 0) {
                textWatcher = new DigitLimitWatcher(editText);
            } else {
                textWatcher = new DecimalLimitWatcher(editText, rule.precise);
            }
        }
        // Display shows percents times 100, which moves two of the stored decimals to the left of
        // the point. With precise 4, a stored 0.1234 is typed as 12.34, which allows two decimals;
        // with precise 2 or less, only whole numbers are allowed.
        if ("percent".equals(rule.valueType)) {
            if (rule.precise <= 2) {
                textWatcher = new DigitLimitWatcher(editText);
            } else {
                textWatcher = new DecimalLimitWatcher(editText, rule.precise - 2);
            }
        }
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }
}
