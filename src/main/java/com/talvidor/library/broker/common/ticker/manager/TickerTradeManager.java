/*
 * Trade facade for one ticker's detail page that forwards each TickerTradeApi call to one of two
 * lazily created helpers. A TickerTradeDataManager handles trade buttons, order placement, dialogs
 * and callbacks, and a ChartPositionAndOpenOrderHelper handles chart data, order navigation and
 * submission. Creating the chart helper also creates the data manager and registers dataListener
 * on it, so broker messages from the data side reach the chart helper. The chart helper's
 * ignore-timer flag, set by setPageType and cleared by pauseChart, pins a broker id: while it is
 * set, incoming messages cannot change the broker and setListListener skips its fetch. release
 * tears both helpers down.
 */
package com.talvidor.library.broker.common.ticker.manager;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi;
import com.talvidor.commonmodule.trade.tickerapi.data.BuySellRecordListener;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerItemListener;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerTradeDataListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.LeverageInfoListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeLayoutListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeMessageListener;
import com.talvidor.commonmodule.trade.tickerapi.listener.TickerTradeStatusListener;
import com.talvidor.commonmodule.trade.tickerapi.view.BasePadTickerTradeContainerFragment;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.broker.wallet.crypto.us.fees.CoinUnitUtils;
import com.talvidor.financechats.v3.listener.OrderActionListener;
import com.talvidor.library.broker.common.agreement.AgreementBizType;
import com.talvidor.library.broker.common.agreement.AgreementManager;
import com.talvidor.library.broker.common.ticker.manager.callback.TickerTradeDataManager;
import com.talvidor.library.broker.common.ticker.manager.chart.ChartPositionAndOpenOrderHelper;
import com.talvidor.library.trade.mananger.BrokerPermissionManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.mananger.cache.TickerTradeCache;
import com.talvidor.library.trade.mananger.TradeTokenGuard;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.TradePermission;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页的交易相关的管理类
 */
public class TickerTradeManager implements TickerTradeApi {

    /**
     * Ticker id passed to both helpers when they are built; it is also the cache key in
     * prepareOrderTypes.
     */
    private String tickerId;
    /**
     * Whenever this is non-null, dataManager is non-null too, because both creation paths call
     * ensureDataManager.
     */
    private ChartPositionAndOpenOrderHelper chartController;
    private TickerTradeDataManager dataManager;

    public TickerTradeManager(String tickerId) {
        this.tickerId = tickerId;
    }

    /**
     * Methods that use dataManager call this (or ensureChart) first, so it is built once on first
     * use and reused after.
     */
    private void ensureDataManager() {
        if (dataManager == null) {
            dataManager = new TickerTradeDataManager(tickerId);
        }
    }

    @Override
    public boolean isTradeEnabled() {
        // Trading counts as enabled when the derivative account list is non-empty; this does not
        // touch either helper.
        List<AccountInfo> accounts = TradeAccountDataManager.getInstance().getDerivativeAccounts();
        if (!CollectionUtils.isEmpty(accounts)) {
            return true;
        }
        return false;
    }

