/*
 * Warns when an option limit or stop-limit price lies 20% or more away from the first book level,
 * which is the ask for buys and the bid otherwise. Other order types, Arms broker accounts and
 * orders without an option quote or a numeric limit price continue the chain unchecked. Books
 * without a numeric first price also continue unchecked. In the dialog, confirming continues the
 * chain and cancelling fails the order.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;
import java.util.List;

/**
 * 期权限价单-价格范围检测：限价单、止损限价单，委托价偏离第一档价格（买入取卖一价，卖出取买一价）达到20%时提示
 */
public class OptionPriceRangeInterceptor implements OrderInterceptor {
    private final AccountInfo account;
    /**
     * Option quote that supplies the bid and ask depth lists; when it is null the check is
     * skipped.
     */
    private final TickerOptionBean optionTicker;

    public OptionPriceRangeInterceptor(AccountInfo account, TickerOptionBean optionTicker) {
        this.account = account;
        this.optionTicker = optionTicker;
    }

    @Override
    public void intercept(final Context context, final InterceptorChain chain, final InterceptorCallback callback) {
        if (callback == null) return;

        final OrderFields fields = chain.getOrder();
        if (fields == null) {
            Logger2.error("OptionPriceRangeCheckInterceptor", "fieldsObj is null");
            callback.onResult(false, null);
            return;
        }

        if (!TextUtils.equals(fields.mOrderType, "LMT") && !TextUtils.equals(fields.mOrderType, "STP LMT")) {
            chain.proceed(context, fields, callback);
            return;
        }

        // Arms期权不做检查
        if (TradeHelper.isArmsBroker(account)) {
            chain.proceed(context, fields, callback);
            return;
        }

        // Without quote data or a numeric limit price there is nothing to compare, so the order is
        // let through rather than failed.
        if (this.optionTicker == null || !NumberUtils.isDouble(fields.mLmtPrice)) {
            chain.proceed(context, fields, callback);
            return;
        }

        // Any action other than BUY is compared with the bid side.
        String firstPrice = "BUY".equals(fields.mOptionAction) ? firstPrice(this.optionTicker.getAskList()) : firstPrice(this.optionTicker.getBidList());
        if (NumberUtils.isDouble(firstPrice)) {
            BigDecimal bigDecimalPrice = new BigDecimal(firstPrice);
            BigDecimal gap = bigDecimalPrice.multiply(new BigDecimal("0.2"));
            BigDecimal limitPrice = NumberUtils.toBigDecimal(fields.mLmtPrice);
            // The boundary itself counts as too far: an ask of 2.00 gives a gap of 0.40, so a
            // limit of 2.40 warns while 2.39 continues.
            if (limitPrice.subtract(bigDecimalPrice).abs().compareTo(gap) >= 0) {
                DialogHelper.showButtonsDialog(context, context.getString(R.string.Account_Amt_Chck_1069),
                        context.getString(R.string.Position_Profit_Ls_1010), context.getString(R.string.Order_Type_Dscpt_1048),
                        context.getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        chain.proceed(context, fields, callback);
                    }

                    @Override
                    public void onCancel() {
                        callback.onResult(false, fields);
                    }
                });
                return;
            }
        }
        chain.proceed(context, fields, callback);
    }

    /**
     * Returns the price of the first depth level, or an empty string when the list is empty or its
     * first level is null.
     */
    public String firstPrice(List<TickerQuote.DepthLevel> list) {
        if (!CollectionUtils.isEmpty(list)) {
            TickerQuote.DepthLevel depthLevel = list.get(0);
            if (depthLevel != null) {
                return depthLevel.getPrice();
            }
        }
        return "";
    }
}
