/*
 * Runs one cancel flow at a time for a single order, with all state held in static fields shared
 * across callers. cancelOrder stores its inputs, sets submitting, bumps flowId and verifies the
 * trade token. A comboType of "NORMAL" then goes to a plain confirm dialog and sendCancelRequest,
 * and any other comboType goes to a combo dialog and loadCancelModel. The flow ends through
 * onCancelSuccess, onCancelDismiss or onError. Each of these hides the loading dialog, unregisters
 * the login and token listeners, calls the caller's callback, and clears context and submitting so
 * a new flow can start.
 */
package com.talvidor.library.broker.common.ticker.manager.chart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerItemListener;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.order.common.confirm.callback.OrderActionCallback;
import com.talvidor.library.trade.order.common.confirm.callback.OrderConfirmHelper;
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationChildOrderCancelModel;
import com.talvidor.library.trade.order.talvidor.combination.details.WBHKCombinationChildOrderCancelModel;
import com.talvidor.library.trade.order.talvidor.combination.details.WBSGCombinationChildOrderCancelModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.http.ErrorCodeHelper;
import com.talvidor.networkapi.logging.Logger2;

public class ChartCancelOrderHelper {
    private static Context context;
    private static AccountInfo accountInfo;
    private static Order2 comboOrder;
    private static TickerItemListener tradeCallback;
    /**
     * True from the moment cancelOrder accepts a call until an end method runs; while it is true,
     * cancelOrder refuses new calls and late results are ignored.
     */
    private static boolean submitting;
    /**
     * Rises by one for each accepted cancelOrder call. sendCancelRequest captures it, so a
     * response carrying 3 while flowId is now 4 is dropped.
     */
    private static int flowId;
    /**
     * The combo cancel model of the current flow; cancelOrder resets it to null, and modelListener
     * acts only on finishes from this exact instance.
     */
    private static BaseModel<ComboRef> activeCancelModel;

