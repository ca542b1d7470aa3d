/*
 * Cancels one chart order, either a plain order or a multi-leg combo, through a single flow whose
 * state lives in static fields. cancelOrder decides whether the order is single and which ids to
 * cancel. submitCancel then resolves the active account for the broker, sets submitting and stores
 * the context, account and callback. Token verification opens a confirmation dialog, and
 * confirming sends either a single option cancel or a combo cancel routed by broker. The request
 * callbacks and dialog buttons end in onSuccessful, onCancel or onError, which hide loading,
 * unregister listeners, report once to the callback and clear submitting, so only one cancel runs
 * at a time.
 */
package com.talvidor.library.broker.talvidor.option.chart.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.talvidor.commonmodule.trade.model.BracketOrder;
import com.talvidor.commonmodule.trade.model.ChartTradeOrder;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerItemListener;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.broker.talvidor.option.api.OptionApis;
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
import com.talvidor.library.tradenetwork.ApiCallback;
import retrofit2.Call;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi;
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;
import com.talvidor.networkapi.http.ErrorCodeUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import java.util.List;
import java.util.Objects;

@ScopedTypeAnnotation(value = TradePage.OptionChartOrderModify)
public class OptionChartCancelOrderHelper {
    /**
     * Caller's listener for the running cancel; each terminal handler calls it once and then sets
     * it to null, so later events are not reported twice.
     */
    private static TickerItemListener callback;
    private static Context context;
    /**
     * True from submitCancel until onSuccessful, onCancel or onError runs; while true, both
     * cancelOrder and submitCancel reject a new request with a failure message.
     */
    private static boolean submitting;
    private static AccountInfo account;
    /**
     * Written only by cancelComboOrder and read only by the HK and Singapore combo requests; the
     * US combo request is sent without it.
     */
    private static String comboId;
    /**
     * Ids sent in the cancel request: one id for a plain order or a non-master combo, or every
     * child id of a MASTER combo.
     */
    private static String[] orderIds;
    /**
     * Chosen in cancelOrder and read again in confirmCancel to pick the single or combo request
     * after the user confirms.
     */
    private static boolean singleOrder;

