package com.talvidor.ticker.chart.fullschart.chart;

import android.text.TextUtils;
import android.view.View;

import com.github.mikephil.charting.utils.MPPointD;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.BasePainterDataPresenter;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.alert.AlertConverter;
import com.talvidor.commonmodule.ticker.chart.common.model.alert.ChartTickerAlertListener;
import com.talvidor.commonmodule.ticker.chart.common.model.alert.ChartTickerAlertManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.alert2.AlertItem;
import com.talvidor.core.framework.service.services.alert2.TickerAlert;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.chart.viewmodel.ShareChartConfigData;
import com.talvidor.financechats.chart.viewmodel.SingleAlertBean;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.uschart.handler.PaintEventListener;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.fullschart.chart.model.BaseFullUsChartModel;
import com.talvidor.ticker.chart.fullschart.chart.model.CryptoFullUsChartModel;
import com.talvidor.ticker.chart.fullschart.chart.model.FullUsChartModel;
import com.talvidor.ticker.chart.fullschart.chart.model.option.OptionFullUsChartModel;
import com.talvidor.ticker.chart.fullschart.chart.model.warrant.WarrantFullUsChartModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 全屏图表 presenter：按周期创建全屏 K 线 model，把加载结果交给 UsChartContainerLayout 显示，并处理指标、
 * 信号事件、画线、价格提醒等图表上的操作。
 */
public class UsChartPresenter extends BasePainterDataPresenter<UsChartContainerLayout> implements ChartTickerAlertListener {

    /** The ticker the chart shows, as bound by the container. */
    public TickerData tickerInfo;

    private final ChartTickerAlertManager alertManager = ChartTickerAlertManager.Companion.getInstance();
    private final TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
    private OptionTradeApi tradeHelper;

    private BaseFullUsChartModel<?> chartModel;
    private View presenterView;
    private final List<PaintEventListener> drawingListeners = new ArrayList<>();

    private float chartHeight;
    private boolean paperTicker;
    private boolean usChartModel = true;
    private boolean landscape;
    private int lineType;
    private int lastLoadState = 1;
    /** The model's selected sub range; the models start at -1 and the presenter keeps that. */
    private final int subRangeIndex = -1;
    private TcEvent selectedTcEvent;
    private TickerAlert tickerAlert;
    private final List<SingleAlertBean> alertItems = new ArrayList<>();

    private int customIndicatorId = -1;
    private String customIndicatorKey;

    /**
     * Binds the ticker and reloads the chart of the interval already chosen. isTransform marks a
     * paper-trading ticker, which gets no option trade helper.
     */
    public void bindTicker(TickerData tickerData, float height, boolean isTransform) {
        tickerInfo = tickerData;
        chartHeight = height;
        paperTicker = isTransform;
        if (tickerData == null || tickerData.tickerKey == null) return;
        setTickerKey(tickerData.tickerKey);
        lineType = ChartConfigManager.getInstance().getChartStyle();
        tradeHelper = null;
        if (tickerData.tickerKey.isOption() && !paperTicker && tradeService != null) {
            String stockId = TextUtils.isEmpty(tickerData.stockId) ? tickerData.tickerKey.belongTickerId : tickerData.stockId;
            tradeHelper = tradeService.getOptionServiceFor(stockId);
        }
        if (tickerId != null) {
            alertManager.addListener(tickerId, this);
            reloadAlerts();
        }
        if (chartIntervalType >= 0) {
            loadChart(chartIntervalType, false);
        }
    }

    private TickerKey getTickerKey() {
        return tickerInfo == null ? null : tickerInfo.tickerKey;
    }

    /** The classic model draws the classic candles; the US model is the app's own style. */
    public void setUsChartModel(boolean usChartModel) {
        if (this.usChartModel == usChartModel) return;
        this.usChartModel = usChartModel;
        reloadChart();
    }

    /** The view above the chart (bid/ask or option layout) that follows the chart's state. */
    public void setPresenterView(View view) {
        presenterView = view;
    }