    @Override
    public void init(Context context) {
        ensureDataManager();
        // The position dialog opens only after the token check succeeds; a failed check does
        // nothing.
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                dataManager.openPositionDialog(context);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void refresh(Context context) {
        ensureDataManager();
        dataManager.openRecurringOrder(context);
        // The report is sent after the recurring order screen is opened, tagged with the last page
        // name.
        TalvidorReportManager.reportShareDefault("Stock", SuperBaseActivity.lastPageName, "recurring_icon");
    }

    @Override
    public void prepare(Context context) {
        ensureDataManager();
        dataManager.openCryptoMenu(context);
    }

    @Override
    public void setStatusListener(TickerTradeStatusListener statusListener) {
        ensureDataManager();
        dataManager.addTradeCallback(statusListener);
    }

    private Integer riskLevel = null;

    @Override
    public void setDetailListener(TickerRealtimeViewModel viewModel) {
        // Only a positive risk value is stored, so a risk of 0 or below keeps the previous value.
        // getSelectedTab returns null until one arrives.
        if (viewModel != null && viewModel.tickerRealtime != null && viewModel.tickerRealtime.getRisk() > 0) {
            this.riskLevel = viewModel.tickerRealtime.getRisk();
        }
    }

    @Override
    public Integer getSelectedTab() {
        return this.riskLevel;
    }

    @Override
    public boolean isLoaded() {
        ensureDataManager();
        return dataManager.isTradeEnabled();
    }

    @Override
    public void bindPage(TickerKey ticker, TickerTradeStatusListener listener) {
        ensureDataManager();
        dataManager.prepareTradeStatus(ticker, listener);
    }

    @Override
    public void setLeverageListener(LeverageInfoListener leverageListener) {
        ensureDataManager();
        dataManager.addLeverageCallback(leverageListener);
    }

    @Override
    public void setLayoutListener(Context context, TickerTradeLayoutListener layoutListener) {
        ensureDataManager();
        dataManager.placeOrder(context, layoutListener);
    }

    @Override
    public void showLayoutWithListener(Context context, boolean canPick, String key,
                                TickerTradeLayoutListener layoutListener) {
        ensureDataManager();
        if (chartController != null) {
            // Uses the same key mapping as resolveKey: the key passes through formatOrderField
            // only once the chart helper exists, and is used unchanged otherwise.
            key = chartController.formatOrderField(key);
        }
        dataManager.placeOrderWithSide(context, canPick, key, layoutListener);
    }

    @Override
    public void showTradeInfoWithCallback(Context context, Position position, TickerTradeLayoutListener layoutListener) {
        ensureDataManager();
        dataManager.placeOrderWithPreset(context, position, layoutListener);
    }

    @Override
    public void setMessageListener(TickerTradeMessageListener listener) {
        ensureDataManager();
        dataManager.addPositionCallback(listener);
    }

    @Override
    public void showTip(Context context, int i, String s) {
        ensureDataManager();
        dataManager.openPositionDialogForTicker(context, i, s);
    }

    @Override
    public View createView(Context context, int brokerId, boolean flag) {
        ensureDataManager();
        // The order agreement check runs before the button view is built, for the same broker id.
        prepareOrderTypes(context, brokerId);
        return dataManager.createBottomTradeButtonV7(context, brokerId, flag);
    }

    @Override
    public View createViewWithTag(Context context, int brokerId, boolean flag, String tag) {
        ensureDataManager();
        prepareOrderTypes(context, brokerId);
        return dataManager.createBottomTradeButtonV8(context, brokerId, flag, tag);
    }

    @Override
    public View createFooterView(Context context) {
        ensureDataManager();
        return dataManager.createRecurringBanner(context);
    }

    /**
     * 检查下单相关协议
     */
    protected void prepareOrderTypes(Context context, int brokerId) {
        // Each guard below returns silently. No context, an inactive or unknown account, no
        // server-backed usable trade cache, or no permission entry for this broker means no
        // agreement check.
        AccountInfo account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId);
        if (context == null || account == null || !account.isActive()) {
            return;
        }
        TickerTradeCache info = BrokerPermissionManager.getInstance().getCachedInfo(tickerId);
        if (info == null || !info.isFromServer || !info.enableTrade || !info.isCacheAvailable()) {
            return;
        }
        if (CollectionUtils.isEmpty(info.brokerEnableTrades)) {
            return;
        }
        TradePermission target = null;
        // The first non-null permission with a matching broker id is used; later duplicates are
        // ignored.
        for (TradePermission item : info.brokerEnableTrades) {
            if (item != null && item.brokerId == brokerId) {
                target = item;
                break;
            }
        }
        if (target == null) {
            return;
        }

        // Crypto tickers need only the crypto order agreement, and the method returns early if the
        // account has not opened crypto. Other tickers always need the stock order agreement plus
        // optional extras. For example, a Singapore broker trading a CN-region ticker with
        // A-shares open gets WB_STOCK_ORDER and SG_A_SHARE. A US ticker with canFract and US
        // fractional trading open gets WB_STOCK_ORDER and WB_FRACTIONAL.
        List<AgreementBizType> bizTypes = new ArrayList<>();
        if (ColorUtils.isCrypto(info.mTicker)) {
            if (!account.isOpenCrypto()) {
                return;
            }
            bizTypes.add(AgreementBizType.WB_CRYPTO_ORDER);
        } else {
            bizTypes.add(AgreementBizType.WB_STOCK_ORDER);
            if (TradeHelper.isSingaporeBrokerId(brokerId)) {
                if (info.mTicker != null && ColorUtils.isCnRegion(info.mTicker.getRegionId()) && account.isAShareOpen()) {
                    bizTypes.add(AgreementBizType.SG_A_SHARE);
                }
            }
            if (target.canFract) {
                if (info.mTicker != null && ColorUtils.isUsRegion(info.mTicker.getRegionId()) && account.isOpenUsFrac()) {
                    bizTypes.add(AgreementBizType.WB_FRACTIONAL);
                }
            }
        }

        // The list is never empty here, since every path that reaches this call adds at least one
        // type.
        AgreementManager.getInstance().checkAgreement(context, brokerId, bizTypes, null);
    }

