/*
 * Checks a normal order before it is submitted, as one step of an order interceptor chain.
 * Accounts outside broker group 13 pass straight through. For accounts inside it, the order is
 * built into a request and sent to the JP stock order check endpoint, and the outcome reaches the
 * chain through the callback. A returned result is stored on the order and given to
 * dealCheckResult. An empty body lets the order continue. An error shows a dialog and stops the
 * order.
 */
package com.talvidor.library.broker.wbjp.order.interceptor;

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
import com.talvidor.library.tradenetwork.tradeapi.jp.JpTradeApi;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;

/**
 * 下单前置检测
 */
public class NormalOrderPreCheckInterceptor extends BaseCheckInterceptor {

    public NormalOrderPreCheckInterceptor(AccountInfo account) {
        super(account);
    }

    @Override
    public void intercept(final Context context, OrderInterceptor.InterceptorChain chain, InterceptorCallback callback) {
        // Without a callback nothing can receive the result, so the step does nothing.
        if (callback == null) return;
        final OrderFields order = chain.getOrder();
        // A missing order fails this step and passes null on.
        if (order == null) {
            callback.onResult(false, null);
            return;
        }

        if (!TradeHelper.isBrokerGroup13(account)) {
            callback.onResult(true, order);
            return;
        }

        // The loading indicator is dismissed directly on the empty-body and error paths. When a
        // result is returned, dealCheckResult takes over from that point.
        showLoading(context);
        TradeOrder tradeOrder = OrderTypeUtils.buildOrderRequest(order);
        // The order's own id is passed together with the built request.
        JpTradeApi.checkStockOrder(account.secAccountId, tradeOrder.orderId, tradeOrder, new ApiCallback<OrderCheckResult>() {
            @Override
            public void onSuccess(Call<OrderCheckResult> call, OrderCheckResult response) {
                if (response != null) {
                    // The result is kept on the order so later steps in the chain can read it.
                    order.orderCheckResult = response;
                    dealCheckResult(context, response, order, callback, false);
                } else {
                    //接口返回数据为空时解析不了，跳过操作
                    dismissLoading();
                    TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                    callback.onResult(true, order);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                dismissLoading();
                TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                // A failure while showing the dialog is only logged, so the callback below still
                // runs.
                try {
                    showErrorDialog(context, error.code, error.msg);
                } catch (Exception e) {
                    Logger2.error("WBJPNormalOrderPreCheckInterceptor", "show dialog error:" + e.toString());
                }
                // An error blocks the order with false but still passes the order along.
                callback.onResult(false, order);
            }
        });
    }

}
