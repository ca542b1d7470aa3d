/*
 * Warns before placing a stop or stop-limit order whose trigger price, mAuxPrice, lies more than
 * 10% from a reference price. Crypto tickers compare against the top-of-book ask for buys or the
 * bid otherwise; other tickers compare against the market price in either direction. On a warning
 * the user can continue, which calls chain.proceed, or cancel, which reports false. When a price
 * is not numeric, the check is skipped and the order proceeds.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.core.utils.ColorUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;

import java.math.BigDecimal;

public class OrderPriceCheck implements OrderInterceptor {

    /**
     * Being protected, the class can be created only from this package or from subclasses.
     */
    protected OrderPriceCheck() {
    }

    @Override
    public void intercept(final Context context, final InterceptorChain chain, final InterceptorCallback callback) {
        if (callback == null) {
            return;
        }
        final OrderFields orderFields = chain.getOrder();
        if (orderFields == null) {
            callback.onResult(false, null);
            return;
        }

        // 检测止损、止损限价单价格的合理性
        if (TextUtils.equals(orderFields.mOrderType, "STP") || TextUtils.equals(orderFields.mOrderType, "STP LMT")) {
            if (ColorUtils.isCrypto(orderFields.ticker)) {
                // 数字货币比较auxPrice和买卖一档价格
                if (checkCryptoPriceDeviation(context, chain, callback)) return;
            } else if (NumberUtils.isNumeric(orderFields.mMarketPrice) && NumberUtils.isNumeric(orderFields.mAuxPrice)) {
                // 非数字货币只比较auxPrice和市价
                BigDecimal mMarketPrice = new BigDecimal(orderFields.mMarketPrice);
                BigDecimal mAuxPrice = NumberUtils.parseBigDecimal(orderFields.mAuxPrice);
                // The tolerance is 10% of the market price in either direction. With market 50,
                // aux 56 differs by 6 > 5 and warns, while aux 55 equals the limit and passes.
                BigDecimal tenMultiply = mMarketPrice.multiply(new BigDecimal("0.1"));
                BigDecimal abs1 = mAuxPrice.subtract(mMarketPrice).abs();
                if (abs1.compareTo(tenMultiply) > 0) {
                    DialogHelper.showButtonsDialog(context,
                            context.getString(R.string.Account_Amt_Chck_1069),
                            context.getString(R.string.Position_Profit_Ls_1010),
                            context.getString(R.string.Order_Type_Dscpt_1048),
                            context.getString(R.string.Operate_Button_Prs_1003),
                            new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            chain.proceed(context, orderFields, callback);
                        }

                        @Override
                        public void onCancel() {
                            callback.onResult(false, orderFields);
                        }
                    });
                    // Returning here leaves advancing the chain to the dialog listener alone.
                    return;
                }
            }
        }

        chain.proceed(context, orderFields, callback);
    }

    private boolean checkCryptoPriceDeviation(final Context context, final InterceptorChain chain, final InterceptorCallback callback) {
        BigDecimal mAuxPrice;
        BigDecimal mCryptoAskPrice;
        BigDecimal mCryptoBidPrice;
        final OrderFields orderFields = chain.getOrder();

        // A non-numeric trigger price gives no basis for comparison, so the caller proceeds
        // without a warning.
        if (NumberUtils.isNumeric(orderFields.mAuxPrice)) {
            mAuxPrice = NumberUtils.parseBigDecimal(orderFields.mAuxPrice);
        } else {
            return false;
        }

        String alertTitle, alertMessage;
        // Any action other than "BUY", including null, is checked on the sell side.
        if ("BUY".equals(orderFields.mOptionAction)) {
            // 输入仓位动作为买入时,判定止损点到买入一档价格的差异，超过10%告警
            if (NumberUtils.isNumeric(orderFields.mCryptoAskPrice)) {
                mCryptoAskPrice = NumberUtils.parseBigDecimal(orderFields.mCryptoAskPrice);
            } else {
                return false;
            }

            // Only the upward side is checked for buys. With ask 100 the limit is 110, so aux 110
            // passes and aux 111 warns.
            if (mCryptoAskPrice.multiply(new BigDecimal("1.1")).compareTo(mAuxPrice) >= 0) return false;

            alertTitle = context.getString(R.string.Order_Type_Dscpt_1068);
            alertMessage = context.getString(R.string.Order_Type_Dscpt_1070);
        } else {
            // 输入仓位动作为卖出时,判定止损点到买入一档价格的差异，超过10%告警
            if (NumberUtils.isNumeric(orderFields.mCryptoBidPrice)) {
                mCryptoBidPrice = NumberUtils.parseBigDecimal(orderFields.mCryptoBidPrice);
            } else {
                return false;
            }

            // Sells check only the downward side. With bid 100 the floor is 90, so aux 90 passes
            // and aux 89 warns.
            if (mCryptoBidPrice.multiply(new BigDecimal("0.9")).compareTo(mAuxPrice) <= 0) return false;

            alertTitle = context.getString(R.string.Order_Type_Dscpt_1068);
            alertMessage = context.getString(R.string.Order_Type_Dscpt_1071);
        }

        DialogHelper.showButtonsDialog(context,
                alertTitle,
                alertMessage,
                context.getString(R.string.Order_Type_Dscpt_1048),
                context.getString(R.string.Operate_Button_Prs_1003),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        chain.proceed(context, orderFields, callback);
                    }

                    @Override
                    public void onCancel() {
                        callback.onResult(false, orderFields);
                    }
                });

        return true;
    }

}
