/*
 * Serves as the abstract base for order-entry screens, tying a real-time quote subscription and an
 * order-info loader to the activity lifecycle. loadData builds both managers from the ticker and
 * account supplied by the subclass, finishing the activity if either is null. It also sets trade
 * enablement from current connectivity and registers a network listener. Quote and order callbacks
 * funnel into refresh(), which is empty here. onResume and onPause start and stop both managers'
 * refresh, and onDestroy tears them down and unregisters the listener.
 */
package com.talvidor.library.trade.order.common;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.networkapi.netstatus.NetStatusManager;
import com.talvidor.core.networkapi.netstatus.NetworkChangeListener;
import com.talvidor.library.base.activity.TradeBaseActivity;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.order.common.manager.PlaceOrderInfoCallback;
import com.talvidor.library.trade.order.common.manager.PlaceOrderInfoLoader;
import com.talvidor.library.trade.order.common.manager.RealTimeSubscriptor;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger2;

/**
 * 封装了报价业务逻辑
 */
public abstract class BasePlaceOrderActivity extends TradeBaseActivity implements PlaceOrderInfoCallback, RealTimeSubscriptor.QuoteListener {

    /**
     * Created in loadData; it stays null if getTicker() returned null.
     */
    protected RealTimeSubscriptor quoteManager;//报价订阅管理器
    /**
     * Created in loadData; it stays null if either the ticker or the account was null. Only the
     * later callbacks null-check it.
     */
    protected PlaceOrderInfoLoader orderManager;

    public void updateAccount(AccountInfo trader) {
        // Assumes loadData has already created orderManager.
        orderManager.switchAccount(trader);
    }

    @Override
    protected void loadData() {
        super.loadData();
        initQuoteManager();//封装报价业务逻辑,刷新标的信息
        initOrderManager();//封装交易相关业务逻辑，账户相关信息
        // The initial state comes from current connectivity. Later changes arrive through
        // networkListener and onNetworkChanged.
        setTradeEnabled(NetStatusManager.getInstance().isConnected());
        NetStatusManager.getInstance().addListener(this.networkListener);
    }
    private void initQuoteManager() {
        TickerBase ticker = getTicker();
        if (ticker == null) {
            // finish() does not stop loadData, so initOrderManager still runs afterwards and
            // repeats this null check.
            finish();
            Logger2.log(tag,"BasePlaceOrderActivity, ticker is null");
            return;
        }

        quoteManager = new RealTimeSubscriptor(this, this);
        quoteManager.subscribe(ticker.getTickerId());
        quoteManager.setExchangeCode(ticker.getExchangeCode());
    }

    private void initOrderManager() {
        TickerBase ticker = getTicker();
        if (ticker == null) {
            finish();
            Logger2.log(tag,"BasePlaceOrderActivity, ticker is null");
            return;
        }

        AccountInfo trader = getAccountInfo();
        if (trader == null) {
            finish();
            Logger2.log(tag,"BasePlaceOrderActivity, accountInfo error, null");
            return;
        }

        // The callback is set before bindTicker, so results triggered by binding reach this
        // activity.
        orderManager = new PlaceOrderInfoLoader();
        orderManager.setCallback(this);
        orderManager.bindTicker(this, trader, ticker);
    }

    public abstract TickerBase getTicker();

    public abstract AccountInfo getAccountInfo();

    @Override
    public void onQuoteUpdated(TickerQuote d) {
        showOrderError(d);
        // showOrderError runs directly in the callback, while refresh is posted to TaskExecutor
        // rather than run inline.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void onQuoteError() {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void onQuoteDetail(TickerQuote quote) {
        showOrderError(quote);
    }

    @Override
    public void onDealUpdated(TickerQuote d) {
        onOrderWarning(d);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both managers are dereferenced without null checks, which relies on loadData having
        // created them.
        quoteManager.startRefresh();
        orderManager.startRefreshTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        quoteManager.stopRefresh();
        orderManager.stopRefreshTimer();
    }

    @Override
    public void onOrderInfoLoaded(int brokerId, AccountBalance data) {
        AccountInfo account = getAccountInfo();
        // Balances for any broker other than the current account's are ignored. For example, a
        // late response for the previous broker after updateAccount is dropped.
        if (account!=null && account.brokerId == brokerId) {
            onOrderEvent(data);
            refresh();
        }
    }

    @Override
    public void onOrderInfoFailed(){
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (quoteManager!=null) {
            quoteManager.destroy();
        }

        if (orderManager!=null) {
            // The loader is released, its callback cleared, and the field nulled. After that,
            // hideLoading and onTradeRefresh skip it through their null checks.
            orderManager.release();
            orderManager.clearCallback();
            orderManager = null;
        }

        NetStatusManager.getInstance().removeListener(this.networkListener);
    }

    /**
     * 更新账户持仓，余额相关信息；个股信息有变动需要刷新界面
     */
    public abstract void onOrderEvent(AccountBalance orderInfo);

    public abstract void setTradeEnabled(boolean enabled);

    @Override
    public void hideLoading(int type){
        super.hideLoading(type);
        // Stopping the timer here pairs with onTradeRefresh, which restarts it.
        if(orderManager!=null)orderManager.stopRefreshTimer();
        refresh();
    }

    public void refresh() {

    }

    protected void onOrderWarning(TickerQuote d) {

    }

    @Override
    public void onTradeRefresh(int type) {
        if(orderManager!=null)orderManager.startRefreshTimer();
    }

    public abstract void onNetworkChanged(int connect);//网络状态变化回调

    /**
     * A single instance is created with the activity and used for both addListener and
     * removeListener, so removal matches registration. Inside it, `this` refers to the listener
     * rather than the activity.
     */
    private NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChange(int connect) {
            TradeEventTracker.logEvent(this,EventType.Event,"onNetworkChange:"+connect);
            onNetworkChanged(connect);
        }
    };

    /**
     * 更新报价错误信息提示
     */
    public abstract void showOrderError(TickerQuote d);

}
