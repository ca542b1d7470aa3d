/*
 * Hosts a stock chart under a strip of chart-type tabs, with loading and delay overlays, a
 * minute-interval popup tab, a one-day popup tab and their pick-list dialogs. Subclasses supply
 * the presenter, the tab list, a chart name code and the reaction to a new chart type. The host
 * first lets initViews bind the views, then calls setTickerEntry, then setupChartTabs.
 * setTickerEntry must run before setupChartTabs, because dailyChartEnabled decides whether a
 * one-day tab is built. Every tab, popup and dialog choice ends in onChartTypeSelected. The
 * presenter then pushes data through showChart or showChartWithIndex and screen states through
 * updateChartState. The selected period code, both popup widgets and the saved "minute_k_config"
 * preference are shared by these paths.
 */
package com.talvidor.commonmodule.ticker.chart.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.ticker.chart.common.dialog.OneDayDialogFragment;
import com.talvidor.commonmodule.ticker.chart.common.dialog.TimeIntervalDialogFragmentV2;
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.ChartInterval;
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.IntervalPresets;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabLayout;
import com.talvidor.commonmodule.ticker.chart.common.widget.minute.MinuteIntervalTabsFull;
import com.talvidor.commonmodule.ticker.chart.common.widget.oneDay.MoreOneDayTitleView;
import com.talvidor.commonmodule.ticker.chart.common.widget.oneDay.OneDayTabHelper;
import com.talvidor.core.common.views.tablayout.TabLayoutBinder;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.settings.FeatureSettings;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.financechats.chart.ChartContentLayout;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.CrossViewState;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.uschart.listener.ChartOverlay;
import com.talvidor.financechats.uschart.painting.data.DrawingToolViewModel;
import com.talvidor.financechats.uschart.view.UsGlassViewShadow;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.views.DrawingTipsLayout;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.chart2.SecondKSupport;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * K线图
 */
public abstract class MiniBaseChartLayout<T extends BasePresenter> extends MvpBaseLinearLayout<T> {

    /**
     * Looked up once, when the layout is constructed. setTickerEntry treats a missing service as a
     * single-column grid.
     */
    protected FeatureSettings tickerService = ServiceRegistry.getInstance().getService(FeatureSettings.class);
    private PreferenceService configService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    /**
     * Set only by setTickerEntry. While false, setupChartTabs gives the one-day tab no special
     * index, the one-day click listener ignores taps, and the one-day popup shows no icon.
     */
    protected boolean dailyChartEnabled = false;
    /**
     * When true, the tabs use the lite style with wide spacing and always get the dd12 text size.
     */
    protected boolean alternateLayout = false;

    public void onConfigChanged(Configuration newConfig) {

    }

    /**
     * Row of the time-interval dialog that is currently selected. A pick of this same row is
     * ignored. The default 4 is the same value findSelectedIndex returns when it finds no match.
     */
    protected int selectedIndex = 4;
    /**
     * Passed to the tab strip as its condensed flag.
     */
    protected boolean compactMode = false;
    protected LoadingLayout loadingLayout;
    protected ChartContentLayout chartContent;
    protected LinearLayout delayLayout;
    protected TextView delayText;
    /**
     * 延时
     */
    protected LinearLayout chartDelayLayout;
    protected MagicIndicator magicIndicator;
    protected UsGlassViewShadow magnifyingGlassShadow;
    protected DrawingTipsLayout drawingTipsLayout;

    protected ChartTabLayout tabLayout;
    /**
     * Changed only by a valid setTickerEntry call. Its exchange code decides whether second-level
     * intervals are offered.
     */
    protected TickerData tickerEntry;
    /**
     * Built in showMinutePopup when the minute tab is created and cleared by dismissPopups. The
     * tab click listener compares its rootLayout with the clicked view to route the click.
     */
    protected MinuteIntervalTabsFull minutePopupWidget;
    /**
     * Built in showOneDayPopup and cleared by dismissPopups. Clicks are routed to it in the same
     * way as for the minute widget.
     */
    protected OneDayTabHelper oneDayPopupWidget;
    protected PopupWindow minutePopupWindow;
    protected PopupWindow oneDayPopupWindow;
    /**
     * Tab i shows chartTypes.get(i). The list is rebuilt on each setupChartTabs call.
     */
    protected List<ChartType> chartTypes;
    /**
     * Period code of the current intraday or type-one chart, set in selectChartType. It picks the
     * starting row of the interval dialog and is passed to the one-day dialog.
     */
    protected int selectedChartType;
    /**
     * Time in milliseconds of the last showChart call. It starts at 0, so the first call never
     * counts as a repeat.
     */
    private long lastShowChartTime = 0;

    /**
     * Any existing dialog is dismissed and a new one is built each time showTimeIntervalDialog
     * runs.
     */
    protected TimeIntervalDialogFragmentV2 timeIntervalDialog;
    /**
     * Interval types in dialog order. A row index from the dialog is looked up here to get a chart
     * type.
     */
    protected ChartInterval.IntervalType[] timeIntervalItems;