    /** Loads the chart of an interval (chart type) with a new model. */
    public void loadChart(int intervalType, boolean isManual) {
        if (getTickerKey() == null || intervalType < 0) return;
        releaseModel();
        chartIntervalType = intervalType;
        chartType = intervalType;
        chartModel = createChartModel(intervalType);
        chartModel.register(this);
        chartModel.setPresenter(this);
        chartModel.applyPaintingViewModel(paintingViewModel);
        if (usChartData != null) {
            chartModel.setEventData(usChartData);
        }
        refreshTimeZone();
        UsChartContainerLayout view = getView();
        if (view != null) {
            bindChartView(view, intervalType);
            view.setLoadState(1);
        }
        chartModel.load();
    }

    /**
     * Builds the full-screen chart view for an interval: its height, the display option chosen in
     * the chart settings, the style the bars are drawn in and the indicators selected for it.
     * Dragging past the oldest bar asks the model for the page before it.
     */
    private void bindChartView(UsChartContainerLayout view, int intervalType) {
        TickerKey tickerKey = getTickerKey();
        boolean crypto = tickerKey != null && tickerKey.isCrypto();
        ChartConfigManager configManager = ChartConfigManager.getInstance();
        List<Integer> indicatorIds = new ArrayList<>(configManager.getSelectedMainIndicatorList(crypto, intervalType));
        indicatorIds.addAll(configManager.getSelectedSubIndicatorList(crypto));
        ChartData chartData = new ChartData();
        chartData.setChartHeight((int) chartHeight);
        chartData.setChartType(intervalType);
        chartData.setLayoutMode(configManager.getDisplayOption());
        chartData.style = lineType;
        chartData.setIndicators(UsChartUtil.createIndicatorList(UsChartUtil.filterIndicatorList(indicatorIds)));
        ChartTouchContext touchContext = new ChartTouchContext();
        touchContext.supported = true;
        touchContext.loadListener = new ChartTouchContext.LoadListener() {
            @Override
            public void onLoadOlder(int chartType) {
                if (chartModel != null) {
                    chartModel.loadMore();
                }
            }

            @Override
            public boolean loadMore(int chartType) {
                // Bars already fetched but not yet merged are shown first.
                return chartModel != null && chartModel.loadHistory(false);
            }
        };
        chartData.touchContext = touchContext;
        // 1 and 2 always; 16 draws the trend line, which crypto does not show.
        chartData.flags = 1 + 2 + (crypto ? 0 : 16) + (tickerKey != null && tickerKey.isCNExchange() ? 4 : 0);
        view.setChartStyle(chartData, 1);
    }

    private BaseFullUsChartModel<?> createChartModel(int intervalType) {
        List<String> tickerIds = new ArrayList<>();
        tickerIds.add(tickerId);
        TickerKey tickerKey = getTickerKey();
        boolean crypto = tickerKey.isCrypto();
        List<Integer> subIndicators = new ArrayList<>(ChartConfigManager.getInstance().getSelectedSubIndicatorList(crypto));
        List<Integer> mainIndicators = new ArrayList<>(ChartConfigManager.getInstance().getSelectedMainIndicatorList(crypto, intervalType));
        boolean classic = !usChartModel;
        boolean extendTrading = tickerKey.isShowDailyChartSwitch();
        if (tickerKey.isOption()) {
            return new OptionFullUsChartModel(tickerId, tickerIds, intervalType, subIndicators, mainIndicators,
                    intervalType, lineType, classic, extendTrading);
        }
        if (tickerKey.isHkWarrantAllType()) {
            return new WarrantFullUsChartModel(tickerId, tickerIds, intervalType, subIndicators, mainIndicators,
                    intervalType, lineType, classic, extendTrading);
        }
        if (crypto) {
            return new CryptoFullUsChartModel(tickerId, tickerIds, intervalType, subIndicators, mainIndicators,
                    intervalType, lineType, classic, extendTrading, false);
        }
        return new FullUsChartModel(tickerId, tickerIds, intervalType, subIndicators, mainIndicators,
                intervalType, lineType, classic, extendTrading);
    }

