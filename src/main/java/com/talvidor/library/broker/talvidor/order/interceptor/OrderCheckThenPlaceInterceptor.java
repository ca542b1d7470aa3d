/*
 * Runs a pre-placement check for an order and, for brokers accepted by TradeHelper.isArmsBroker,
 * sends it to OrderPlacer as a combined check-then-place request. intercept reads the order from
 * the chain and builds the request. It wires a single TradeOrderCallback that turns network
 * errors, check results and place results into InterceptorCallback calls. Check responses go
 * through the base class's dealCheckResult, and errors first try the PDT dialog before falling
 * back to a generic error dialog. Orders for other brokers pass straight through with
 * onResult(true, order).
 */
package com.talvidor.library.broker.talvidor.order.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.library.broker.common.order.normal.interceptor.BaseCheckInterceptor;
import com.talvidor.library.broker.common.order.normal.interceptor.InterceptorCallback;
import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.broker.common.order.report.OrderStep;
import com.talvidor.library.broker.talvidor.account.pdt.PdtDialogLauncher;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.viewmodel.OrderPlacer;
import com.talvidor.library.trade.order.viewmodel.TradeOrderCallback;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.library.broker.common.order.normal.interceptor.OrderInterceptor.InterceptorChain;

public class OrderCheckThenPlaceInterceptor extends BaseCheckInterceptor {

    /**
     * When non-empty, overrides the request's serial id; the one-argument constructor leaves it
     * null, so the id from buildOrderRequest is kept.
     */
    private String serialId;

    public OrderCheckThenPlaceInterceptor(AccountInfo account, String serialId) {
        super(account);
        this.serialId = serialId;
    }

    public OrderCheckThenPlaceInterceptor(AccountInfo account) {
        super(account);
    }

    @Override
    public void intercept(Context context, InterceptorChain chain, InterceptorCallback callback) {
        // Without a callback no outcome can be reported, so the interceptor does nothing.
        if (callback == null) {
            return;
        }
        OrderFields order = chain.getOrder();
        if (order == null) {
            // A missing order is reported as a failed result with a null order.
            callback.onResult(false, null);
            return;
        }

        if (TradeHelper.isArmsBroker(account)) {
            showLoading(context);
            TradeOrder request = OrderTypeUtils.buildOrderRequest(order);
            if (!TextUtils.isEmpty(serialId)) {
                request.serialId = serialId;
            }

            TradeOrderCallback<OrderCheckResult> orderCallback = new TradeOrderCallback<OrderCheckResult>() {
                @Override
                public void onError(ErrorResponse error) {
                    dismissLoading();
                    TradeEventTracker.track(this, EventType.Response, "check request error, check PDT dialog.");

                    // 检查是否PDT触发的error，有的话显示PDT弹框
                    try {
                        // showIfPdtError returns false for errors that are not PDT-related, and
                        // the plain dialog then shows the error code and message; an exception
                        // from either dialog is only logged, so checkResult below still runs.
                        if (!PdtDialogLauncher.showIfPdtError(context, account, error)) {
                            showErrorDialog(context, error.code, error.msg);
                        }
                    } catch (Exception e) {
                        Logger2.log("WBOrderCheckThenPlaceInterceptor", "show dialog error:" + e);
                    }

                    // The error path always ends as a failed check for this order, with confirm
                    // false.
                    callback.checkResult(false, order, false);
                }

                @Override
                public void onSuccess(retrofit2.Call<OrderCheckResult> call, OrderCheckResult checkResult) {
                    // A plain success response counts as an unconfirmed check and is recorded as
                    // CheckRep.
                    handleResult(checkResult, false);
                }

                @Override
                public void onCheckResult(OrderCheckResult checkResult) {
                    // A check result that needs confirmation is recorded as
                    // CheckThenPlaceRepConfirm, and confirm true is passed to dealCheckResult.
                    handleResult(checkResult, true);
                }

                private void handleResult(OrderCheckResult orderCheckResult, boolean confirm) {
                    if (confirm) {
                        OrderReporter.getInstance().recordStep(OrderStep.CheckThenPlaceRepConfirm);
                    } else {
                        OrderReporter.getInstance().recordStep(OrderStep.CheckRep);
                    }
                    if (orderCheckResult != null) {
                        // Storing the check result on the order keeps it available to later steps
                        // that read the same OrderFields.
                        order.orderCheckResult = orderCheckResult;
                        // 收到check结果，处理错误提示
                        dealCheckResult(context, orderCheckResult, order, callback, confirm);
                    } else {
                        TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                        // A null check result does not block the order; it proceeds with
                        // onResult(true, order).
                        callback.onResult(true, order);
                    }
                }

                @Override
                public void onPlaceResult(OrderResult result) {
                    OrderReporter.getInstance().recordStep(OrderStep.CheckThenPlaceRepSuccess);
                    TradeEventTracker.track(this, EventType.Response, "check then place request finish.");
                    // The reply carries both the request that was sent and the server's place
                    // result.
                    callback.onReply(request, result);
                }
            };

            if (order.isModify) { // 修改订单判断逻辑
                // For a modification, the existing order id goes onto the request so that it
                // refers to the order being changed.
                request.orderId = order.mOrderId;
            }
            // Placement starts only after orderId is set, because the same request object is sent
            // and later handed to onReply.
            OrderPlacer.INSTANCE.placeOrder(account, request, orderCallback);
        } else {
            callback.onResult(true, order);
        }
    }
}
