/*
 * Loads the account balance and position data needed to place an order for one account and ticker,
 * and hands the result to a PlaceOrderInfoCallback. A bind call stores the context, account and
 * ticker. startRefreshTimer then reloads on a loop, and refresh reloads once. loadModel picks a
 * broker-specific model on first use and reuses it; its listener unpacks the broker id and balance
 * from whichever model type answered. switchAccount drops the model so the next load builds one
 * for the new account, and release tears everything down.
 */
package com.talvidor.library.trade.order.common.manager;

import android.content.Context;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.base.util.LoopTimer;
import com.talvidor.library.broker.wbau.order.WBAUGetPlaceOrderInfoModel;
import com.talvidor.library.broker.wbjp.order.WBJPGetPlaceOrderInfoModel;
import com.talvidor.library.broker.wbsg.order.WBSGGetPlaceOrderInfoModel;
import com.talvidor.library.broker.talvidor.order.WBGetPlaceOrderInfoModel;
import com.talvidor.library.broker.talvidor.order.WBGetWefolioRecurringOrderInfoModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.lang.ref.WeakReference;

/**
 * 下单相关信息的加载
 */
public class PlaceOrderInfoLoader {
    private PlaceOrderInfoCallback callback;
    /**
     * When true, accounts not matched by any broker-specific check load the recurring-order model
     * instead of the default one.
     */
    private boolean isWefolio;

    public PlaceOrderInfoLoader(boolean isWefolio) {
        super();
        this.isWefolio = isWefolio;
    }

    public PlaceOrderInfoLoader() {
        this(false);
    }

    /**
     * Weak, so the loader does not keep the context alive; once the context is collected, loads
     * are skipped and the refresh loop's isAlive reports false.
     */
    private WeakReference<Context> contextRef;
    private String tickerId;
    private AccountInfo account;
    private BaseModel<AccountBalance> model;
    private LoopTimer refreshTimer;

    /**
     * Passed to the SG, JP, AU and default models when they are created; only bindTicker sets it,
     * from the ticker's region.
     */
    private boolean lotSizeFlag = false;

    /**
     * Changing the ticker after the model exists has no effect, because the model keeps the
     * tickerId it was built with until switchAccount or release drops it.
     */
    public void bindTicker(Context context, AccountInfo account, TickerBase ticker) {
        this.contextRef = new WeakReference<>(context);
        this.account = account;
        this.tickerId = ticker == null ? "" : ticker.getTickerId();
        lotSizeFlag = ticker != null && ColorUtils.isLotSizeRegion(ticker.getRegionId());
    }

    /**
     * Unlike bindTicker, this leaves lotSizeFlag at its current value.
     */
    public void bindTickerId(Context context, AccountInfo account, String tickerId) {
        this.contextRef = new WeakReference<>(context);
        this.account = account;
        this.tickerId = tickerId;
    }

    public void setCallback(PlaceOrderInfoCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * Cancels any earlier timer first, so calling this again leaves a single loop.
     */
    public void startRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // The loop interval is 5000 ms for fast-refresh accounts and 30000 ms otherwise; the
        // account is read here, so switchAccount restarts the timer to pick up the new one.
        boolean fastRefresh = TradeHelper.isFastRefreshAccount(account);
        int timeoutMills = fastRefresh ? 5 * 1000 : 30 * 1000;
        refreshTimer = new LoopTimer(0, timeoutMills, new LoopTimer.LoopListener() {
            @Override
            public boolean isAlive() {
                return contextRef != null && contextRef.get() != null;
            }

            @Override
            public void onTick() {
                loadModel();
            }
        });
        refreshTimer.start();
    }

    public void refresh() {
        loadModel();
    }

