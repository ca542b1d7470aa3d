/*
 * Carries out voice-driven trade requests for a ticker. Each request first checks broker trade
 * permission. It then does one of three things: opens the order screen, checks which account
 * should trade, or builds and submits an order directly through the broker's order builder and
 * confirm step. The direct path keeps one request in flight at a time in a singleton: it stores
 * the order, account, callback and a weak context, registers login and token listeners, and
 * submits. Success, failure and login cancel all call reset(), which drops the listeners and
 * stored state and clears the submitting flag so the next request can start.
 */
package com.talvidor.library.broker.common.ticker.manager.voice;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.talvidor.commonmodule.trade.tickerapi.voice.TickerTradeHandler;
import com.talvidor.commonmodule.trade.tickerapi.voice.TradeCallback;
import com.talvidor.commonmodule.trade.tickerapi.voice.TradeMessageListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.common.home.activity.TradeTokenExpireActivity;
import com.talvidor.library.broker.common.order.normal.builder.BaseOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.HkOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.JpOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.OrderBuilderFactory;
import com.talvidor.library.broker.common.order.normal.builder.OrderResultListener;
import com.talvidor.library.broker.common.order.normal.builder.SgOrderBuilder;
import com.talvidor.library.broker.common.order.normal.builder.TalvidorOrderBuilder;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.ticker.manager.callback.TickerTradeClickHelper;
import com.talvidor.library.broker.common.ticker.manager.callback.TickerTradeListener;
import com.talvidor.library.broker.talvidor.order.interceptor.OrderCheckThenPlaceInterceptor;
import com.talvidor.library.broker.wbhk.order.interceptor.WBHKOrderPreCheckInterceptor;
import com.talvidor.library.broker.wbjp.order.interceptor.NormalOrderPreCheckInterceptor;
import com.talvidor.library.broker.wbsg.order.interceptor.WBSGOrderCheckInterceptor;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.confirm.items.BaseOrderConfirm;
import com.talvidor.library.trade.order.common.confirm.items.OrderConfirmFactory;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.setting.login.RequestSetTradePwdDialog;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.TradeOrder;
import com.talvidor.library.tradenetwork.session.TradeStatusListener;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.library.broker.talvidor.order.daytrade.submit.DayTradeConfirmBase;
import com.talvidor.networkapi.logging.Logger2;

import java.lang.ref.WeakReference;

public class VoiceOrderManager implements TickerTradeHandler {

    /**
     * The one shared instance, created lazily by getInstance(); the fields below describe that
     * instance's single in-progress confirmed order.
     */
    public static VoiceOrderManager instance;

    /**
     * Guards the single in-flight confirmed order; while it is true, a second
     * placeOrderWithConfirm is refused.
     */
    private boolean submitting = false;
    /**
     * Held weakly so the singleton does not keep a screen alive between submission and the login
     * or token-expiry callbacks that read it.
     */
    private WeakReference<Context> contextRef;
    private SubmitCallback submitCallback;
    /**
     * The order, callback and account are kept so tradeListener can resubmit the same order after
     * a trade login succeeds.
     */
    private OrderFields order;
    private TradeCallback callback;
    private AccountInfo account;

    private VoiceOrderManager() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized VoiceOrderManager getInstance() {
        if (instance == null) {
            instance = new VoiceOrderManager();
        }
        return instance;
    }

    @Override
    public void placeOrder(Context context, TickerBase ticker, int brokerId, String action, String qty, String orderType, String limit, TradeCallback callback) {
        // Unlike placeOrderWithConfirm, this path only opens the order screen pre-filled with the
        // voice values. It reports success once the screen is launched, not when an order is
        // placed, and it keeps no state and ignores submitting.
        BrokerPermissionManager.getInstance().loadPermissions(context, ticker.getTickerId(), false, new BrokerPermissionManager.PermissionCallback() {
            @Override
            public void onPermissionsLoaded(TickerTradeCache cache) {
                if (null != cache && cache.enableTrade) {
                    AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
                    if (null != account) {
                        PlaceOrderActivityV2.launch(context, account.brokerId, ticker, action, qty, orderType, limit, "", -1);
                        callback.onSuccess();
                    } else {
                        callback.onError("account not find");
                    }
                } else {
                    callback.onError(context.getString(R.string.Android_no_permission_to_trade));
                }
            }

            @Override
            public void onLoadFailed(String msg) {
                callback.onError(msg);
            }
        });
    }

