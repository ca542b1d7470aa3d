/*
 * Checks the limit price of limit-style orders against quotes and asks the user to confirm when
 * the price lies too far away. Order types other than ELO, ALO, LMTO, LMT and STP LMT are handed
 * to an OrderPriceCheck instance instead of continuing the chain. Crypto stop-limit orders and
 * prices that pass the range check go there too. When a warning dialog is shown, confirming
 * continues the chain directly and cancelling fails the order.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.networkapi.logging.Logger2;

import java.math.BigDecimal;

public class LmtPriceRangeInterceptor implements OrderInterceptor {
    /**
     * Receives every order this class does not warn about, with the same chain and callback.
     */
    private final OrderPriceCheck fallbackInterceptor = new OrderPriceCheck();

    @Override
    public void intercept(Context context, InterceptorChain chain, InterceptorCallback callback) {
        if (callback == null) return;

        OrderFields fields = chain.getOrder();
        if (fields == null) {
            Logger2.error("LmtPriceRangeCheckInterceptorV2", "fieldsObj is null");
            callback.onResult(false, null);
            return;
        }

        if (!TextUtils.equals(fields.mOrderType, "ELO")
                && !TextUtils.equals(fields.mOrderType, "ALO")
                && !TextUtils.equals(fields.mOrderType, "LMTO")
                && !TextUtils.equals(fields.mOrderType, "LMT")
                && !TextUtils.equals(fields.mOrderType, "STP LMT")) {
            fallbackInterceptor.intercept(context, chain, callback);
            return;
        }

        // A limit-style order without a numeric limit price fails at once.
        if (!NumberUtils.isDouble(fields.mLmtPrice)) {
            callback.onResult(false, fields);
            return;
        }

        // 数字货币止损限价单走通用逻辑
        if (ColorUtils.isCrypto(fields.ticker) && TextUtils.equals(fields.mOrderType, "STP LMT")) {
            fallbackInterceptor.intercept(context, chain, callback);
            return;
        }

        // 数字货币限价单价格范围检测
        if (ColorUtils.isCrypto(fields.ticker) && TextUtils.equals(fields.mOrderType, "LMT")) {
            // A false result means no dialog was shown, so the order goes to the fallback check; a
            // true result leaves the outcome to the dialog.
            if (!checkCryptoPriceRange(context, chain, callback)) {
                fallbackInterceptor.intercept(context, chain, callback);
                return;
            }
            return;
        }

        // Non-crypto orders, and crypto ELO, ALO and LMTO orders, use the market price check.
        if (!checkMarketPriceRange(context, chain, callback)) {
            fallbackInterceptor.intercept(context, chain, callback);
            return;
        }
    }

    /**
     * 检测数字货币限价单范围校验：
     * 买入：限价单价格不得低于卖一价的90%
     * 卖出：限价单价格不得高于买一价的110%
     */
    private boolean checkCryptoPriceRange(Context context, InterceptorChain chain, InterceptorCallback callback) {
        // Returns true only when a dialog has been shown. A non-numeric price, or a price inside
        // the range, returns false.
        final OrderFields fields = chain.getOrder();
        final String lmtPriceStr = fields.mLmtPrice;
        if (!NumberUtils.isDouble(lmtPriceStr)) return false;

        String content;
        BigDecimal lmtPrice = NumberUtils.toBigDecimal(lmtPriceStr);
        if ("BUY".equals(fields.mOptionAction)) {
            // 买入
            String askPrice = fields.mCryptoAskPrice;
            if (!NumberUtils.isDouble(askPrice)) return false;
            BigDecimal askPriceDecimal = NumberUtils.toBigDecimal(askPrice);
            // Buy example: an ask of 100 gives a floor of 90, so a limit of 85 warns and a limit
            // of 90 does not.
            if (askPriceDecimal.multiply(new BigDecimal("0.9")).compareTo(lmtPrice) > 0) {
                content = context.getString(R.string.Order_Type_Dscpt_1070);
            } else {
                return false;
            }
        } else {
            // 卖出
            String bidPrice = fields.mCryptoBidPrice;
            if (!NumberUtils.isDouble(bidPrice)) return false;
            BigDecimal bidPriceDecimal = NumberUtils.toBigDecimal(bidPrice);
            // Sell example: a bid of 100 gives a ceiling of 110, so a limit of 111 warns and a
            // limit of 110 does not.
            if (bidPriceDecimal.multiply(new BigDecimal("1.1")).compareTo(lmtPrice) < 0) {
                content = context.getString(R.string.Order_Type_Dscpt_1071);
            } else {
                return false;
            }
        }

        DialogHelper.showButtonsDialog(context, context.getString(R.string.Order_Type_Dscpt_1068), content,
                context.getString(R.string.Order_Type_Dscpt_1048),
                context.getString(R.string.Operate_Button_Prs_1003),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming skips the fallback check and continues the chain.
                        chain.proceed(context, fields, callback);
                    }

                    @Override
                    public void onCancel() {
                        callback.onResult(false, fields);
                    }
                });

        return true;
    }

    /**
     * 检测市价检测：
     * 限价单价格偏离当前市价超过10%时提示
     */
    private boolean checkMarketPriceRange(Context context, InterceptorChain chain, InterceptorCallback callback) {
        // Returns true only when the warning dialog is shown; a non-numeric market price returns
        // false, so the caller falls back.
        final OrderFields fields = chain.getOrder();
        String marketPriceStr = fields.mMarketPrice;
        if (NumberUtils.isDouble(marketPriceStr)) {
            BigDecimal marketPrice = new BigDecimal(marketPriceStr);
            BigDecimal diffPrice = NumberUtils.toBigDecimal(fields.mLmtPrice).subtract(marketPrice).abs();
            // Warns when the limit differs from the market price by more than 10%. With a market
            // price of 50, a limit of 56 differs by 6, which is above 5, and warns; a limit of 55
            // differs by exactly 5 and does not.
            if (diffPrice.compareTo(marketPrice.multiply(new BigDecimal("0.1"))) > 0) {
                DialogHelper.showButtonsDialog(context, context.getString(R.string.Account_Amt_Chck_1069),
                        context.getString(R.string.Position_Profit_Ls_1010), context.getString(R.string.Order_Type_Dscpt_1048),
                        context.getString(R.string.Operate_Button_Prs_1003),
                        new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                chain.proceed(context, fields, callback);
                            }

                            @Override
                            public void onCancel() {
                                callback.onResult(false, fields);
                            }
                        });
                return true;
            }
        }
        return false;
    }
}
