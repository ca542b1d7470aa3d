/*
 * Stops a stop or stop-limit order whose trigger price is not numeric or does not fit the ticker's
 * price units. A misaligned price brings up a dialog with the valid price range. Both of its
 * buttons report false, so the user must edit the price before the order can go on. All other
 * order types pass straight to chain.proceed.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;

public class StopPriceTickCheck implements OrderInterceptor {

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

        // 止损、止损限价单，检测止损价格tick的合理性
        if (TextUtils.equals(orderFields.mOrderType, "STP") || TextUtils.equals(orderFields.mOrderType, "STP LMT")) {
            // A non-numeric trigger price ends the order at once, with no dialog.
            if (!NumberUtils.isNumeric(orderFields.mAuxPrice)) {
                callback.onResult(false, orderFields);
                return;
            }

            if (!OrderTypeUtils.isPriceAligned(orderFields.getTickerPriceUnits(), orderFields.mAuxPrice)) {
                // Both listeners report false and the dialog is shown with the final false flag,
                // so neither choice lets this order continue.
                DialogHelper.showOptionDialog(ContextUtils.getActivity(context),
                        context.getString(R.string.Account_Amt_Chck_1069),
                        OrderTypeUtils.getPriceRangeHint(context, orderFields.getTickerPriceUnits(), orderFields.mAuxPrice),
                        new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                callback.onResult(false, orderFields);
                            }

                            @Override
                            public void onCancel() {
                                callback.onResult(false, orderFields);
                            }
                        }, false);
                return;
            }
        }

        chain.proceed(context, orderFields, callback);
    }

}
