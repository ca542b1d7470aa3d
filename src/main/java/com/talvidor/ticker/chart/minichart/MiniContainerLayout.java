/*
 * Hosts exactly one mini chart view at a time, picks its concrete class from the ticker and the
 * feature settings, and forwards data, lifecycle and menu events to it. setTickerEntry releases
 * any previous chart, then builds and adds the new one. It wires the chart's jump handler to
 * jumpToDetail, which either stores the viewport scale or resets KLineCache, and then opens the
 * detail page through a routed URL or through ChartHelper. onUserVisible compares the grid-column,
 * focus and dark-mode values saved at construction with the current ones, and then switches the
 * chart type or rebuilds the chart. onDestroy releases the chart and sets a flag, so the next
 * onAttach rebuilds the chart from the stored entry.
 */
package com.talvidor.ticker.chart.minichart;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.MiniChartListener;
import com.talvidor.commonmodule.ticker.chart.common.NormalBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.core.framework.bean.TickerDealItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.observer.DeviceOrientationBindingKt;
import com.talvidor.financechats.callback.ChartStateListener;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.chart.minichart.classical.ClassicalChartLayout;
import com.talvidor.ticker.chart.minichart.eod.view.PortraitEodLayout;
import com.talvidor.ticker.chart.minichart.fund.view.PortraitFundLayout;
import com.talvidor.ticker.chart.minichart.lite.UsLiteChartLayout;
import com.talvidor.ticker.chart.minichart.normal.UsMiniChartLayout;
import com.talvidor.ticker.common.ScrollStatusListener;
import com.talvidor.ticker.common.data.TickerViewModel;
import com.talvidor.ticker.chart.ChartHelper;

import java.util.List;

public class MiniContainerLayout extends FrameLayout implements NormalBaseChartLayout.ChartMenuClickListener, ChartStateListener {
    /**
     * When true, this container intercepts every touch so that child charts receive none, and it
     * reports the touch as unhandled itself.
     */
    public boolean touchDisabled = false;
    protected boolean fundMutf;
    protected TickerData tickerEntry;
    private List<TickerData> tickerEntries;
    protected MiniChartListener popupLayout;
    /**
     * Looked up once per instance; the constructor and onUserVisible skip every settings
     * comparison while it is null.
     */
    private FeatureSettings settings = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    protected MiniBaseChartLayout currentChart;
    private NormalBaseChartLayout.ChartMenuClickListener chartMenuListener;

    /**
     * Starts as settings.isDarkMode(); for ordinary tickers, true selects UsMiniChartLayout and
     * false selects ClassicalChartLayout. onUserVisible rebuilds the chart when the setting
     * changes.
     */
    protected boolean usChart;
    private boolean attached = true;
    /**
     * cachedMode and cachedFlag hold the grid-column count and focus setting seen last, and
     * onUserVisible compares them with the current values.
     */
    private int cachedMode;
    private boolean cachedFlag;
    /**
     * Set only by setTickerEntryLite and never cleared here, so every later setTickerEntry on this
     * instance also builds a lite chart.
     */
    protected boolean liteMode = false;
    /**
     * Set by onDestroy and cleared by onAttach once it has rebuilt the chart.
     */
    private boolean destroyed = false;

    public MiniContainerLayout(Context context) {
        this(context, null);
    }

