/*
 * Turns quote and account updates into six full-position quantities, one for each side (buy, sell)
 * and price basis (ask, bid, market). setTicker and setPosition each store their input and then
 * call calculate. calculate creates a FullPositionManager once, sets up its result callback, and
 * hands it the current position, order fields and quote. Results come back through the callback
 * keyed by name; each is cached in its field and passed to the TotalChangeListener with a short
 * tag. The compute methods scale a cached value by a rate and round it down to a step.
 */
package com.talvidor.library.broker.common.ticker.fragment.daytrade.quantity.fullposition;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.library.broker.common.order.normal.calcul.CalculateCallback;
import com.talvidor.library.broker.common.ticker.fragment.daytrade.fullposition.FullPositionManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FullPositionCalculator {

    private int brokerId;
    /**
     * Replaced on each setPosition by the value applyPositionMap returns, so later calculations
     * use the position-mapped order fields.
     */
    private OrderFields orderInfo;
    /**
     * Null until the first calculate call; after that the same manager is reused for every later
     * submission.
     */
    private FullPositionManager calculator;
    private TickerQuote ticker;
    private AccountBalance position;
    private TotalChangeListener listener;

    /**
     * Latest results from the manager callback, one per side and price basis. Each stays null
     * until its key first arrives, and every later result for that key overwrites it.
     */
    private String buyMarketValue;
    private String sellMarketValue;
    private String buyAskValue;
    private String sellBidValue;
    private String buyBidValue;
    private String sellAskValue;

    public FullPositionCalculator(int brokerId, OrderFields orderInfo, TotalChangeListener listener) {
        this.brokerId = brokerId;
        this.orderInfo = orderInfo;
        this.listener = listener;
    }

    public void setTicker(TickerQuote tickerQuote) {
        this.ticker = tickerQuote;
        // Recalculates at once, even before any position has been set.
        calculate();
    }

    public void setPosition(AccountBalance accountBalance) {
        this.position = accountBalance;
        this.orderInfo = OrderTypeUtils.applyPositionMap(accountBalance, this.orderInfo);
        calculate();
    }

    public void calculate() {

        Logger2.log("xyz test", "calculFullPosition");

        // Because creation is lazy, the callback and the broker reset are set up only before the
        // first submitQuote and never on later calls.
        if (this.calculator == null) {
            initCalculator();
        }

        // Passes whatever position, order fields and quote are current. The position or the quote
        // can still be null here, depending on which setter ran first.
        this.calculator.submitQuote(this.position, this.orderInfo, this.ticker);
    }

    private void initCalculator() {

        this.calculator = new FullPositionManager();
        // Each listed key updates one cached field and then notifies the listener, if one was
        // given, with a tag that drops the full_position_ prefix; keys not in the switch are
        // ignored.
        this.calculator.setResultCallback(new CalculateCallback() {
            @Override
            public void onResult(String key, String value) {
                switch (key) {
                    case "full_position_buy_ask":
                        buyAskValue = value;
                        if (listener != null) {
                            listener.onTotalChange(value, "buy_ask");
                        }
                        break;
                    case "full_position_buy_bid":
                        buyBidValue = value;
                        if (listener != null) {
                            listener.onTotalChange(value, "buy_bid");
                        }
                        break;
                    case "full_position_buy_mkt":
                        buyMarketValue = value;
                        if (listener != null) {
                            listener.onTotalChange(value, "buy_mkt");
                        }
                        break;
                    case "full_position_sell_ask":
                        sellAskValue = value;
                        if (listener != null) {
                            listener.onTotalChange(value, "sell_ask");
                        }
                        break;
                    case "full_position_sell_bid":
                        sellBidValue = value;
                        if (listener != null) {
                            listener.onTotalChange(value, "sell_bid");
                        }
                        break;
                    case "full_position_sell_mkt":
                        sellMarketValue = value;
                        if (listener != null) {
                            listener.onTotalChange(value, "sell_mkt");
                        }
                        break;
                }
            }
        });

        // Done once, right after the manager is created, with the broker id fixed at construction.
        this.calculator.resetForBroker(this.brokerId);
    }

    /**
     * 买入 ask 满仓数量，按比例计算并按步长向下取整
     */
    public String computeBuyAskAmount(float rate, BigDecimal step) {
        // Multiplies the cached value by rate, keeps the whole number of steps in the product, and
        // rescales to the step's scale. Example: cached "3.7", rate 0.5, step 0.1 gives 1.85, a
        // quotient of 18, then 1.8 after setScale(1). The rate goes through String.valueOf so a
        // float like 0.1f becomes exactly 0.1, not its binary expansion. Returns "" while the
        // cached value is not a valid number; a zero step throws ArithmeticException.
        if (NumberUtils.isValidNumber(buyAskValue)) {
            return NumberUtils.toBigDecimal(buyAskValue).multiply(new BigDecimal(String.valueOf(rate)))
                    .divideAndRemainder(step)[0].multiply(step).setScale(step.scale(), RoundingMode.DOWN).toPlainString();
        }
        return "";
    }

    /**
     * 买入 bid 满仓数量
     */
    public String computeBuyBidAmount(float rate, BigDecimal step) {
        // Same scale-and-floor-to-step arithmetic as computeBuyAskAmount, applied to the cached
        // buy bid result.
        if (NumberUtils.isValidNumber(buyBidValue)) {
            return NumberUtils.toBigDecimal(buyBidValue).multiply(new BigDecimal(String.valueOf(rate)))
                    .divideAndRemainder(step)[0].multiply(step).setScale(step.scale(), RoundingMode.DOWN).toPlainString();
        }
        return "";
    }

    /**
     * 卖出 bid 满仓数量
     */
    public String computeSellBidAmount(float rate, BigDecimal step) {
        // Same rounding as the buy amounts, applied to the cached sell bid result.
        if (NumberUtils.isValidNumber(sellBidValue)) {
            return NumberUtils.toBigDecimal(sellBidValue).multiply(new BigDecimal(String.valueOf(rate)))
                    .divideAndRemainder(step)[0].multiply(step).setScale(step.scale(), RoundingMode.DOWN).toPlainString();
        }
        return "";
    }


    /**
     * 卖出 ask 满仓数量
     */
    public String computeSellAskAmount(float rate, BigDecimal step) {
        // Same rounding as the buy amounts, applied to the cached sell ask result.
        if (NumberUtils.isValidNumber(sellAskValue)) {
            return NumberUtils.toBigDecimal(sellAskValue).multiply(new BigDecimal(String.valueOf(rate)))
                    .divideAndRemainder(step)[0].multiply(step).setScale(step.scale(), RoundingMode.DOWN).toPlainString();
        }
        return "";
    }

    /**
     * 买入市价
     */
    public String computeBuyMarketAmount(float rate, BigDecimal step) {
        // Example with an integer step: cached "1234.5", rate 0.5, step 10 gives 617.25, 61 whole
        // steps, and "610".
        if (NumberUtils.isValidNumber(buyMarketValue)) {
            return NumberUtils.toBigDecimal(buyMarketValue).multiply(new BigDecimal(String.valueOf(rate)))
                    .divideAndRemainder(step)[0].multiply(step).setScale(step.scale(), RoundingMode.DOWN).toPlainString();
        }
        return "";
    }


    /**
     * 卖出市价
     */
    public String computeSellMarketAmount(float rate, BigDecimal step) {
        // Same arithmetic on the cached sell market result; returns "" until that result is a
        // valid number.
        if (NumberUtils.isValidNumber(sellMarketValue)) {
            return NumberUtils.toBigDecimal(sellMarketValue).multiply(new BigDecimal(String.valueOf(rate)))
                    .divideAndRemainder(step)[0].multiply(step).setScale(step.scale(), RoundingMode.DOWN).toPlainString();
        }
        return "";
    }

}
