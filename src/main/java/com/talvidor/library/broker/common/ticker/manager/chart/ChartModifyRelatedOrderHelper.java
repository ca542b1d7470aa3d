/*
 * Changes the trigger or limit price of one order in a stop-loss/take-profit combination from the
 * chart, one submission at a time through static state. submit validates the input and writes the
 * new price into the order's lmtPrice or auxPrice according to its type. It then wraps the order
 * as a single modify entry in a ComboOrderRequest and stores that request in the activity-scoped
 * ComboOrderSubmitViewModel. After the token is verified, a confirm dialog shows the old and new
 * prices, and confirming submits through the same view model. Each terminal method resets the view
 * model and clears context and the submitting flag.
 */
package com.talvidor.library.broker.common.ticker.manager.chart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.v3.listener.OrderActionListener;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.viewmodel.ComboOrderSubmitViewModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 关联单 和 反向止盈损单 先校验，再确认
 */
public class ChartModifyRelatedOrderHelper {
    /**
     * The guard and shared state live from a successful submit until a terminal method. context
     * also drives getViewModel, so the view model cannot be reached once context is cleared.
     */
    private static boolean submitting = false;
    private static Context context;
    private static String title;
    private static OrderActionListener callback;

    static void notifyCancel() {
        onCancel();
    }

    /**
     * The view model is resolved fresh from context on each call. ViewModelProvider returns the
     * same instance for the same FragmentActivity, so the request stored in submit is the one sent
     * later. The method returns null when context is null or has no FragmentActivity.
     */
    private static ComboOrderSubmitViewModel getViewModel() {
        if (context == null) {
            return null;
        }

        FragmentActivity fm = ContextKt.findFragmentActivity(context);
        if (fm == null)
            return null;

        return new ViewModelProvider(fm).get(ComboOrderSubmitViewModel.class);
    }

    public static void submit(Context context, AccountInfo account, List<Order2> orders, Order2 changeOrder, String lmtPrice, OrderActionListener callback) {
        // Rejects a null context, an empty orders list, a null changeOrder, or a price that
        // NumberUtils does not accept, reporting "params error" to the callback.
        if (context == null || CollectionUtils.isEmpty(orders) || changeOrder == null || !NumberUtils.isValid(lmtPrice)) {
            Logger2.warn("ChartModifyRelatedOrderHelper", "params error");
            if (callback != null)
                callback.onError("params error");
            return;
        }

        if (submitting) {
            Logger2.warn("ChartModifyRelatedOrderHelper", "The last submit is being processed");
            if (callback != null)
                callback.onError("The last submit is being processed");
            return;
        }

        String orgCurrCySymbol = CurrencyUtils.getCurrencySymbol(changeOrder.ticker.getCurrencyId());
        String orgLmtPrice = "";
        // Limit-type orders take the new price as lmtPrice; stop-type orders take it as auxPrice.
        // The old value is kept for the dialog text. Other order types leave changeOrder
        // unchanged, and orgLmtPrice stays empty.
        switch (changeOrder.orderType) {
            case "STP LMT":
            case "LMT":
                orgLmtPrice = changeOrder.lmtPrice;
                changeOrder.lmtPrice = lmtPrice;
                break;
            case "STP TRAIL":
            case "STP":
                orgLmtPrice = changeOrder.auxPrice;
                changeOrder.auxPrice = lmtPrice;
                break;
        }

        ComboOrderRequest comboOrderRequest = buildOrderRequest(account, changeOrder);
        if (comboOrderRequest == null) {
            Logger2.warn("ChartModifyRelatedOrderHelper", "sOrderRequest == null");
            if (callback != null)
                callback.onError("sOrderRequest == null");
            return;
        }

        // Both the old and the new price are formatted with the decimal places of the old price,
        // so the confirm message shows them with matching precision.
        int digits = NumberUtils.getDecimalPlaces(orgLmtPrice);
        title = context.getString(R.string.GGXQ_Chart_Set_1059,
                orgCurrCySymbol + NumberUtils.formatPrice(orgLmtPrice, digits),
                orgCurrCySymbol + NumberUtils.formatPrice(lmtPrice, digits));
        // context has to be stored before getViewModel, which reads it. On failure it is cleared
        // again, and callback and submitting are not yet set, so no session remains open.
        ChartModifyRelatedOrderHelper.context = context;
        ComboOrderSubmitViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.setRequestWithNewSerial(account, comboOrderRequest);
        } else {
            if (callback != null)
                callback.onError("viewModel == null");
            ChartModifyRelatedOrderHelper.context = null;
            return;
        }
        ChartModifyRelatedOrderHelper.callback = callback;

