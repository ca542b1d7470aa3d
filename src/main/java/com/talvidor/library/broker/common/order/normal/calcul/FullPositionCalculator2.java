/*
 * Works out the largest order a user can place for the broker whose id is given to the
 * constructor, and reports it through sendResult under "full_position", along with separate day
 * and overnight limits under the "wb_" keys. doCalculate picks one path. Special tickers go to
 * MaxBuyQuantityCalculator. Cash accounts use the single buying power in getFullPositionValue.
 * Other accounts either cover a short position, compute leveraged day and overnight buy limits, or
 * compute sell or short-sell limits, where short sells are stepped down until price plus fees fits
 * the buying power. Each buying power is first converted with the account-to-ticker currency rate,
 * and brokerId is the only state kept between calls.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.input.action.shortsell.ShortSellTipsManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.math.BigDecimal;
import java.math.MathContext;

public class FullPositionCalculator2 extends FullPositionCalculator {

    private int brokerId;

    /**
     * The stored brokerId is used both for the account lookup in doCalculate and for the
     * short-sell tip lookup in isShortSellable.
     */
    public FullPositionCalculator2(ResultHandler resultHandler, int brokerId) {
        super(resultHandler);
        this.brokerId = brokerId;
    }

    @Override
    public void doCalculate(AccountBalance balance, OrderFields orderFields) {
        TickerBase tickerBase = orderFields.ticker;
        // Special tickers skip the account-type checks entirely, and nothing is sent when
        // MaxBuyQuantityCalculator returns null.
        if (ColorUtils.isSpecialTicker(tickerBase)) {
            BigDecimal maxQty = MaxBuyQuantityCalculator.calculateMaxBuyQuantity(balance, orderFields);
            if (maxQty != null) {
                sendResult("full_position", maxQty.toPlainString());
            }
            return;
        }

        // The account is looked up again on every call, so a change to the account type takes
        // effect on the next calculation.
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(getBrokerId());
        boolean isCashAccount = TradeHelper.isCashAccount(accountInfo);
        if (isCashAccount) {
            String fullPositionValue = getFullPositionValue(balance, orderFields);
            if (!TextUtils.isEmpty(fullPositionValue)) {
                sendResult("full_position", fullPositionValue);
            }

        } else if ("BUY".equals(orderFields.mOptionAction)) {
            String position = orderFields.getPositionNumber();
            BigDecimal positionNumber = NumberUtils.toBigDecimal(position);
            // This branch runs only when the position is negative, so a buy here covers an
            // existing short.
            if (BigDecimal.ZERO.compareTo(positionNumber) > 0) {
                if ("CASH".equals(orderFields.mQuantityType)) {
                    if (!NumberUtils.isValidNumber(orderFields.mMarketPrice)) {
                        return;
                    }
                    BigDecimal price = NumberUtils.toBigDecimal(orderFields.mMarketPrice);
                    // In CASH mode the amount is min(|position|, 1) times the market price; for
                    // example a position of -0.4 at price 10 gives 0.4 × 10 = 4, and a position of
                    // -300 at price 10 gives 1 × 10 = 10.
                    BigDecimal maxQty = positionNumber.abs().min(BigDecimal.ONE).multiply(price);
                    sendResult("full_position", maxQty.toPlainString());

                } else {
                    // In quantity mode the result is the size of the short, so a position of -300
                    // sends "300".
                    sendResult("full_position", positionNumber.abs().toPlainString());
                }

            } else {
                fillBuyLimits(balance, orderFields);
            }

        } else {
            // The short-sell path needs both a short-sell tip for this ticker and broker and the
            // "SHORT" action; every other non-buy action is treated as a plain sell.
            boolean isShortSell = isShortSellable(orderFields.ticker)
                    && "SHORT".equals(orderFields.mOptionAction);
            if (isShortSell) {
                fillShortSellLimits(balance, orderFields);
            } else {
                fillSellLimits(balance, orderFields);
            }
        }
    }

    @Override
    public int getBrokerId() {
        return brokerId;
    }

    /**
     * Sends the two quantity limits first, then full_position. Because of this order, the "wb_"
     * limits are still sent in CASH mode when the market price check below returns early.
     */
    private void fillBuyLimits(AccountBalance balance, OrderFields orderFields) {
        BigDecimal maxDayBuy = calcDayMaxBuy(balance, orderFields);
        BigDecimal maxOvernightBuy = calcOvernightMaxBuy(balance, orderFields);

        if (maxDayBuy != null) {
            sendResult("wb_max_day_buy", maxDayBuy.toString());
        }

        if (maxOvernightBuy != null) {
            sendResult("wb_max_over_night_buy", maxOvernightBuy.toString());
        }

        if ("CASH".equals(orderFields.mQuantityType)) {
            if (!NumberUtils.isValidNumber(orderFields.mMarketPrice)) {
                return;
            }
            BigDecimal maxCashDayBuy = getDayBuyingPower(balance, orderFields);
            BigDecimal maxCashOvernightBuy = getOvernightBuyingPower(balance, orderFields);

            BigDecimal cashMax = null;
            if (maxCashDayBuy != null) {
                cashMax = maxCashDayBuy;
            }
            if (maxCashOvernightBuy != null) {
                // When both buying powers exist, cashMax already holds the day value, so this
                // takes the larger of the two.
                BigDecimal max = cashMax != null ? maxCashOvernightBuy.max(maxCashDayBuy) : maxCashOvernightBuy;
                cashMax = max;
            }
            if (cashMax != null) {
                BigDecimal price = NumberUtils.toBigDecimal(orderFields.mMarketPrice);
                // In CASH mode full_position is an amount, not a quantity: the larger buying power
                // capped at the market price and rounded to 2 decimals, e.g. day 800, overnight
                // 1500, price 120 gives "120.00".
                BigDecimal results = cashMax.min(price);
                sendResult("full_position", results.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }

        } else {
            // In quantity mode the larger of the two limits is used, or whichever one exists;
            // nothing is sent when both are null.
            if (maxDayBuy != null && maxOvernightBuy != null) {
                BigDecimal max = maxDayBuy.max(maxOvernightBuy);
                sendResult("full_position", max.toString());

            } else if (maxDayBuy != null || maxOvernightBuy != null) {
                BigDecimal max = maxDayBuy != null ? maxDayBuy : maxOvernightBuy;
                sendResult("full_position", max.toString());
            }
        }
    }

    /**
     * Returns null when there is no day buying power, when either leverage is not a valid number,
     * or when the price is not positive. If the account leverage is at most the position leverage,
     * the quantity is floor(power / price). Otherwise it is floor(power × positionLev /
     * (accountLev × price)); for example 10000 × 2 / (4 × 50) = 100. A short position is then
     * added back, so a position of -30 turns 100 into 130.
     */
    private BigDecimal calcDayMaxBuy(AccountBalance balance, OrderFields orderFields) {
        BigDecimal dayBuyingPower = getDayBuyingPower(balance, orderFields);

        String accountDayLeverage = orderFields.getAccountDayLeverage();
        String positionDayLeverage = orderFields.getPositionDayLeverage();
        String price = orderFields.getFloatCalculPrice();

        if (dayBuyingPower == null) {
            return null;
        }

        if (!NumberUtils.isValidNumber(accountDayLeverage) || !NumberUtils.isValidNumber(positionDayLeverage)) {
            return null;
        }

        if (!(NumberUtils.toDouble(price) > 0)) {
            return null;
        }

        BigDecimal maxDayBuy;
        if (new BigDecimal(accountDayLeverage).compareTo(new BigDecimal(positionDayLeverage)) <= 0) {
            maxDayBuy = dayBuyingPower.divide(new BigDecimal(price), 0, BigDecimal.ROUND_FLOOR);
        } else {
            maxDayBuy = dayBuyingPower.multiply(new BigDecimal(positionDayLeverage))
                    .divide(new BigDecimal(accountDayLeverage).multiply(new BigDecimal(price)), 0,
                            BigDecimal.ROUND_FLOOR);
        }
        String position = orderFields.getPositionNumber();
        return NumberUtils.toDouble(position) < 0 ? maxDayBuy.add(new BigDecimal(position).abs()) : maxDayBuy;
    }

    /**
     * Same formula as calcDayMaxBuy, but with the overnight leverages, which are checked with
     * isNumber rather than isValidNumber. The local dayBuyingPower here holds the overnight buying
     * power.
     */
    private BigDecimal calcOvernightMaxBuy(AccountBalance balance, OrderFields orderFields) {
        BigDecimal dayBuyingPower = getOvernightBuyingPower(balance, orderFields);

        String accountOverNightLeverage = orderFields.getAccountOverNightLeverage();
        String positionOverNightLeverage = orderFields.getPositionOverNightLeverage();
        String price = orderFields.getFloatCalculPrice();

        if (dayBuyingPower == null) {
            return null;
        }

        if (!NumberUtils.isNumber(accountOverNightLeverage) || !NumberUtils.isNumber(positionOverNightLeverage)) {
            return null;
        }

        if (!(NumberUtils.toDouble(price) > 0)) {
            return null;
        }

        BigDecimal maxOvernightBuy;
        if (new BigDecimal(accountOverNightLeverage).compareTo(new BigDecimal(positionOverNightLeverage)) <= 0) {
            maxOvernightBuy = dayBuyingPower.divide(new BigDecimal(price), 0, BigDecimal.ROUND_FLOOR);

        } else {
            maxOvernightBuy = dayBuyingPower.multiply(new BigDecimal(positionOverNightLeverage))
                    .divide(new BigDecimal(accountOverNightLeverage).multiply(new BigDecimal(price)), 0,
                            BigDecimal.ROUND_FLOOR);
        }
        String position = orderFields.getPositionNumber();
        return NumberUtils.toDouble(position) < 0 ? maxOvernightBuy.add(new BigDecimal(position).abs()) : maxOvernightBuy;
    }

    /**
     * Protected so that subclasses can change which tickers count as short-sellable; a null ticker
     * is never short-sellable.
     */
    protected boolean isShortSellable(TickerBase tickerBase) {
        return tickerBase != null && ShortSellTipsManager.getInstance().hasTipFor(tickerBase.getTickerId(), getBrokerId());
    }

    private void fillSellLimits(AccountBalance balance, OrderFields orderFields) {
        // 0.0 is passed as the default for the position string.
        BigDecimal positionNumber = NumberUtils.toBigDecimalOrDefault(orderFields.getPositionNumber(), 0.0);
        // The position is clamped at zero, so -50 gives 0 and 200 gives 200. The same value is
        // sent as the day limit, the overnight limit and full_position.
        BigDecimal fullPosition = BigDecimal.ZERO.max(positionNumber);

        sendResult("wb_max_day_sell", fullPosition.toString());
        sendResult("wb_max_over_night_sell", fullPosition.toString());

        sendResult("full_position", fullPosition.toString());
    }

    /**
     * Combines the two limits the same way fillBuyLimits does in quantity mode: the larger one if
     * both exist, else whichever is non-null.
     */
    private void fillShortSellLimits(AccountBalance balance, OrderFields orderFields) {
        BigDecimal maxDaySell = calcDayMaxSell(balance, orderFields);
        BigDecimal maxOvernightSell = calcOvernightMaxSell(balance, orderFields);

        if (maxDaySell != null) {
            sendResult("wb_max_day_sell", maxDaySell.toString());
        }

        if (maxOvernightSell != null) {
            sendResult("wb_max_over_night_sell", maxOvernightSell.toString());
        }

        if (maxDaySell != null && maxOvernightSell != null) {
            BigDecimal fullPosition = maxDaySell.max(maxOvernightSell);
            sendResult("full_position", fullPosition.toString());
        } else if (maxDaySell != null || maxOvernightSell != null) {
            BigDecimal fullPosition = maxDaySell != null ? maxDaySell : maxOvernightSell;
            sendResult("full_position", fullPosition.toString());
        }
    }

    /**
     * Starts from the same leveraged quantity as calcDayMaxBuy. It then trims that quantity so
     * that the price plus fees fits the buying power, and finally applies the hard-to-borrow cap
     * in capByHtbQuantity. Unlike the buy path, a short position is not added back.
     */
    private BigDecimal calcDayMaxSell(AccountBalance balance, OrderFields orderFields) {
        BigDecimal dayBuyingPower = getDayBuyingPower(balance, orderFields);

        String accountDayLeverage = orderFields.getAccountDayLeverage();
        String positionDayLeverage = orderFields.getPositionDayLeverage();
        String price = orderFields.getFloatCalculPrice();

        if (dayBuyingPower == null) {
            return null;
        }

        if (!NumberUtils.isNumber(accountDayLeverage) || !NumberUtils.isNumber(positionDayLeverage)) {
            return null;
        }

        if (!(NumberUtils.toDouble(price) > 0)) {
            return null;
        }

        BigDecimal maxDayBuy;
        if (new BigDecimal(accountDayLeverage).compareTo(new BigDecimal(positionDayLeverage)) <= 0) {
            maxDayBuy = dayBuyingPower.divide(new BigDecimal(price), 0, BigDecimal.ROUND_FLOOR);

        } else {
            maxDayBuy = dayBuyingPower.multiply(new BigDecimal(positionDayLeverage))
                    .divide(new BigDecimal(accountDayLeverage).multiply(new BigDecimal(price)), 0,
                            BigDecimal.ROUND_FLOOR);

            // When leverage reduces the quantity, the buying power is scaled by the same
            // positionLev / accountLev ratio, so the fee check below compares against the scaled
            // power.
            dayBuyingPower = dayBuyingPower.multiply(new BigDecimal(positionDayLeverage))
                    .divide(new BigDecimal(accountDayLeverage), MathContext.DECIMAL128);
        }

        // The step size is the larger of the getLostSize value and one thousandth of the quantity
        // rounded down; for 100 shares that is the lot size, because floor(0.1) is 0.
        BigDecimal halfQty = NumberUtils.toBigDecimal(orderFields.getLostSize())
                .max(maxDayBuy.multiply(new BigDecimal("0.001")).setScale(0, BigDecimal.ROUND_DOWN));
        // step the quantity down until amount plus fees fits the buying power, at most 10 times
        int count = 0;
        // Example with power 1000, price 10 and lot 1: 100 shares cost 1000 + 0.0221 + 0.0119 =
        // 1000.034, which is over the power, so one step gives 99 shares costing about 990.03. The
        // loop stops after 10 steps even if the cost still exceeds the power.
        while (deductFees(maxDayBuy, price).compareTo(dayBuyingPower) > 0 && count < 10) {
            maxDayBuy = maxDayBuy.subtract(halfQty);
            count++;
        }

        return capByHtbQuantity(maxDayBuy, orderFields);
    }

    /**
     * Overnight counterpart of calcDayMaxSell, built from the overnight buying power and overnight
     * leverages with the same scaling, fee loop and cap.
     */
    private BigDecimal calcOvernightMaxSell(AccountBalance balance, OrderFields orderFields) {
        BigDecimal dayBuyingPower = getOvernightBuyingPower(balance, orderFields);

        String accountOverNightLeverage = orderFields.getAccountOverNightLeverage();
        String positionOverNightLeverage = orderFields.getPositionOverNightLeverage();
        String price = orderFields.getFloatCalculPrice();

        if (dayBuyingPower == null) {
            return null;
        }

        if (!NumberUtils.isNumber(accountOverNightLeverage) || !NumberUtils.isNumber(positionOverNightLeverage)) {
            return null;
        }

        if (!(NumberUtils.toDouble(price) > 0)) {
            return null;
        }

        BigDecimal maxOvernightBuy;
        if (new BigDecimal(accountOverNightLeverage).compareTo(new BigDecimal(positionOverNightLeverage)) <= 0) {
            maxOvernightBuy = dayBuyingPower.divide(new BigDecimal(price), 0, BigDecimal.ROUND_FLOOR);

        } else {
            maxOvernightBuy = dayBuyingPower.multiply(new BigDecimal(positionOverNightLeverage))
                    .divide(new BigDecimal(accountOverNightLeverage).multiply(new BigDecimal(price)), 0,
                            BigDecimal.ROUND_FLOOR);

            dayBuyingPower = dayBuyingPower.multiply(new BigDecimal(positionOverNightLeverage))
                    .divide(new BigDecimal(accountOverNightLeverage), MathContext.DECIMAL128);
        }
        BigDecimal halfQty = NumberUtils.toBigDecimal(orderFields.getLostSize())
                .max(maxOvernightBuy.multiply(new BigDecimal("0.001")).setScale(0, BigDecimal.ROUND_DOWN));
        // step the quantity down until amount plus fees fits the buying power, at most 10 times
        int count = 0;
        while (deductFees(maxOvernightBuy, price).compareTo(dayBuyingPower) > 0 && count < 10) {
            maxOvernightBuy = maxOvernightBuy.subtract(halfQty);
            count++;
        }

        return capByHtbQuantity(maxOvernightBuy, orderFields);
    }

    /**
     * The cap applies only when isHtbTicker is true and the available short-sell quantity is a
     * valid number; otherwise qty is returned unchanged.
     */
    private BigDecimal capByHtbQuantity(BigDecimal qty, OrderFields orderFields) {
        if (orderFields.isHtbTicker()) {
            String availableQtyString = orderFields.getAvailableShortSellQuantity();
            if (NumberUtils.isValidNumber(availableQtyString)) {
                qty = NumberUtils.toBigDecimal(availableQtyString).min(qty);
            }
        }
        return qty;
    }

    /**
     * Returns the gross cost, not a net amount: price × quantity plus commission plus regulatory
     * fee. A zero or negative amount returns zero, so the fee loops stop once the quantity reaches
     * zero.
     */
    private BigDecimal deductFees(BigDecimal quantity, String price) {
        BigDecimal amountExceptionFee = new BigDecimal(price).multiply(quantity);
        if (amountExceptionFee.compareTo(BigDecimal.ZERO) <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal commission = calcCommission(amountExceptionFee);
        BigDecimal regulatoryFee = calcRegulatoryFee(quantity);

        return amountExceptionFee.add(commission).add(regulatoryFee);
    }

    private BigDecimal calcCommission(BigDecimal amountExceptionFee) {
        BigDecimal rate = new BigDecimal(String.valueOf(0.0000221));
        BigDecimal minCharge = new BigDecimal(String.valueOf(0.01));
        // The commission is 0.0000221 of the amount with a 0.01 floor; for an amount of 1000 that
        // gives max(0.0221, 0.01) = 0.0221.
        return amountExceptionFee.multiply(rate).max(minCharge);
    }

    private BigDecimal calcRegulatoryFee(BigDecimal qty) {
        BigDecimal rate = new BigDecimal(String.valueOf(0.000119));
        BigDecimal minCharge = new BigDecimal(String.valueOf(0.01));
        BigDecimal maxCharge = new BigDecimal(String.valueOf(5.95));

        // The regulatory fee is charged per share, 0.000119 each, and kept between 0.01 and 5.95;
        // for example 100000 shares give 11.9, which is capped to 5.95.
        return qty.multiply(rate).max(minCharge).min(maxCharge);
    }

    /**
     * Used for cash accounts. For "SELL" the raw position string is returned as is. Otherwise the
     * result is based on the single converted buying power, and null is returned when that buying
     * power or the needed price is missing.
     */
    public String getFullPositionValue(AccountBalance balance, OrderFields orderFields) {
        String fullPositionValue;
        if ("SELL".equals(orderFields.mOptionAction)) {
            fullPositionValue = orderFields.getPositionNumber();

        } else {
            BigDecimal buyingPower = getBuyingPower(balance, orderFields);
            if(buyingPower == null) {
                return null;
            }

            if ("CASH".equals(orderFields.mQuantityType)) {
                if (!NumberUtils.isValidNumber(orderFields.mMarketPrice)) {
                    return null;
                }
                BigDecimal price = NumberUtils.toBigDecimal(orderFields.mMarketPrice);
                // If the buying power exceeds the market price, the market price string is
                // returned; otherwise the power rounded to 2 decimals is returned, e.g. power 80
                // and price 120 give "80.00".
                if (buyingPower.compareTo(price) > 0) {
                    fullPositionValue = orderFields.mMarketPrice;
                } else {
                    fullPositionValue = buyingPower.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                }
            } else {
                String price = orderFields.getFloatCalculPrice();
                if (NumberUtils.toDouble(price) > 0) {
                    // In quantity mode this is floor(power / price), e.g. 1000 / 30 gives "33".
                    BigDecimal quantity = buyingPower.divide(new BigDecimal(price), 0, BigDecimal.ROUND_FLOOR);
                    fullPositionValue = quantity.toString();
                } else {
                    fullPositionValue = null;
                }
            }
        }
        return fullPositionValue;
    }

    /**
     * Returns null when the buying power is not positive, unlike the day and overnight variants,
     * which return zero. The converted value keeps the scale of the input string, e.g. "1000.50" ×
     * 7.1 = 7103.550, which becomes 7103.55.
     */
    private BigDecimal getBuyingPower(AccountBalance balance, OrderFields orderFields) {
        BigDecimal buyingPower = null;
        if (NumberUtils.toDouble(balance.buyingPower) > 0) {
            BigDecimal rate = orderFields.getAccountForTickerCurrencyRate();
            if (rate != null) {
                int scale = NumberUtils.getScale(balance.buyingPower);
                buyingPower = new BigDecimal(balance.buyingPower).multiply(rate).setScale(scale, BigDecimal.ROUND_HALF_UP);
            } else {
                buyingPower = NumberUtils.toBigDecimal(balance.buyingPower);
            }
        }
        return buyingPower;
    }

    /**
     * Returns null only when the balance is null or the value is not numeric. A non-positive value
     * gives ZERO, so the limit methods then produce 0 instead of null.
     */
    public static BigDecimal getDayBuyingPower(AccountBalance balance, OrderFields orderFields) {
        if(balance == null) {
            return null;
        }

        if (!NumberUtils.isNumber(balance.dayBuyingPower)) {
            return null;
        }

        BigDecimal buyingPower = BigDecimal.ZERO;

        if (NumberUtils.toDouble(balance.dayBuyingPower) > 0) {
            BigDecimal rate = orderFields.getAccountForTickerCurrencyRate();
            if (rate != null) {
                int scale = NumberUtils.getScale(balance.dayBuyingPower);
                buyingPower = new BigDecimal(balance.dayBuyingPower).multiply(rate).setScale(scale, BigDecimal.ROUND_HALF_UP);
            } else {
                buyingPower = NumberUtils.toBigDecimal(balance.dayBuyingPower);
            }
        }
        return buyingPower;
    }

    /**
     * Same rules as getDayBuyingPower, applied to the overnight buying power.
     */
    public static BigDecimal getOvernightBuyingPower(AccountBalance balance, OrderFields orderFields) {
        if(balance == null) {
            return null;
        }

        if (!NumberUtils.isNumber(balance.overnightBuyingPower)) {
            return null;
        }

        BigDecimal buyingPower = BigDecimal.ZERO;
        if (NumberUtils.toDouble(balance.overnightBuyingPower) > 0) {
            BigDecimal rate = orderFields.getAccountForTickerCurrencyRate();
            if (rate != null) {
                int scale = NumberUtils.getScale(balance.overnightBuyingPower);
                buyingPower = new BigDecimal(balance.overnightBuyingPower).multiply(rate).setScale(scale, BigDecimal.ROUND_HALF_UP);
            } else {
                buyingPower = NumberUtils.toBigDecimal(balance.overnightBuyingPower);
            }
        }
        return buyingPower;
    }
}