    public MiniContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (settings != null) {
            usChart = settings.isDarkMode();
            cachedMode = settings.getGridColumns();
            cachedFlag = settings.isFocused();
        }
    }

    public void setChartMenuClickListener(NormalBaseChartLayout.ChartMenuClickListener chartMenuListener) {
        this.chartMenuListener = chartMenuListener;
    }

    /**
     * Has an effect only while the current chart is a UsLiteChartLayout. Each setTickerEntry
     * creates a fresh chart, so this must be called again after every rebuild.
     */
    public void setLiteOnTouchTrack(UsLiteChartLayout.OnLongTouchTrackListener onLongTouchTrack) {
        if (currentChart instanceof UsLiteChartLayout) {
            ((UsLiteChartLayout) currentChart).setOnLongTouchTrack(onLongTouchTrack);
        }
    }

    public void setLiteOnPointTouch(UsLiteChartLayout.OnPointTouchListener onPointTouch) {
        if (currentChart instanceof UsLiteChartLayout) {
            ((UsLiteChartLayout) currentChart).setOnPointTouch(onPointTouch);
        }
    }

    /**
     * The list is stored after the chart is built; jumpToDetail reads it only when a chart tap
     * fires, and passes it to tracking.
     */
    public void setTickerEntryWithList(TickerData tickerEntry, List<TickerData> tickerEntries, MiniChartListener listener) {
        setTickerEntry(tickerEntry, listener);
        this.tickerEntries = tickerEntries;
    }

    /**
     * fundMutf has to be assigned before setTickerEntry, because that method passes it to a newly
     * built fund layout.
     */
    public void setTickerEntryWithFund(TickerData tickerEntry, List<TickerData> tickerEntries, MiniChartListener listener, boolean fundMutf) {
        this.fundMutf = fundMutf;
        setTickerEntry(tickerEntry, listener);
        this.tickerEntries = tickerEntries;
    }

    public void setFundFlag(int chartType, boolean isEnDisplayMode) {
        if (currentChart instanceof PortraitFundLayout) {
            ((PortraitFundLayout) currentChart).selectChartType(chartType, isEnDisplayMode);
        }
    }

    public void setTickerEntryLite(TickerData tickerEntry) {
        liteMode = true;
        setTickerEntry(tickerEntry, null);
    }

    public void setTickerEntry(TickerData tickerEntry, MiniChartListener listener) {
        // A null entry or key leaves the current chart and the stored fields untouched.
        if (tickerEntry == null || tickerEntry.tickerKey == null) {
            Logger2.error("MiniContainerLayout", "tickerEntry is null");
            return;
        }
        Log.i("MiniContainerLayout", "setTickerEntry: " + tickerEntry.tickerKey.getDisSymbol() + " : " + hashCode());
        this.popupLayout = listener;
        this.tickerEntry = tickerEntry;
        // The outgoing chart is released before it is replaced and removed from the view tree.
        if (currentChart != null) {
            currentChart.release();
        }
        // Branch order sets precedence: for example, an HK MUTF fund in lite mode still gets a
        // UsLiteChartLayout, and an EOD ticker gets PortraitEodLayout whatever usChart holds.
        if (liteMode) {
            // Lite
            currentChart = getUsLiteChartLayout();
        } else if (tickerEntry.tickerKey.isHKFundMUTF()) {
            // Fund
            currentChart = getPortraitFundLayout();
            ((PortraitFundLayout) currentChart).setFundMUTFByMoney(fundMutf);
        } else if (tickerEntry.tickerKey.isSpecialFundOrEod()) {
            // Eod
            currentChart = getPortraitEodLayout();
        } else if (usChart) {
            // US normal chart
            currentChart = getUsMiniChartLayout();
        } else {
            currentChart = getClassicalChartLayout();
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentChart.setLayoutParams(params);
        // Clearing the children first keeps the new chart as the only child.
        removeAllViews();
        addView(currentChart);
        currentChart.setTickerEntry(tickerEntry);
        // The lambda captures this call's tickerEntry, so taps keep that entry even if a later
        // call fails validation.
        currentChart.setChartHandlerListener(type -> MiniContainerLayout.this.jumpToDetail(tickerEntry, type));
        // Only NormalBaseChartLayout charts get the popup listener and this container as touch and
        // menu listener; menu clicks come back through onChartMenuClick to chartMenuListener.
        if (currentChart instanceof NormalBaseChartLayout) {
            ((NormalBaseChartLayout) currentChart).setOnTouchEventListener(this);
            ((NormalBaseChartLayout) currentChart).setPopupLayout(listener);
            ((NormalBaseChartLayout) currentChart).setChartMenuClickListener(this);
        }
        if (currentChart instanceof PortraitFundLayout) {
            ((PortraitFundLayout) currentChart).setOnTouchEventListener(this);
        }
    }

    private void jumpToDetail(TickerData tickerEntry, int jumpType) {
        TrackUtils.track(tickerEntries, "");
        boolean inSpecialChart = false;
        boolean deviceRotated = true;
        boolean needKeepChartState = false;
        try {
            // This is true only with one grid column and a selected type that passes isTypeOne or
            // equals 102. In that case the cache is reset and KLineCache.enabled (special chart mode) is set instead of
            // storing scales.
            inSpecialChart = settings.getGridColumns() == 1 && (PeriodTypeUtils.isTypeOne(currentChart.getSelectChartType()) || currentChart.getSelectChartType() == 102);
            // If any step in this block throws, for example because the orientation value is null,
            // deviceRotated keeps its initial true and the method falls through to
            // ChartHelper.openChartPage.
            int rotation = (Integer) DeviceOrientationBindingKt.getDeviceOrientationModel(ContextKt.findFragmentActivity(getContext())).getOrientation().getValue();
            // device held sideways, at roughly 90 or 270 degrees
            deviceRotated = (rotation > 80 && rotation < 100) || (rotation > 260 && rotation < 280);
            needKeepChartState = ServiceRegistry.getInstance().getService(FeatureSettings.class).isDarkMode();
            // Keeping chart state stores the horizontal scale as the minimum and the visible X
            // range as the maximum. Otherwise the cache is cleared, and then the special-chart
            // flag is set when it applies.
            if (needKeepChartState && !inSpecialChart) {
                KLineCache.getInstance().setMinScale(currentChart.getChartLayout().getCombinedChartView().getViewPortHandler().getScaleX());
                KLineCache.getInstance().setMaxScale(currentChart.getChartLayout().getCombinedChartView().getVisibleXRange());
            } else {
                KLineCache.getInstance().reset();
                if (inSpecialChart) {
                    KLineCache.getInstance();
                    KLineCache.enabled = true;
                }
            }
            // Saves the latest real-time quote under the ticker id; onDestroy removes it under the
            // same id.
            if (this.tickerEntry != null && this.tickerEntry.tickerKey != null && this.tickerEntry.tickerKey.tickerId != null) {
                TickerViewModel tickerViewModel = TickerRealTimeProviderHelper.createProviderFromContext(getContext(), this.tickerEntry.tickerKey.tickerId, TickerViewModel.class);
                TickerQuote tickerQuote = (TickerQuote) tickerViewModel.getRealTimeLiveData().getValue();
                KLineCache.getInstance().putBean(this.tickerEntry.tickerKey.tickerId, tickerQuote);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: with rotation at 90, deviceRotated is true, so the page opens through
        // ChartHelper even when chart state was kept. The routed jump needs a chart view, an
        // upright device, kept state and no special chart.
        if (currentChart.getChartLayout().getCombinedChartView() != null && !deviceRotated && needKeepChartState && !inSpecialChart) {
            String originUrl = ActionCollection.tickerPageUrl(tickerEntry, tickerEntry.portfolioID, false, jumpType);
            // For special funds and EOD tickers the URL is rebuilt with the landscape flag in
            // place of jumpType.
            if (tickerEntry.tickerKey.isSpecialFundOrEod()) {
                boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                originUrl = ActionCollection.tickerPageUrl(tickerEntry, tickerEntry.portfolioID, landscape);
            }
            JumpRouter.jump(currentChart.getChartLayout().getCombinedChartView(), getContext(), originUrl, "chart_jump_lite", 0);
        } else {
            ChartHelper.openChartPage(getContext(), this.tickerEntry, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, jumpType);
        }

    }

    /**
     * Protected factories, so a subclass can override them to supply different chart layouts while
     * keeping setTickerEntry's wiring.
     */
    protected PortraitEodLayout getPortraitEodLayout() {
        return new PortraitEodLayout(getContext());
    }

    protected PortraitFundLayout getPortraitFundLayout() {
        return new PortraitFundLayout(getContext());
    }

    protected UsMiniChartLayout getUsMiniChartLayout() {
        return new UsMiniChartLayout(getContext());
    }

    protected UsLiteChartLayout getUsLiteChartLayout() {
        return new UsLiteChartLayout(getContext());
    }

    protected ClassicalChartLayout getClassicalChartLayout() {
        return new ClassicalChartLayout(getContext());
    }

    public void setQuoteData(TickerQuote tickerQuote) {
        if (currentChart instanceof NormalBaseChartLayout) {
            ((NormalBaseChartLayout) currentChart).setTickerQuote(tickerQuote);
        }
    }

    public void setKlineData(TickerDealItem item) {
        if (currentChart instanceof NormalBaseChartLayout) {
            ((NormalBaseChartLayout) currentChart).setDealItem(item);
        }
    }

    /**
     * Returns the chart's isReady result for NormalBaseChartLayout charts and false for every
     * other kind.
     */
    public boolean isChartLocked() {
        if (currentChart instanceof NormalBaseChartLayout) {
            return ((NormalBaseChartLayout) currentChart).isReady();
        }
        return false;
    }

    public void setDataLevel(DataLevelBean bean) {
        if (currentChart instanceof NormalBaseChartLayout) {
            ((NormalBaseChartLayout) currentChart).setDataLevel(bean);
        }
    }

    public void notifyChartUpdate(int updateType) {
        // Update type 6 is ignored outright, and 10, 7 and 17 are not forwarded either. 10 and 7
        // are the values onUserVisible passes directly to switchChartType.
        if (updateType == 6) {
            return;
        }
        if (currentChart != null && updateType != 10 && updateType != 7 && updateType != 17) {
            currentChart.switchChartType(updateType);
        }
    }

    public void refreshChart() {
        if (currentChart instanceof NormalBaseChartLayout) {
            ((NormalBaseChartLayout) currentChart).onDrawingTipsDone();
        }
    }

    /**
     * Rebuilds the chart from the stored entry, list and listener; with a null entry,
     * setTickerEntry only logs, so the released chart stays attached.
     */
    private void reloadChart() {
        if (currentChart != null) {
            currentChart.release();
        }
        setTickerEntryWithList(tickerEntry, tickerEntries, popupLayout);
    }

    public void setChartSettings(TickerKey tickerKey) {
        if (currentChart instanceof NormalBaseChartLayout) {
            ((NormalBaseChartLayout) currentChart).setTickerKey(tickerKey);
        }
    }

    public void setIsIPOStatus(boolean isIPOStatus) {
        if (currentChart instanceof NormalBaseChartLayout) {
            ((NormalBaseChartLayout) currentChart).setIsIPOStatus(isIPOStatus);
        }
    }

    public void applyConfiguration(Configuration newConfig) {
        if (currentChart != null) {
            currentChart.onConfigChanged(newConfig);
        }
    }

    /**
     * Order matters: grid and focus changes switch the type of the existing chart, and a dark-mode
     * change then rebuilds the chart. loadData runs on whichever chart is current afterwards, so a
     * rebuilt chart also loads.
     */
    public void onUserVisible() {
        if (currentChart != null) {
            if (settings != null) {
                if (cachedMode != settings.getGridColumns()) {
                    cachedMode = settings.getGridColumns();
                    currentChart.switchChartType(10);
                }
                if (cachedFlag != settings.isFocused()) {
                    cachedFlag = settings.isFocused();
                    currentChart.switchChartType(7);
                }
                if (usChart != settings.isDarkMode()) {
                    usChart = settings.isDarkMode();
                    reloadChart();
                }
            }
            currentChart.loadData();
        }
        // For US or lite charts the combined chart view's transition name is cleared each time the
        // container becomes visible.
        if (usChart || liteMode) {
            if (currentChart != null && currentChart.getChartLayout() != null && currentChart.getChartLayout().getCombinedChartView() != null) {
                currentChart.getChartLayout().getCombinedChartView().setTransitionName(null);
            }
        }
        Log.i("MiniContainerLayout", "onUserVisible: " + hashCode());
    }

    public void onUserInvisible() {
        if (currentChart != null) {
            currentChart.initPresenter();
        }
        Log.i("MiniContainerLayout", "onUserInvisible: " + hashCode());
    }

    public void onLeftFragment() {
        if (currentChart != null) {
            currentChart.stopRealtimeUpdates();
        }
        Log.i("MiniContainerLayout", "onLeftFragment: " + hashCode());
    }

    public void onEnterFragment() {
        if (currentChart != null) {
            currentChart.clearData();
        }
        Log.i("MiniContainerLayout", "onEnterFragment: " + hashCode());
    }

    /**
     * After onDestroy the chart is rebuilt from the stored entry. Failures are only printed, so
     * currentChart.attachPresenter still runs. destroyed is cleared after the rebuild, so later attaches
     * reuse that chart.
     */
    public void onAttach() {
        if (destroyed && tickerEntry != null) {
            try {
                if (tickerEntry.tickerKey != null) {
                    Logger2.debug("MiniContainerLayout", "attach: resetTickerEntry " + tickerEntry.tickerKey.getDisSymbol());
                }
                setTickerEntryWithList(tickerEntry, tickerEntries, popupLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            destroyed = false;
        }
        if (currentChart != null) {
            currentChart.attachPresenter();
        }
        Log.i("MiniContainerLayout", "attach: " + hashCode());
    }

    public void onDestroy() {
        // After release, scrollerListener and popupLayout are cleared, so the rebuild in onAttach
        // passes a null popup listener, and onStart and onEnd do nothing until
        // setScrollerInterface is called again.
        if (currentChart != null) {
            currentChart.release();
        }
        scrollerListener = null;
        popupLayout = null;
        destroyed = true;
        // Drops the quote that jumpToDetail cached for this ticker id.
        if (tickerEntry != null && tickerEntry.tickerKey != null && tickerEntry.tickerKey.tickerId != null) {
            KLineCache.getInstance().removeBean(tickerEntry.tickerKey.tickerId);
        }
        Log.i("MiniContainerLayout", "onDestroy: " + hashCode());
    }

    public TickerData getTikcerEntry() {
        return tickerEntry;
    }

    private ScrollStatusListener scrollerListener;

    public void setScrollerInterface(ScrollStatusListener scrollerListener) {
        this.scrollerListener = scrollerListener;
    }

    /**
     * Chart start reports false to the scroll listener and chart end reports true, so scrolling
     * state follows chart gestures.
     */
    @Override
    public void onStart() {
        if (scrollerListener != null) {
            scrollerListener.scrollStatusChanged(false);
        }
    }

    @Override
    public void onEnd() {
        if (scrollerListener != null) {
            scrollerListener.scrollStatusChanged(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDisabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from every child chart while touch is disabled.
        if (touchDisabled) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onChartMenuClick(int selectType) {
        if (this.chartMenuListener != null) {
            this.chartMenuListener.onChartMenuClick(selectType);
        }
    }

    public MiniBaseChartLayout getChartLayout() {
        return currentChart;
    }
}