    private void loadModel() {
        // Expects a bind call to have set contextRef; with no account or a collected context
        // nothing is loaded and the callback is not called.
        if (account == null || contextRef.get() == null) {
            return;
        }
        // The model is built once and reused on later ticks; its account, tickerId and lotSizeFlag
        // are fixed at creation.
        if (model == null) {
            // Order matters: the broker checks come before isWefolio, so a wefolio loader for a
            // matching broker still gets that broker's model.
            if (TradeHelper.isBroker9(account)) {
                model = new WBHKGetPlaceOrderInfoModel(account, tickerId);
            } else if (TradeHelper.isSingaporeBroker(account)) {
                model = new WBSGGetPlaceOrderInfoModel(account, tickerId, lotSizeFlag);
            } else if (TradeHelper.isBrokerGroup13(account)) {
                model = new WBJPGetPlaceOrderInfoModel(account, tickerId, lotSizeFlag);
            } else if (TradeHelper.isAuBroker(account)) {
                model = new WBAUGetPlaceOrderInfoModel(account, tickerId, lotSizeFlag);
            } else if (isWefolio) {
                model = new WBGetWefolioRecurringOrderInfoModel(account);
            } else {
                model = new WBGetPlaceOrderInfoModel(account, tickerId, lotSizeFlag);
            }
            model.register(modelListener);
        }
        model.load();
    }

    private BaseModel.ModelListener modelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // Code 1 is success. Each model type is cast to read its broker id and data. A model
            // matching none of these branches leaves orderInfo null and is reported as a failure.
            if (code == 1) {
                int brokerId = -1;
                AccountBalance orderInfo = null;
                if (model instanceof WBGetPlaceOrderInfoModel) {
                    WBGetPlaceOrderInfoModel orderModel = (WBGetPlaceOrderInfoModel) model;
                    brokerId = orderModel.getBrokerId();
                    orderInfo = orderModel.getPlaceOrderInfo();
                } else if (model instanceof WBSGGetPlaceOrderInfoModel) {
                    WBSGGetPlaceOrderInfoModel orderModel = (WBSGGetPlaceOrderInfoModel) model;
                    brokerId = orderModel.getBrokerId();
                    orderInfo = orderModel.getOrderInfo();
                } else if (model instanceof WBJPGetPlaceOrderInfoModel) {
                    WBJPGetPlaceOrderInfoModel orderModel = (WBJPGetPlaceOrderInfoModel) model;
                    brokerId = orderModel.getBrokerId();
                    orderInfo = orderModel.getOrderInfo();
                } else if (model instanceof WBHKGetPlaceOrderInfoModel) {
                    WBHKGetPlaceOrderInfoModel orderModel = (WBHKGetPlaceOrderInfoModel) model;
                    brokerId = orderModel.getBrokerId();
                    orderInfo = orderModel.getOrderInfo();
                } else if (model instanceof WBGetWefolioRecurringOrderInfoModel) {
                    WBGetWefolioRecurringOrderInfoModel orderModel = (WBGetWefolioRecurringOrderInfoModel) model;
                    brokerId = orderModel.getBrokerId();
                    orderInfo = orderModel.getOrderInfo();
                } else if (model instanceof GetPlaceOrderInfoModel) {
                    GetPlaceOrderInfoModel orderModel = (GetPlaceOrderInfoModel) model;
                    brokerId = orderModel.initApiService();
                    orderInfo = orderModel.getOrderInfo();
                } else if (model instanceof WBAUGetPlaceOrderInfoModel) {
                    WBAUGetPlaceOrderInfoModel orderModel = (WBAUGetPlaceOrderInfoModel) model;
                    brokerId = orderModel.getBrokerId();
                    orderInfo = orderModel.getPlaceOrderInfo();
                }

                // With no callback set, for example after clearCallback, results are dropped
                // without error.
                if (callback != null) {
                    if (orderInfo != null) {
                        callback.onOrderInfoLoaded(brokerId, orderInfo);
                    } else {
                        callback.onOrderInfoFailed();
                    }
                }
            } else {
                if (callback != null) {
                    callback.onOrderInfoFailed();
                }
            }
        }
    };

    /**
     * Stops the loop before swapping the account, then unregisters and drops the old model so
     * loadModel rebuilds it for the new account, then restarts the loop.
     */
    public void switchAccount(AccountInfo account) {
        stopRefreshTimer();
        this.account = account;
        if (this.model != null) {
            this.model.unRegister(modelListener);
            this.model = null;
        }
        startRefreshTimer();
    }

    /**
     * Cancels the loop but keeps the timer and model, so startRefreshTimer or refresh can resume.
     */
    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Clears the timer, the model listener and the context reference; the callback field is left
     * as is, so use clearCallback to drop it.
     */
    public void release() {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (model != null) {
            model.unRegister(modelListener);
            model = null;
        }
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }
}
