/*
 * Runs one chart order-modify submission at a time through static session state: the token is
 * verified, a broker-specific pre-check may run, a warning or confirm dialog may be shown, and
 * then the order preview or placement request is sent. The chosen broker route decides whether a
 * check failure stops the flow or falls through to the dialog. Every path ends in exactly one of
 * onSuccess, onError or onCancel. Each of these hides loading, unregisters the login and token
 * listeners, notifies the caller once, clears the stored order, account and context, and releases
 * the submitting flag so that the next submit can start.
 */
package com.talvidor.library.broker.common.ticker.manager.chart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.v3.listener.OrderActionListener;
import com.talvidor.library.broker.common.ticker.manager.chart.dialog.PreCheckDialogView;
import com.talvidor.library.broker.talvidor.account.pdt.PdtDialogLauncher;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.dialog.AccountDialogHelper;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.order.common.confirm.callback.OrderConfirmHelper;
import com.talvidor.library.trade.order.common.confirm.callback.OrderPreviewCallback;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.viewmodel.OrderPlacer;
import com.talvidor.library.trade.order.viewmodel.TradeOrderCallback;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorMessageMapper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests;
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi;
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.校验是否有重复提交
 * 2.校验登录态
 * 3.校验订单
 * 4.展示确认弹窗
 * 5.发起下单请求
 */
public class ChartModifyOrderHelper {
    /**
     * Re-entry guard for the whole session. It is set in submitWithConfirm and cleared only by the
     * three terminal methods, so a flow that never reaches one of them keeps later submits
     * rejected.
     */
    private static boolean submitting = false;
    /**
     * Session state read by the asynchronous callbacks and dialog listeners below. It stays valid
     * only between a submit and its terminal call. title and showConfirm are not cleared at the
     * end; every submit overwrites them.
     */
    private static Context context;
    private static TradeOrder order;
    private static AccountInfo account;
    private static String title;
    private static boolean showConfirm = true;
    /**
     * Caller's listener. The terminal methods invoke it and then null it, so it fires at most once
     * per session.
     */
    private static OrderActionListener callback;


    static void notifyError(String errorMessage) {
        onError(errorMessage);
    }

    static void notifyCancel() {
        onCancel();
    }

    /**
     * The extra confirm dialog is turned on only when CollectionUtils.isEmpty reports title as
     * non-empty; with an empty title the flow goes straight to the order once no warnings are
     * returned.
     */
    public static void submit(Context context, AccountInfo account, TradeOrder order, String title, OrderActionListener callback) {
        submitWithConfirm(context, account, order, title, callback, CollectionUtils.isEmpty(title) ? false : true);
    }

    /**
     * @param isShowConfirm 除去风险提示弹窗，是否还需要再弹一个确认更改订单的弹窗
     */
    public static void submitWithConfirm(Context context, AccountInfo account, TradeOrder order, String title, OrderActionListener callback, boolean isShowConfirm) {
        // Missing context or order returns without calling the callback and without starting a
        // session.
        if (context == null || order == null) {
            return;
        }

        // A second submit while one is active is reported to its own callback only. The running
        // session's state is left untouched.
        if (submitting) {
            Logger2.warn("ChartModifyOrderHelper", "The last submit is being processed");
            if (callback != null)
                callback.onError("The last submit is being processed");
            return;
        }

        submitting = true;

        ChartModifyOrderHelper.context = context;
        ChartModifyOrderHelper.title = title;
        ChartModifyOrderHelper.account = account;
        ChartModifyOrderHelper.order = order;
        // Every submit stamps a fresh serial id onto the caller's order object, changing it in
        // place.
        order.serialId = new SerialIdGenerator().toHexString();
        ChartModifyOrderHelper.callback = callback;
        ChartModifyOrderHelper.showConfirm = isShowConfirm;

        // Token failure ends the session as a cancel. Success moves on to the pre-check.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                runPreCheck();
            }