    /**
     * Shared by every combo cancel model. errCode 1 counts as success; any other code shows errMsg
     * in a dialog and ends the flow as failed through reportError.
     */
    private static BaseModel.ModelListener modelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int errCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // Drops a finish from a model left over from an earlier flow, or one that arrives
            // after the flow has already ended.
            if (model != activeCancelModel || !submitting) return;
            if (errCode == 1) {
                onCancelSuccess();
            } else {
                DialogHelper.showSimpleDialog(context, BaseApplication.getResString(R.string.Account_Amt_Chck_1069), errMsg);
                reportError(errMsg);
            }
        }
    };

    /**
     * Registered while a request is pending, so a token expiry during the request goes to
     * TradeHelper.handleTokenExpire with the flow's context.
     */
    private static TradeStatusListener orderListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo tradeLockInfo) {
            TradeHelper.handleTokenExpire(context, tradeLockInfo);
        }

    };

    /**
     * Registered while a request is pending. A login success repeats the same comboType dispatch
     * as cancelOrder, and a cancelled login ends the flow as dismissed.
     */
    private static TradeLoginListener comboListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            if (TextUtils.equals(comboOrder.comboType, "NORMAL")) {
                dispatchNormalCancel();
            } else {
                dispatchComboCancel();
            }
        }

        @Override
        public void onLoginCancel() {
            onCancelDismiss();
        }
    };

    /**
     * A null context or order returns at once, and the callback is never called. A call made while
     * a flow is running is reported through the callback's onFailure and leaves the running flow
     * untouched.
     */
    public static void cancelOrder(Context context, AccountInfo accountInfo, Order2 comboOrder, TickerItemListener tradeCallback) {
        if (context == null || comboOrder == null) return;
        if (submitting) {
            Logger2.error("ChartCancelOrderHelper", "The last submit is being processed");
            if (tradeCallback != null) {
                tradeCallback.onFailure("The last submit is being processed");
            }
            return;
        }
        // Claimed before any async work, so a second call that arrives during token verification
        // is refused.
        submitting = true;
        // A new id makes callbacks still pending from earlier flows fail their flow check.
        flowId++;
        // Cleared so that a late finish from a previous combo model fails modelListener's identity
        // check.
        activeCancelModel = null;
        ChartCancelOrderHelper.context = context;
        ChartCancelOrderHelper.accountInfo = accountInfo;
        ChartCancelOrderHelper.comboOrder = comboOrder;
        ChartCancelOrderHelper.tradeCallback = tradeCallback;

        // The token check comes first; a failed check ends the flow as dismissed rather than as an
        // error.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                // Reads the static field, which at this point holds the order stored for this
                // flow.
                if (TextUtils.equals(ChartCancelOrderHelper.comboOrder.comboType, "NORMAL")) {
                    dispatchNormalCancel();
                } else {
                    dispatchComboCancel();
                }
            }

            @Override
            public void onFailure() {
                onCancelDismiss();
            }
        });
    }

    /**
     * If no Activity can be found from the context, this ends the flow as dismissed without
     * showing a dialog.
     */
    private static void showConfirmDialog() {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            onCancelDismiss();
            return;
        }

        // The positive button sends the plain cancel; the negative button and a back or outside
        // cancel both end the flow as dismissed.
        new CommonDialogBuilder(activity)
                .setTitleRes(R.string.Order_Cancel_Sts_1007)
                .setMessage(BaseApplication.getResString(R.string.GGXQ_Option_List_1101))
                .setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doCancelOrder();
                    }
                })
                .setNegativeButtonRes(R.string.IRA_Stock_Transfer_1029, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelDismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelDismiss();
                    }
                })
                .show();
    }

    /**
     * Entry point for the plain cancel request, called from the confirm dialog's positive button.
     */
    static void doCancelOrder() {
        sendCancelRequest();
    }

    /**
     * Listeners are registered before the request is sent, so login and token events during the
     * request reach this flow.
     */
    private static void sendCancelRequest() {
        registerListeners();
        // Captured at send time; both callbacks compare it with the current flowId, so a response
        // to an older flow does nothing.
        final int requestFlowId = flowId;

        Activity activity = ContextUtils.getActivity(context);
        // The loading dialog cannot be cancelled, so the user waits for a result; every end method
        // hides it.
        LoadingDialogManager.showLoadingNotCancelable(activity, "");
        OrderConfirmHelper.cancelOrder(accountInfo, comboOrder, new OrderActionCallback() {
            @Override
            public void onSuccess(BooleanResult data) {
                if (requestFlowId != flowId || !submitting) return;
                onCancelSuccess();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (requestFlowId != flowId || !submitting) return;
                String errMsg;
                // An order-not-found code gets its own title and message. Any other code is mapped
                // through ErrorCodeHelper, using errorResponse.msg, and shown under the generic
                // title.
                if (TextUtils.equals(errorResponse.code, "trade.saxo.cancel.OrderNotFound")) {
                    errMsg = context.getString(R.string.Buy_Sell_Order_1006);
                    DialogHelper.showSimpleDialog(context, context.getString(R.string.Android_cancel_order_not_exsit_title), errMsg);
                } else {
                    errMsg = ErrorCodeHelper.getErrorMessage(errorResponse.code, errorResponse.msg, context);
                    DialogHelper.showSimpleDialog(context, BaseApplication.getResString(R.string.Account_Amt_Chck_1069), errMsg);
                }

                // Both branches end the flow as failed, passing the shown message to the caller's
                // onFailure.
                reportError(errMsg);
            }
        });
    }

    static void reportError(String errMsg) {
        onError(errMsg);
    }

    /**
     * Builds the message from comboType. "MASTER" gets a fixed text. "STOP_LOSS" and "STOP_PROFIT"
     * each supply their own type name, and any other value keeps the default name; the chosen name
     * is inserted into a formatted string.
     */
    private static void showComboCancelDialog() {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            onCancelDismiss();
            return;
        }

        String content;
        if (TextUtils.equals(comboOrder.comboType, "MASTER")) {
            content = BaseApplication.getResString(R.string.JY_ZHZB_DDXQ_1043);
        } else {
            String orderTypeStr = BaseApplication.getResString(R.string.JY_XD_ZHDD_1053);
            if (TextUtils.equals(comboOrder.comboType, "STOP_LOSS")) {
                orderTypeStr = BaseApplication.getResString(R.string.JY_XD_ZHDD_1015);
            } else if (TextUtils.equals(comboOrder.comboType, "STOP_PROFIT")) {
                orderTypeStr = BaseApplication.getResString(R.string.JY_XD_ZHDD_1017);
            }
            content = BaseApplication.getFormattedString(R.string.JY_ZHZB_DDXQ_1066, orderTypeStr);
        }

        new CommonDialogBuilder(activity)
                .setTitleRes(R.string.Account_Amt_Chck_1069)
                .setMessage(content)
                .setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmComboCancel();
                    }
                })
                .setNegativeButtonRes(R.string.JY_ZHZB_DDXQ_1067, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelDismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelDismiss();
                    }
                })
                .show();
    }

    /**
     * Both dispatch methods only open the matching dialog; they are reached from the token check
     * and from a login success.
     */
    static void dispatchNormalCancel() {
        showConfirmDialog();
    }

    static void dispatchComboCancel() {
        showComboCancelDialog();
    }

    /**
     * Runs when the combo dialog's positive button is pressed.
     */
    static void confirmComboCancel() {
        loadCancelModel();
    }

    /**
     * Cancels a combo child order through a model instead of OrderConfirmHelper, so the result
     * comes back through modelListener.
     */
    private static void loadCancelModel() {
        registerListeners();

        Activity activity = ContextUtils.getActivity(context);
        LoadingDialogManager.showLoadingNotCancelable(activity, "");

        // Pick the cancel model that matches the account's broker
        BaseModel<ComboRef> cancelModel;
        if (TradeHelper.isBroker9(accountInfo)) {
            cancelModel = new WBHKCombinationChildOrderCancelModel(accountInfo.secAccountId, null);
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            cancelModel = new WBSGCombinationChildOrderCancelModel(accountInfo.secAccountId, null);
        } else {
            cancelModel = new CombinationChildOrderCancelModel(accountInfo.secAccountId);
        }
        // Recorded before load so that modelListener accepts only this model's finish.
        activeCancelModel = cancelModel;
        cancelModel.register(modelListener);
        // Each of the two broker-specific models takes comboId, orderId and a case-sensitive
        // "option" check. The default model takes orderId and a case-insensitive "OPTION" check.
        if (cancelModel instanceof WBHKCombinationChildOrderCancelModel && comboOrder != null) {
            ((WBHKCombinationChildOrderCancelModel) cancelModel).setCancelParams(comboOrder.comboId, comboOrder.orderId, "option".equals(comboOrder.assetType));
        } else if (cancelModel instanceof WBSGCombinationChildOrderCancelModel && comboOrder != null) {
            ((WBSGCombinationChildOrderCancelModel) cancelModel).setCancelParams(comboOrder.comboId, comboOrder.orderId, "option".equals(comboOrder.assetType));
        } else if (cancelModel instanceof CombinationChildOrderCancelModel) {
            ((CombinationChildOrderCancelModel) cancelModel).setChildOrderInfo(comboOrder.orderId, "OPTION".equalsIgnoreCase(comboOrder.assetType));
        }
        cancelModel.load();
    }

    /**
     * The three end methods share the same teardown. tradeCallback is nulled after its single
     * call, and submitting is cleared last so cancelOrder can accept the next flow.
     */
    private static void onCancelSuccess() {
        LoadingDialogManager.hideLoading();
        unregisterListeners();
        Logger2.info("ChartCancelOrderHelper", "onSuccessful");
        ToastHelper.showToast(R.string.Order_Cancel_Sts_1008);

        if (tradeCallback != null) {
            tradeCallback.onSuccess();
            tradeCallback = null;
        }

        context = null;
        submitting = false;
    }

    /**
     * Ends the flow as dismissed; it covers a failed token check, a cancelled login, either dialog
     * being declined, and an Activity that cannot be found.
     */
    private static void onCancelDismiss() {
        LoadingDialogManager.hideLoading();
        unregisterListeners();
        Logger2.info("ChartCancelOrderHelper", "onCancel");

        if (tradeCallback != null) {
            tradeCallback.onCancel();
            tradeCallback = null;
        }

        context = null;
        submitting = false;
    }

    /**
     * Ends the flow as failed and hands errMsg to the caller's onFailure.
     */
    private static void onError(String errMsg) {
        LoadingDialogManager.hideLoading();
        unregisterListeners();
        Logger2.error("ChartCancelOrderHelper", "onError:" + errMsg);

        if (tradeCallback != null) {
            tradeCallback.onFailure(errMsg);
            tradeCallback = null;
        }

        context = null;
        submitting = false;
    }

    /**
     * Called on each request path; unregisterListeners in every end method removes both listeners.
     */
    private static void registerListeners() {
        TradeLoginManager.getInstance().addListener(comboListener);
        TradeTokenStore.getInstance().addListener(orderListener);
    }

    private static void unregisterListeners() {
        TradeLoginManager.getInstance().removeListener(comboListener);
        TradeTokenStore.getInstance().removeListener(orderListener);
    }
}