    @Override
    public void placeOrderWithConfirm(Context context, TickerBase ticker, int brokerId, String action, String qty, String orderType, String limit, TradeCallback callback) {
        // submitting is set here before permissions load and cleared by reset() or a failed start.
        if (submitting) {
            if (null != callback) {
                callback.onError("last submission undone");
            }
            return;
        }
        submitting = true;
        BrokerPermissionManager.getInstance().loadPermissions(context, ticker.getTickerId(), false, new BrokerPermissionManager.PermissionCallback() {
            @Override
            public void onPermissionsLoaded(TickerTradeCache cache) {
                if (null != cache && cache.enableTrade) {
                    // Stored in the field rather than a local because submitOrder's interceptors
                    // and tradeListener read this.account.
                    account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
                    if (null != account) {
                        order = new OrderFields();
                        order.ticker = ticker;
                        // Runs before the voice fields are set, so the voice values win over
                        // anything it writes to those same fields.
                        OrderTypeUtils.initOrderConfig(account, order);
                        order.mOptionAction = action;
                        order.mQuantity = qty;
                        order.mOrderType = orderType;
                        order.mLmtPrice = limit;
                        // Crypto market orders use immediate-or-cancel and everything else is a
                        // day order; for example, a crypto "LMT" order gets "DAY".
                        if (ColorUtils.isCrypto(ticker) && "MKT".equals(orderType)) {
                            order.mTimeInForce = "IOC";
                        } else {
                            order.mTimeInForce = "DAY";
                        }
                        // Extended hours follow what the order supports rather than any voice
                        // choice.
                        order.mOutsideRegularTradingHour = order.isSupportExtendedHours();
                        // The listeners, stored context and callback must be in place before
                        // submitOrder, since a trade login prompted during submission resumes
                        // through tradeListener using them.
                        registerListeners();
                        contextRef = new WeakReference<>(context);
                        VoiceOrderManager.this.callback = callback;
                        submitOrder(context, account, order, callback);
                    } else {
                        // Early failures clear the flag directly; nothing has been registered yet,
                        // so reset() isn't needed.
                        submitting = false;
                        if (null != callback)
                            callback.onError("account not find");
                    }
                } else {
                    submitting = false;
                    if (null != callback)
                        callback.onError(context.getString(R.string.Android_no_permission_to_trade));
                }
            }

            @Override
            public void onLoadFailed(String msg) {
                submitting = false;
                if (null != callback)
                    callback.onError(msg);
            }
        });
    }

    /**
     * Receives the confirm step's outcome; both results hide the loading dialog, notify the voice
     * caller and end the request with reset().
     */
    private class SubmitCallback extends DayTradeConfirmBase {
        private final TradeCallback callback;
        private final Context context;

        SubmitCallback(Context context, TradeCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onOrderSuccess(OrderResult result) {
            LoadingDialogManager.hideLoading();
            if (null != callback) {
                callback.onSuccess();
            }
            reset();
        }

        @Override
        public void onOrderFailed(ErrorResponse error) {
            LoadingDialogManager.hideLoading();
            // Failures are also shown to the user in a dialog with no title.
            DialogHelper.showSimpleDialog(context, "", error.msg);
            if (null != callback) {
                callback.onError(error.msg);
            }
            reset();
        }
    }

