/*
 * Carries the account header figures as strings and, when a non-zero price difference is set,
 * derives adjusted figures from them. The market value, total profit and day profit getters each
 * add priceDifference to the stored number and round back to that number's own scale. The total
 * profit ratio getter divides the adjusted total profit by the absolute sum of cash balance and
 * total cost. Unparseable input yields an empty string, and so does any thrown exception, which is
 * also logged under "PositionCalc".
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.header;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HeadProfitModel extends ListItem {
    public int currencyId;
    public String marketValue;
    public String totalProfitValue;
    public String totalProfitRatio;
    public String dayProfitValue;
    public String dayProfitRatio;

    /**
     * Amount added to the value fields. Null or zero makes each of the four getters return its
     * stored field untouched.
     */
    public BigDecimal priceDifference;
    /**
     * cashBalance and totalCost feed only the ratio; their sum, made non-negative, is the base
     * that the adjusted profit is divided by.
     */
    public String cashBalance;
    public String totalCost;

    public String unrealizedProfitLoss;
    public String unrealizedProfitLossRate;

    public String getMarketValue() {
        // Without an adjustment the stored value is returned as is, even when it is null or not a
        // number.
        if (!isNeedCalc()) return marketValue;

        try {
            if (!NumberUtils.isValidNumber(marketValue)) {
                return "";
            } else {
                // For example, a stored "1000.50" plus a priceDifference of 2.345 gives 1002.845.
                // Taking the stored scale as 2, HALF_UP rounds it to "1002.85".
                int scale = NumberUtils.getScale(marketValue);
                return NumberUtils.toBigDecimal(marketValue)
                        .add(priceDifference)
                        .setScale(scale, RoundingMode.HALF_UP)
                        .toPlainString();
            }
        } catch (Exception e) {
            Logger2.error("PositionCalc", e);
            return "";
        }
    }

    // 总盈亏值
    public String getTotalProfitValue() {
        if (!isNeedCalc()) return totalProfitValue;

        try {
            if (!NumberUtils.isValidNumber(totalProfitValue)) {
                return "";
            } else {
                int scale = NumberUtils.getScale(totalProfitValue);
                return NumberUtils.toBigDecimal(totalProfitValue)
                        .add(priceDifference)
                        .setScale(scale, RoundingMode.HALF_UP)
                        .toPlainString();
            }
        } catch (Exception e) {
            Logger2.error("PositionCalc", e);
            return "";
        }
    }

    // 总盈亏比例
    public String getTotalProfitRatio() {
        try {
            if (!isNeedCalc()) return totalProfitRatio;

            // The adjusted total profit is used, so the ratio reflects priceDifference too.
            String totalProfitValue = getTotalProfitValue();
            if (!NumberUtils.isValidNumber(totalProfitValue)) {
                return "";
            } else {
                // Result precision follows the stored ratio's scale, not the profit's.
                int scale = NumberUtils.getScale(totalProfitRatio);
                if ((!NumberUtils.isValidNumber(cashBalance)) || (!NumberUtils.isValidNumber(totalCost))) return "";

                // For example, an adjusted profit of "120" with cashBalance "500" and totalCost
                // "700" gives a base of 1200. With a stored ratio of scale 4 the result is
                // "0.1000".
                BigDecimal assetValue = NumberUtils.toBigDecimal(cashBalance)
                        .add(NumberUtils.toBigDecimal(totalCost)).abs();
                // A zero base yields an empty string instead of a division by zero.
                if (assetValue.compareTo(BigDecimal.ZERO) != 0) {
                    return NumberUtils.toBigDecimal(totalProfitValue)
                            .divide(assetValue, scale, RoundingMode.HALF_UP)
                            .toEngineeringString();
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            Logger2.error("PositionCalc", e);
            return "";
        }
    }

    // 日盈亏值
    public String getDayProfitValue() {
        if (!isNeedCalc()) return dayProfitValue;

        try {
            if (!NumberUtils.isValidNumber(dayProfitValue)) {
                return "";
            } else {
                int scale = NumberUtils.getScale(dayProfitValue);
                return NumberUtils.toBigDecimal(dayProfitValue)
                        .add(priceDifference)
                        .setScale(scale, RoundingMode.HALF_UP)
                        .toPlainString();
            }
        } catch (Exception e) {
            Logger2.error("PositionCalc", e);
            return "";
        }
    }

    private boolean isNeedCalc() {
        // compareTo rather than equals, so 0 and 0.00 both count as zero.
        return priceDifference != null && (priceDifference.compareTo(BigDecimal.ZERO) != 0);
    }

    @Override
    public String toString() {
        // Prints only the stored display fields, not the adjusted values or the inputs of the
        // recalculation.
        return "HeadProfitViewModel{" +
                "currencyId=" + currencyId +
                ", marketValue='" + marketValue + '\'' +
                ", totalProfitValue='" + totalProfitValue + '\'' +
                ", totalProfitRatio='" + totalProfitRatio + '\'' +
                ", dayProfitValue='" + dayProfitValue + '\'' +
                ", dayProfitRatio='" + dayProfitRatio + '\'' +
                '}';
    }
}