    @Override
    public void setAccountId(long time) {
        ensureChart();
        chartController.loadNextPage(time);
    }

    @Override
    public void registerMessageListener(BuySellRecordListener dataCallback) {
        ensureChart();
        chartController.registerBuySellListener(dataCallback, false);
    }

    /**
     * Set only by registerMessageListenerWithFlag and never cleared in this class. Once set, every
     * later broker message not blocked by the ignore-timer flag is replaced by
     * getDefaultBrokerId().
     */
    private boolean pendingBrokerSwitch = false;

    @Override
    public void registerMessageListenerWithFlag(BuySellRecordListener dataCallback, boolean directChart) {
        pendingBrokerSwitch = true;
        ensureChart();
        chartController.registerBuySellListener(dataCallback, directChart);
    }

    @Override
    public void unregisterListener(BuySellRecordListener dataCallback) {
        ensureChart();
        chartController.unregisterBuySellListener(dataCallback);
    }

    @Override
    public void selectAccount(long time) {
        ensureChart();
        chartController.setTimestamp(time);
    }

    @Override
    public boolean isShowing() {
        ensureChart();
        return chartController.isDirty();
    }

    @Override
    public long getAccountId() {
        ensureChart();
        return chartController.getSecAccountId();
    }

    private void ensureChart() {
        if (chartController == null) {
            chartController = new ChartPositionAndOpenOrderHelper(tickerId);

            ensureDataManager();
            dataManager.addPositionCallback(dataListener);
        }
    }

    @Override
    public void setPageType(int brokerId) {
        // Skips all work when the broker is already pinned to the same id, so repeated calls keep
        // the helper's state. A different id, or an unpinned helper, resets it.
        if (chartController != null && chartController.isIgnoreTimer() && brokerId == chartController.getBrokerId()) {
            return;
        }
        if (chartController != null) {
            chartController.reset();
        } else {
            // A new helper is built and wired as in ensureChart, without the reset that an
            // existing helper gets.
            chartController = new ChartPositionAndOpenOrderHelper(tickerId);
            ensureDataManager();
            dataManager.addPositionCallback(dataListener);
        }
        chartController.setBrokerId(brokerId);
        // Pinning: while this is true, dataListener ignores broker messages and setListListener
        // does not fetch trade data. pauseChart clears it.
        chartController.setIgnoreTimer(true);
    }

    public void pauseChart() {
        if (chartController != null) {
            chartController.setIgnoreTimer(false);
        }
    }

    @Override
    public boolean isEmpty() {
        ensureChart();
        return chartController.hasTickerInfo();
    }

    @Override
    public void setListListener(TickerTradeDataListener listener) {
        ensureChart();
        chartController.addListener(listener);
        // Data is fetched only while the broker is not pinned. dataManager is non-null here
        // because ensureChart guarantees it.
        if (!chartController.isIgnoreTimer()) {
            dataManager.fetchTickerTradeData(false);
        }
    }

    @Override
    public void removeListListener(TickerTradeDataListener listener) {
        ensureChart();
        chartController.removeListener(listener);
    }

    @Override
    public void loadTicker(Context context, TickerBase ticker, String selectPositionId, boolean openOrderPage) {
        ensureChart();
        chartController.jumpToPlaceOrderActivity(context, ticker, selectPositionId, openOrderPage);
    }

