/*
 * Runs a single change to the price of an existing chart order through a static, one-at-a-time
 * flow. submitModifyOrder validates the input, verifies the trade token and shows a confirmation
 * dialog. On confirm, executeModifyOrder stores the context, account, order, price and callback in
 * static fields, creates an OptionOrderSubmitHelper and registers login and token-expiry
 * listeners. It then submits a request built from the order's combo data with the new price. Every
 * outcome ends in onSuccessful, handleError or handleCancel, each of which unregisters the
 * listeners, notifies and drops the callback, clears the stored state and resets the submitting
 * flag. A successful trade login replays the modification using the saved values.
 */
package com.talvidor.library.broker.talvidor.option.chart.order;

import android.app.Dialog;
import android.content.Context;

import com.talvidor.commonmodule.trade.model.ChartTradeOrder;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.OptionOrder;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.v3.listener.OrderActionListener;
import com.talvidor.library.broker.talvidor.option.submit.OptionOrderSubmitHelper;
import com.talvidor.library.broker.talvidor.option.submit.OptionSubmitView;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.ArrayList;
import java.util.Objects;

@ScopedTypeAnnotation(value = TradePage.OptionChartOrderModify)
public class OptionChartOrderModifyHelper {
    /**
     * These fields are shared by every caller; the submitting flag is the only thing that keeps a
     * second modification from overwriting the state of one in progress.
     */
    private static OptionOrderSubmitHelper submitter;
    private static Context context;
    private static AccountInfo account;
    private static ChartTradeOrder order;
    private static String modifyPrice;
    private static OrderActionListener callback;
    private static boolean submitting;

    /**
     * Both entry points are package-visible wrappers that route submit-view outcomes into the
     * shared reset handlers.
     */
    static void reportError(String err) {
        handleError(err);
    }

    static void handleSuccess() {
        onSuccessful();
    }

