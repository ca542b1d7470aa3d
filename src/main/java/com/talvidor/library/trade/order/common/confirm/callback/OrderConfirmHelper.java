/*
 * Routes order submission and cancellation to the trade API of the broker that owns the account,
 * then relays the asynchronous result to a caller-supplied callback. Both static methods follow
 * the same shape. They reject a null account or order through onError, then test the account
 * against broker predicates in a fixed else-if order. The first branch that matches issues at most
 * one request. Each branch wraps an ApiCallback that passes success or error on unchanged and
 * drops the retrofit Call. No state is kept between calls.
 */
package com.talvidor.library.trade.order.common.confirm.callback;


import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.library.trade.order.viewmodel.OrderPlacer;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests;
import com.talvidor.library.tradenetwork.tradeapi.hk.TradeOrderRequests;
import com.talvidor.library.tradenetwork.tradeapi.jp.JpTradeApi;
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.logging.SerialIdGenerator;

public class OrderConfirmHelper {
    /**
     * 按账户所属券商提交订单
     */
    public static void previewOrder(AccountInfo accountInfo, TradeOrder tradeOrder, boolean isPreviewOrder, OrderPreviewCallback callback) {
        // Missing input is reported synchronously through the callback rather than thrown, so
        // callers handle it on the same path as a failed request.
        if (accountInfo == null || tradeOrder == null) {
            ErrorResponse response = new ErrorResponse();
            response.code = "params is null";
            response.msg = "params error";
            callback.onError(response);
            return;
        }

        // The first matching predicate decides the route, so an account that satisfies several
        // checks goes to the earliest one listed, and reordering these checks can change which
        // broker API receives the order.
        if (TradeHelper.isBroker9(accountInfo)) {
            // isPreviewOrder is not passed on in this route; the order goes to
            // TradeOrderRequests.submitOrder with the account id as is.
            TradeOrderRequests.submitOrder(accountInfo.secAccountId, tradeOrder, new ApiCallback<OrderResult>() {
                @Override
                public void onSuccess(retrofit2.Call<OrderResult> call, OrderResult orderOperationResult) {
                    // Every forwarding method checks the callback for null, so once the parameter
                    // check has passed, a null callback just discards the result.
                    if (callback != null) {
                        callback.onSuccess(orderOperationResult);
                    }
                }

                @Override
                public void onError(ErrorResponse ex) {
                    if (callback != null) {
                        // The ErrorResponse from the API layer reaches the caller as the same
                        // object, without wrapping or translation.
                        callback.onError(ex);
                    }
                }
            });
        } else if (TradeHelper.isArmsBroker(accountInfo)) {
            // This is the only branch that forwards isPreviewOrder. OrderPlacer takes the account
            // id as a String, so it is converted with String.valueOf here, while the other APIs
            // receive secAccountId unchanged.
            OrderPlacer.INSTANCE.placeRealOrder(String.valueOf(accountInfo.secAccountId), tradeOrder, isPreviewOrder, new ApiCallback<OrderResult>() {
                @Override
                public void onSuccess(retrofit2.Call<OrderResult> call, OrderResult orderResult) {
                    if (callback != null) {
                        callback.onSuccess(orderResult);
                    }
                }

                @Override
                public void onError(ErrorResponse response) {
                    if (callback != null) {
                        callback.onError(response);
                    }
                }
            });
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            // 新加坡券商下单
            SgTradeApis.placeOrModifyStockOrder(accountInfo.secAccountId, tradeOrder, new ApiCallback<OrderResult>() {
                @Override
                public void onSuccess(retrofit2.Call<OrderResult> call, OrderResult response) {
                    // The Singapore, Japan and Australia routes report the ACHIEVE_LEVEL event
                    // before invoking the callback, so it is recorded even when the callback is
                    // null; the Broker9 and Arms routes report no event.
                    StatisticsManager.reportEventToFirebase("ACHIEVE_LEVEL", null);
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(ErrorResponse ex) {
                    if (callback != null) {
                        callback.onError(ex);
                    }
                }
            });
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            // 日本券商下单
            JpTradeApi.placeOrModifyStockOrder(accountInfo.secAccountId, tradeOrder, new ApiCallback<OrderResult>() {
                @Override
                public void onSuccess(retrofit2.Call<OrderResult> call, OrderResult response) {
                    // Same success order as the Singapore route: event first, then the callback.
                    StatisticsManager.reportEventToFirebase("ACHIEVE_LEVEL", null);
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(ErrorResponse ex) {
                    if (callback != null) {
                        callback.onError(ex);
                    }
                }
            });
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            // 澳洲券商下单
            AuTradeRequests.placeOrModifyStockOrder(accountInfo.secAccountId, tradeOrder, new ApiCallback<OrderResult>() {
                @Override
                public void onSuccess(retrofit2.Call<OrderResult> call, OrderResult response) {
                    StatisticsManager.reportEventToFirebase("ACHIEVE_LEVEL", null);
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(ErrorResponse ex) {
                    if (callback != null) {
                        callback.onError(ex);
                    }
                }
            });
        }
    }

    /**
     * 撤单
     */
    public static void cancelOrder(AccountInfo accountInfo, Order2 order, OrderActionCallback callback) {
        // Uses the same fixed code and message as previewOrder, so the response alone does not
        // show which method rejected the input.
        if (accountInfo == null || order == null) {
            ErrorResponse response = new ErrorResponse();
            response.code = "params is null";
            response.msg = "params error";
            callback.onError(response);
            return;
        }

        if (TradeHelper.isBroker9(accountInfo)) {
            // Each cancel request gets a freshly created SerialIdGenerator hex string. Broker9 is
            // the only route here that also sends order.assetType.
            TradeOrderRequests.cancelStockOrder(accountInfo.secAccountId, order.orderId, new SerialIdGenerator().toHexString(), order.assetType, new ApiCallback<BooleanResult>() {
                @Override
                public void onSuccess(retrofit2.Call<BooleanResult> call, BooleanResult response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(ErrorResponse ex) {
                    if (callback != null) {
                        callback.onError(ex);
                    }
                }
            });
        } else if (TradeHelper.isArmsBroker(accountInfo)) {
            // Arms accounts cancel through UsTradeRequests directly, unlike previewOrder, which
            // sends them through OrderPlacer; the account id is not converted to a String here.
            UsTradeRequests.cancelStockOrder(accountInfo.secAccountId, order.orderId, new SerialIdGenerator().toHexString(), new ApiCallback<BooleanResult>() {
                @Override
                public void onSuccess(retrofit2.Call<BooleanResult> call, BooleanResult response) {
                    // Cancel results pass through unchanged as BooleanResult, and no route in this
                    // method reports a statistics event.
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(ErrorResponse ex) {
                    if (callback != null) {
                        callback.onError(ex);
                    }
                }
            });
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            // 新加坡券商 撤单接口
            SgTradeApis.cancelStockOrder(accountInfo.secAccountId, order.orderId, new SerialIdGenerator().toHexString(), new ApiCallback<BooleanResult>() {
                @Override
                public void onSuccess(retrofit2.Call<BooleanResult> call, BooleanResult response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(ErrorResponse ex) {
                    if (callback != null) {
                        callback.onError(ex);
                    }
                }
            });
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            // 日本券商 撤单接口
            JpTradeApi.cancelStockOrder(accountInfo.secAccountId, order.orderId, new SerialIdGenerator().toHexString(), new ApiCallback<BooleanResult>() {
                @Override
                public void onSuccess(retrofit2.Call<BooleanResult> call, BooleanResult response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(ErrorResponse ex) {
                    if (callback != null) {
                        callback.onError(ex);
                    }
                }
            });
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            // 澳洲券商 撤单接口
            AuTradeRequests.cancelStockOrder(accountInfo.secAccountId, order.orderId, new SerialIdGenerator().toHexString(), new ApiCallback<BooleanResult>() {
                // Australian cancellations use the same pass-through. This predicate is checked
                // last, so it applies only when none of the earlier broker tests matched.
                @Override
                public void onSuccess(retrofit2.Call<BooleanResult> call, BooleanResult response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(ErrorResponse ex) {
                    if (callback != null) {
                        callback.onError(ex);
                    }
                }
            });
        }
    }
}
