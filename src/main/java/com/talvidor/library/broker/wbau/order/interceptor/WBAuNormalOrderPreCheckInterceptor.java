/*
 * Order-chain step that runs a server-side check before an AU stock order goes on. For non-AU
 * accounts it passes the order straight through. For AU accounts it builds a TradeOrder from the
 * order fields, shows a loading state and calls the AU check endpoint. A returned check result is
 * stored on the order fields and handed to dealCheckResult, an empty success lets the order
 * continue, and an error shows a dialog and stops the order with onResult(false, ...).
 */
package com.talvidor.library.broker.wbau.order.interceptor;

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
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests;
import com.talvidor.networkapi.logging.Logger2;

/**
 * 订单提交前的预检查
 */
public class WBAuNormalOrderPreCheckInterceptor extends BaseCheckInterceptor {
    public WBAuNormalOrderPreCheckInterceptor(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    public void intercept(Context context, OrderInterceptor.InterceptorChain chain, InterceptorCallback callBack) {
        // Without a callback there is no way to report the outcome, so the step does nothing.
        if (callBack == null) {
            return;
        }
        final OrderFields orderFields = chain.getOrder();
        // A missing order stops continuation with a null payload.
        if (orderFields == null) {
            callBack.onResult(false, null);
            return;
        }

        // Only AU accounts are checked; orders for other brokers continue unchanged.
        if(!TradeHelper.isAuBroker(account)){
            callBack.onResult(true, orderFields);
            return;
        }

        // 以下进行请求前置检查
        reportCheckReq();

        // The null-data and error callbacks dismiss this loading state themselves. On the data
        // path it is left to dealCheckResult.
        showLoading(context);


        TradeOrder tradeOrderReq = OrderTypeUtils.buildOrderRequest(orderFields);
        // The built order's orderId is passed as its own argument alongside the full request.
        AuTradeRequests.checkStockOrder(account.secAccountId, tradeOrderReq.orderId, tradeOrderReq, new ApiCallback<OrderCheckResult>() {
            @Override
            public void onSuccess(retrofit2.Call<OrderCheckResult> call, OrderCheckResult data) {
                reportCheckRep();

                if (data != null) {
                    // The check result is stored on orderFields before dealCheckResult decides how
                    // the order continues.
                    orderFields.orderCheckResult = data;
                    dealCheckResult(context, data, orderFields, callBack, false);
                } else {
                    TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                    // 没有后置校验数据，直接进行下单操作
                    dismissLoading();
                    // With no check data there is nothing to apply, so the order proceeds with its
                    // fields unchanged.
                    callBack.onResult(true, orderFields);
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                dismissLoading();
                TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                // A failure while showing the dialog is only logged, so the callback below still
                // runs and the chain is not left waiting.
                try {
                    showErrorDialog(context, response.code, response.msg);
                } catch (Exception e) {
                    Logger2.error("WBNormalOrderPreCheckInterceptor", "show dialog error:" + e.toString());
                }
                // An error always stops the order, but orderFields is still passed back rather
                // than null.
                callBack.onResult(false, orderFields);
            }
        });
    }
}