    // Trade session listener, When token expires
    private static final TradeStatusListener networkListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo tradeLockInfo) {
            // The context is read before handleCancel, because handleCancel sets it to null and it
            // is still needed for the expiry handling.
            Context expiredContext = context;
            handleCancel();

            TradeHelper.handleTokenExpire(expiredContext, tradeLockInfo);
        }
    };

    // Trade login listener, resubmits the modification after login
    private static final TradeLoginListener tradeListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            // All state is copied before handleCancel clears it, and callback is nulled first so
            // the cancel step does not report onCancel to a caller whose request is about to be
            // retried.
            Context loginContext = context;
            ChartTradeOrder loginOrder = order;
            String loginPrice = modifyPrice;
            OrderActionListener loginCallback = callback;
            callback = null;
            handleCancel();
            submitModifyOrder(loginContext, loginOrder, loginPrice, loginCallback);
        }

        @Override
        public void onLoginCancel() {
            handleCancel();
        }
    };

    public static void submitModifyOrder(Context context, ChartTradeOrder order, String modifyPrice, OrderActionListener listener) {
        // Bad arguments are only logged and no listener callback is made, unlike the later checks
        // that report through onError.
        if (context == null || order == null || !NumberUtils.isValidNumber(modifyPrice)) {
            Logger2.error("OptionChartOrderModifyHelper", "submitModifyOrder params error");
            return;
        }

        String id = order.id;
        TradeEventTracker.track(OptionChartOrderModifyHelper.class, EventType.Event, "requestModifyOrder, id:" + id + ", modifyPrice:" + modifyPrice);
        if (order.order == null) {
            if (listener != null) {
                listener.onError("order is null");
            }
            return;
        }

        // The account comes from the order's own brokerId, and an inactive account is rejected
        // before any dialog is shown.
        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(order.brokerId);
        if (accountInfo == null || !accountInfo.isActive()) {
            if (listener != null) {
                listener.onError("brokerId is error, brokerId:" + order.brokerId);
            }
            return;
        }

        // This check runs after validation but before the token check, so a busy helper reports an
        // error instead of queueing the request.
        if (submitting) {
            Logger2.error("OptionChartOrderModifyHelper", "The last submit is being processed");
            if (listener != null) {
                listener.onError("The last submit is being processed");
            }
            return;
        }

        // A failed token verification is reported to the caller as a cancellation, not an error.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                confirmModifyOrder(context, accountInfo, order, modifyPrice, listener);
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    private static void confirmModifyOrder(Context context, AccountInfo accountInfo, ChartTradeOrder order, String modifyPrice, OrderActionListener listener) {
        String price = "";
        // The price shown as the current value follows the order type. Limit-style types show
        // lmtPrice, stop and trailing types show auxPrice, and any other type leaves an empty
        // string. The same grouping decides which field buildOrderRequest overwrites.
        switch (order.order.orderType) {
            case "ALO":
            case "LMT":
            case "LMTO":
            case "ELO":
            case "STP LMT":
                price = order.order.lmtPrice;
                break;
            case "STP":
            case "STP TRAIL":
                price = order.order.auxPrice;
                break;
        }
        // The decimal digits of the current price are used to format both prices, so old and new
        // values appear with the same number of decimals.
        int digits = NumberUtils.getDecimalDigits(price);
        Dialog dialog = DialogHelper.showDialogWithResult(context, "",
                context.getString(R.string.GGXQ_Chart_Set_1059, "$" + NumberUtils.formatDecimal(price, digits), "$" + NumberUtils.formatDecimal(modifyPrice, digits)),
                context.getString(R.string.Operate_Button_Prs_1007),
                context.getString(R.string.Operate_Button_Prs_1003),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        executeModifyOrder(context, accountInfo, order, modifyPrice, listener);
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        // The dialog cannot be dismissed by back or outside touch, so only its two buttons end it
        // and the caller always hears onConfirm's outcome or onCancel.
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    private static void executeModifyOrder(Context context, AccountInfo account, ChartTradeOrder order, String modifyPrice, OrderActionListener callback) {
        // The submitting flag and the static fields are set before anything else so that the
        // submit view and the login and token listeners, which receive no arguments, can reach the
        // request state.
        submitting = true;
        OptionChartOrderModifyHelper.context = context;
        OptionChartOrderModifyHelper.account = account;
        OptionChartOrderModifyHelper.order = order;
        OptionChartOrderModifyHelper.modifyPrice = modifyPrice;
        OptionChartOrderModifyHelper.callback = callback;

        // Submit Manager
        submitter = new OptionOrderSubmitHelper(context, account, new OptionSubmitView() {
            @Override
            public void submitOrder() {
                TradeEventTracker.track(OptionChartOrderModifyHelper.class, EventType.Event, "submitStart");
                LoadingDialogManager.showLoading(OptionChartOrderModifyHelper.context, "");
            }

            @Override
            public void onSubmitSuccess() {
                TradeEventTracker.track(OptionChartOrderModifyHelper.class, EventType.Event, "showContentLayout");
                LoadingDialogManager.hideLoading();
            }

            @Override
            public void showSubmitObj(String str, SubmitRequest submitRequest) {
                // Submission finished
                TradeEventTracker.track(OptionChartOrderModifyHelper.class, EventType.Event, "successFinish, orderId:" + str);
                handleSuccess();

            }

            @Override
            public void showResult(String result, String str2) {
                TradeEventTracker.track(OptionChartOrderModifyHelper.class, EventType.Event, "onSubmitFailure" + result);
                // handleError runs after the result dialog and nulls the callback. If
                // onSubmitFailure reports again afterwards, the caller is not notified a second
                // time.
                DialogHelper.showSimpleDialog(OptionChartOrderModifyHelper.context, "", result);

                reportError(result);
            }

            @Override
            public void showError(String str) {
            }

            @Override
            public void onSubmitFailure() {
                // Submission ended
                TradeEventTracker.track(OptionChartOrderModifyHelper.class, EventType.Event, "onSubmitEnd");
                reportError("onSubmitEnd");

                // The submitter is destroyed here and in handleCancel, but not on success.
                if (submitter != null) {
                    submitter.destroy();
                    submitter = null;
                }
            }
        });

        // Register listeners
        registerTradeListeners();

        // buildComboRequest reads the static account field, which is why the fields above must be
        // assigned before this call.
        submitter.checkAgreement(buildComboRequest(order.order, modifyPrice));
    }

    private static void onSuccessful() {
        LoadingDialogManager.hideLoading();
        Logger2.info("OptionChartOrderModifyHelper", "onSuccessful");
        ToastHelper.showToast(R.string.Margin_Status_Rqst_1012);

        // Un-register trade listeners
        unregisterTradeListeners();

        if (callback != null) {
            callback.onSuccess();
            callback = null;
        }

        account = null;
        order = null;
        context = null;
        // Resetting submitting is what allows the next submitModifyOrder call through.
        submitting = false;
    }

    private static void handleError(String error) {
        LoadingDialogManager.hideLoading();
        Logger2.error("OptionChartOrderModifyHelper", "onError:" + error);
        // Un-register trade listeners
        unregisterTradeListeners();

        if (callback != null) {
            callback.onError(error);
            callback = null;
        }

        account = null;
        order = null;
        context = null;
        submitting = false;
    }

    /**
     * Cancel the current operation
     */
    private static void handleCancel() {
        LoadingDialogManager.hideLoading();
        Logger2.info("OptionChartOrderModifyHelper", "onCancel");
        // Un-register trade listeners
        unregisterTradeListeners();

        if (callback != null) {
            callback.onCancel();
            callback = null;
        }

        account = null;
        order = null;
        context = null;
        submitting = false;

        // Unlike the success and error paths, cancel also destroys the submitter, so a retry after
        // login starts with a new one.
        if (submitter != null) {
            submitter.destroy();
            submitter = null;
        }
    }

    // Register some listeners
    private static void registerTradeListeners() {
        TradeLoginManager.getInstance().addListener(tradeListener);
        TradeTokenStore.getInstance().addListener(networkListener);
    }

    // Uninstall some listeners
    private static void unregisterTradeListeners() {
        TradeLoginManager.getInstance().removeListener(tradeListener);
        TradeTokenStore.getInstance().removeListener(networkListener);
    }

    private static SubmitRequest buildComboRequest(ComboOrder order, String modifyPrice) {
        TradeOrderRequest orderRequest = buildOrderRequest(order, modifyPrice);
        // A "NORMAL" combo is sent as the plain order request; any other combo type is wrapped by
        // createFromRequest together with the stored account.
        boolean custom = Objects.equals(order.comboType, "NORMAL");
        return custom ? orderRequest : OrderSubmitRequest.Companion.createFromRequest(account, orderRequest, true);
    }
    private static TradeOrderRequest buildOrderRequest(ComboOrder order, String modifyPrice) {
        TradeOrderRequest request = new TradeOrderRequest();
        // The request's tickerId is taken from the first leg, so order.orders must hold at least
        // one leg. Each request gets a fresh serial id.
        request.tickerId = order.orders.get(0).ticker.getTickerId();
        request.serialId = new SerialIdGenerator().toHexString();
        request.comboId = order.comboId;
        request.comboType = order.comboType;
        request.orderId = order.orderId;
        request.orderType = order.orderType;
        request.lmtPrice = order.lmtPrice;
        request.auxPrice = order.auxPrice;
        request.timeInForce = order.timeInForce;
        request.quantity = order.quantity;
        request.action = order.action;
        request.optionStrategy = order.optionStrategy;
        request.orders = new ArrayList<>();
        if (!CollectionUtils.isEmpty(order.orders)) {
            // Null legs are skipped, and each leg's quantity comes from its totalQuantity.
            for (OptionOrder orderLeg : order.orders) {
                if (orderLeg != null) {
                    TradeOrderRequest.ComboOrder comboOrder = new TradeOrderRequest.ComboOrder();
                    comboOrder.orderId = orderLeg.orderId;
                    comboOrder.comboId = orderLeg.comboId;
                    comboOrder.mlegId = orderLeg.mlegId;
                    comboOrder.tickerType = orderLeg.tickerType;
                    comboOrder.action = orderLeg.action;
                    comboOrder.quantity = orderLeg.totalQuantity;
                    comboOrder.tickerId = orderLeg.tickerId;
                    request.orders.add(comboOrder);
                }
            }
        }
        // Apply the modified price
        switch (order.orderType) {
            case "ALO":
            case "LMT":
            case "LMTO":
            case "ELO":
            case "STP LMT":
                request.lmtPrice = modifyPrice;
                break;
            case "STP":
            case "STP TRAIL":
                request.auxPrice = modifyPrice;
                break;
        }
        return request;
    }
}
