/*
 * Computes order quantities for a day-trade screen from a cash amount and a price field held by
 * the parent presenter, and puts a risk check in front of order submission. Each quantity method
 * divides the amount by one price and then rounds down to the lot step through
 * roundDownToMultiple. Submission goes through CryptoTradeUtils.checkStpLimitRisk, whose callback
 * runs the parent's single-order submit.
 */
package com.talvidor.library.broker.common.ticker.fragment.daytrade;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.common.order.v2.manager.CryptoTradeUtils;
import com.talvidor.library.broker.talvidor.order.daytrade.submit.DayTradePresenter;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.math.BigDecimal;

import kotlin.Unit;

public class PadDayTradePresenter extends DayTradePresenter {
    public PadDayTradePresenter(AccountInfo accountInfo, TickerBase tickerBase) {
        super(accountInfo, tickerBase);
    }

    /**
     * Divides by askPrice. Returns an empty string when amount is not numeric or askPrice is zero.
     */
    public String calcQtyByLastPrice(String amount, BigDecimal lotStepSize) {
        String newQty = "";
        if (NumberUtils.isNumber(amount)) {
            if (NumberUtils.toBigDecimal(askPrice).doubleValue() != 0) {
                // Dividing at scale 10 and rounding down keeps the quantity from exceeding what
                // the amount buys. For example, 100 / 3 gives 33.3333333333.
                BigDecimal result = NumberUtils.toBigDecimal(amount).divide(NumberUtils.toBigDecimal(askPrice), 10, BigDecimal.ROUND_DOWN);
                newQty = roundDownToMultiple(result, lotStepSize);
            }
        }
        return newQty;
    }

    /**
     * Same steps as above, with bidPrice as the divisor.
     */
    public String calcQtyByBidPrice(String amount, BigDecimal lotStepSize) {
        String newQty = "";
        if (NumberUtils.isNumber(amount)) {
            if (NumberUtils.toBigDecimal(bidPrice).doubleValue() != 0) {
                BigDecimal result = NumberUtils.toBigDecimal(amount).divide(NumberUtils.toBigDecimal(bidPrice), 10, BigDecimal.ROUND_DOWN);
                newQty = roundDownToMultiple(result, lotStepSize);
            }
        }
        return newQty;
    }

    /**
     * Divides by latestPrice. Returns an empty string when amount is not numeric or latestPrice is
     * zero.
     */
    public String calcQtyByAskPrice(String amount, BigDecimal lotStepSize) {
        String newQty = "";
        if (NumberUtils.isNumber(amount)) {
            if (NumberUtils.toBigDecimal(latestPrice).doubleValue() != 0) {
                BigDecimal result = NumberUtils.toBigDecimal(amount).divide(NumberUtils.toBigDecimal(latestPrice), 10, BigDecimal.ROUND_DOWN);
                newQty = roundDownToMultiple(result, lotStepSize);
            }
        }
        return newQty;
    }

    /**
     * Keeps the whole number of steps that fit and formats at the step's scale. For example,
     * 33.3333333333 with step 0.01 gives quotient 3333, and 3333 × 0.01 = 33.33. A zero step makes
     * divideAndRemainder throw ArithmeticException, so lotStepSize must be nonzero.
     */
    private String roundDownToMultiple(BigDecimal value, BigDecimal multiple) {
        BigDecimal n = value.divideAndRemainder(multiple)[0].multiply(multiple);
        int m = multiple.scale();
        BigDecimal newQty = n.setScale(m, BigDecimal.ROUND_DOWN);
        return newQty.toString();
    }

    /**
     * Submits only when a view and its FragmentManager both exist; otherwise the call does
     * nothing. continueSubmit runs only if checkStpLimitRisk invokes the callback, and the lambda
     * returns null to fit the Kotlin Unit-returning function type.
     */
    @Override
    public void checkRiskAndSubmit(Context context, OrderFields orderFields, boolean showConfirmDlg, String addSid) {
        DayTradeView view = getView();
        if (view != null) {
            FragmentManager fm = view.getRealFragmentManager();
            if (fm != null) {
                CryptoTradeUtils.checkStpLimitRisk(fm, this.account, orderFields, latestPrice, () -> {
                    continueSubmit(context, orderFields, showConfirmDlg, addSid);
                    return null;
                });
            }
        }
    }

    private Unit continueSubmit(Context context, OrderFields orderFields, boolean showConfirmDlg, String addSid) {
        submitSingleOrder(context, orderFields, showConfirmDlg, addSid);
        return null;
    }
}
