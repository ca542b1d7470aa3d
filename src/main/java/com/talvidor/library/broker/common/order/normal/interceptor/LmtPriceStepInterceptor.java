/*
 * Stops limit-style orders whose limit price does not fit the ticker's price units. Other order
 * types continue the chain untouched, and a non-numeric limit price fails the order. A misaligned
 * price opens a dialog with a price hint, after which the order fails whichever button is pressed.
 * Aligned prices continue the chain.
 */
package com.talvidor.library.broker.common.order.normal.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.networkapi.logging.Logger2;

/**
 * 校验限价类订单的价格是否符合价格单位
 */
public class LmtPriceStepInterceptor implements OrderInterceptor {

    @Override
    public void intercept(final Context context, final InterceptorChain chain, final InterceptorCallback callback) {
        if(callback == null) return;

        final OrderFields fields = chain.getOrder();
        if(fields == null){
            Logger2.error("LmtPriceStepCheckInterceptorV2", "fieldsObj is null");
            callback.onResult(false, null);
            return;
        }

        // Only these five order types are checked; all others pass straight on.
        if(!TextUtils.equals(fields.mOrderType,"ELO") && !TextUtils.equals(fields.mOrderType,"ALO") && !TextUtils.equals(fields.mOrderType,"LMTO") && !TextUtils.equals(fields.mOrderType,"LMT") && !TextUtils.equals(fields.mOrderType,"STP LMT")){
            chain.proceed(context, fields, callback);
            return;
        }

        if(!NumberUtils.isDouble(fields.mLmtPrice)) {
            // The raw value is logged for tracking before the order fails.
            TradeEventTracker.track(this, EventType.Event,
                    "checkLmtPriceStep, lmtPrice is not a double, mLmtPrice:" + fields.mLmtPrice);
            callback.onResult(false, fields);
            return;
        }

        // OrderTypeUtils judges alignment against the ticker's price units, and the hint text is
        // built from the same units and price.
        if (!OrderTypeUtils.isPriceAligned(fields.getTickerPriceUnits(), fields.mLmtPrice)) {
            TradeEventTracker.track(this, EventType.Event,
                    "LMT checkPriceIsValidate false, showPriceUnitErrorDialog.  mLmtPrice:" + fields.mLmtPrice);
            DialogHelper.showOptionDialog(ContextUtils.getActivity(context), context.getString(R.string.Account_Amt_Chck_1069),
                    OrderTypeUtils.getPriceRangeHint(context, fields.getTickerPriceUnits(), fields.mLmtPrice), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    TradeEventTracker.track(this, EventType.Event,
                            "ignore LMT checkPriceIsValidate false");
                    // Confirming also fails the order, so the price has to be corrected before the
                    // chain can continue.
                    callback.onResult(false, fields);
                }

                @Override
                public void onCancel() {
                    TradeEventTracker.track(this, EventType.Event,
                            "cancel order check");
                    callback.onResult(false, fields);
                }
            }, false);
            return;
        }
        chain.proceed(context, fields, callback);
    }
}