    /**
     * Resolves which account should trade the ticker and turns each outcome into a message or an
     * account choice for the voice listener; it places no order itself.
     */
    private void placeOrderWithAccountCheck(Context context, TickerTradeCache tickerTradeCache, TradeMessageListener listener) {
        if (null != tickerTradeCache && tickerTradeCache.enableTrade) {
            TickerTradeClickHelper.onTickerTradeClickWithInfo(context, tickerTradeCache, new TickerTradeListener() {
                @Override
                public void onAccountMismatch(Context context, AccountInfo currentAccountInfo, AccountInfo otherAccountInfo) {
                    // The message names both brokers, current account first.
                    String sb = context.getString(R.string.Android_no_auth_open_other_account_tip, currentAccountInfo.brokerName, otherAccountInfo.brokerName);
                    if (null != listener)
                        listener.onMessage(sb);
                }

                @Override
                public void onOpenAccount(Context context, int brokerId) {
                    Logger2.log("VoiceOrderManager", "dealFindDefaultTradeAccount: openAccount");
                }

                @Override
                public void onSetTradePassword(Context context) {
                    if (context instanceof AppCompatActivity) {
                        new RequestSetTradePwdDialog().show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                    } else {
                        Logger2.log("VoiceOrderManager", "context is not AppCompatActivity");
                    }
                    if (null != listener) {
                        // The listener gets an empty message after the dialog is shown, or after
                        // only logging when the context is not an activity.
                        listener.onMessage("");
                    }
                }

                @Override
                public void onAccountSelected(Context context, int brokerId, TickerBase ticker) {
                    if (null != listener) {
                        AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
                        if (null != accountInfo) {
                            // The label is the broker name followed by the account id in brackets,
                            // e.g. "Name(12345)".
                            String brokerName = String.format("%s(%s)", accountInfo.brokerName, accountInfo.brokerAccountId);
                            listener.onAccountSelected(brokerId, brokerName);
                        } else {
                            Logger2.log("VoiceOrderManager", "accountInfo is null, brokerId=" + brokerId);
                        }
                    }
                }
            });
        } else {
            if (null != listener)
                listener.onMessage(context.getString(R.string.Android_no_permission_to_trade));
        }
    }

    /**
     * Builds the order through the broker-specific builder with its default handlers turned off
     * and only the matching pre-check interceptor added. The builder's result is then routed to
     * the confirm step, a direct success, or an error.
     */
    private void submitOrder(Context context, AccountInfo account, OrderFields order, TradeCallback callback) {
        final BaseOrderBuilder preSubmit = OrderBuilderFactory.createOrderBuilder(account, null);
        if (null == preSubmit) {
            if (null != callback)
                callback.onError("preSubmit is null");
            // With no builder for this account the request ends here, so submitting does not stay
            // set.
            reset();
            return;
        }
        preSubmit.setDefaultHandlersEnabled(false);
        // each broker's builder gets its own pre-check interceptor
        if (preSubmit instanceof TalvidorOrderBuilder) {
            preSubmit.addExtraHandler(new OrderCheckThenPlaceInterceptor(this.account));
        }
        if (preSubmit instanceof HkOrderBuilder) {
            preSubmit.addExtraHandler(new WBHKOrderPreCheckInterceptor(this.account));
        }

        if (preSubmit instanceof SgOrderBuilder) {
            preSubmit.addExtraHandler(new WBSGOrderCheckInterceptor(this.account));
        }
        if (preSubmit instanceof JpOrderBuilder) {
            preSubmit.addExtraHandler(new NormalOrderPreCheckInterceptor(this.account));
        }

        preSubmit.execute(context, order, new OrderResultListener() {
            @Override
            public void onConfirmRequired(TradeOrder tradeOrder, boolean isAutoConfirm) {
                // When confirmation is needed, a confirm object for this account submits the
                // order, and its outcome comes back through a fresh SubmitCallback kept in
                // submitCallback.
                BaseOrderConfirm confirm = new OrderConfirmFactory().createConfirm(tradeOrder, account);
                submitCallback = new SubmitCallback(context, callback);
                confirm.setCallback(submitCallback);
                confirm.submitOrder(context, isAutoConfirm);
            }

            @Override
            public void onOrderResult(TradeOrder tradeOrder, OrderResult orderResult) {
                // When the builder has already placed the order, the shared success handling runs
                // and then the same SubmitCallback path finishes the request, so both routes end
                // in reset().
                BaseOrderConfirm.submitOrderSuccess(null, true, orderResult);
                submitCallback = new SubmitCallback(context, callback);
                submitCallback.onOrderSuccess(orderResult);
            }

            @Override
            public void onError(String error) {
                // Builder errors are reported to the voice caller only, with no dialog, unlike
                // SubmitCallback failures.
                LoadingDialogManager.hideLoading();
                if (null != callback)
                    callback.onError(error);
                reset();
            }
        });

    }

