/*
 * Drives a small chart of a ticker's price bars with event markers and support and resistance
 * lines, built on BaseMiniChartPresenter. setChartInterval picks or creates the chart model for a
 * period, makes it current and updates TcEventChartView. configureChart switches most chart
 * features off, and refreshChartBindings builds the ChartData the view draws. The horizon set
 * through setTradingHorizon ("short", "intermediate" or "long") drives both the support and
 * resistance lines placed on the current model and the marked range of recent bars. Taps on
 * symbols and holdings go to a TcEventListener when one is set, otherwise to the base class.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.BaseMiniChartPresenter;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.color.TradeChartConverter;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseMiniUsChartModel;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventChartView;
import com.talvidor.commonmodule.ticker.chart.trade.indicator.IndicatorSettings;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.share.mini.marker.MiniBuySellMarker;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.chart2.ChartTouchEvent;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.data.model.SupportLevelInfo;
import com.talvidor.financechats.uschart.data.model.SupportResistance;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.uschart.data.model.TcSupportData;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.v3.listener.ChartGestureListener;

import java.util.ArrayList;
import java.util.List;

public class TcEventChartPresenter extends BaseMiniChartPresenter<TcEventChartView> {
    private String tickerId;
    /**
     * setIndicator replaces the whole list with one value.
     */
    private List<Integer> tcEventTabs = new ArrayList<>();
    /**
     * Read through isTcEventsVisible by configureChart and applyModel. It also gates whether
     * support and resistance lines are built.
     */
    private boolean tcEventEnabled;
    private TcEventListener listener;
    /**
     * Last horizon passed to setTradingHorizon. While it is empty or null, no support or
     * resistance lines are built.
     */
    private String horizon;
    private boolean tradeIndicatorVisible;
    /**
     * 0 until set, and setTickerWithFlags turns 0 into 1. With 3, a ticker change resets state and
     * onTickerChanged keeps the indicators. Values above 3 let replaceSubIndicator act.
     */
    private int tabType;
    private long tabValue;
    private boolean extendedHours;

    @Override
    public void setTickerWithFlags(TickerKey tickerKey, boolean refresh, boolean forceLoadFromServer) {
        // forceLoadFromServer is stored as tradeIndicatorVisible and passed in that position to
        // setTicker.
        tradeIndicatorVisible = forceLoadFromServer;
        extendedHours = false;
        if (tabType == 0) {
            tabType = 1;
        }

        // State and models are reset only when the id differs and tabType is 3. The stored
        // tickerId is also updated only then, so on other tabs this check keeps comparing against
        // the old or empty id.
        if (TextUtils.isEmpty(tickerId) || !tickerId.equals(tickerKey.tickerId)) {
            if (tabType == 3) {
                tickerId = tickerKey.tickerId;
                resetState();
                clearModels();
            }
        }
        super.setTicker(tickerKey, refresh, tradeIndicatorVisible, false, false);
        // Set after setTicker so that the next setChartInterval call, for any type other than -1,
        // does not take its early return.
        chartIntervalType = -1;
    }

    public void setTabInfo(int type, long val) {
        tabType = type;
        tabValue = val;
    }

    @Override
    public void onTickerChanged(TickerKey tickerKey) {
        // Without an indicator list nothing happens. On tab 3 the current indicators are kept;
        // otherwise they become the single id 5000.
        if (indicatorIds == null) {
            return;
        }
        if (tabType == 3) {
            return;
        }
        indicatorIds.clear();
        indicatorIds.add(5000);
    }

    @Override
    public void loadChart(int type, boolean v) {
        setChartInterval(type, v);
    }


    public List<Integer> getIndicators() {
        // Tabs are reported only while extendedHours is true. setTickerWithFlags sets it to false.
        return extendedHours ? tcEventTabs : new ArrayList<>();
    }

    public void setIndicator(int type) {
        tcEventTabs.clear();
        tcEventTabs.add(type);
    }

    @Override
    public void setChartInterval(int type, boolean extendedHours) {
        // The base call and the extendedHours update come before the early return, so a repeat
        // call with the same type still updates the flag.
        super.setChartInterval(type, extendedHours);
        this.extendedHours = extendedHours;

        if (chartIntervalType == type) {
            return;
        }

        // Basic and special minute periods request data for that same type with style 501. Every
        // other type requests -1 with style 503.
        if (PeriodTypeUtils.isPeriodBasic(type) || PeriodTypeUtils.isMinuteSpecial(type)) {
            this.chartIntervalType = type;
            this.requestType = type;
            this.chartStyle = 501;
        } else {
            this.chartIntervalType = type;
            this.requestType = -1;
            this.chartStyle = 503;
        }

        // Saved so that configureChart can restore it through loadTradeMagicTimeRange.
        ChartUtils.saveTradeMagicTimeRange(type);
        if (getView() != null) {
            getView().setMagicCurrentTabByType(this.chartIntervalType);
            getView().updateIndicatorText();
        }
        // Models are cached per interval type and registered with this presenter once, when
        // created, so onLoadFinish hears from each of them.
        BaseMiniUsChartModel baseModel = chartModels.get(chartIntervalType);
        if (baseModel == null) {
            baseModel = this.createChartModel(this.chartIntervalType, this.chartStyle);
            baseModel.register(this);
            chartModels.put(chartIntervalType, baseModel);
        }

        // These run before setCurrentModel at the end, so they act on whatever getCurrentModel
        // returns at this point. A null horizon passed to updateHorizonRange clears the bar range.
        requestYearlyTrades();
        updateHorizonRange(null);
        baseModel.setChartIndex(requestType);
        resetTouchStates();
        int tabType = baseModel.resumeChart();
        TcEventChartView q = getView();
        // Without a view, the model is resumed but not made current.
        if (q == null) {
            return;
        }
        // The previous close is passed only when the model's state is a ChartState holding a
        // model; otherwise null is passed.
        q.updateChartState(tabType,
                (baseModel.getChartState() instanceof ChartState && baseModel.getChartState().getModel() != null) ? ((ChartViewModel) baseModel.getChartState().getModel()).getPreClose() : null);
        setCurrentModel(chartIntervalType, baseModel);
    }

    public void setTradeIndicatorVisible(boolean visible) {
        // No-op when the value is unchanged. With no view, the flag changes but the indicators are
        // not applied.
        if (visible == tradeIndicatorVisible) {
            return;
        }

        tradeIndicatorVisible = visible;

        if (getView() == null) {
            return;
        }

        indicatorIds.clear();
        // When visible, the single type stored in IndicatorSettings is shown; when hidden, an
        // empty list is applied.
        if (tradeIndicatorVisible) {
            indicatorIds.add(IndicatorSettings.getIndicatorType());
        }
        applyIndicators(indicatorIds);
    }

    @Override
    public void replaceSubIndicator(int type, ChartIndicator detail) {
        // Only tab types above 3 act here. The choice is persisted in IndicatorSettings, so
        // setTradeIndicatorVisible shows it again later.
        if (tabType > 3) {
            indicatorIds.clear();
            indicatorIds.add(type);
            IndicatorSettings.setIndicatorType(type);
            applyIndicators(indicatorIds);
        }
    }

    public int getCurrentChartType() {
        return chartIntervalType;
    }

    @Override
    protected void configureChart(ChartState<ChartViewModel> s, boolean needsRefresh, boolean hasCache) {
        super.configureChart(s, needsRefresh, hasCache);

        // The ChartConfig from getTouchIndex turns touch on, shows events per tcEventEnabled and
        // extended hours per the last setChartInterval call, and switches nearly everything else
        // off.
        if (s != null && s.getTouchIndex() != null) {
            ChartConfig config = s.getTouchIndex();

            config.setTouchEnabled(true);
            config.setShowPriceLine(false);
            config.setShowTcEvent(isTcEventsVisible());
            config.setShowLabel(false);
            config.setShowVolumeBar(false);
            config.setShowExtendedHours(extendedHours);
            config.setShowSubChart(false);

            config.setShowIndicator(false);
            config.setShowGrid(false);
            config.setShowCrosshair(false);
            config.setShowMarker(false);
            config.setShowTooltip(false);
            // The extended session follows whether featureSettings reports a nonzero grid column
            // count.
            config.setExtendedSession(featureSettings.getGridColumns() != 0);
            config.setShowLabel(false);
            config.setShowBuySell(false);
            config.setShowTitle(true);
            config.setShowDivider(false);
            config.setShowAxis(false);
            config.setMarkers((List) null);
            config.setShowSupportLine(false);
        }

        // Trade time is prepared only when this.tickerKey is set.
        if (this.tickerKey != null) {
            // Re-enters setChartInterval with the saved range on every configure. For an unchanged
            // type, this only updates the extended-hours flag.
            setChartInterval(ChartUtils.loadTradeMagicTimeRange(), isManualSwitch());
        }
    }

    /**
     * 设置绘图数据
     */
    @Override
    protected void refreshChartBindings() {
        // this.tickerKey must be set before this runs. Bits are added to a new ChartData: 16 for
        // non-crypto, 8 when tips are on, plus 2 and 1 always. Starting from 0, a non-crypto
        // ticker with tips on gives 27.
        chartData = new ChartData();
        ChartTouchContext touchContext = new ChartTouchContext();
        // Touch is off in display-only mode. The market counts as open for any marketState above
        // 0.
        touchContext.supported = !isDisplayOnly;
        touchContext.gestureListener = chartClickListener;
        touchContext.marketOpen = marketState > 0;
        touchContext.selectListener = chartSelectListener;
        touchContext.cutDataIng = isDataStale;
        touchContext.paintingEnabled = enabled;
        chartData.touchContext = touchContext;
        if (!this.tickerKey.isCrypto()) {
            chartData.flags += 16;
        }
        boolean isTipEnable = ChartTipHelper.getInstance().isTipEnabled();
        chartData.flags += isTipEnable ? 8 : 0;
        chartData.flags += 2;
        chartData.flags++;
        chartData.setChartType(2);

        //交易时段配置
        chartData.setLayoutMode(ChartConfigManager.getInstance().getTradeRange());
        List<ChartIndicator> subChartIndicators = new ArrayList<>();
        // Each indicator id becomes one ChartIndicator, in list order. An empty list gives a chart
        // with no sub indicators.
        for (Integer tradeIndicator : indicatorIds) {
            ChartIndicator indicatorItem = UsChartUtil.createIndicatorItem(tradeIndicator);
            subChartIndicators.add(indicatorItem);
        }
        chartData.setIndicators(subChartIndicators);
        TcEventChartView q = getView();
        if (q != null) {
            q.showChartWithIndex(chartData, 2);
        }
    }

    @Override
    protected boolean onSymbolTap(String signalText, Context context) {
        // A set listener replaces the base handling for symbol taps, long presses and holding
        // taps, and its return value is passed back.
        if (listener != null) {
            return listener.onTextClicked(signalText);
        }
        return super.onSymbolTap(signalText, context);
    }

    @Override
    protected boolean onSymbolTrade(String signalText, Context context) {
        if (listener != null) {
            return listener.onTextLongClicked(signalText);
        }
        return super.onSymbolTrade(signalText, context);
    }

    @Override
    protected boolean onHoldingTap(ChartTouchEvent touchEvent, Context context) {
        if (listener != null) {
            // The touched position is converted to a Position before it is handed over.
            return listener.onTradeClicked(TradeChartConverter.toTradeHolding(touchEvent.position));
        }
        return super.onHoldingTap(touchEvent, context);
    }

    @Override
    protected int getChartStyle() {
        // A constant 1, kept apart from the chartStyle field that setChartInterval sets to 501 or
        // 503.
        return 1;
    }

    /**
     * Held in a field so that each touch context built by refreshChartBindings gets the same
     * instance.
     */
    private ChartGestureListener chartClickListener = new ChartGestureListener() {
        @Override
        public void onChartClick(ChartExport chartExport, float x, float y) {
            TcEventChartView v = getView();
            if (v == null) {
                return;
            }

            // A non-buy/sell marker goes to showExport. No marker, or a MiniBuySellMarker, goes to
            // showChart.
            if (chartExport.getMarker() != null && !(chartExport.getMarker() instanceof MiniBuySellMarker)) {
                v.showExport(chartExport, (int) x, (int) y);
                return;
            }
            getView().showChart(chartExport);
        }
    };


    @Override
    protected void onChartDataLoaded(UsChartData usChartData) {
        if (getView() != null) {
            ((TcEventChartView) getView()).showUsChart(usChartData);
        }
    }

    @Override
    protected void selectSubIndicator(int indicator) {
        //如果当前指标没有打开，直接自动打开
        if (!tradeIndicatorVisible) {
            // Choosing a sub indicator always turns the trade indicator on, so a later
            // setTradeIndicatorVisible(true) is a no-op.
            tradeIndicatorVisible = true;
        }
        indicatorScrollPosition = positionLast;
        selectedSubIndicator = indicator;
        indicatorIds.clear();
        // The list becomes id 900 followed by the chosen indicator, replacing whatever was there.
        indicatorIds.add(900);
        indicatorIds.add(indicator);
        if (getView() != null) {
            // The indicator panel is opened before the indicators update, and only while a view is
            // attached.
            if (!featureSettings.isIndicatorOpen()) {
                featureSettings.setIndicatorOpen(true);
            }
            loadState = 0;
            applyIndicators(indicatorIds);
        }
    }

    public boolean isTcEventsVisible() {
        return this.tcEventEnabled;
    }

    public void setTcEventEnabled(boolean enabled) {
        // Only stores the flag. Configs pick it up in the next configureChart or applyModel.
        tcEventEnabled = enabled;
    }

    /**
     * 选择点位
     */
    @Override
    public void onTcEventSelected(TcEvent event) {
        // Selecting an event clears the bar range; clearing the selection leaves the range as it
        // is. The title shows the event id, or is empty when nothing is selected.
        if (event != null) {
            updateHorizonRange(null);
        }
        super.onTcEventSelected(event);
        if (getView() != null) {
            getView().setChartTitle(event != null ? event.getId() : "");
        }
    }

    @Override
    public void setTradingHorizon(String type) {
        super.setTradingHorizon(type);
        // The horizon is stored before requestYearlyTrades, which reads it to build the lines.
        // updateHorizonRange then turns the support line on for a non-empty type and sets the bar
        // range.
        this.horizon = type;
        requestYearlyTrades();
        updateHorizonRange(type);
        refreshChart();
    }

    @Override
    public void setEventState(int indicatorType) {
        super.setEventState(indicatorType);
        // Every support line is marked selected for a nonzero type and deselected for 0. A nonzero
        // type also clears the bar range before the redraw.
        notifyIndicatorChange(indicatorType);
        if (indicatorType != 0) {
            updateHorizonRange(null);
        }
        refreshChart();
    }

    private void requestYearlyTrades() {
        // A null list from buildSupportResistanceList is still written to the model, replacing any
        // lines set before.
        List<TcSupportData> dataList = buildSupportResistanceList();
        mergeOrderList(dataList);
    }

    private java.util.List<TcSupportData> buildSupportResistanceList() {
        // Lines are built only when a horizon is set, events are enabled and the chart shows a
        // long period.
        if (TextUtils.isEmpty(horizon) || !isTcEventsVisible() || !PeriodTypeUtils.isLongPeriod(getCurrentChartType())) {
            return null;
        }
        SupportResistance supportResistance = findSupportResistance();
        if (supportResistance == null) {
            return null;
        }
        List<TcSupportData> array = new ArrayList<>(2);
        // Support uses click type 1009 and resistance uses 1010. Each is added only if its line
        // could be created, so the list holds 0, 1 or 2 entries.
        TcSupportData data = createSupportResistanceLine(supportResistance.getSupport(), 1009);
        if (data != null) {
            array.add(data);
        }
        data = createSupportResistanceLine(supportResistance.getResistance(), 1010);
        if (data != null) {
            array.add(data);
        }
        return array;
    }

    private TcSupportData createSupportResistanceLine(SupportLevelInfo levelInfo, int clickIndicatorType) {
        if (levelInfo == null) {
            return null;
        }
        float indexLen = 0;
        //坐标从0开始，最后一根K线的时间为(总数-1),往前画
        float len2 = 0;
        // An unknown horizon leaves both lengths at 0, so the line starts at the last bar with
        // length 0.
        if (TextUtils.equals(horizon, "short")) {
            indexLen = levelInfo.getLength100();
            len2 = 100;
        } else if (TextUtils.equals(horizon, "intermediate")) {
            indexLen = levelInfo.getLength250();
            len2 = 250;
        } else if (TextUtils.equals(horizon, "long")) {
            indexLen = levelInfo.getLength500();
            len2 = 500;
        }
        // The horizon's length is stored on the level info even when no line is returned below.
        levelInfo.setCurUseLength(indexLen);

        ChartState modelState = getCurrentModel().getChartState();
        if (modelState != null && modelState.getModel() != null && ListUtils.isNotEmpty(((ChartViewModel) modelState.getModel()).getOriginData())) {
            int size = ((ChartViewModel) modelState.getModel()).getOriginData().size();
            // Example: with 400 bars and "intermediate", fixIndex is 399 - 250 = 149. With fewer
            // bars than the length, fixIndex is negative.
            float fixIndex = (size - 1) - len2;
            // The line is marked selected when the current event state equals its click type.
            return new TcSupportData(fixIndex, indexLen, clickIndicatorType, getEventState() == clickIndicatorType);
        }
        return null;
    }

    private void updateHorizonRange(String horizonType) {
        if (getCurrentModel() == null) {
            return;
        }
        ChartState chartState = getCurrentModel().getChartState();
        if (chartState == null || chartState.getTouchIndex() == null) {
            return;
        }
        // Only a non-empty horizon turns the support line on. A null horizon never turns it off;
        // it only clears the range.
        if (!TextUtils.isEmpty(horizonType)) {
            chartState.getTouchIndex().setShowSupportLine(true);
        }
        int[] range = computeRangeIndices(horizonType);
        chartState.getTouchIndex().setEventMinMax(range);
    }

    private int[] computeRangeIndices(String horizonType) {
        if (getCurrentModel() == null || TextUtils.isEmpty(horizonType)) {
            return null;
        }
        int length = 0;
        // These lengths (80, 150, 250) are separate from the 100, 250 and 500 used for support
        // lines. Example: 300 bars with "long" gives {49, 299}. An unknown non-empty horizon gives
        // {299, 299}.
        if (TextUtils.equals(horizonType, "short")) {
            length = 80;
        } else if (TextUtils.equals(horizonType, "intermediate")) {
            length = 150;
        } else if (TextUtils.equals(horizonType, "long")) {
            length = 250;
        }
        ChartState chartState = getCurrentModel().getChartState();
        if (chartState != null && chartState.getModel() != null && ListUtils.isNotEmpty(((ChartViewModel) chartState.getModel()).getOriginData())) {
            int size = ((ChartViewModel) chartState.getModel()).getOriginData().size();
            int endIndex = size - 1;
            return new int[]{endIndex - length, endIndex};
        }
        return null;
    }


    /**
     * Replaces the model's support and resistance list outright; existing entries are not combined
     * with the new ones.
     */
    private void mergeOrderList(java.util.List<TcSupportData> orderList) {
        if (getCurrentModel() == null) {
            return;
        }
        ChartState chartState = getCurrentModel().getChartState();
        if (chartState == null || chartState.getModel() == null) {
            return;
        }
        ((ChartViewModel) chartState.getModel()).setTCSupportDataList(orderList);
    }

    private void notifyIndicatorChange(int indicatorType) {
        if (getCurrentModel() == null) {
            return;
        }
        // Every line gets the same flag: true for any nonzero type, false for 0.
        int index = indicatorType != 0 ? indicatorType : 0;
        boolean selected = index != 0;
        ChartState chartState = getCurrentModel().getChartState();
        if (chartState != null && chartState.getModel() != null && ListUtils.isNotEmpty(((ChartViewModel) chartState.getModel()).getTCSupportDataList())) {
            for (TcSupportData supportData : ((ChartViewModel) chartState.getModel()).getTCSupportDataList()) {
                if (supportData != null) {
                    supportData.setSelected(selected);
                }
            }
        }
        // A nonzero type also turns the support line on; 0 does not turn it off.
        if (indicatorType != 0 && chartState != null && chartState.getTouchIndex() != null) {
            chartState.getTouchIndex().setShowSupportLine(true);
        }
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int status, String s, boolean hasData, boolean needSubmit, boolean isForce) {
        TcEventChartView q = getView();
        // When a chart model reports status 0 and a view is attached, the lines are rebuilt before
        // the base class handles the result.
        if (q != null && baseModel instanceof BaseMiniUsChartModel && status == 0) {
            requestYearlyTrades();
        }

        super.onLoadFinish(baseModel, status, s, hasData, needSubmit, isForce);
    }

    @Override
    protected void applyModel(BaseMiniUsChartModel baseModel) {
        // Events are always shown, and event markers follow tcEventEnabled, each time a model is
        // applied.
        if (baseModel != null && baseModel.getChartState() != null && baseModel.getChartState().getTouchIndex() != null) {
            baseModel.getChartState().getTouchIndex().setShowEvents(true);
            baseModel.getChartState().getTouchIndex().setShowTcEvent(this.isTcEventsVisible());
        }
        super.applyModel(baseModel);
    }


    public void setListener(TcEventListener listener) {
        this.listener = listener;
    }

    /**
     * The layout's new chart height in pixels: the chart data built for the view takes it at once.
     */
    public void updateChartHeight(int height) {
        if (chartData != null) {
            chartData.setChartHeight(height);
        }
    }

    /**
     * TC events are loading while the loader exists and no event data has arrived yet.
     */
    public boolean isLoadingTcEvents() {
        return tcEventLoader != null && usChartData == null;
    }

    /**
     * After the indicator dialog: the sub indicators the chart settings hold are applied.
     */
    public void showIndicatorDialog() {
        // Crypto tickers read their own stored indicator set. With no tickerKey, the non-crypto
        // set is used.
        applyIndicators(UsChartUtil.filterIndicatorList(ChartConfigManager.getInstance().getIndicatorIds(tickerKey != null && tickerKey.isCrypto())));
    }

    /**
     * After the chart layer dialog: the chart config is rebuilt and the chart redrawn.
     */
    public void showChartLayerDialog() {
        refreshChartConfig();
    }

    /**
     * After the draw style dialog: the stored indicator list is applied again, as the option chart
     * layout does.
     */
    public void showDrawStyleDialog() {
        // Always reads the non-crypto list, whatever the ticker is.
        applyIndicators(UsChartUtil.filterIndicatorList(ChartConfigManager.getInstance().getIndicators(false)));
    }

    /**
     * Each method returns whether it handled the tap, and that value goes back to the chart in
     * place of the base handling.
     */
    public interface TcEventListener {
        boolean onTradeClicked(Position data);

        boolean onTextClicked(String index);

        boolean onTextLongClicked(String index);
    }

}