    /**
     * Registered only while a request is pending; it forwards token expiry to TradeHelper using
     * the stored static context.
     */
    private static final TradeStatusListener requestListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo lockInfo) {
            TradeHelper.handleTokenExpire(context, lockInfo);
        }
    };

    /**
     * Also registered during a request: a successful login shows the confirmation dialog again,
     * and a cancelled login ends the flow through onCancelClick.
     */
    private static final TradeLoginListener dialogListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            showConfirmDialog();
        }

        @Override
        public void onLoginCancel() {
            onCancelClick();
        }
    };


    /**
     * A null context or order fails at once without touching submitting or the other static
     * fields.
     */
    public static void cancelOrder(Context context, ChartTradeOrder order, TickerItemListener callback) {
        if (context == null || order == null) {
            if (callback != null) {
                callback.onFailure("order is null");
            }
            return;
        }

        if (submitting) {
            Logger2.error("ChartCancelOrderHelper", "The last submit is being processed");
            if (callback != null) {
                callback.onFailure("The last submit is being processed");
            }
            return;
        }

        // Sub type 0 is a plain order. Any other sub type takes the combo path. A MASTER combo
        // collects its child ids from the bracket extra info, so a master with three children
        // sends three ids; other combo types send only their own id.
        if (order.getSubType() == 0) {
            //普通order
            singleOrder = true;
            orderIds = new String[]{order.id};
        } else {
            //combo单
            singleOrder = false;
            if (Objects.equals(order.order.comboType, "MASTER")) {
                BracketOrder oOrder = order.getOrderExtraInfo();
                // Missing extra info or an empty child list fails before submitting is set, so no
                // cleanup is needed.
                if (oOrder == null) {
                    if (callback != null) {
                        callback.onFailure("order extra info is null");
                    }
                    return;
                }
                List<ChartTradeOrder> cOrders = oOrder.getChartOrderList();
                if (cOrders == null || cOrders.isEmpty()) {
                    if (callback != null) {
                        callback.onFailure("child order list is empty");
                    }
                    return;
                }
                orderIds = new String[cOrders.size()];
                for (int i = 0; i < cOrders.size(); i++) {
                    orderIds[i] = cOrders.get(i).id;
                }
            } else {
                orderIds = new String[]{order.id};
            }
        }

        // Both paths end in submitCancel; they differ only in what they log and in
        // cancelComboOrder also storing comboId.
        if (singleOrder) {
            cancelSingleOrder(context, callback, order);
        } else {
            cancelComboOrder(context, callback, new ChartTradeOrder[]{order});
        }
    }


    /**
     * Logs the order id for tracking and hands the order's broker id to submitCancel.
     */
    private static void cancelSingleOrder(Context context, TickerItemListener callback, ChartTradeOrder order) {
        String orderId = order.id;
        TradeEventTracker.track(OptionChartOrderModifyHelper.class, EventType.Event, "cancelOrder, id:" + orderId);
        int brokerId = order.brokerId;
        submitCancel(context, brokerId, callback);
    }

    //多腿单
    private static void cancelComboOrder(Context context, TickerItemListener callback, ChartTradeOrder... orders) {
        if (orders.length == 0) {
            return;
        }
        // The local copy goes into the tracking message; the static copy is read later by
        // cancelByMarket.
        String comboId = orders[0].order.comboId;
        OptionChartCancelOrderHelper.comboId = orders[0].order.comboId;
        int brokerId = orders[0].brokerId;
        TradeEventTracker.track(OptionChartOrderModifyHelper.class, EventType.Event, "cancelOrder, comboId:" + comboId);
        submitCancel(context, brokerId, callback);
    }

    /**
     * Looks up the account for the broker and fails when it is missing or inactive. The static
     * state is written only after both checks pass.
     */
    private static void submitCancel(Context context, int brokerId, TickerItemListener callback) {
        AccountInfo tempAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (tempAccount == null || !tempAccount.isActive()) {
            if (callback != null) {
                callback.onFailure("brokerId is error, brokerId:" + brokerId);
            }
            return;
        }
        if (submitting) {
            Logger2.error("ChartCancelOrderHelper", "The last submit is being processed");
            if (callback != null) {
                callback.onFailure("The last submit is being processed");
            }
            return;
        }
        // All shared fields are set before verifyToken because its callbacks and the dialog
        // handlers read them rather than parameters.
        submitting = true;
        OptionChartCancelOrderHelper.context = context;
        OptionChartCancelOrderHelper.account = tempAccount;
        OptionChartCancelOrderHelper.callback = callback;

        // A verified token leads to the confirmation dialog; a failed verification ends the flow
        // as a user cancel, not as an error.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                showConfirmDialog();
            }

            @Override
            public void onFailure() {
                onCancelClick();
            }
        });
    }

    /**
     * Any exception while resolving the activity is swallowed and treated as a missing activity,
     * which ends the flow through notifyError.
     */
    private static void showConfirmDialog() {
        Activity activity = null;
        try {
            activity = ContextUtils.getActivity(context);
        } catch (Exception ignore) {

        }
        if (activity == null) {
            notifyError("activity is null");
            return;
        }
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(activity);
        // Positive button confirms the cancel; the negative button and dismissing the dialog both
        // end the flow as cancelled.
        dialogBuilder.setTitleRes(R.string.Order_Cancel_Sts_1007)
                .setMessage(BaseApplication.getFormattedString(R.string.GGXQ_Option_List_1101))
                .setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068, (dialog, which) -> confirmCancel(dialog, which))
                .setNegativeButtonRes(R.string.IRA_Stock_Transfer_1029, (dialog, which) -> onNegativeClick(dialog, which))
                .setOnCancelListener(dialog -> onDialogCancelled(dialog))
                .show();
    }

    /**
     * The dialog arguments are unused; only singleOrder decides which request is sent.
     */
    private static void confirmCancel(DialogInterface dialog, int which) {
        if (singleOrder) {
            cancelSingleRequest();
        } else {
            cancelByMarket();
        }
    }

    private static void onNegativeClick(DialogInterface dialog, int which) {
        onCancel();
    }

    private static void onDialogCancelled(DialogInterface dialog) {
        onCancel();
    }

    /**
     * Only the first id is sent. Listeners are registered before the call so that a token expiry
     * or login during the request reaches this helper, and the loading dialog cannot be dismissed
     * until a terminal handler hides it.
     */
    private static void cancelSingleRequest() {
        if (orderIds == null || orderIds.length == 0) {
            return;
        }
        registerListeners();
        LoadingDialogManager.showLoadingNotCancelable(ContextUtils.getActivity(context), "");
        OptionApis.cancelOptionOrder(account, orderIds[0], new SerialIdGenerator().toHexString(), new ApiCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Void data) {
                onSuccessAction();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Error code and message are turned into a localized text, shown in a titled
                // dialog and then passed to notifyError, which reports it to the callback.
                String errorMsg = ErrorCodeUtils.getErrorMsg(errorResponse.code, errorResponse.msg, context);
                DialogHelper.showSimpleDialog(context, BaseApplication.getFormattedString(R.string.Account_Amt_Chck_1069), errorMsg);
                notifyError(errorMsg);
            }
        });
    }

    private static void cancelByMarket() {
        if (orderIds == null || orderIds.length == 0) {
            return;
        }
        registerListeners();
        LoadingDialogManager.showLoadingNotCancelable(ContextUtils.getActivity(context), "");

        // Routing by account: broker 9 uses the HK API with comboId, a Singapore broker uses the
        // SG API with comboId, and any other account uses the US API with only the order ids.
        if (TradeHelper.isBroker9(account)) {
            HkTradeApi.cancelOptionCombinationOrder(account.secAccountId, orderIds, comboId, new ApiCallback<ComboRef>() {
                @Override
                public void onSuccess(Call<ComboRef> call, ComboRef data) {
                    onSuccessAction();
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    String errorMsg = ErrorCodeUtils.getErrorMsg(errorResponse.code, errorResponse.msg, context);
                    DialogHelper.showSimpleDialog(context, "", errorMsg);
                    notifyError(errorMsg);
                }
            });
        } else if (TradeHelper.isSingaporeBroker(account)) {
            SgTradeApis.cancelComboOrder(account.secAccountId, orderIds, comboId, new ApiCallback<ComboRef>() {
                @Override
                public void onSuccess(Call<ComboRef> call, ComboRef data) {
                    onSuccessAction();
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    String errorMsg = ErrorCodeUtils.getErrorMsg(errorResponse.code, errorResponse.msg, context);
                    DialogHelper.showSimpleDialog(context, "", errorMsg);
                    notifyError(errorMsg);
                }
            });

        } else {
            UsTradeRequests.cancelOptionCombinationOrder(account.secAccountId, orderIds, new ApiCallback<ComboRef>() {
                @Override
                public void onSuccess(Call<ComboRef> call, ComboRef data) {
                    onSuccessAction();
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    String errorMsg = ErrorCodeUtils.getErrorMsg(errorResponse.code, errorResponse.msg, context);
                    DialogHelper.showSimpleDialog(context, "", errorMsg);
                    notifyError(errorMsg);
                }
            });
        }

    }

    /**
     * Success path: hides loading, unregisters listeners, shows the cancelled toast, notifies the
     * callback and then clears state so a new cancel can start.
     */
    private static void onSuccessful() {
        LoadingDialogManager.hideLoading();
        unregisterListeners();
        Logger2.d("ChartCancelOrderHelper", "onSuccessful");
        ToastHelper.showToast(R.string.Order_Cancel_Sts_1008);
        if (callback != null) {
            callback.onSuccess();
            callback = null;
        }
        context = null;
        orderIds = null;
        submitting = false;
    }

    /**
     * Same cleanup as onSuccessful, but it reports onCancel and shows no toast.
     */
    private static void onCancel() {
        LoadingDialogManager.hideLoading();
        unregisterListeners();
        Logger2.d("ChartCancelOrderHelper", "onCancel");
        if (callback != null) {
            callback.onCancel();
            callback = null;
        }
        context = null;
        orderIds = null;
        submitting = false;
    }

    /**
     * Same cleanup again, logging the message and reporting it as a failure.
     */
    private static void onError(String errorMsg) {
        LoadingDialogManager.hideLoading();
        unregisterListeners();
        Logger2.error("ChartCancelOrderHelper", "onError:" + errorMsg);
        if (callback != null) {
            callback.onFailure(errorMsg);
            callback = null;
        }
        context = null;
        orderIds = null;
        submitting = false;
    }

    /**
     * Paired with unregisterListeners, which the three terminal handlers call.
     */
    private static void registerListeners() {
        TradeLoginManager.getInstance().addListener(dialogListener);
        TradeTokenStore.getInstance().addListener(requestListener);
    }

    private static void unregisterListeners() {
        TradeLoginManager.getInstance().removeListener(dialogListener);
        TradeTokenStore.getInstance().removeListener(requestListener);
    }

    /**
     * Package-level entry points wrapping the private terminal handlers.
     */
    static void notifyError(String errorMsg) {
        onError(errorMsg);
    }

    static void onCancelClick() {
        onCancel();
    }

    static void onSuccessAction() {
        onSuccessful();
    }
    
}
