/*
 * Runs a server-side check before an order is placed or modified for an account that
 * TradeHelper.isSingaporeBroker accepts, and reports the outcome through the InterceptorCallback
 * instead of calling chain.proceed. Orders for other accounts pass at once with true. For a
 * checked order it shows loading, builds a TradeOrder from the OrderFields and sends it to
 * SgTradeApis.checkPlaceOrModifyOrder. A returned result is stored on the order and handed to the
 * base class's dealCheckResult; an error ends with false after an error dialog.
 */
package com.talvidor.library.broker.wbsg.order.interceptor;

import android.content.Context;

import com.talvidor.library.broker.common.order.normal.interceptor.BaseCheckInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorCallback;
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;

public class WBSGOrderCheckInterceptor extends BaseCheckInterceptor {

    public WBSGOrderCheckInterceptor(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    public void intercept(Context context, OrderInterceptor.InterceptorChain chain, InterceptorCallback callback) {
        // Without a callback there is no way to report, so the interceptor does nothing.
        if (callback == null) {
            return;
        }

        OrderFields order = chain.getOrder();
        if (order == null) {
            // A missing order is rejected with false and a null order.
            callback.onResult(false, null);
            return;
        }

        if (!TradeHelper.isSingaporeBroker(account)) {
            callback.onResult(true, order);
            return;
        }

        // reportCheckRep is called only in onSuccess, so a failed request leaves this report
        // without a matching response report.
        reportCheckReq();

        showLoading(context);
        TradeOrder tradeOrder = OrderTypeUtils.buildOrderRequest(order);

        SgTradeApis.checkPlaceOrModifyOrder(
                account.secAccountId,
                tradeOrder.orderId,
                tradeOrder,
                new ApiCallback<OrderCheckResult>() {
                    @Override
                    public void onSuccess(Call<OrderCheckResult> call, OrderCheckResult orderCheckResult) {
                        reportCheckRep();

                        if (orderCheckResult != null) {
                            order.orderCheckResult = orderCheckResult;
                            dealCheckResult(context, orderCheckResult, order, callback, false);
                        } else {
                            dismissLoading();
                            // Inside the anonymous ApiCallback, this refers to the callback
                            // object, not the interceptor.
                            TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                            callback.onResult(true, order);
                        }
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        dismissLoading();
                        TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                        // The dialog call is wrapped so that a failure to show it is only logged,
                        // and the callback below still runs with false.
                        try {
                            showErrorDialog(context, response.code, response.msg);
                        } catch (Exception e) {
                            Logger2.error("WBOrderCheckThenPlaceInterceptor", "show dialog error:" + e);
                        }
                        callback.onResult(false, order);
                    }
                });
    }
}
