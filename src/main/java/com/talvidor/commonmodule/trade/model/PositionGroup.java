/*
 * Serializable model of a grouped option position: group totals kept as strings, plus the
 * individual legs in positions. Both fastjson and Gson accept alternate JSON keys, such as items
 * for positions or id for comboId. The ticker-id helpers read from the legs, mostly from the first
 * one. The getReal* methods follow Position's rule and add a nonzero priceDifference to server
 * amounts at their original scale, but the rate here divides by the absolute gap between
 * marketValue and unrealizedProfitLoss and rounds to the adjusted total's scale.
 * buildOptionLegSimpleList converts each leg into an OptionLeg, using one contract deliverable and
 * multiplier taken from the first option leg and one quantity taken from the group.
 */
package com.talvidor.commonmodule.trade.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class PositionGroup implements Serializable {
    @JSONField(name = "comboId", alternateNames = {"id"})
    @SerializedName(value = "comboId", alternate = {"id"})
    public String comboId;
    /**
     * 持仓剩余可平 / 交易股数
     */
    public String quantity;
    /**
     * 累计盈亏
     */
    public String unrealizedProfitLoss;
    /**
     * 累计盈亏(本位币)
     */
    public String unrealizedProfitLossBase;
    /**
     * 累计盈亏率
     */
    public String unrealizedProfitLossRate;
    /**
     * 持仓市值
     */
    public String marketValue;
    /**
     * Held as a BigDecimal, unlike the string totals; it is not adjusted by priceDifference and
     * not printed by toString.
     */
    public BigDecimal dayProfitLoss;
    public BigDecimal dayProfitLossRate;
    @JSONField(name = "comboTickerType", alternateNames = {"tickerType", "securityType"})
    @SerializedName(value = "comboTickerType", alternate = {"tickerType", "securityType"})
    public String comboTickerType;
    /**
     * 预估完整持仓的成本
     */
    public String costPrice;

    @JSONField(name = "positions", alternateNames = {"items"})
    @SerializedName(value = "positions", alternate = {"items"})
    public List<OptionPosition> positions;
    public String optionStrategy; // 期权策略
    /**
     * Same role as in Position: a nonzero value shifts the getReal* results, and null or zero
     * leaves them at the server values.
     */
    public BigDecimal priceDifference;
    public String activeness; // 期权组合活跃度

    public String lastPrice;

    //盈亏占比
    @JSONField(name = "proportion", alternateNames = {"positionProportion"})
    @SerializedName(value = "proportion", alternate = {"positionProportion"})
    public String proportion;

    /**
     * Reads only the first leg, whatever its type. Returns null when positions is empty or that
     * entry is null, comboId when the leg has no ticker, and otherwise the ticker's getTickerId().
     */
    public String getStockTickerId() {
        if (CollectionUtils.isEmpty(positions)) {
            return null;
        }
        OptionPosition optionPosition = positions.get(0);
        if (optionPosition == null) {
            return null;
        }
        if (optionPosition.ticker == null) {
            return comboId;
        }
        return optionPosition.ticker.getTickerId();
    }

    /**
     * Makes the same checks as getStockTickerId. Once the first leg has a ticker, it returns that
     * leg's own tickerId field instead of asking the ticker; a leg without a ticker still yields
     * comboId.
     */
    public String getOptionFirstLegTickerId() {
        if (CollectionUtils.isEmpty(positions)) {
            return null;
        }
        OptionPosition optionPosition = positions.get(0);
        if (optionPosition == null) {
            return null;
        }
        if (optionPosition.ticker == null) {
            return comboId;
        }
        return optionPosition.tickerId;
    }

    /**
     * Unlike the two helpers above, scans every leg, skipping null entries. Returns the tickerId
     * of the first leg whose isOption() is true, or null when no leg is an option.
     */
    public String getOptionFirstOptionLegTickerId() {
        if (CollectionUtils.isEmpty(positions)) {
            return null;
        }
        for (OptionPosition optionPosition : positions) {
            if (optionPosition == null) continue;
            if (optionPosition.isOption()) {
                return optionPosition.tickerId;
            }
        }
        return null;
    }

    /**
     * Labels the output CommonPositionGroupBean and leaves out dayProfitLoss, dayProfitLossRate,
     * priceDifference, proportion and unrealizedProfitLossBase. Each leg is printed through its
     * own toString.
     */
    @Override
    public String toString() {
        return "CommonPositionGroupBean{" +
                "comboId='" + comboId + '\'' +
                ", comboTickerType='" + comboTickerType + '\'' +
                ", optionStrategy='" + optionStrategy + '\'' +
                ", quantity='" + quantity + '\'' +
                ", marketValue='" + marketValue + '\'' +
                ", unrealizedProfitLoss='" + unrealizedProfitLoss + '\'' +
                ", unrealizedProfitLossRate='" + unrealizedProfitLossRate + '\'' +
                ", costPrice='" + costPrice + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", activeness='" + activeness + '\'' +
                ", positions=" + positions +
                '}';
    }

    /**
     * -------------------------计算总盈亏、总浮动盈亏率等的逻辑--------------------- 开始
     */
    public String getRealTotalProfitLoss() {
        // Without a nonzero priceDifference the server string passes through unchanged, even when
        // it is null or non-numeric.
        if (!isNeedCalc()) {
            return unrealizedProfitLoss;
        }
        try {
            if (NumberUtils.isNumber((Object) unrealizedProfitLoss)) {
                // The adjusted sum is rounded HALF_UP to the scale NumberUtils.getScale gives for the
                // original string. If that scale is 2, "12.34" plus 0.005 gives "12.35".
                int tmp = NumberUtils.getScale(unrealizedProfitLoss);
                return NumberUtils.toBigDecimal(unrealizedProfitLoss).add(priceDifference).setScale(tmp, RoundingMode.HALF_UP).toPlainString();
            }
        } catch (Exception e) {
            Logger2.d("PositionCalc", e);
        }
        // Reached when unrealizedProfitLoss fails the number check or the calculation throws. The
        // caller then gets an empty string, not the server value.
        return "";
    }

    /**
     * Applies the same shift to the base-currency total, with the same fallbacks. It is private,
     * and in this class only getRealTotalProfitLossRate calls it.
     */
    private String getRealTotalProfitBase() {
        if (!isNeedCalc()) {
            return unrealizedProfitLossBase;
        }
        try {
            if (NumberUtils.isNumber((Object) unrealizedProfitLossBase)) {
                int tmp = NumberUtils.getScale(unrealizedProfitLossBase);
                return NumberUtils.toBigDecimal(unrealizedProfitLossBase).add(priceDifference).setScale(tmp, RoundingMode.HALF_UP).toPlainString();
            }
        } catch (Exception e) {
            Logger2.d("PositionCalc", e);
        }
        return "";
    }

    /**
     * Divides the adjusted total by |marketValue - unrealizedProfitLoss|, rounds HALF_UP to the
     * scale NumberUtils.getScale gives for the adjusted total, and formats with
     * toEngineeringString. Example: marketValue "1200.00", unrealizedProfitLoss "200.00" and
     * priceDifference 10 make the total "210.00" and the divisor 1000.00; with a scale of 2 the
     * result is "0.21".
     */
    public String getRealTotalProfitLossRate() {
        try {
            // Every path that cannot compute falls back to the server rate: no adjustment, a
            // failed check on either amount, a zero cost, or any exception.
            if (!isNeedCalc()) {
                return unrealizedProfitLossRate;
            }
            String totalProfitLoss = getRealTotalProfitLoss();
            if (NumberUtils.isNumber((Object) totalProfitLoss)) {
                int tmp = NumberUtils.getScale(totalProfitLoss);
                // The base-currency total is only checked here; its value takes no part in the
                // division.
                if (NumberUtils.isNumber((Object) getRealTotalProfitBase())) {
                    // Both amounts are the unadjusted server strings parsed with new BigDecimal,
                    // so priceDifference changes only the numerator. A null or non-numeric string
                    // throws into the catch below.
                    BigDecimal tb = new BigDecimal(marketValue).subtract(new BigDecimal(unrealizedProfitLoss)).abs();
                    if (tb.compareTo(BigDecimal.ZERO) != 0) {
                        return NumberUtils.toBigDecimal(totalProfitLoss).divide(tb, tmp, RoundingMode.HALF_UP).toEngineeringString();
                    }
                }
            }
        } catch (Exception e) {
            Logger2.d("PositionCalc", e);
        }
        return unrealizedProfitLossRate;
    }


    /**
     * Applies the same shift to marketValue. Returns the server value when no adjustment is set,
     * and an empty string when marketValue fails the number check or the calculation throws.
     */
    public String getRealMarketValue() {
        if (!isNeedCalc()) {
            return marketValue;
        }
        try {
            if (NumberUtils.isNumber((Object) marketValue)) {
                int tmp = NumberUtils.getScale(marketValue);
                return NumberUtils.toBigDecimal(marketValue).add(priceDifference).setScale(tmp, RoundingMode.HALF_UP).toPlainString();
            }
        } catch (Exception e) {
            Logger2.d("PositionCalc", e);
        }
        return "";
    }

    /**
     * Private copy of Position's rule; compareTo ignores scale, so 0.00 also turns the adjustment
     * off.
     */
    private boolean isNeedCalc() {
        // 任何一个priceDifference有值，都需要计算
        return priceDifference != null && priceDifference.compareTo(BigDecimal.ZERO) != 0;
    }
    /**
     * ------------------------计算总盈亏、总浮动盈亏率等的逻辑--------------------- 结束
     */

    // 是否所有持仓都显示am标识
    public boolean isShowAmFlag() {
        // A null or empty list gives false, and so does a single null leg or any leg whose own
        // isShowAmFlag() is false; true needs every leg to pass.
        if (positions == null || positions.isEmpty()) {
            return false;
        }

        for (OptionPosition optionPosition : positions) {
            if (optionPosition == null) {
                return false;
            }
            if (!optionPosition.isShowAmFlag()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns a new list on each call, empty when positions is null or empty. Null legs are
     * skipped, so the result keeps the legs' order but can be shorter than positions.
     */
    public List<OptionLeg> buildOptionLegSimpleList() {
        List<OptionLeg> items = new ArrayList<>();
        if (positions == null || positions.size() <= 0) {
            return items;
        }
        int quantity = NumberUtils.toInt(this.quantity, 1);
        // Negative quantities become positive and zero becomes 1, so "-3" gives 3 and "0" gives 1.
        // The default passed to toInt is also 1.
        int val = Math.abs(quantity) != 0 ? Math.abs(quantity) : 1;
        // Defaults used when no leg reports isOption(): a deliverable of 100 and an empty
        // multiplier.
        int contractDeliverable = 100;
        String contractMultiplier = "";
        // Only the first option leg is read, and its settings are later applied to every leg,
        // stock legs included.
        for (OptionPosition optionPosition : positions) {
            if (optionPosition == null) continue;
            if (optionPosition.isOption()) {
                //只取其中的期权的multiplier和contractDeliverable进行配置
                contractDeliverable = NumberUtils.toInt(optionPosition.optionContractDeliverable, 100);
                contractMultiplier = optionPosition.optionContractMultiplier;
                break;
            }
        }
        // Restores 100 when the option leg's deliverable parses to zero or a negative number, such
        // as "0" or "-5".
        if (contractDeliverable <= 0) {
            contractDeliverable = 100;
        }
        for (OptionPosition optionPosition : positions) {
            if (optionPosition == null) continue;
            OptionLeg optionLegInfo = new OptionLeg();
            // Any leg for which isStock() is false takes the option branch and is filled as a
            // TickerOptionBean. Only that branch receives the group's costPrice.
            if (optionPosition.isStock()) {
                TickerQuote quote = new TickerQuote();
                optionPosition.fixData(quote);
                optionLegInfo.setTickerRealtimeV2(quote);
            } else {
                TickerOptionBean bean = new TickerOptionBean();
                optionPosition.fixData(bean, costPrice);
                optionLegInfo.setTickerOptionBean(bean);
            }
            // Applies the shared deliverable, multiplier and group quantity to every leg after its
            // quote or option bean is set.
            optionPosition.fixData(optionLegInfo, contractDeliverable, contractMultiplier, val);
            items.add(optionLegInfo);
        }
        return items;
    }
}
