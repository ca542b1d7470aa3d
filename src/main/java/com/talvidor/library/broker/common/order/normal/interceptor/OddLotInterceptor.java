/*
 * Requires the order quantity to be a multiple of the ticker's lot size and shows a dialog
 * otherwise. Crypto orders, LMTO orders, US fractional orders and A-share sell orders skip the
 * check and continue the chain. An invalid order or quantity fails with no order returned.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;

/**
 * 碎股校验拦截器
 */
public class OddLotInterceptor implements OrderInterceptor {

    @Override
    public void intercept(final Context context, final InterceptorChain chain, final InterceptorCallback callback) {
        if(callback == null) return;

        final OrderFields fields = chain.getOrder();
        // An invalid quantity also reports a null order instead of the current one.
        if(fields == null || !NumberUtils.isValidNumber(fields.mQuantity)){
            // 订单或数量无效
            callback.onResult(false, null);
            return;
        }

        // 判断是否是数字货币
        if(ColorUtils.isCrypto(fields.ticker)){
            // 数字货币跳过碎股校验
            chain.proceed(context, fields, callback);
            return;
        }
        // LMTO单和碎股单跳过碎股校验
        if ("LMTO".equals(fields.mOrderType)|| fields.isUsFractionalOrder()) {
            chain.proceed(context, fields, callback);
            return;
        }
        // A股卖出,跳过碎股校验
        if (ColorUtils.isAShareRegion(fields.ticker.getRegionId()) && "SELL".equals(fields.mOptionAction)) {
            chain.proceed(context, fields, callback);
            return;
        }

        // With a lot size of 100, a quantity of 250 fails this test and opens the dialog, while
        // 300 continues.
        if (!OrderTypeUtils.isMultipleOf(fields.getLostSize(), fields.mQuantity)) {
            DialogHelper.showOptionDialog(ContextUtils.getActivity(context), context.getString(R.string.Account_Amt_Chck_1069),
                    context.getString(R.string.HK_Odd_Lot_Trade_1013, NumberUtils.formatNumber(fields.getLostSize())), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Both buttons fail the order, so a quantity that is not a whole number of
                    // lots never continues the chain.
                    callback.onResult(false, fields);
                }

                @Override
                public void onCancel() {
                    callback.onResult(false, fields);
                }

            }, false);
            return ;
        }

        chain.proceed(context, fields, callback);
    }
}