            @Override
            public void onFailure() {
                notifyCancel();
            }
        });
    }

    private static void runPreCheck() {
        // Accounts that are neither an arms broker nor broker9 skip the server check and go
        // directly to the dialog step with no warnings. Broker9 is tried first; the remaining
        // branches are reached only for arms-broker accounts.
        if (!TradeHelper.isArmsBroker(account) && !TradeHelper.isBroker9(account)) {
            showPreCheckDialog(null, false);
            return;
        }
        if (TradeHelper.isBroker9(account)) {
            // For these check-only APIs, a null result or a request error is logged and falls
            // through to the dialog without warnings, so a failed check does not block the
            // modification.
            HkTradeApi.preCheckPlaceOrder(account.secAccountId, order.orderId, order, new ApiCallback<OrderCheckResult>() {
                @Override
                public void onSuccess(retrofit2.Call<OrderCheckResult> call, OrderCheckResult checkResult) {
                    LoadingDialogManager.hideLoading();
                    if (checkResult != null) {
                        handleCheckResult(checkResult, account, false);
                    } else {
                        TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                        showPreCheckDialog(null, false);
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                    showPreCheckDialog(null, false);
                }
            });
        } else if (TradeHelper.isSingaporeBroker(account)) {
            SgTradeApis.checkPlaceOrModifyOrder(account.secAccountId, order.orderId, order, new ApiCallback<OrderCheckResult>() {
                @Override
                public void onSuccess(retrofit2.Call<OrderCheckResult> call, OrderCheckResult checkResult) {
                    LoadingDialogManager.hideLoading();

                    if (checkResult != null) {
                        handleCheckResult(checkResult, account, false);
                    } else {
                        TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                        showPreCheckDialog(null, false);
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                    showPreCheckDialog(null, false);
                }
            });
        } else if (TradeHelper.isAuBroker(account)) {
            AuTradeRequests.checkStockOrder(account.secAccountId, order.orderId, order, new ApiCallback<OrderCheckResult>() {
                @Override
                public void onSuccess(retrofit2.Call<OrderCheckResult> call, OrderCheckResult checkResult) {
                    LoadingDialogManager.hideLoading();
                    if (checkResult != null) {
                        handleCheckResult(checkResult, account, false);
                    } else {
                        TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                        showPreCheckDialog(null, false);
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                    showPreCheckDialog(null, false);
                }
            });
        } else {
            // Unlike the check-only APIs, an error here stops the flow. A PDT error is handled by
            // PdtDialogLauncher and ends the session as a cancel, and any other error ends the
            // session with its message.
            OrderPlacer.INSTANCE.placeOrderWithId(account, order.orderId, order, new TradeOrderCallback<OrderCheckResult>() {

                @Override
                public void onError(ErrorResponse error) {
                    TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                    if (!PdtDialogLauncher.showIfPdtError(context, account, error)) {
                        notifyError(error.msg);
                    } else {
                        notifyCancel();
                    }
                }

                @Override
                public void onSuccess(retrofit2.Call<OrderCheckResult> call, OrderCheckResult checkResult) {
                    LoadingDialogManager.hideLoading();
                    if (checkResult != null) {
                        handleCheckResult(checkResult, account, false);
                    } else {
                        TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                        showPreCheckDialog(null, false);
                    }
                }

                // A check result from the placer passes true, so the later preview is asked to
                // jump to order confirmation; the other branches pass false.
                @Override
                public void onCheckResult(OrderCheckResult checkResult) {
                    LoadingDialogManager.hideLoading();
                    if (checkResult != null) {
                        handleCheckResult(checkResult, account, true);
                    } else {
                        TradeEventTracker.track(this, EventType.Response, "check request error, jumpToOrderConfirm");
                        showPreCheckDialog(null, true);
                    }
                }

                // When the placer returns a placement result directly, the flow skips the dialogs
                // and ends through showOrderResult as a success.
                @Override
                public void onPlaceResult(OrderResult result) {
                    showOrderResult(result);
                }
            });
        }
    }

    /**
     * Proceeds when the server sets forward or returns no check items. Otherwise only the first
     * item is used and it blocks the order. For example, forward=false with items [{code C, msg
     * M}] shows a dialog with M and ends the session with onError(M), which also toasts M.
     */
    private static void handleCheckResult(OrderCheckResult checkResult, AccountInfo account, boolean isJumpToOrderConfirm) {
        if (checkResult.forward
                || CollectionUtils.isEmpty(checkResult.checkResultList)) {
            showPreCheckDialog(checkResult.checkResultList, isJumpToOrderConfirm);
        } else {
            String code = checkResult.checkResultList.get(0).code;
            String msg = checkResult.checkResultList.get(0).msg;
            // Restricted-account codes on arms-broker accounts get the account status dialog
            // instead of the plain message dialog.
            if (TradeHelper.isArmsBroker(account) && TradeConstants.RESTRICTED_ACCOUNT_CODES.contains(code)) {
                AccountDialogHelper.showAccountStatusDialog(context, account, msg);
            } else {
                new CommonDialogBuilder(context).setTitleRes(R.string.Account_Amt_Chck_1069)
                        .setMessage(msg)
                        .setPositiveButtonRes(R.string.Operate_Button_Prs_1007, null)
                        .show();
            }
            onError(msg);
        }
    }

    private static void showPreCheckDialog(ArrayList<OrderCheckResult.WarningItem> items, boolean isJumpToOrderConfirm) {
        // Without a resolvable Activity no dialog can be shown, so the session ends as a cancel
        // rather than being left open.
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            onCancel();
            return;
        }
        // The positive button continues to placement. The negative button and a back or outside
        // cancel both end the session as a cancel.
        CommonDialogBuilder builder = new CommonDialogBuilder(activity)
                .setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068, (dialog, which) -> onPositiveClick(isJumpToOrderConfirm, dialog, which))
                .setNegativeButtonRes(R.string.JY_ZHZB_DDXQ_1067, (d, w) -> onNegativeClick(d, w))
                .setOnCancelListener(dialog -> onDismiss(dialog));

        // Warnings are always shown in the custom view under the title, even when showConfirm is
        // false. The showConfirm flag only matters when there are no warnings.
        if (!CollectionUtils.isEmpty(items)) {
            PreCheckDialogView checkDialogView = new PreCheckDialogView(context);
            checkDialogView.setTitle(title);
            checkDialogView.setData(items);
            builder.setCustomView(checkDialogView);

            builder.show();
        } else {
            if (showConfirm) {
                builder.setTitleRes(R.string.Account_Amt_Chck_1069)
                        .setMessage(title);
                builder.show();
            } else {
                // 跳过二次确认，直接去下单
                placeOrder(isJumpToOrderConfirm);
            }
        }
    }

    private static void onPositiveClick(boolean isJumpToOrderConfirm, DialogInterface dialog, int which) {
        placeOrder(isJumpToOrderConfirm);
    }

    private static void onNegativeClick(DialogInterface dialog, int which) {
        onCancel();
    }

    private static void onDismiss(DialogInterface dialog) {
        onCancel();
    }

    /**
     * Listeners are registered before the request so that a token expiry or re-login during the
     * preview is handled. A successful re-login restarts from runPreCheck.
     */
    private static void placeOrder(boolean isJumpToOrderConfirm) {
        registerListeners();
        LoadingDialogManager.showLoadingNotCancelable(ContextUtils.getActivity(context), "");

        OrderConfirmHelper.previewOrder(account, order, isJumpToOrderConfirm, new OrderPreviewCallback() {
            @Override
            public void onSuccess(OrderResult orderResult) {
                showOrderResult(orderResult);
            }

            @Override
            public void onError(ErrorResponse error) {
                // The server code is mapped to a display message. That message is shown in a
                // dialog and also passed to notifyError, which toasts it and reports it to the
                // callback.
                String errorMsg = ErrorMessageMapper.getErrorMessage(context, error.code, error.msg);
                DialogHelper.showSimpleDialog(context, BaseApplication.getFormattedString(R.string.Account_Amt_Chck_1069), errorMsg);
                notifyError(errorMsg);
            }
        });
    }

    /**
     * Messages from placed related orders take precedence over those from modified related orders.
     * tips is used only when no related-order message was built. Whatever the message, the session
     * always ends as a success.
     */
    private static void showOrderResult(OrderResult orderResult) {
        StringBuilder combineErrMsg = new StringBuilder();
        if (orderResult.placeRelatedOrderResults != null) {
            combineErrMsg.append(buildResultMessage(orderResult.placeRelatedOrderResults));
        } else {
            combineErrMsg.append(buildResultMessage(orderResult.modifyRelatedOrderResults));
        }

        if (TextUtils.isEmpty(combineErrMsg)
                && !TextUtils.isEmpty(orderResult.tips)) {
            combineErrMsg.append(orderResult.tips);
        }

        if (!TextUtils.isEmpty(combineErrMsg.toString()))
            OrderTypeUtils.showConfirmDialog(context, BaseApplication.getFormattedString(R.string.Android_alarm),
                    combineErrMsg.toString(), null);

        onSuccess();
    }

    /**
     * Only entries with both a msg and a relatedType contribute; an entry with a msg but an empty
     * relatedType appends an empty string. For example, relatedType "stop_loss" with msg X appends
     * the child-order label, then the stop-loss label in parentheses, then X. Any other type uses
     * the other order-type label. Entries are joined with no separator, and a null or empty list
     * gives "".
     */
    private static String buildResultMessage(List<OrderResult> list) {
        StringBuilder errMsg = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            for (OrderResult result : list) {
                if (result != null && !TextUtils.isEmpty(result.msg)) {
                    errMsg.append(TextUtils.isEmpty(result.relatedType)
                            ? ""
                            : (BaseApplication.getFormattedString(R.string.Android_child_order_info)
                            + "("
                            + ("stop_loss".equals(result.relatedType) ? BaseApplication.getFormattedString(R.string.Order_Type_Details_1018) : BaseApplication.getFormattedString(R.string.Order_Type_Dscpt_1024))
                            + ")："
                            + result.msg));
                }
            }
        }
        return errMsg.toString();
    }

    /**
     * Terminal success path. The shared cleanup runs in a fixed order: the callback is notified
     * before the state is cleared, and submitting is reset last so that a new submit cannot
     * overlap the cleanup.
     */
    private static void onSuccess() {
        LoadingDialogManager.hideLoading();
        Logger2.info("ChartModifyOrderHelper", "onSuccessful");
        ToastHelper.showToast(R.string.Margin_Status_Rqst_1012);
        unregisterListeners();
        if (callback != null) {
            callback.onSuccess();
            callback = null;
        }
        order = null;
        account = null;
        context = null;
        submitting = false;
    }

    /**
     * Terminal error path. Unlike onCancel, it toasts the message before notifying the callback.
     */
    private static void onError(String msg) {
        LoadingDialogManager.hideLoading();
        Logger2.warn("ChartModifyOrderHelper", "onError:" + msg);
        ToastHelper.showToast(msg);
        unregisterListeners();
        if (callback != null) {
            callback.onError(msg);
            callback = null;
        }
        order = null;
        account = null;
        context = null;
        submitting = false;
    }

    private static void onCancel() {
        LoadingDialogManager.hideLoading();
        Logger2.info("ChartModifyOrderHelper", "onCancel");
        unregisterListeners();
        if (callback != null) {
            callback.onCancel();
            callback = null;
        }
        order = null;
        account = null;
        context = null;
        submitting = false;
    }

    /**
     * Token expiry during a request is handed to TradeHelper with the session's current context.
     * It is active only between registerListeners and unregisterListeners.
     */
    private static TradeStatusListener errorListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo info) {
            TradeHelper.handleTokenExpire(context, info);
        }
    };

    /**
     * A successful login re-runs the pre-check with the stored order and account. A cancelled
     * login ends the session as a cancel.
     */
    private static TradeLoginListener tradeStateListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            runPreCheck();
        }

        @Override
        public void onLoginCancel() {
            notifyCancel();
        }
    };

    private static void registerListeners() {
        TradeLoginManager.getInstance().addListener(tradeStateListener);
        TradeTokenStore.getInstance().addListener(errorListener);
    }

    private static void unregisterListeners() {
        TradeLoginManager.getInstance().removeListener(tradeStateListener);
        TradeTokenStore.getInstance().removeListener(errorListener);
    }
}
