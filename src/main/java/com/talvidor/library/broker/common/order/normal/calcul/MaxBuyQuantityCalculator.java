/*
 * Computes, from local account and order data only, how much an order can take. For a sell it
 * returns the held position; for other actions it converts the crypto buying power by the order's
 * currency rate and returns that value directly in cash mode, or divides it by the price
 * otherwise. It returns null when the buying power or the price cannot support a figure.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.broker.common.order.view.quantity.QuantityManager;
import com.talvidor.library.broker.common.order.view.quantity.QuantityTextUtils;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountBalance;

import java.math.BigDecimal;

/**
 * 计算最大可买数量，卖出时为最大可卖数量
 */
public class MaxBuyQuantityCalculator {

    /**
     * Returns null when cryptoBuyingPower is not a valid number, and zero when it is not positive.
     * A positive value is multiplied by the account-to-ticker currency rate and rounded half up to
     * the scale that getDecimalPlaces reports for the original string; for example, if that scale
     * is 2, 100.25 × 1.35 = 135.3375 becomes 135.34. Without a rate, the value is kept
     * unconverted.
     */
    private static BigDecimal calculateCryptoBuyingPower(AccountBalance account, OrderFields orderField) {
        if (!NumberUtils.isValidNumber(account.cryptoBuyingPower)) {
            return null;
        }

        //cryptoBuyingPower 需要按汇率转换成对应货币
        BigDecimal cryptoBuyingPowerValue;
        if (NumberUtils.toDouble(account.cryptoBuyingPower) > 0) {
            BigDecimal rate = orderField.getAccountForTickerCurrencyRate();
            if (rate != null) {
                int decimals = NumberUtils.getDecimalPlaces(account.cryptoBuyingPower);
                BigDecimal buyingPower = new BigDecimal(account.cryptoBuyingPower);
                cryptoBuyingPowerValue = buyingPower.multiply(rate).setScale(decimals, BigDecimal.ROUND_HALF_UP); //四舍五入
            } else {
                cryptoBuyingPowerValue = NumberUtils.toBigDecimal(account.cryptoBuyingPower);
            }
        } else {
            cryptoBuyingPowerValue = BigDecimal.ZERO;
        }

        return cryptoBuyingPowerValue;
    }


    public static BigDecimal calculateMaxBuyQuantity(AccountBalance account, OrderFields orderField) {

        // Only SELL takes this branch; a negative position is clamped to zero by max.
        if ("SELL".equals(orderField.mOptionAction)) {
            BigDecimal openExistPosQuantity = NumberUtils.toBigDecimalOrDefault(orderField.getPositionNumber(), 0.0);
            return BigDecimal.ZERO.max(openExistPosQuantity);
        }


        BigDecimal cryptoBuyingPowerValue = calculateCryptoBuyingPower(account, orderField);



        // In cash mode the converted buying power is the answer, including null.
        if ("CASH".equals(orderField.mQuantityType)) {
            return cryptoBuyingPowerValue;
        }

        String price = orderField.getFloatCalculPrice();

        // Example: buying power 135.34, price 20 and a scale of 0 give 6.767, which is floored to
        // 6. A null buying power, or a price not above zero, yields null.
        if (cryptoBuyingPowerValue != null && NumberUtils.toDouble(price) > 0) {
            int scale = QuantityTextUtils.getScale(QuantityManager.getInstance().getQuantityCache(orderField.ticker), orderField.mQuantityType);
            return cryptoBuyingPowerValue.divide(
                    new BigDecimal(price),
                    scale,
                    BigDecimal.ROUND_FLOOR  /* 舍去 */
            );
        }

        return null;
    }
}
