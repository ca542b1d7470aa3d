/*
 * Runs a server-side pre-check of an order, only for accounts where TradeHelper.isBroker9 is true.
 * It builds a TradeOrder from the OrderFields, shows a loading indicator and calls
 * HkTradeApi.preCheckPlaceOrder asynchronously. A non-null reply goes to the inherited
 * dealCheckResult. A null order ends with onResult(false, null), and other accounts get
 * onResult(true, ...) with no request. A request error shows the error message in a dialog and
 * ends with onResult(false, ...).
 */
package com.talvidor.library.broker.wbhk.order.interceptor;

import android.content.Context;

import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.library.broker.common.order.normal.interceptor.BaseCheckInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorCallback;
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;

@ScopedTypeAnnotation(value = TradePage.WBHK_OrderPreCheck)
public class WBHKOrderPreCheckInterceptor extends BaseCheckInterceptor {

    public WBHKOrderPreCheckInterceptor(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    public void intercept(final Context context, OrderInterceptor.InterceptorChain chain, final InterceptorCallback callback) {
        // Without a callback there is no way to report, so neither the check nor the chain runs.
        if (callback == null) {
            return;
        }

        final OrderFields orderFields = chain.getOrder();
        if (orderFields == null) {
            callback.onResult(false, null);
            return;
        }

        // Other accounts pass straight through without a request and without calling
        // chain.proceed.
        if (!TradeHelper.isBroker9(this.account)) {
            callback.onResult(true, orderFields);
            return;
        }
        // reportCheckReq here is paired with reportCheckRep on success. showLoading is matched by
        // dismissLoading in both onSuccess and onError, so the indicator is cleared on either
        // outcome.
        reportCheckReq();
        showLoading(context);
        TradeOrder tradeOrder = OrderTypeUtils.buildOrderRequest(orderFields);
        // The request sends the account's secAccountId, the orderId taken from the built
        // TradeOrder, and the whole TradeOrder body.
        HkTradeApi.preCheckPlaceOrder(this.account.secAccountId, tradeOrder.orderId, tradeOrder, new ApiCallback<OrderCheckResult>() {
            @Override
            public void onSuccess(Call<OrderCheckResult> call, OrderCheckResult orderCheckResult) {
                reportCheckRep();
                dismissLoading();
                // A null body counts as a pass: the order continues with onResult(true, ...) after
                // a log entry, and dealCheckResult is skipped.
                if (orderCheckResult != null) {
                    dealCheckResult(context, orderCheckResult, orderFields, callback, false);
                } else {
                    TradeEventTracker.log(this, EventType.Response, "check request error, jumpToOrderConfirm");
                    callback.onResult(true, orderFields);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                dismissLoading();
                TradeEventTracker.log(this, EventType.Response, "check request error, jumpToOrderConfirm");
                // 抛错时，需要提示tips
                try {
                    DialogHelper.showSimpleDialog(context, "", errorResponse.msg);
                } catch (Exception ex) {
                    Logger2.error("WBHKOrderPreCheckInterceptor", "show dialog error:" + ex.toString());
                }
                // On error the flow always stops with false but still returns the order fields to
                // the caller.
                callback.onResult(false, orderFields);
            }
        });
    }
}