    public MiniBaseChartLayout(Context context) {
        this(context, null);
    }

    public MiniBaseChartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniBaseChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclasses create and attach their presenter here.
     */
    public abstract void initPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_portrait_mini;
    }

    /**
     * Binds the views from the layout and wires the optional subscribe button and drawing-tips
     * panel. The other methods use chartContent without a null check, so those calls need this
     * step first.
     */
    @Override
    protected void initViews() {
        chartContent = this.findViewById(R.id.chart_content);
        delayLayout = this.findViewById(R.id.ll_delay_layout);
        delayText = this.findViewById(R.id.tv_chart_delay);
        chartDelayLayout = this.findViewById(R.id.ll_chart_delay_layout);
        magicIndicator = this.findViewById(R.id.magic_indicator);
        magnifyingGlassShadow = this.findViewById(R.id.painting_magnifying_glass_shadow);
        loadingLayout = this.findViewById(R.id.loading_layout);
        // Makes the loading view's background clear, so the chart still shows behind the spinner.
        loadingLayout.findViewById(com.talvidor.core.R.id.loading_view).setBackgroundColor(Color.TRANSPARENT);
        // The subscribe button may be absent from the layout. When present, a tap opens the
        // "opra-derivative" product details, but only if a subscription service is registered.
        TalvidorTextView tvSubscribe = this.findViewById(R.id.tv_subscribe);
        if (tvSubscribe != null) {
            tvSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ISubscriptionService service = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
                    if (service != null) {
                        service.showProductDetails(getContext(), "opra-derivative");
                    }
                }
            });
        }
        // Registers the shadow under this layout and its class. EventDispatcher.get uses this same
        // pair of keys to look up objects, as onDrawingTipsDone does for TickerIdProvider.
        EventDispatcher.register(this, UsGlassViewShadow.class, magnifyingGlassShadow);
        drawingTipsLayout = this.findViewById(R.id.chart_drawing_tips_layout);
        if (drawingTipsLayout != null) {
            // observeDrawingTips runs again on every attach, so the observer is rebound to
            // whatever lifecycle owner is current.
            this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    observeDrawingTips();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            // The done button marks the current ticker's tip as seen.
            drawingTipsLayout.setDrawingTipsListener(new DrawingTipsLayout.DoneClickListener() {
                @Override
                public void onClickDone() {
                    onDrawingTipsDone();
                }
            });
        }
    }

    /**
     * Holds the last observer added, so it can be removed before a new one is made. This layout
     * therefore keeps at most one observer on the tool type.
     */
    private Observer drawingTipsObserver;

    /**
     * Does nothing until the chart has a combined chart view, or when no view model or lifecycle
     * owner is found. It is called both on attach and after each chart initialisation.
     */
    private void observeDrawingTips() {
        if (chartContent.getCombinedChartView() != null) {
            DrawingToolViewModel viewModel = DrawingToolViewModel.getActivityModel(chartContent.getCombinedChartView());
            LifecycleOwner owner = DrawingToolViewModel.findLifecycleOwner(this);
            if (viewModel == null || owner == null) {
                return;
            }

            // Repeated calls would otherwise stack observers, and the same tips update would then
            // run several times.
            if (drawingTipsObserver != null) {
                viewModel.getToolType().removeObserver(drawingTipsObserver);
            }
            drawingTipsObserver = new Observer() {
                @Override
                public void onChanged(Object o) {
                    showTips((DrawingTipsLayout.ViewData) o);
                }

                public void showTips(DrawingTipsLayout.ViewData data) {
                    if (data != null && drawingTipsLayout != null) {
                        if (chartContent != null) {
                            // Chart touch is turned off while tips are shown and turned back on
                            // when they hide. Null data leaves touch unchanged.
                            chartContent.setTouchEnabled(!data.isShow);
                        }
                        if (data.isShow) {
                            drawingTipsLayout.setVisibility(VISIBLE);
                            drawingTipsLayout.setData(data);
                        } else {
                            drawingTipsLayout.setVisibility(GONE);
                        }
                    }
                }
            };
            // Bound to the owner's lifecycle, so updates stop while the owner is inactive.
            viewModel.getToolType().observe(owner, drawingTipsObserver);
        }
    }

    /**
     * Records the tip as selected for the ticker id found through the dispatcher. It is a no-op
     * when the chart view, the model or the provider is missing.
     */
    private void onDrawingTipsDone() {
        if (chartContent.getCombinedChartView() != null) {
            DrawingToolViewModel drawingToolViewModel = DrawingToolViewModel.findModel(chartContent);
            TickerIdProvider tickerIdProvider = EventDispatcher.get(this, TickerIdProvider.class);
            if (tickerIdProvider != null && drawingToolViewModel != null) {
                drawingToolViewModel.setTipSelected(tickerIdProvider.getTickerId());
            }
        }
    }

    /**
     * A null entry or a null tickerKey is logged and ignored, and the previous entry stays. The
     * daily switch turns on only for a single-column grid, or when no settings service exists, and
     * also only when the key allows it. For example, a grid of 2 columns gives false whatever the
     * key says.
     */
    public void setTickerEntry(TickerData entry) {
        if (entry == null || entry.tickerKey == null) {
            Logger2.error("MiniBaseChartLayout", "tickerKey is null");
            return;
        }
        this.tickerEntry = entry;
        dailyChartEnabled = (tickerService == null || tickerService.getGridColumns() == 1) && entry.tickerKey.isShowDailyChartSwitch();
    }

    public abstract void clearData();

    /** Lets go of the presenter when the host drops this chart; NormalBaseChartLayout also closes its popups. */
    public void release() {
        detachPresenter();
    }

    public abstract void stopRealtimeUpdates();

    /**
     * Empty hook; subclasses may override it to take a full-screen listener.
     */
    public void setChartHandlerListener(FullScreenListener mHandler) {

    }

    public void resetChart() {
        if (chartContent != null) {
            chartContent.reset();
        }
    }

    /**
     * Initialises the chart, then observes the drawing tips again, so the observer is bound once
     * initChart has made a combined chart view.
     */
    public void showChartWithIndex(ChartData viewModel, int position) {
        chartContent.initChart(viewModel, position);
        observeDrawingTips();
    }

    /**
     * Shows a v3 (end-of-day) chart set up by its presenter: the config's listeners go into the
     * chart's touch context, then the chart is set up as showChartWithIndex does.
     */
    public void setChartConfig(com.talvidor.financechats.v3.config.ChartConfig config, int position) {
        // A touch context is created when the config has none, so the three listener copies below
        // always have a target.
        if (config.touchContext == null) {
            config.touchContext = new com.talvidor.financechats.chart.viewmodel.ChartTouchContext();
        }
        config.touchContext.clickListener = config.clickListener;
        config.touchContext.gestureListener = config.gestureListener;
        config.touchContext.eventListener = config.eventListener;
        showChartWithIndex(config, position);
    }

    /**
     * Applies the new state, then logs a debug note when a call comes within 500 ms of the last
     * one. For example, calls at 1000 and 1400 ms are 400 apart and log. Group-600 chart types
     * never log. The timestamp is updated even when nothing is logged.
     */
    public void showChart(ChartState viewModel) {
        chartContent.setChartState(viewModel);
        long now = System.currentTimeMillis();
        if (now - lastShowChartTime <= 500 && viewModel != null && viewModel.getTouchIndex() != null) {
            int chartTimeType = viewModel.getTouchIndex().getChartTimeType();
            if (!PeriodTypeUtils.isGroup600(chartTimeType)) {
                Logger2.debug("chart_log_lag", "showChart many times");
            }
        }
        lastShowChartTime = now;
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ChartState chartViewModel;
    private Runnable showChartRunnable = new Runnable() {
        @Override
        public void run() {
            if (chartViewModel != null) {
                chartContent.setChartState(chartViewModel);
            }
        }
    };


    /**
     * Ignored before the chart view is bound.
     */
    public void setChartEnabled(boolean enabled) {
        if (chartContent != null) {
            chartContent.setTouchEnabled(enabled);
        }
    }

    public CrossViewState getTouchIndex() {
        return chartContent.getTouchIndex();
    }

    /**
     * The mode value is passed straight to the chart as its offset.
     */
    public void setChartDisplayMode(int mode) {
        chartContent.setOffset(mode);
    }

    /**
     * True once the chart holds a touch index.
     */
    public boolean isChartReady() {
        return chartContent.hasTouchIndex();
    }

    public ChartContentLayout getChartLayout() {
        return chartContent;
    }

    public String getBuyTips() {
        return getContext().getResources().getString(R.string.SQ_NRCJ_YKFX_031);
    }

    public String getSellTips() {
        return getContext().getResources().getString(R.string.SQ_NRCJ_YKFX_032);
    }

    /**
     * 每个图独立设置覆盖层
     */
    public void addVisibleRangeListener(ChartOverlay chartOverlay) {
        if (chartContent != null) {
            chartContent.addChartListener(chartOverlay);
        }
    }

    /**
     * 移除覆盖层
     */
    public void removeChartOverlay(ChartOverlay chartOverlay) {
        if (chartContent != null) {
            chartContent.removeChartListener(chartOverlay);
        }
    }

    /**
     * The order of the returned list is the order of the tabs. The list must contain
     * ChartType.Minute and ChartType.OneDay to get the popup tabs.
     */
    protected abstract List<ChartType> getInitChartTypes();

    /**
     * Code compared by this class: 1 adds the day list and the one-day presets to the interval
     * dialog, and 16 removes second intervals and is passed on to hourIntervals.
     */
    protected abstract int getChartName();

    /**
     * Rebuilds the tab strip from scratch. Old popup widgets are dropped first, so clicks on the
     * new tabs never match stale views.
     */
    public void setupChartTabs(boolean useSmallerFont) {
        dismissPopups();
        chartTypes = getInitChartTypes();

        tabLayout = new ChartTabLayout(magicIndicator, false);
        tabLayout.setLiteAndCondensed(alternateLayout, compactMode);
        if (alternateLayout) {
            tabLayout.setWideSpacing(true);
        }
        tabLayout.withAutoSwitch(false);
        tabLayout.setFitToContent(false);

        int tabCount = chartTypes.size();
        String[] names = new String[tabCount];
        int minuteTabIndex = -1;
        int oneDayTabIndex = -1;

        // The minute and one-day tabs are found by label resource, not by chart type. OneDay and
        // OneDayTrade share type 101, but only OneDay's label marks the special tab. If a label
        // appears twice, the later index wins.
        for (int i = 0; i < tabCount; i++) {
            int nameRes = chartTypes.get(i).resId;
            names[i] = getContext().getString(nameRes);

            if (nameRes == ChartType.Minute.resId) {
                minuteTabIndex = i;
            } else if (nameRes == ChartType.OneDay.resId) {
                oneDayTabIndex = i;
            }
        }

        // With the daily switch off, the one-day tab is built as a plain tab and is passed to the
        // strip as -1.
        if (!dailyChartEnabled) {
            oneDayTabIndex = -1;
        }

        tabLayout.withAdjustMode(true);
        final int minuteTab = minuteTabIndex;
        final int oneDayTab = oneDayTabIndex;

        // Each tab view is tagged with its chart type, and the click listener reads that tag back.
        // The minute tab restores the saved interval, with 311 as the default. A saved group-600
        // type falls back to 311 when a ticker is set and either the user is logged out or its
        // exchange lacks second-level support. For example, a saved 601 while logged out shows
        // 311. With no ticker, the saved type is kept.
        tabLayout.setTabCreateListener(new TabLayoutBinder.OnTabCreateListener() {
            @Override
            public void onCreateTab(View view, int index) {
                view.setTag((Integer) chartTypes.get(index).chartType);

                if (index == minuteTab) {
                    int savedMinuteType = AppSettings.getInstance().getInt("minute_k_config", 311);
                    boolean loggedIn = AccountUtils.checkLoggedIn(false);
                    boolean hasTicker = tickerEntry != null && tickerEntry.tickerKey != null;
                    int typeToShow = savedMinuteType;
                    // group-600 intervals fall back to the 1 minute chart without login or exchange support
                    if (hasTicker && PeriodTypeUtils.isGroup600(savedMinuteType)
                            && (!loggedIn || !SecondKSupport.isSecondKSupported(tickerEntry.tickerKey.getExchangeCode()))) {
                        typeToShow = 311;
                    }
                    showMinutePopup(view, typeToShow);
                } else if (index == oneDayTab && view instanceof MoreOneDayTitleView) {
                    showOneDayPopup((MoreOneDayTitleView) view);
                }
            }
        });

        // Clicks are routed three ways: the minute tab, the one-day tab, or a plain tab. A plain
        // tab deselects both popup tabs, passes its type to the minute widget as the current
        // interval, and reports that type.
        tabLayout.setTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickedChartType = (Integer) view.getTag();

                if (minutePopupWidget != null && minutePopupWidget.rootLayout == view) {
                    minuteClickListener.onClick(view);
                    if (oneDayPopupWidget != null) {
                        oneDayPopupWidget.setTabSelected(false);
                    }
                } else if (oneDayPopupWidget != null && oneDayPopupWidget.rootLayout == view) {
                    oneDayClickListener.onClick(view);
                    if (minutePopupWidget != null) {
                        minutePopupWidget.setTabSelected(false);
                    }
                } else {
                    if (minutePopupWidget != null) {
                        minutePopupWidget.setCurrentInterval(clickedChartType);
                        minutePopupWidget.setTabSelected(false);
                    }
                    if (oneDayPopupWidget != null) {
                        oneDayPopupWidget.setTabSelected(false);
                    }
                    onChartTypeSelected(clickedChartType);
                }
            }
        });

        // English text on the default layout gets dd12 when useSmallerFont is true and dd11
        // otherwise. Every other case gets dd12.
        if ("en".equals(DeviceUtils.getLanguage()) && !alternateLayout) {
            if (useSmallerFont) {
                tabLayout.setTextSizeRes(com.talvidor.resource.R.dimen.dd12);
            } else {
                tabLayout.setTextSizeRes(com.talvidor.resource.R.dimen.dd11);
            }
        } else {
            tabLayout.setTextSizeRes(com.talvidor.resource.R.dimen.dd12);
        }

        tabLayout.setPadMode(true);
        tabLayout.setTitlesWithSpecials(names, minuteTabIndex, oneDayTabIndex);
    }

    /**
     * Returns early until setupChartTabs has run. Intraday and type-one periods select tab 0,
     * record the period and select it inside the matching popup. Other known codes select a fixed
     * position whatever chartTypes holds; for example, 205 always selects tab 4. Unknown codes
     * change nothing, and only the first two branches update selectedChartType.
     */
    public void selectChartType(int period) {
        if (tabLayout == null) {
            return;
        }
        if (PeriodTypeUtils.isIntradayPeriod(period)) {
            selectedChartType = period;
            tabLayout.selectTab(0);
            if (minutePopupWidget != null) {
                minutePopupWidget.selectTab(period);
            }
        } else if (PeriodTypeUtils.isTypeOne(period)) {
            selectedChartType = period;
            tabLayout.selectTab(0);
            if (oneDayPopupWidget != null) {
                oneDayPopupWidget.selectTab(period);
            }
        } else if (period == 102) {
            tabLayout.selectTab(1);
        } else if (period == 201) {
            tabLayout.selectTab(2);
        } else if (period == 202) {
            tabLayout.selectTab(3);
        } else if (period == 205) {
            tabLayout.selectTab(4);
        } else if (period == 206) {
            tabLayout.selectTab(5);
        } else if (period == 301) {
            tabLayout.selectTab(1);
        } else if (period == 302) {
            tabLayout.selectTab(2);
        } else if (period == 303) {
            tabLayout.selectTab(3);
        } else if (period == 304) {
            tabLayout.selectTab(4);
        }
    }

    public int getSelectChartType() {
        return selectedChartType;
    }

    /**
     * Selects the first tab whose type matches. Where types repeat, such as OneDay and OneDayTrade
     * at 101, the earlier tab wins. Nothing happens when no tab matches or the tabs are not built
     * yet.
     */
    public void setCurrentTabByEodType(int eodType) {
        if (chartTypes != null) {
            for (int i = 0; i < chartTypes.size(); i++) {
                ChartType type = chartTypes.get(i);
                if (type.chartType == eodType) {
                    tabLayout.selectTab(i);
                    break;
                }
            }
        }
    }

    public abstract void loadData();

    /**
     * The first tap selects the minute tab, and a tap on the already-selected tab opens the
     * interval dialog. Exceptions are only logged, so the tab's tagged type is still reported
     * after either path.
     */
    protected View.OnClickListener minuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (minutePopupWidget == null) {
                return;
            }
            try {
                if (minutePopupWidget.isTabSelected()) {
                    showTimeIntervalDialog();
                } else {
                    minutePopupWidget.setTabSelected(true);
                }
            } catch (Exception e) {
                Logger2.error("MiniBaseChartLayout", e.getMessage());
            }
            // Reads the tag set in onCreateTab, so the view must be a tab view tagged there.
            int selectType = (int) v.getTag();
            onChartTypeSelected(selectType);
        }
    };

    /**
     * Acts only while the daily switch is on. A first tap selects the tab and reports the tagged
     * type only if it is type-one. A second tap opens the one-day dialog and reports nothing
     * itself.
     */
    private View.OnClickListener oneDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OneDayTabHelper currentPopup = oneDayPopupWidget;
            if (currentPopup == null) {
                return;
            }
            if (dailyChartEnabled) {
                if (currentPopup.isTabSelected()) {
                    showOneDayDialog(currentPopup, v);
                } else {
                    currentPopup.setTabSelected(true);
                    int clickedTypeOne = (int) v.getTag();
                    if (PeriodTypeUtils.isTypeOne(clickedTypeOne)) {
                        onChartTypeSelected(clickedTypeOne);
                    }
                }
            }
        }
    };

    public abstract void switchChartType(int chartType);

    /**
     * Every tab, popup and dialog selection path in this class ends here with the new period code.
     */
    protected abstract void onChartTypeSelected(int newChartType);

    /**
     * Works only with RelativeLayout anchors; for other views minutePopupWidget is left unchanged.
     * Inside the popup, a tap closes any open window, ignores the current type, saves the new type
     * to "minute_k_config", selects it and reports it.
     */
    protected void showMinutePopup(View anchor, int chartType) {
        if (anchor instanceof RelativeLayout) {
            RelativeLayout parentLayout = (RelativeLayout) anchor;
            LinearLayout popupView = (LinearLayout) inflate(getContext(), R.layout.minute_pop_view, null);

            minutePopupWidget = new MinuteIntervalTabsFull(popupView, parentLayout, chartType, getChartName());
            minutePopupWidget.setOnTabClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (minutePopupWindow != null && minutePopupWindow.isShowing()) {
                        minutePopupWindow.dismiss();
                    }
                    if (minutePopupWidget == null) {
                        return;
                    }
                    int tag = (int) view.getTag();
                    if (tag == minutePopupWidget.tabType) {
                        return;
                    }
                    AppSettings.getInstance().setInt("minute_k_config", tag);
                    minutePopupWidget.selectTab(tag);
                    onChartTypeSelected(tag);
                }
            });
        }
    }

    /**
     * The widget starts on type 101. Unlike the minute popup, a pick here is not saved to
     * preferences.
     */
    private void showOneDayPopup(MoreOneDayTitleView oneDayTitleView) {
        if (dailyChartEnabled) {
            oneDayTitleView.showIcon();
        }

        LinearLayout container = (LinearLayout) inflate(getContext(), R.layout.pop_view_one_day, null);
        oneDayPopupWidget = new OneDayTabHelper(container, oneDayTitleView, ChartType.OneDay.chartType);
        oneDayPopupWidget.setOnTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local copies, so each field is read only once even if it is cleared while the
                // handler runs.
                OneDayTabHelper tabs = oneDayPopupWidget;
                PopupWindow window = oneDayPopupWindow;
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                if (tabs == null) {
                    return;
                }
                int tag = (int) view.getTag();
                if (tag == tabs.tabType) {
                    return;
                }
                tabs.selectTab(tag);
                onChartTypeSelected(tag);
            }
        });
    }

    protected void showTimeIntervalDialog() {
        // Second-level rows are left out for chart name 16, for a missing ticker or key, or for an
        // exchange without second-level support.
        boolean groupSecondXDisabled = 16 == getChartName()
                || tickerEntry == null || tickerEntry.tickerKey == null || !SecondKSupport.isSecondKSupported(tickerEntry.tickerKey.getExchangeCode());
        boolean show1Day = 1 == getChartName();

        // The preset rows are built with the same two flags as the lists below, so that the
        // dialog's row index maps into timeIntervalItems.
        timeIntervalItems = IntervalPresets.presetIntervals(!groupSecondXDisabled, 1 == getChartName());
        ChartInterval.IntervalType[] secondList = IntervalPresets.secondIntervals();
        ChartInterval.IntervalType[] minList = IntervalPresets.minuteIntervals();
        ChartInterval.IntervalType[] hourList = IntervalPresets.hourIntervals(16 == getChartName());
        ChartInterval.IntervalType[] dayList = IntervalPresets.yearlyIntervals();

        if (this.timeIntervalDialog != null) {
            this.timeIntervalDialog.dismiss();
        }
        // The starting row is recomputed on every open from selectedChartType. The selection
        // callback never writes this field.
        selectedIndex = this.findSelectedIndex();

        this.timeIntervalDialog = new TimeIntervalDialogFragmentV2();
        Bundle args = new Bundle();
        args.putStringArrayList("secondList", groupSecondXDisabled ? new ArrayList<>() : toTitleList(secondList));
        args.putStringArrayList("minList", toTitleList(minList));
        args.putStringArrayList("hourList", toTitleList(hourList));
        args.putStringArrayList("dayList", show1Day ? toTitleList(dayList) : new ArrayList<>());
        args.putInt("index", selectedIndex);
        args.putInt("disableIndex", -1);
        this.timeIntervalDialog.setArguments(args);
        this.timeIntervalDialog.setSelectListener(new Function2<Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(Integer selectedIndex, Boolean longConnOn) {

                // The parameter hides the field of the same name, so the field is reached through
                // MiniBaseChartLayout.this. Picks of the current row and out-of-range rows are
                // ignored.
                if (selectedIndex == MiniBaseChartLayout.this.selectedIndex || selectedIndex < 0 || selectedIndex >= timeIntervalItems.length) {
                    return null;
                }
                int type = timeIntervalItems[selectedIndex].chartType;

                // A group-600 pick is dropped when the login check fails.
                if (PeriodTypeUtils.isGroup600(type) && !AccountUtils.checkLoggedIn(true)) {
                    return null;
                }
                if (minutePopupWidget != null) {
                    if (type == minutePopupWidget.tabType) {
                        return null;
                    }
                    minutePopupWidget.selectTab(type);
                }
                // Saved only after every check passes, so a rejected pick keeps the earlier
                // preference.
                AppSettings.getInstance().setInt("minute_k_config", type);
                onChartTypeSelected(type);
                return null;
            }
        });
        try {
            // Needs a FragmentActivity context. A failed cast or show is caught and printed, and
            // no dialog appears.
            this.timeIntervalDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose type equals selectedChartType, or 4 when none does.
     * timeIntervalItems must already be built.
     */
    protected int findSelectedIndex() {
        for (int i = 0; i < timeIntervalItems.length; i++) {
            if (timeIntervalItems[i].chartType == selectedChartType) {
                return i;
            }
        }
        return 4;
    }

    /**
     * Resolves each label resource in order. An empty array gives an empty list.
     */
    protected ArrayList<String> toTitleList(ChartInterval.IntervalType[] items) {
        ArrayList<String> result = new ArrayList<>();
        Context context = getContext();
        for (ChartInterval.IntervalType item : items) {
            result.add(context.getResources().getString(item.resId));
        }
        return result;
    }

    /**
     * The dialog opens on selectedChartType. The callback returns false when no one-day widget
     * exists or the type is unchanged. Otherwise it selects the type, reports it and returns true.
     */
    protected void showOneDayDialog(OneDayTabHelper pw, View anchor) {
        try {
            new OneDayDialogFragment(getContext(), new Function1<Integer, Boolean>() {
                @Override
                public Boolean invoke(Integer selectedType) {
                    OneDayTabHelper tabs = oneDayPopupWidget;
                    if (tabs == null) {
                        return false;
                    }
                    if (selectedType == tabs.tabType) {
                        return false;
                    }
                    tabs.selectTab(selectedType);
                    onChartTypeSelected(selectedType);
                    return true;
                }
            }, this.selectedChartType).showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int getPopupYOffset(View anchor, boolean atTop) {
        // For example, a 120 px anchor with dd20 resolving to 40 px gives -80, which places the
        // popup 80 px above the anchor's bottom edge.
        return -anchor.getHeight() + getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20);
    }

    /**
     * Clears the widgets' listeners, so old popups stop reporting picks. It also nulls all four
     * references, so setupChartTabs' click routing no longer matches old tab views.
     */
    protected void dismissPopups() {
        if (minutePopupWidget != null) {
            minutePopupWidget.setOnTabClickListener(null);
            minutePopupWidget = null;
        }
        if (oneDayPopupWidget != null) {
            oneDayPopupWidget.setOnTabClickListener(null);
            oneDayPopupWidget = null;
        }
        if (minutePopupWindow != null) {
            minutePopupWindow = null;
        }
        if (oneDayPopupWindow != null) {
            oneDayPopupWindow = null;
        }
    }


    /**
     * Maps presenter states to overlays: 0 content, 1 loading, 2 chart only, 3 no data, 5 data, 6
     * the delay banner, 7 the chart delay banner. Any other state is ignored. The metric is the
     * zoom given to the chart; state 0 leaves the zoom untouched, and state 1 sets it before the
     * spinner shows.
     */
    public void updateChartState(int state, Float metric) {
        ChartContentLayout chart = chartContent;
        LoadingLayout loading = loadingLayout;
        if (chart == null) {
            return;
        }
        switch (state) {
            default:
                break;
            case 1:
                chart.setZoom(metric);
                showChartLoading(chart, loading);
                break;
            case 3:
                showNoData(chart, loading, metric);
                break;
            case 6:
                showChartWithDelay(chart, loading, metric);
                break;
            case 0:
                showChartContent(chart, loading);
                break;
            case 5:
                showChartData(chart, loading, metric);
                break;
            case 7:
                showDelayLayout(chart, loading, metric);
                break;
            case 2:
                showChartOnly(chart, loading, metric);
                break;
        }
    }

    /**
     * The loading overlay is hidden through TaskExecutor, and only when it is visible. Both delay
     * banners are hidden.
     */
    protected void showChartContent(ChartContentLayout chartLayout, LoadingLayout loadingLayout) {
        chartLayout.setVisibility(VISIBLE);
        if (loadingLayout.getVisibility() == VISIBLE) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.hideAll();
                }
            });
        }
        if (delayLayout != null && delayLayout.getVisibility() == VISIBLE) {
            delayLayout.setVisibility(GONE);
        }
        if (chartDelayLayout != null && chartDelayLayout.getVisibility() == VISIBLE) {
            chartDelayLayout.setVisibility(GONE);
        }
    }

    /**
     * Only shows the spinner and hides the banners; the chart's visibility is left as it was.
     */
    protected void showChartLoading(ChartContentLayout chartLayout, LoadingLayout loadingLayout) {
        loadingLayout.setVisibility(VISIBLE);
        loadingLayout.showLoading();
        if (delayLayout != null && delayLayout.getVisibility() == VISIBLE) {
            delayLayout.setVisibility(GONE);
        }
        if (chartDelayLayout != null && chartDelayLayout.getVisibility() == VISIBLE) {
            chartDelayLayout.setVisibility(GONE);
        }
    }

    protected void showChartData(ChartContentLayout chartLayout, LoadingLayout loadingLayout, Float metric) {
        chartLayout.setZoom(metric);
        chartLayout.setVisibility(VISIBLE);
        loadingLayout.hideAll();
        if (delayLayout != null && delayLayout.getVisibility() == VISIBLE) {
            delayLayout.setVisibility(GONE);
        }
        if (chartDelayLayout != null && chartDelayLayout.getVisibility() == VISIBLE) {
            chartDelayLayout.setVisibility(GONE);
        }
    }

    /**
     * The chart stays visible under the error text from the loading layout.
     */
    protected void showNoData(ChartContentLayout chartLayout, LoadingLayout loadingLayout, Float metric) {
        chartLayout.setVisibility(VISIBLE);
        chartLayout.setZoom(metric);
        loadingLayout.showErrorMessage(getContext().getString(R.string.Android_no_data_on_click_load));
        if (delayLayout != null && delayLayout.getVisibility() == VISIBLE) {
            delayLayout.setVisibility(GONE);
        }
        if (chartDelayLayout != null && chartDelayLayout.getVisibility() == VISIBLE) {
            chartDelayLayout.setVisibility(GONE);
        }
    }

    protected void showChartOnly(ChartContentLayout chartLayout, LoadingLayout loadingLayout, Float metric) {
        loadingLayout.setVisibility(GONE);
        chartLayout.setVisibility(VISIBLE);
        chartLayout.setZoom(metric);
        if (delayLayout != null && delayLayout.getVisibility() == VISIBLE) {
            delayLayout.setVisibility(GONE);
        }
        if (chartDelayLayout != null && chartDelayLayout.getVisibility() == VISIBLE) {
            chartDelayLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the delay banner and hides the chart delay banner. showDelayLayout does the reverse.
     */
    protected void showChartWithDelay(ChartContentLayout chartLayout, LoadingLayout loadingLayout, Float metric) {
        loadingLayout.setVisibility(GONE);
        chartLayout.setVisibility(VISIBLE);
        chartLayout.setZoom(metric);
        if (delayLayout != null) {
            delayLayout.setVisibility(VISIBLE);
        }
        if (chartDelayLayout != null && chartDelayLayout.getVisibility() == VISIBLE) {
            chartDelayLayout.setVisibility(GONE);
        }
    }

    protected void showDelayLayout(ChartContentLayout chartLayout, LoadingLayout loadingLayout, Float metric) {
        loadingLayout.setVisibility(GONE);
        chartLayout.setVisibility(VISIBLE);
        chartLayout.setZoom(metric);
        if (delayLayout != null && delayLayout.getVisibility() == VISIBLE) {
            delayLayout.setVisibility(GONE);
        }
        if (chartDelayLayout != null) {
            chartDelayLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The tab width is adjusted only in the CN legacy build.
        if (!BaseApplication.instance.isCnLegacy()) {
            return;
        }
        int tabWidth = 0;
        // Below 440 dp the strip is the width minus 100 dp; otherwise it is fixed at 360 dp. For
        // example, at density 2, an 800 px view gives 600 px and a 1000 px view gives 720 px.
        if (w < DensityUtils.dpToPx(getContext(), 440.0F)) {
            tabWidth = w - DensityUtils.dpToPx(getContext(), 100.0F);
        } else {
            tabWidth = DensityUtils.dpToPx(getContext(), 360.0F);
        }

        final ViewGroup.LayoutParams lp = magicIndicator.getLayoutParams();
        // lp.width is updated at once on the shared params object, so a later call with the same
        // width posts nothing.
        if (lp.width != tabWidth) {
            lp.width = tabWidth;
            // Posted so the new params are applied after the current layout pass, not inside it.
            magicIndicator.post(new Runnable() {
                @Override
                public void run() {
                    magicIndicator.setLayoutParams(lp);
                }
            });
        }
    }

    /**
     * Each tab has a label resource and a chart period code. Several tabs share a code, such as
     * OneDay and OneDayTrade at 101 or OneMonth and LastOneMonth at 201. Because of this, code
     * that must tell them apart compares resId.
     */
    public enum ChartType {
        SECOND(R.string.Chart_Second_Candle_1001, 601), SECOND5(R.string.Chart_Second_Candle_1002, 602), SECOND15(R.string.Chart_Second_Candle_1003, 603), SECOND30(R.string.Chart_Second_Candle_1004, 604), PRE(R.string.GGXQ_SY_Chart_241_1020, 103), OneDay(R.string.GGXQ_SY_Chart_241_1001, 101), OneDayTrade(R.string.Time_Intervals_List_1009, 101), FiveDay(R.string.Stock_Chart_Indct_1233, 102),
        OneMonth(R.string.Stock_Chart_Indct_1241, 201), ThreeMonth(R.string.Stock_Chart_Indct_1245, 202), SixMonth(R.string.Stock_Chart_Indct_1249, 203), OneYear(R.string.Stock_Chart_Indct_1243, 205), FiveYear(R.string.Stock_Chart_Indct_1247, 206), Max(R.string.GGXQ_SY_Chart_241_1023, 207), Daily(R.string.Stock_Chart_Indct_1226, 301), Weekly(R.string.Stock_Chart_Indct_1229, 302), Monthly(R.string.Stock_Chart_Indct_1228, 303), Quarterly(R.string.GGXQ_SY_Chart_241_1024, 305), Yearly(R.string.GGXQ_SY_Chart_241_1025, 304), Minute(R.string.Time_Intervals_List_1023, 311), Minute2(R.string.Stock_Chart_Indct_1203, 318), Minute3(R.string.Stock_Chart_Indct_1206, 319), FIVE_Minute(R.string.Time_Intervals_List_1003, 312), Minute10(R.string.Stock_Chart_Indct_1200, 320), FIVETEEN_Minute(R.string.Time_Intervals_List_1005, 313), Minute20(R.string.Stock_Chart_Indct_1204, 321), THRETEEN_Minute(R.string.Time_Intervals_List_1006, 314), SIX_Minute(R.string.Stock_Chart_Indct_1209, 315), LastOneMonth(R.string.Funds_Trd_Prf_1020, 201), LastThreeMonth(R.string.Funds_Trd_Prf_1021, 202),
        LastSixMonth(R.string.Funds_Trd_Prf_1022, 203), LastOneYear(R.string.Funds_Trd_Prf_1023, 205), LastThreeYear(R.string.Funds_Trd_Prf_2045, 1001), LastFiveYear(R.string.Funds_Trd_Prf_1024, 206), LastMax(R.string.Funds_Trd_Prf_1025, 207);

        public final int resId;
        public final int chartType;

        ChartType(int nameResId, int eodType) {
            this.resId = nameResId;
            this.chartType = eodType;
        }


        /**
         * True for every type whose code is not an extended period.
         */
        public boolean isTimeRange() {
            return !PeriodTypeUtils.isExtendedPeriod(chartType);
        }
    }
}
