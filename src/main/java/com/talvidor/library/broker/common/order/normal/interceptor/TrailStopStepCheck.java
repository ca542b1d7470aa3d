/*
 * Stops a trailing-stop order whose step is given as an amount ("DOLLAR") when that step is not
 * numeric or does not fit the ticker's price units. A misaligned step brings up an error dialog,
 * and both of its buttons report false. Other trailing types and order types continue through
 * chain.proceed.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;

public class TrailStopStepCheck implements OrderInterceptor {

    @Override
    public void intercept(final Context context, final InterceptorChain chain, final InterceptorCallback callback) {
        if(callback==null)
        {
            return;
        }
        final OrderFields orderFields = chain.getOrder();
        if(orderFields==null)
        {
            callback.onResult(false , null);
            return;
        }

        // 追踪止损单，检测追踪止损价格递增幅度的合理性
        if (TextUtils.equals(orderFields.mOrderType, "STP TRAIL") && "DOLLAR".equals(orderFields.mWBTrailingType)) {
            // A non-numeric step reports false with a null order. The misaligned case below passes
            // orderFields instead.
            if (!NumberUtils.isNumeric(orderFields.mTrailingStopStep)) {
                callback.onResult(false, null);
                return;
            }

            // Alignment uses the market price as well as the price units and the step.
            if (!OrderTypeUtils.isAmountAligned(orderFields.getTickerPriceUnits(), orderFields.mTrailingStopStep, orderFields.mMarketPrice)) {
                DialogHelper.showOptionDialog(ContextUtils.getActivity(context),
                        context.getString(R.string.Account_Amt_Chck_1069),
                        context.getString(R.string.Android_stp_trail_number_error_message),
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

            // A valid step continues the chain. The return prevents the proceed below from running
            // a second time.
            chain.proceed(context, orderFields, callback);
            return;
        }

        chain.proceed(context, orderFields, callback);
    }


}