        // The session starts only after the view model holds the request. A token failure ends it
        // as a cancel.
        submitting = true;

        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                showConfirmDialog();
            }

            @Override
            public void onFailure() {
                notifyCancel();
            }
        });
    }

    /**
     * Builds a request with a single modify entry for the given order; a null order gives null.
     */
    private static ComboOrderRequest buildOrderRequest(AccountInfo account, Order2 order2) {
        if (order2 != null) {
            ComboOrderRequest request = new ComboOrderRequest();
            request.combinationType = "STOP_LOSS_PROFIT";
            request.modifyOrders = new ArrayList<>();
            request.modifyOrders.add(OrderTypeUtils.buildOrderRequestFromBean(order2, account));
            return request;
        }
        return null;
    }

    /**
     * Unlike the order helper, a missing Activity ends this flow as an error rather than a cancel.
     * Both the negative button and a dialog cancel end the session as a cancel.
     */
    private static void showConfirmDialog() {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            onError("activity == null");
            return;
        }
        CommonDialogBuilder builder = new CommonDialogBuilder(activity)
                .setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068, (dialog, which) -> onConfirmClick(dialog, which))
                .setNegativeButtonRes(R.string.JY_ZHZB_DDXQ_1067,  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyCancel();
                    }
                })
                .setOnCancelListener(dialog -> {
                    onCancelClick(dialog);
                });

        builder.setTitleRes(R.string.Account_Amt_Chck_1069)
                .setMessage(title);
        builder.show();
    }

    private static void onConfirmClick(DialogInterface dialog, int which) {
        sendOrder();
    }

    private static void onCancelClick(DialogInterface dialog) {
        onCancel();
    }

    /**
     * Listeners are registered before submitting. A successful re-login calls sendOrder again,
     * which submits from the same view model request.
     */
    private static void sendOrder() {
        registerListeners();
        LoadingDialogManager.showLoadingNotCancelable(ContextUtils.getActivity(context), "");

        ComboOrderSubmitViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.submitComboOrder(
                    context,
                    (id) -> {
                        onSubmitSuccess(id);
                        return null;
                    },
                    () -> {
                        onSubmitError();
                        return null;
                    }
            );
        } else {
            onError("sViewModel == null");
        }
    }

    private static Unit onSubmitSuccess(String id) {
        onSuccess();
        return null;
    }

    private static Unit onSubmitError() {
        onError("request error");
        return null;
    }

    /**
     * The view model is reset before context is cleared, because getViewModel needs context to
     * find it; reversing this order would leave the stored request in place. submitting is cleared
     * last.
     */
    private static void onSuccess() {
        LoadingDialogManager.hideLoading();
        Logger2.info("ChartModifyRelatedOrderHelper", "onSuccessful");
        ToastHelper.showToast(R.string.Margin_Status_Rqst_1012);
        unregisterListeners();
        if (callback != null) {
            callback.onSuccess();
            callback = null;
        }
        title = null;
        ComboOrderSubmitViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.resetState();
        }
        context = null;
        submitting = false;
    }

    private static void onCancel() {
        LoadingDialogManager.hideLoading();
        Logger2.info("ChartModifyRelatedOrderHelper", "onCancel");
        unregisterListeners();
        if (callback != null) {
            callback.onCancel();
            callback = null;
        }
        title = null;
        ComboOrderSubmitViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.resetState();
        }
        context = null;
        submitting = false;
    }

    /**
     * Unlike the order helper, this error path logs at info level and does not toast the message.
     */
    private static void onError(String msg) {
        LoadingDialogManager.hideLoading();
        Logger2.info("ChartModifyRelatedOrderHelper", "onError:" + msg);
        unregisterListeners();
        if (callback != null) {
            callback.onError(msg);
            callback = null;
        }
        title = null;
        ComboOrderSubmitViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.resetState();
        }
        context = null;
        submitting = false;
    }

    /**
     * Token expiry is handed to TradeHelper with the current context. A successful login resends
     * the stored request, and a cancelled login ends the session.
     */
    private static final TradeStatusListener tradeListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo info) {
            TradeHelper.handleTokenExpire(context, info);
        }
    };

    private static final TradeLoginListener stateListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            sendOrder();
        }

        @Override
        public void onLoginCancel() {
            notifyCancel();
        }
    };

    private static void registerListeners() {
        TradeLoginManager.getInstance().addListener(stateListener);
        TradeTokenStore.getInstance().addListener(tradeListener);
    }

    private static void unregisterListeners() {
        TradeLoginManager.getInstance().removeListener(stateListener);
        TradeTokenStore.getInstance().removeListener(tradeListener);
    }
}