    private void releaseModel() {
        if (chartModel != null) {
            chartModel.unRegister(this);
            chartModel.destroy();
            chartModel = null;
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int requestCode, String requestKey, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        UsChartContainerLayout view = getView();
        if (view == null || model != chartModel || chartModel == null) return;
        ChartState<ClassicChartViewModel> chart = chartModel.getChartView();
        // 9 is a live rebuild of the latest bars: only the chart is redrawn.
        if (requestCode != 9) {
            lastLoadState = requestCode;
            view.setLoadState(requestCode);
        }
        if (chart != null && (requestCode == 0 || requestCode == 2 || requestCode == 6 || requestCode == 9)) {
            applyChartConfig(chart.getTouchIndex());
            view.showChart(chart);
        }
    }

    private void applyChartConfig(ChartConfig config) {
        if (config == null) return;
        config.setLandscape(landscape);
        config.setAlertBeans(new ArrayList<>(alertItems));
        config.setSelectedTcEventId(getSelectedEventId());
    }

    private ChartState<ClassicChartViewModel> currentChart() {
        return chartModel == null ? null : chartModel.getChartView();
    }

    private void redraw(ChartState<ClassicChartViewModel> chart) {
        UsChartContainerLayout view = getView();
        if (view == null || chart == null) return;
        applyChartConfig(chart.getTouchIndex());
        view.showChart(chart);
    }

    /** Requests the chart's data again, keeping the model. */
    public void refresh() {
        if (chartModel != null) {
            chartModel.refresh();
        } else if (chartIntervalType >= 0) {
            loadChart(chartIntervalType, false);
        }
    }

    /**
     * A pushed price moves the latest bar; the model drops ticks that come too fast or too early
     * and redraws itself when it takes one.
     */
    public void onQuoteUpdated(String close, Date tradeTime) {
        if (chartModel != null) {
            chartModel.mergePushData(close, tradeTime);
        }
    }

    /** Switches the chart style (candle, line, ...: the 50x codes) of the current chart. */
    public void setChartStyle(int style) {
        lineType = style;
        if (chartModel != null) {
            chartModel.setIndicatorType(style);
        }
    }

    /** Builds the chart again from a new model of the current interval. */
    public void reloadChart() {
        if (chartIntervalType >= 0) {
            loadChart(chartIntervalType, false);
        }
    }

    @Override
    public void release() {
        super.release();
        releaseModel();
        if (tickerId != null) {
            alertManager.removeListener(tickerId, this);
        }
        drawingListeners.clear();
    }

    /** The interval of the chart, as KLineCache keys it. */
    public int getInterval() {
        return chartIntervalType;
    }

    /** The sub range index of the chart, as KLineCache keys it (-1: the model's default range). */
    public int getCount() {
        return subRangeIndex;
    }

    public int getTimeIntervalType() {
        return chartIntervalType;
    }

    public String getTickerType() {
        TickerKey tickerKey = getTickerKey();
        return tickerKey == null ? null : tickerKey.getTickerType();
    }

    public boolean isOptionTicker() {
        TickerKey tickerKey = getTickerKey();
        return tickerKey != null && tickerKey.isOption();
    }

    // ==================== 指标 ====================

    public void setIndicatorEnabled(int indicatorType, boolean isShow, boolean save) {
        if (save) {
            if (isShow) {
                UsChartUtil.showIndicator(indicatorType, chartIntervalType);
            } else {
                UsChartUtil.hideIndicator(indicatorType, chartIntervalType);
            }
        }
        if (chartModel == null) return;
        if (isShow) {
            redraw(chartModel.addSelected(indicatorType, true));
        } else {
            chartModel.addSelected(indicatorType, true, true);
            redraw(currentChart());
        }
    }

    public void replaceIndicator(int oldType, int newType) {
        if (chartModel == null) return;
        redraw(chartModel.replaceIndicator(oldType, newType));
    }

    public void replaceIndicator(ChartIndicator indicator, int newType) {
        if (indicator == null) return;
        replaceIndicator(indicator.type, newType);
    }

    /** The indicator settings changed elsewhere: the chart is built again with them. */
    public void refreshIndicators() {
        reloadChart();
    }

    /** Whether the indicator behind an event runs on periods other than its defaults. */
    public boolean isCustomSetting(int indicatorId, String eventTypeId) {
        customIndicatorId = indicatorId;
        customIndicatorKey = eventTypeId;
        return needsIndicatorChangeGuide(indicatorId, eventTypeId);
    }

    /** Puts the indicator last asked about by isCustomSetting back to its defaults. */
    public void resetCustomSetting() {
        if (customIndicatorId < 0) return;
        resetIndicatorFor(customIndicatorId, customIndicatorKey);
        refreshIndicators();
    }

    @Override
    protected void onIndexChanged(int id) {
        redraw(currentChart());
    }

    // ==================== 布局 ====================

    public void setChartLandscape(boolean isLandscape) {
        landscape = isLandscape;
        redraw(currentChart());
    }

    /** The loading view's padding changed: the chart is laid out again. */
    public void updateLayout() {
        redraw(currentChart());
    }

    /** The chip distribution panel opened or closed. */
    public void refreshCyqState() {
        redraw(currentChart());
    }

    /** Applies the display time zone chosen in the chart settings. */
    public void refreshTimeZone() {
        TimeZone timeZone = TimeZoneUtils.getCurrentTimeZone();
        if (chartModel != null && timeZone != null) {
            chartModel.setTimeZone(timeZone);
        }
    }

    /** After the network comes back, a chart that failed to load is requested again. */
    public void refreshCapitalFlow() {
        if (lastLoadState == 3 || lastLoadState == 5) {
            refresh();
        }
    }

    public void setOrderMarkersVisible(boolean visible, boolean redraw) {
        ChartState<ClassicChartViewModel> chart = currentChart();
        if (chart == null || chart.getTouchIndex() == null) return;
        chart.getTouchIndex().setShowOrders(visible);
        if (redraw) {
            redraw(chart);
        }
    }

    public TimeZone getTimeZone() {
        ChartState<ClassicChartViewModel> chart = currentChart();
        if (chart != null && chart.getTouchIndex() != null && chart.getTouchIndex().getTimeZone() != null) {
            return chart.getTouchIndex().getTimeZone();
        }
        return TimeZone.getDefault();
    }

    /** The time of the latest bar shown, 0 before any data. */
    public long getLastDataTime() {
        ChartState<ClassicChartViewModel> chart = currentChart();
        if (chart == null || chart.getModel() == null) return 0;
        List<ChartExport> data = chart.getModel().getOriginData();
        if (CollectionUtils.isEmpty(data)) return 0;
        Date date = data.get(data.size() - 1).getDate();
        return date == null ? 0 : date.getTime();
    }

    public void onDayTimeDismissed() {
        redraw(currentChart());
    }

    public void onDayMoved() {
        redraw(currentChart());
    }

    /** Option prices are snapped to the prices the option can trade at. */
    public MPPointD mapPoint(MPPointD point) {
        if (tradeHelper != null && point != null) {
            double value = NumberUtils.parseDouble(tradeHelper.formatSymbol(String.valueOf(point.y)));
            if (value != 0) {
                point.y = value;
            }
        }
        return point;
    }

    /** The chart as it is handed to the share and post dialogs. */
    public ShareChartConfigData buildShareConfig() {
        ShareChartConfigData data = new ShareChartConfigData(chartIntervalType);
        ChartState<ClassicChartViewModel> chart = currentChart();
        if (chart != null && chart.getModel() != null) {
            data.setOriginData(chart.getModel().getOriginData());
            data.setPaintingViewModel(chart.getModel().getPaintingViewModel());
            data.setTcEventInfo(chart.getModel().getTcEventInfo());
        }
        return data;
    }

    // ==================== 信号事件 ====================

    public TcEvent getTcEvent(String id) {
        return findEventById(id);
    }

    public UsChartData getTcEventResult() {
        return getUsChartData();
    }

    public List<TcEvent> getTcEvents() {
        UsChartData data = getUsChartData();
        return data == null || data.getEvents() == null ? new ArrayList<>() : data.getEvents();
    }

    public void setSelectedTcEvent(TcEvent event) {
        selectedTcEvent = event;
        setSelectedEventId(event == null ? "" : event.getId());
        redraw(currentChart());
    }

    public TcEvent getSelectedTcEvent() {
        return selectedTcEvent;
    }

    public void setTcEventMode(boolean enabled) {
        setTcEventsVisible(enabled, true);
        redraw(currentChart());
    }

    @Override
    protected void onChartDataLoaded(UsChartData data) {
        if (chartModel != null) {
            chartModel.setEventData(data);
            redraw(currentChart());
        }
    }

    // ==================== 画线 ====================

    @Override
    protected void onPaintingLoaded(PaintingViewModel viewModel) {
        if (chartModel != null) {
            chartModel.applyPaintingViewModel(viewModel);
            redraw(currentChart());
        }
    }

    /** Registers a listener for the drawing tools' requests; chart views find it on this view. */
    public void addDrawingListener(PaintEventListener listener) {
        if (listener == null || drawingListeners.contains(listener)) return;
        drawingListeners.add(listener);
        UsChartContainerLayout view = getView();
        if (view != null) {
            EventDispatcher.register(view, PaintEventListener.class, listener);
        }
    }

    public void clearPaintingSelection() {
        cancelHighlightedDrawing();
    }

    /** Shows or hides the drawings on the chart. */
    public void resetPaintMode() {
        if (paintingViewModel == null) return;
        paintingViewModel.setVisible(!paintingViewModel.isVisible());
        paintingViewModel.setDirty(true);
        redraw(currentChart());
    }

    /** The drawing panel closed: the drawings are saved. */
    public void onPaintDismissed() {
        saveDrawingIfNeeded();
    }

    public int getTickerPeriod() {
        return chartIntervalType;
    }

    public String getTickerIdentity() {
        return tickerId;
    }

    public String getTickerSymbol() {
        TickerKey tickerKey = getTickerKey();
        return tickerKey == null ? null : tickerKey.getDisSymbol();
    }

    /** The price precision of the chart, for the drawing settings. */
    public int getChartTypeValue() {
        ChartState<ClassicChartViewModel> chart = currentChart();
        return chart == null || chart.getTouchIndex() == null ? 2 : chart.getTouchIndex().getPrecision();
    }

    // ==================== 价格提醒 ====================

    private void reloadAlerts() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null && loginService.isLoggedIn() && tickerId != null) {
            alertManager.loadWarnings(tickerId);
        }
    }

    public void placeAlert(SingleAlertBean alertBean) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (tickerId == null || alertBean == null || tickerAlert == null
                || loginService == null || !loginService.isLoggedIn()) {
            return;
        }
        AlertConverter.addPriceAlert(tickerAlert, alertBean);
        alertManager.operateAlert(tickerId, tickerAlert, true);
    }

    /** updateAll sends the whole alert list to the server; otherwise one value moves on the chart. */
    public void updateAlert(SingleAlertBean alertBean, Float newPrice, boolean updateAll) {
        if (tickerAlert == null || tickerAlert.getAlertList() == null || alertBean == null || newPrice == null) return;
        if (updateAll) {
            alertManager.operateAlert(tickerId, tickerAlert, false);
        } else {
            for (AlertItem alertItem : tickerAlert.getAlertList()) {
                if (alertItem.getAlertId() == alertBean.getAlertId()) {
                    alertItem.setAlertValue(String.valueOf(newPrice));
                    break;
                }
            }
            onWarningLoaded(tickerId, tickerAlert, true);
        }
    }

    @Override
    public void onWarningLoaded(String tickerId, TickerAlert warning, boolean success) {
        if (tickerId == null || !tickerId.equals(this.tickerId) || warning == null) return;
        tickerAlert = warning;
        alertItems.clear();
        alertItems.addAll(AlertConverter.getPriceAlerts(warning));
        redraw(currentChart());
    }

    @Override
    public void onAlertOperated(String tickerId, boolean success, boolean enabled) {
        if (tickerId != null && tickerId.equals(this.tickerId) && success) {
            onWarningLoaded(tickerId, tickerAlert, true);
        }
    }
}
