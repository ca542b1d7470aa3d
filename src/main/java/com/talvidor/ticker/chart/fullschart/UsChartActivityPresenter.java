package com.talvidor.ticker.chart.fullschart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.ticker.chart.common.model.base.ChartConfig;
import com.talvidor.commonmodule.ticker.chart.setting.ChartEventListener;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.ticker.chart.fullschart.chart.UsChartPresenter;
import com.talvidor.ticker.chart.fullschart.presenter.UsChartHeaderPresenter;
import com.talvidor.ticker.common.HandlerMessages;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.model.TickerRealTimeModelV2;

import java.util.Date;

/**
 * Presenter of the full-screen chart page. It loads the ticker's real-time snapshot, follows its
 * pushed quotes over MQTT, and passes both to the header, the bid/ask views, quick trade and the
 * chart. It also keeps the page's chart state: the side panel shown (show mode), the chart style
 * (period), the end time and the compared (PK) tickers. The option page's presenter replaces the
 * real-time model and the push handling.
 */
public class UsChartActivityPresenter extends BasePresenter<UsChartDetailActivity>
        implements ChartEventListener, BaseModel.ModelListener {
    protected TickerKey tickerKey;
    /** The key of the ticker the page shows (the entry's key). */
    protected TickerKey tickerData;
    protected Context context;
    protected ChartConfig chartConfig;
    protected String baSize;
    protected String lastPrice;
    /** Passes quotes on to the chart. */
    protected ChartQuoteHelper dataHelper = new ChartQuoteHelper();
    /** Keeps the header's model and shows quotes in the header. */
    protected UsChartHeaderPresenter quoteHelper;
    protected MqttSubscription subscription;
    protected Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            UsChartDetailActivity view = getView();
            if (msg.what == HandlerMessages.REALTIME_UPDATE && view != null && !view.isFinishing()) {
                view.refreshLeftView();
            }
        }
    };

    private TickerRealTimeModelV2 realTimeModel;
    private boolean realTimeStarted;
    private UsChartPresenter chartPresenter;
    /** 0 chart only, 1 with the signal (tc event) list, 2 with the chip distribution. */
    private int showMode;
    /** The chart style code (503 candles, ...). */
    private int chartPeriod;
    private Date chartEndTime;
    /** The tickers compared with this one (PK), null when none. */
    private TickerKey compareOne;
    private TickerKey compareTwo;

    private final MqttMessageListener pushListener = new MqttMessageListener() {
        @Override
        public void onMessageReceived(String topic, byte[] payload, String messageId) {
            UsChartDetailActivity view = getView();
            if (view == null || view.isFinishing()) {
                return;
            }
            TickerQuote quote = PushMessageParser.parse(payload, messageId);
            if (quote == null) {
                return;
            }
            // A push can lack the exchange code and bid/ask size; they come from the ticker and the
            // last snapshot.
            if (quote.getExchangeCode() == null) {
                quote.setExchangeCode(tickerData.getExchangeCode());
            }
            if (quote.getBaSize() == null) {
                quote.setBaSize(baSize);
            }
            if (quote.getClose() != null) {
                lastPrice = quote.getPrice();
            }
            TickerRealtimeViewModel realtime = new TickerRealtimeViewModel(quote, view, String.valueOf(tickerData.getRegionId()));
            try {
                dataHelper.updateQuote(quote, realtime.headerModel);
                view.updateBidAsk(realtime.bidAskModel);
                view.onTradeTickUpdate(quote.getDeal(), quote.tradeStamp);
                view.updateBidAskLayout(realtime);
                view.updateQuickTradeQuote(quote);
                quoteHelper.applyQuote(quote);
            } catch (Exception ex) {
                Logger2.error("UsChartActivityPresenter", ex.getMessage());
            }
            // At most one refresh is queued for a burst of pushes.
            uiHandler.removeMessages(HandlerMessages.REALTIME_UPDATE);
            Message.obtain(uiHandler, HandlerMessages.REALTIME_UPDATE).sendToTarget();
            notifyChartUpdated();
        }
    };

    public UsChartActivityPresenter(TickerKey tickerKey, TickerData tickerEntry, Context context, ChartConfig chartConfig) {
        this.tickerKey = tickerKey;
        this.tickerData = tickerEntry.tickerKey != null ? tickerEntry.tickerKey : tickerKey;
        this.context = context;
        this.chartConfig = chartConfig;
        this.quoteHelper = new UsChartHeaderPresenter(tickerEntry);
        this.chartPeriod = chartConfig != null && chartConfig.getChartStyle() > 0
                ? chartConfig.getChartStyle() : ChartConfigManager.getInstance().getChartStyle();
    }

    @Override
    public void attachView(UsChartDetailActivity view) {
        super.attachView(view);
        if (view != null && view.headView != null) {
            quoteHelper.bindHeadView(view.headView);
        }
    }

    // ==================== real-time quotes ====================

    protected void initRealTimeModel() {
        realTimeModel = new TickerRealTimeModelV2(tickerData.tickerId, context, String.valueOf(tickerData.getRegionId()));
        realTimeModel.register(this);
    }

    protected void refreshRealTimeModel() {
        realTimeModel.refresh();
    }

    protected void cancelRealTimeModel() {
        realTimeModel.cancel();
    }

    protected void subscribeMqtt() {
        subscription = MqttPushManager.subscribeTicker(MqttTopic.QUOTE, tickerData.tickerId, pushListener);
    }

    /** The bid/ask strip is attached to the chart once it has data. */
    protected void notifyChartUpdated() {
        UsChartDetailActivity view = getView();
        if (view != null && !view.isFinishing()) {
            view.updateBidAskVisibility();
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int statusCode, String errorCode, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        UsChartDetailActivity view = getView();
        if (view == null) {
            return;
        }
        if (statusCode == 1 && model == realTimeModel) {
            TickerQuote quote = realTimeModel.getQuote();
            TickerRealtimeViewModel realtime = realTimeModel.getRealTimeData();
            if (quote == null || realtime == null) {
                return;
            }
            lastPrice = quote.getPrice();
            baSize = quote.getBaSize();
            // The page's header starts from this snapshot the next time the ticker's chart opens.
            KLineCache.getInstance().putBean(tickerData.tickerId, quote);
            quoteHelper.bindData(realtime.headerModel);
            dataHelper.updateQuote(quote, realtime.headerModel);
            view.setCachedQuote(quote);
            view.updateQuickTradeQuote(quote);
            view.onRealtimeDataLoaded(realtime);
            view.updateBidAskLayout(realtime);
        }
        notifyChartUpdated();
    }

    // ==================== page ====================

    public void onPageResume() {
        if (!realTimeStarted) {
            realTimeStarted = true;
            initRealTimeModel();
        }
        refreshRealTimeModel();
        subscribeMqtt();
    }

    public void onPagePause() {
        if (subscription != null) {
            MqttPushManager.unsubscribe(subscription);
            subscription = null;
        }
        uiHandler.removeMessages(HandlerMessages.REALTIME_UPDATE);
    }

    public void onPageDestroy() {
        if (realTimeStarted) {
            cancelRealTimeModel();
        }
        uiHandler.removeCallbacksAndMessages(null);
        quoteHelper.detachView();
        dataHelper.setChartPresenter(null);
        chartPresenter = null;
    }

    public void onNetworkAvailable() {
        if (realTimeStarted) {
            refreshRealTimeModel();
        }
        if (chartPresenter != null) {
            chartPresenter.refreshCapitalFlow();
        }
    }

    public void onOrientationChanged() {
        UsChartDetailActivity view = getView();
        if (chartPresenter != null && view != null) {
            chartPresenter.setChartLandscape(view.isLandscape());
            chartPresenter.updateLayout();
        }
    }

    /** The bottom panel was shown or hidden, so the chart takes the space left. */
    public void setDisplayState(boolean isShow) {
        if (chartPresenter != null) {
            chartPresenter.updateLayout();
        }
    }

    // ==================== chart ====================

    /** The chart of the container; it loads the interval of the page's entry, else the saved one. */
    public void setChartPresenter(UsChartPresenter chartPresenter) {
        this.chartPresenter = chartPresenter;
        dataHelper.setChartPresenter(chartPresenter);
        if (chartPresenter != null) {
            int interval = chartConfig != null && chartConfig.getChartType() > 0
                    ? chartConfig.getChartType() : ChartUtils.loadShareTimeRange();
            chartPresenter.loadChart(interval, false);
        }
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getChartPeriod() {
        return chartPeriod;
    }

    public void setChartPeriod(int chartPeriod) {
        this.chartPeriod = chartPeriod;
        ChartConfigManager.getInstance().saveChartStyle(chartPeriod);
        if (chartPresenter != null) {
            chartPresenter.setChartStyle(chartPeriod);
        }
    }

    public void setChartEndTime(Date endTime) {
        this.chartEndTime = endTime;
        UsChartDetailActivity view = getView();
        if (view != null) {
            view.onChartPeriodChanged(chartPeriod, endTime);
        }
    }

    /** Pre- and after-market bars were switched on or off, so the chart is built again. */
    public void onTradeSessionChanged() {
        if (chartPresenter != null) {
            chartPresenter.reloadChart();
        }
    }

    /** Builds the chart again, at its first zoom and position. */
    public void onResetClick() {
        if (chartPresenter != null) {
            chartPresenter.reloadChart();
        }
    }

    /**
     * Shows or hides an indicator from the chart menu; false when there is no chart to take it.
     */
    public boolean toggleIndicator(int indicatorId, boolean show, boolean isMain) {
        if (chartPresenter == null) {
            return false;
        }
        chartPresenter.setIndicatorEnabled(indicatorId, show, true);
        return true;
    }

    /** The interval the ticker page's landscape chart opens with: the one shown here. */
    public int getDefaultLandType() {
        return chartPresenter == null ? -1 : chartPresenter.getTimeIntervalType();
    }

    /** Copies the chart's current interval, style and end time into the page's share config. */
    public void prepareShareData() {
        if (chartConfig == null) {
            return;
        }
        if (chartPresenter != null) {
            chartConfig.setChartType(chartPresenter.getTimeIntervalType());
        }
        chartConfig.setChartStyle(chartPeriod);
        chartConfig.setTimestamp(chartEndTime == null ? null : chartEndTime.getTime());
    }

    // ==================== compare (PK) ====================

    /** Compares this ticker with one or two others, as the PK page returns them. */
    public void startCompare(TickerKey one, TickerKey two) {
        compareOne = one;
        compareTwo = two;
        if (chartPresenter != null) {
            chartPresenter.reloadChart();
        }
    }

    /** Leaves compare mode; true when it was on, so the caller's action is taken by that. */
    public boolean exitPkModeIfNeeded() {
        if (compareOne == null && compareTwo == null) {
            return false;
        }
        compareOne = null;
        compareTwo = null;
        if (chartPresenter != null) {
            chartPresenter.reloadChart();
        }
        return true;
    }

    /** The first compared ticker, as the PK page reads it (JSON), or null. */
    public String getPkQuoteType() {
        return compareOne == null ? null : JsonUtils.toJsonString(compareOne);
    }

    /** The second compared ticker, as the PK page reads it (JSON), or null. */
    public String getPkGroupId() {
        return compareTwo == null ? null : JsonUtils.toJsonString(compareTwo);
    }

    // ==================== ChartEventListener (bottom bar, menu, indicator panel) ====================

    @Override
    public int getChartType() {
        return chartPresenter == null ? -1 : chartPresenter.getTimeIntervalType();
    }

    /** The deal list was scrolled; the arrow shows the way back. */
    @Override
    public void onScrollChanged(boolean tradeDetail) {
        UsChartDetailActivity view = getView();
        if (view != null) {
            view.setDetailArrowImage(tradeDetail);
        }
    }

    @Override
    public void onChartTypeToggled(int type, boolean toggled) {
        switchInterval(type, toggled);
    }

    @Override
    public boolean canChangeChartType(int currType, boolean newType, boolean fromMain) {
        return chartPresenter != null;
    }

    /**
     * A chart setting changed (the ChartIndex code the settings pages post), so the chart of the
     * current interval is built again with it.
     */
    @Override
    public void onChartTypeChanged(int type) {
        if (chartPresenter != null) {
            chartPresenter.reloadChart();
        }
    }

    @Override
    public void onIndexToggled(int type, boolean toggled) {
        switchInterval(type, toggled);
    }

    /** A chart style (period) was picked. */
    @Override
    public void onIndexChanged(int type) {
        setChartPeriod(type);
    }

    @Override
    public void onDateSelected(Date date) {
        setChartEndTime(date);
    }

    private void switchInterval(int type, boolean isManual) {
        if (chartPresenter == null) {
            return;
        }
        chartPresenter.loadChart(type, isManual);
        UsChartDetailActivity view = getView();
        if (view != null) {
            view.onTimeTypeChanged(type);
        }
    }
}