    @Override
    public void checkAndPlaceOrder(Context context, TickerBase base, final TradeMessageListener listener) {
        // Only the permission check runs here; account selection and messages come from
        // placeOrderWithAccountCheck.
        BrokerPermissionManager.getInstance().loadPermissions(context, base.getTickerId(), false, new BrokerPermissionManager.PermissionCallback() {
            @Override
            public void onPermissionsLoaded(TickerTradeCache cache) {
                placeOrderWithAccountCheck(context, cache, listener);
            }

            @Override
            public void onLoadFailed(String msg) {
            }
        });
    }

    @Override
    public boolean isTradeAvailable() {
        // Legacy CN builds never trade by voice. Otherwise any single account that is neither
        // inactive nor untradable is enough, and an empty account list gives false.
        if (BaseApplication.instance.isCnLegacy()) {
            return false;
        }
        for (AccountInfo accountInfo : TradeAccountDataManager.getInstance().getAllAccounts()) {
            if (!TradeHelper.isAccountInactive(accountInfo) && !TradeHelper.isAccountUntradable(accountInfo)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean checkTradeToken(Context context) {
        if (context == null) {
            return false;
        }
        // A locked trade session fails without opening any screen; only a missing or expired token
        // sends the user to the token-expiry screen.
        if (TradeHelper.isTradeLocked(context)) {
            return false;
        }
        if (TextUtils.isEmpty(AccountMaskSwitch.getTradeToken()) || AccountMaskSwitch.isTradeTokenExpired()) {
            TradeTokenExpireActivity.startDefault(context);
            return false;
        }
        return true;
    }

    /**
     * While an order is in flight, token expiry is handled against the stored context; if that
     * screen is gone, the event is dropped.
     */
    private TradeStatusListener networkListener = new TradeStatusListener() {
        @Override
        public void onTokenExpire(TradeLockInfo lock) {
            Context context = contextRef == null ? null : contextRef.get();
            if (null == context) {
                return;
            }
            TradeHelper.handleTokenExpire(context, lock);
        }
    };

    private TradeLoginListener tradeListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            Context context = contextRef == null ? null : contextRef.get();
            if (null == context) {
                return;
            }
            // A successful trade login reruns submitOrder with the stored account, order and
            // callback, so these must not be cleared before the login completes.
            submitOrder(context, account, order, callback);
        }

        @Override
        public void onLoginCancel() {
            // Cancelling the login abandons the request without calling the voice callback.
            reset();
        }
    };

    private void registerListeners() {
        // Sets submitting again, though placeOrderWithConfirm already made it true, so
        // registration and the in-flight flag go together.
        submitting = true;
        TradeLoginManager.getInstance().addListener(tradeListener);
        TradeTokenStore.getInstance().addListener(networkListener);
    }

    /**
     * Ends a request: unregisters both listeners, drops the stored context, order, callback and
     * confirm callback, and clears submitting. The account is left as it is and is overwritten by
     * the next request.
     */
    private void reset() {
        TradeLoginManager.getInstance().removeListener(tradeListener);
        TradeTokenStore.getInstance().removeListener(networkListener);

        if (null != contextRef) {
            contextRef.clear();
        }
        contextRef = null;
        order = null;
        callback = null;
        submitCallback = null;
        submitting = false;
    }

}