    @Override
    public void showTradeInfo(Context context, Position trade) {
        ensureChart();
        chartController.jumpToClosePositionActivity(context, trade);
    }

    @Override
    public void showTradeItem(Context context, Order2 model) {
        ensureChart();
        chartController.jumpToModifyActivity(context, model);
    }

    @Override
    public void showItemList(Context context, List<Order2> list) {
        ensureChart();
        chartController.jumpToModifyRelatedActivity(context, list);
    }

    @Override
    public void showChartForItem(Context context, Order2 currentItem, String accountId, OrderActionListener orderActionListener) {
        ensureChart();
        chartController.submitModifyOrder(context, currentItem, accountId, orderActionListener);
    }

    @Override
    public void showItemListWithChart(Context context, List<Order2> openOrders, Order2 order, String accountId,
                                      OrderActionListener orderActionListener) {
        ensureChart();
        chartController.submitPlaceOrder(context, openOrders, order, accountId, orderActionListener);
    }

    @Override
    public void showTradeItemWithListener(Context context, Order2 order2, TickerItemListener tradeItemCallback) {
        ensureChart();
        chartController.submitCancelOrder(context, order2, tradeItemCallback);
    }

    /**
     * Registered on the data manager the first time the chart helper is created. It copies broker
     * ids from data-side messages onto the chart helper unless the broker is pinned.
     */
    private TickerTradeMessageListener dataListener = new TickerTradeMessageListener() {
        @Override
        public void onShowMessage(int brokerId, String msg) {
            ensureChart();
            if (!chartController.isIgnoreTimer()) {
                // After registerMessageListenerWithFlag, the incoming id is swapped for the first
                // broker-9 account. With none, getDefaultBrokerId() returns -1 and the next check
                // drops the message.
                if (pendingBrokerSwitch) {
                    brokerId = getDefaultBrokerId();
                }
                if (brokerId <= 0) {
                    return;
                }
                chartController.setBrokerId(brokerId);
            }
        }

        @Override
        public void onDismiss() {
            ensureChart();
            // Dismissal resets the chart helper, creating one first if none exists yet.
            chartController.reset();
        }
    };

    public String resolveKey(String key) {
        if (chartController == null) {
            return key;
        }
        key = chartController.formatOrderField(key);
        return key;
    }

    public void release() {
        // Called by TickerManagerRegistry.removeTradeManager. Each helper is destroyed or released
        // only if it was created.
        if (chartController != null) {
            chartController.destroy();
        }
        if (dataManager != null) {
            dataManager.release();
        }
    }

    public int getDefaultBrokerId() {
        // This instance method differs from TickerManagerRegistry.getDefaultBrokerId(). It takes
        // the first broker-9 account from all accounts, skipping null entries, and returns -1 when
        // there is none.
        List<AccountInfo> tmpList = new ArrayList<>();
        List<AccountInfo> accountList = TradeAccountDataManager.getInstance().getAllAccounts();
        if (!CollectionUtils.isEmpty(accountList)) {
            for (AccountInfo item : accountList) {
                if (item == null) continue;
                if (TradeHelper.isBroker9(item)) {
                    tmpList.add(item);
                }
            }
        }
        if (CollectionUtils.isEmpty(tmpList)) {
            return -1;
        } else {
            return tmpList.get(0).brokerId;
        }
    }

    @Override
    public BasePadTickerTradeContainerFragment createFragment(Context context, int brokerId, TickerBase item,
                                                              String resetTag, int pageFlag) {
        // The base manager builds no fragment, and its isSupported reports false;
        // PadTickerTradeManager overrides both.
        return null;
    }

    @Override
    public boolean isSupported(TickerBase item) {
        return false;
    }

    @Override
    public String getTradeTitle(TickerBase ticker) {
        return CoinUnitUtils.getCoinUnit(ticker);
    }

    @Override
    public boolean isTabEnabled(int tabIndex) {
        // The tab index is passed straight to TradeHelper.isSupportedBrokerId as a broker id.
        return TradeHelper.isSupportedBrokerId(tabIndex);
    }
}
