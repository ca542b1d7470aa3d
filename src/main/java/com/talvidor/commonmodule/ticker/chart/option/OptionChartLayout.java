/*
 * Portrait option mini chart: it builds the period tab strip, sends tab and menu actions to
 * OptionMiniChartPresenter, runs the minute popup and the interval dialog, and overlays trade
 * orders on the chart. setTickerWithOptions binds the ticker and lets the presenter choose the
 * starting chart type. The tab list depends on hasMinuteK, which OptionMinuteKCache can narrow for
 * each ticker. hasMinuteK, minuteKPopup, chartTypes and selectedChartType are shared across these
 * methods. setupChartTabs must run before setCurrentTabByType, because it rebuilds chartTypes and
 * tabLayout.
 */
package com.talvidor.commonmodule.ticker.chart.option;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.utils.MPPointD;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.ticker.chart.common.FullScreenListener;
import com.talvidor.commonmodule.ticker.chart.common.NormalBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.ChartInterval;
import com.talvidor.commonmodule.ticker.chart.common.interval.preset.IntervalPresets;
import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore;
import com.talvidor.commonmodule.ticker.chart.common.dialog.TimeIntervalDialogFragmentV2;
import com.talvidor.commonmodule.ticker.chart.common.widget.ChartTabLayout;
import com.talvidor.commonmodule.ticker.chart.common.widget.minute.MinuteIntervalTabsCompact;
import com.talvidor.commonmodule.ticker.chart.option.cache.OptionMinuteKCache;
import com.talvidor.commonmodule.ticker.chart.trade.order.ChartTradeOrderView;
import com.talvidor.commonmodule.ticker.chart.trade.order.viewmodel.ChartTradeOrderViewModel;
import com.talvidor.commonmodule.trade.model.BracketOrder;
import com.talvidor.commonmodule.trade.model.ChartTradeOrder;
import com.talvidor.commonmodule.trade.model.ChartTradePosition;
import com.talvidor.commonmodule.trade.model.PriceSection;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.financechats.chart.minichart.chart.MiniChartBase;
import com.talvidor.financechats.chart.minichart.chart.MiniChartGestureHandler;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.views.BaseCombinedChartView;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.chart2.SecondKSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 期权 mini 图表展示布局（竖屏）
 */
public class OptionChartLayout extends NormalBaseChartLayout<OptionMiniChartPresenter> implements MiniChartGestureHandler {
    /**
     * Starts true and only ever moves to false here: getInitChartTypes reads the cache only while
     * it is true, and selectChartTypeAndReset clears it. The hasMinuteK argument of
     * setTickerWithOptions goes to the presenter and never sets this field.
     */
    protected boolean hasMinuteK = true;
    /**
     * Created by showMinutePopup when the Minute tab is built. The interval handlers and
     * setCurrentTabByType read it and treat null as "no minute popup".
     */
    protected MinuteIntervalTabsCompact minuteKPopup;
    /**
     * Null when initTradeOrderView finds the price unit not yet loaded, so every use checks for
     * null first.
     */
    protected ChartTradeOrderView tradeOrderView;

    public OptionChartLayout(Context context) {
        super(context);
    }

    public OptionChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showComboCross(TouchTrackingData touchTrackingData, TimeZone timeZone) {
        // Both views come from the base layout; until they are bound, cross updates are ignored.
        if (touchTimeText != null && normalContentView != null) {
            if (null == touchTrackingData) {
                findViewById(R.id.chart_touch_layout).setVisibility(GONE);
                touchTimeText.setVisibility(GONE);
                normalContentView.setVisibility(GONE);
            } else {
                findViewById(R.id.chart_touch_layout).setVisibility(VISIBLE);
                touchTimeText.setVisibility(GONE);
                normalContentView.setVisibility(VISIBLE);
                // The combo path fills the line-data panel from the tracking data and keeps the
                // time text hidden.
                setLineData(touchTrackingData);
            }
        }
    }

    @Override
    public void showCrossInfo(ChartExport chartExport, TimeZone zone, int chartType, boolean isDrawEnabled) {
        if (touchTimeText != null && normalContentView != null) {
            // The export path is the reverse of showComboCross: it shows the time text and hides
            // the line-data panel.
            if (null == chartExport) {
                findViewById(R.id.chart_touch_layout).setVisibility(GONE);
                touchTimeText.setVisibility(GONE);
                normalContentView.setVisibility(GONE);
            } else {
                findViewById(R.id.chart_touch_layout).setVisibility(VISIBLE);
                touchTimeText.setVisibility(VISIBLE);
                normalContentView.setVisibility(GONE);
                // The crypto flag is false whenever tickerEntry or its tickerKey is missing.
                updateTouchInfo(chartExport, zone, chartType,
                        tickerEntry != null && tickerEntry.tickerKey != null && tickerEntry.tickerKey.isCrypto());
            }
        }
    }

    @Override
    protected OptionMiniChartPresenter createPresenter() {
        // showChartLayerDialog only constructs a new OptionMiniChartPresenter; a subclass that
        // overrides it changes the presenter this layout uses.
        return showChartLayerDialog();
    }

    protected OptionMiniChartPresenter showChartLayerDialog() {
        return new OptionMiniChartPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_portrait_option_mini;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Decides whether tradeOrderView is kept before the other views are looked up.
        initTradeOrderView();
        iconText = findViewById(R.id.iv_tools);
        pendingView = findViewById(R.id.rl_error_layout);
        // Error and status views send their clicks to this layout's own onClick.
        ipoStatusView.setOnClickListener(this);
        pendingView.setOnClickListener(this);
        findViewById(R.id.rl_chart_setting).setVisibility(VISIBLE);
        iconText.setText(com.talvidor.core.R.string.icon_tools_24);
    }

    public void setTickerWithOptions(TickerData tickerData, boolean showPreAfter, boolean hasMinuteK, boolean isPreOptions) {
        // The entry is set and the tabs are rebuilt before the null check, so a missing tickerKey
        // still leaves the tab strip built (getInitChartTypes then skips the cache lookup). It
        // only skips the menu, presenter and painter setup.
        super.setTickerEntry(tickerData);
        setupChartTabs(true);
        if (tickerData == null || tickerData.tickerKey == null) {
            return;
        }
        findViewById(R.id.rl_chart_setting).setOnClickListener(v -> {
            // Returns early when DensityUtils.isClickAllowed() is false.
            if (!DensityUtils.isClickAllowed()) {
                return;
            }
            // A failure while opening the chart menu is logged and dropped, so the click cannot
            // crash the view.
            try {
                showChartMenu();
            } catch (Exception e) {
                Logger2.error("OptionChartLayout", e.getMessage());
            }
        });
        // The presenter applies the ticker parameters and returns the chart type to show, and the
        // tab selection follows that value.
        int chartType = ((OptionMiniChartPresenter) presenter).applyTickerParams(tickerData, true, showPreAfter, hasMinuteK, isPreOptions);
        setCurrentTabByType(chartType);
        initPainter();
    }

    public void updateOptionData(TickerOptionBean tickerOptionBean, String optionTicker) {
        // With no presenter the option data is dropped.
        if (presenter != null) {
            ((OptionMiniChartPresenter) presenter).setTickerOption(tickerOptionBean, optionTicker);
        }
    }

    @Override
    public void switchChartType(int selectedIndex) {
        // Maps numeric action codes to work. Codes 5, 8, 14 and 16 all just refresh the chart, 2
        // resets the height to the base chart height, and any code not listed does nothing.
        if (selectedIndex == 2) {
            float screenHeight = ChartUtils.getChartBaseHeight(getContext());
            chartContent.setChartHeight(screenHeight);
        } else if (selectedIndex == 1) {
            setChartDisplayMode(ChartConfigStore.getInstance().getGridConfig());
        } else if (selectedIndex == 3) {
            ((OptionMiniChartPresenter) presenter).reloadAlerts();
        } else if (selectedIndex == 5) {
            ((OptionMiniChartPresenter)presenter).refreshChart();
        } else if (selectedIndex == 8) {
            ((OptionMiniChartPresenter)presenter).refreshChart();
        } else if (selectedIndex == 14) {
            ((OptionMiniChartPresenter)presenter).refreshChart();
        } else if (selectedIndex == 7) {
            showDrawStyleDialog();
        } else if (selectedIndex == 16) {
            ((OptionMiniChartPresenter)presenter).refreshChart();
        } else if (selectedIndex == 15) {
            ((OptionMiniChartPresenter)presenter).refreshChartConfig();
        } else if (selectedIndex == 17) {
            ((OptionMiniChartPresenter) presenter).refreshChartStyle();
        } else if (selectedIndex == 20) {
            ((OptionMiniChartPresenter)presenter).refreshTradeOrders();
        }
    }

    public void showDrawStyleDialog(){
         // Applies the filtered indicator list straight through the presenter; no dialog is opened
         // here.
         List<Integer> integers = UsChartUtil.filterIndicatorList(ChartConfigManager.getInstance().getIndicators(false));
         ((OptionMiniChartPresenter)presenter).applyIndicators(integers);
    }

    @Override
    public void setChartHandlerListener(FullScreenListener fullScreenListener) {
        ((OptionMiniChartPresenter) presenter).setFullScreenListener(fullScreenListener);
    }

    public void selectChartTypeAndReset(int chartType) {
        // Turns minute K off both on this instance and in the shared cache for this ticker, so a
        // later getInitChartTypes builds the three-tab list.
        hasMinuteK = false;
        if (tickerEntry != null && tickerEntry.tickerKey != null) {
            OptionMinuteKCache.getInstance().setHasMinuteK(tickerEntry.tickerKey.tickerId,false);
        }
        // The tabs must be rebuilt after the flag is cleared, or the Minute tab would stay.
        setupChartTabs(true);
        ((OptionMiniChartPresenter) presenter).loadChart(chartType > 0 ? chartType : ChartType.OneMonth.chartType, false);
        setCurrentTabByType(chartType > 0 ? chartType : ChartType.OneMonth.chartType);
    }

    @Override
    protected List<ChartType> getInitChartTypes() {
        List<ChartType> ret = new ArrayList<>();
        // The cache is consulted only while the flag is still true; a cached false switches this
        // instance off for good.
        if (hasMinuteK && tickerEntry != null && tickerEntry.tickerKey != null) {
            hasMinuteK = OptionMinuteKCache.getInstance().hasMinuteK(tickerEntry.tickerKey.tickerId);
        }
        // Six tabs with minute K; without it only OneMonth, Max and Daily, so no Minute tab exists
        // and minutePos stays -1.
        if (hasMinuteK) {
            ret.add(ChartType.OneDay);
            ret.add(ChartType.FiveDay);
            ret.add(ChartType.OneMonth);
            ret.add(ChartType.Max);
            ret.add(ChartType.Daily);
            ret.add(ChartType.Minute);
        } else {
            ret.add(ChartType.OneMonth);
            ret.add(ChartType.Max);
            ret.add(ChartType.Daily);
        }
        return ret;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setupChartTabs(boolean showTimeStampChart) {
        // Open popups belong to the old tab views and are dismissed before those views are
        // replaced.
        dismissPopups();

        chartTypes = getInitChartTypes();
        // A fresh ChartTabLayout is created on each call, and every listener below is attached to
        // the new one.
        tabLayout = new ChartTabLayout(magicIndicator, false);
        tabLayout.withAdjustMode(false);
        tabLayout.setShowDivider(false);
        String[] titleArray = new String[chartTypes.size()];
        // Stays -1 when no Minute tab exists; then no popup is created and setTitlesWithSpecials
        // receives -1.
        int minutePos = -1;
        for (int i = 0; i < titleArray.length; i++) {
            int chartTypeStringRes = chartTypes.get(i).resId;
            titleArray[i] = getContext().getString(chartTypeStringRes);
            // The Minute tab is found by its string resource id.
            if (chartTypeStringRes == ChartType.Minute.resId) {
                minutePos = i;
            }
        }
        tabLayout.setCustomTextSize(true);
        int finalMinutePos = minutePos;
        tabLayout.setTabCreateListener((tabView, position) -> {
            // Each tab view carries its chart type as its tag, which the click listeners cast back
            // to int.
            tabView.setTag(chartTypes.get(position).chartType);
            if (position == finalMinutePos) {
                // Only the Minute tab gets a popup, seeded with the saved interval, or 311 when
                // none has been stored.
                showMinutePopup(tabView, AppSettings.getInstance().getInt("option_minute_k_config", 311));
            }
        });
        tabLayout.setTabClickListener(view -> {
            int chartType = (int) view.getTag();
            // A click on the minute popup's root view goes to minuteTabClickListener. Any other
            // tab first deselects the minute popup and then selects its own type.
            if (minuteKPopup != null && minuteKPopup.rootLayout == view) {
                minuteTabClickListener.onClick(view);
            } else {
                if (minuteKPopup != null) {
                    minuteKPopup.setTabSelected(false);
                }
                onChartTypeSelected(chartType);
            }
        });
        tabLayout.setBoldSelected(true);
        tabLayout.setTextSizeRes(com.talvidor.resource.R.dimen.td05);
        tabLayout.setTitlesWithSpecials(titleArray, minutePos, -1);
    }

    @Override
    public int getPopupYOffset(View anchorView, boolean isChartMode) {
        // The offset is negative, so the popup opens above the anchor: the anchor's height plus a
        // dimension, with the larger resource used in chart mode.
        return -anchorView.getHeight() - getResources().getDimensionPixelSize(isChartMode ? com.talvidor.resource.R.dimen.dd332 : com.talvidor.resource.R.dimen.dd120);
    }

    protected View.OnClickListener minuteTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (minuteKPopup == null) {
                return;
            }
            // The first click only marks the Minute tab selected; a click while it is already
            // selected also opens the interval dialog. Both paths then select the tag's chart
            // type.
            if (minuteKPopup.isTabSelected()) {
                showTimeIntervalDialog();
            } else {
                minuteKPopup.setTabSelected(true);
            }
            // The tab's tag holds its chart type.
            int chartType = (int) view.getTag();
            onChartTypeSelected(chartType);
        }
    };

    @Override
    protected void showMinutePopup(View view, int chartKDType) {
        // Only RelativeLayout tab views get a popup; for any other view minuteKPopup is left as it
        // was.
        if (view instanceof RelativeLayout) {
            RelativeLayout minuteText = (RelativeLayout) view;
            LinearLayout minuteLayoutPop = (LinearLayout) View.inflate(getContext(), R.layout.minute_option_pop_view,null);
            minuteKPopup = new MinuteIntervalTabsCompact(minuteLayoutPop, minuteText, chartKDType, getChartName());
            minuteKPopup.setOnTabClickListener(optionOnClickListener);
        }
    }


    private OnClickListener optionOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The minute popup window is closed before the chosen interval is applied.
            if (minutePopupWindow != null && minutePopupWindow.isShowing()) {
                minutePopupWindow.dismiss();
            }
            if (minuteKPopup == null) {
                return;
            }
            int chartKDType = (int) view.getTag();
            // Picking the interval already shown returns without saving or reloading anything.
            if (chartKDType == minuteKPopup.tabType) {
                return;
            }
            // Saved so that the next tab rebuild seeds the popup with this interval through
            // showMinutePopup.
            AppSettings.getInstance().putInt("option_minute_k_config", chartKDType);
            minuteKPopup.selectTab(chartKDType);
            onChartTypeSelected(chartKDType);
        }
    };

    @Override
    protected void showTimeIntervalDialog() {
        boolean hideSecond = true;
        // 交易所支持秒k时才显示秒级周期
        if (16 != getChartName() && tickerEntry != null && tickerEntry.tickerKey != null
                && SecondKSupport.isSecondKSupported(tickerEntry.tickerKey.getExchangeCode())) {
            // While getChartName() returns 16, as it does in this class, this branch is never
            // taken and second intervals stay hidden.
            hideSecond = false;
        }
        boolean hasYearly = false;
        // hasYearly is set only for chart name 1, so with 16 the day list is sent empty.
        if (1 == getChartName()) {
            hasYearly = true;
        }
        // The dialog reports a flat index into timeIntervalItems, so the section lists built below
        // must follow the same presets.
        timeIntervalItems = IntervalPresets.presetIntervals(!hideSecond, hasYearly);
        ChartInterval.IntervalType[] secondIntervals = IntervalPresets.secondIntervals();
        ChartInterval.IntervalType[] minuteIntervals = IntervalPresets.minuteIntervals();
        ChartInterval.IntervalType[] hourIntervals = IntervalPresets.hourIntervals(16 == getChartName());
        ChartInterval.IntervalType[] yearlyIntervals = IntervalPresets.yearlyIntervals();
        // Any earlier dialog is dismissed, so only one is ever shown.
        if (timeIntervalDialog != null) {
            timeIntervalDialog.dismiss();
        }

        // The current index lets the listener ignore a re-pick of the same item.
        selectedIndex = findSelectedIndex();
        timeIntervalDialog = new TimeIntervalDialogFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("secondList", hideSecond ? new ArrayList<String>() : toTitleList(secondIntervals));
        bundle.putStringArrayList("minList", toTitleList(minuteIntervals));
        bundle.putStringArrayList("hourList", toTitleList(hourIntervals));
        bundle.putStringArrayList("dayList", hasYearly ? toTitleList(yearlyIntervals) : new ArrayList<>());
        bundle.putInt("index", selectedIndex);
        bundle.putInt("disableIndex", -1);
        timeIntervalDialog.setArguments(bundle);
        timeIntervalDialog.setSelectListener(new Function2<Integer, Boolean, Unit>() {
            @Override
            public Unit invoke(Integer integer, Boolean aBoolean) {
                // A re-pick of the current index, or an index outside timeIntervalItems, is
                // ignored.
                if (integer != selectedIndex && integer >= 0 && integer < timeIntervalItems.length) {
                    int chartType = timeIntervalItems[integer].chartType;
                    if (PeriodTypeUtils.isGroup600(chartType)) {
                        // Types in group 600 need a login; if checkLoggedIn fails, nothing
                        // changes.
                        if (!AccountUtils.checkLoggedIn(true)) return null;
                    }
                    if (minuteKPopup != null) {
                        // An interval equal to the popup's current tab returns before it is saved.
                        if (chartType == minuteKPopup.tabType) return null;
                        minuteKPopup.selectTab(chartType);
                    }
                    AppSettings.getInstance().putInt("option_minute_k_config", chartType);
                    onChartTypeSelected(chartType);
                }
                return null;
            }
        });
        try {
            // The cast fails unless the context is a FragmentActivity; that exception, like any
            // other thrown here, is printed and swallowed.
            timeIntervalDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentTabByType(int interval) {
        // selectedChartType is updated even when no tab matches.
        selectedChartType = interval;
        // An interval owned by the minute popup selects the Minute tab and the popup item.
        // Otherwise the first tab with an equal chart type is selected; for example, OneMonth
        // without minute K selects index 0.
        if (minuteKPopup != null && minuteKPopup.isValidInterval(interval)) {
            tabLayout.selectTab(chartTypes.indexOf(ChartType.Minute));
            minuteKPopup.selectTab(interval);
        } else if (chartTypes != null) {
            for (int i = 0; i < chartTypes.size(); i++) {
                if (chartTypes.get(i).chartType == interval) {
                    tabLayout.selectTab(i);
                    break;
                }
            }
        }
    }

    /**
     * After the presenter picked a type: the Minute tab looks selected only while the selected
     * type is one of the minute popup's intervals.
     */
    public void refreshTabs() {
        if (minuteKPopup != null) {
            minuteKPopup.setTabSelected(minuteKPopup.isValidInterval(selectedChartType));
        }
    }

    protected String getChartTypeTitle(int chartType) {
        // Returns an empty string when the type is not in the list. Calling getInitChartTypes here
        // can also update hasMinuteK from the cache.
        String title = "";
        for (ChartType type : getInitChartTypes()) {
            if (type.chartType == chartType) {
                title = getContext().getString(type.resId);
                break;
            }
        }
        return title;
    }

    protected int indexOfChartType(List<ChartType> list, int chartType) {
        // Returns the first matching index, or -1 when no entry has that chart type.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).chartType == chartType) {
                return i;
            }
        }
        return -1;
    }

    public void updateTradeOrders(ChartTradePosition position, List<ChartTradeOrder> orders, List<BracketOrder> bracketOrders, List<PriceSection> priceSection) {
        if (tradeOrderView != null) {
            // A null position is passed on as a null list, not as an empty one.
            List<ChartTradePosition> positions = null;
            if (position != null) {
                positions = new ArrayList<>();
                positions.add(position);
            }
            // The view's y position in the window goes along with the orders.
            int[] location = new int[2];
            tradeOrderView.getLocationInWindow(location);
            tradeOrderView.setOrders(positions, orders, bracketOrders, priceSection, location[1]);
        }
    }

    protected MiniChartBase chartDelegate;

    public void setChartDelegate(MiniChartBase chartDelegate) {
        this.chartDelegate = chartDelegate;
    }

    @Override
    public void setListener(MiniChartBase chartDelegate) {
        // The delegate is stored in every case, but the chart is hooked into the order overlay
        // only when the overlay exists.
        setChartDelegate(chartDelegate);

        if (tradeOrderView != null) {
            BaseCombinedChartView chart = chartDelegate.getChart();
            tradeOrderView.setCombinedChart(chart);
            tradeOrderView.invalidate();
        }
    }

    @Override
    public void scrollBy(float deltaX, float deltaY) {
        // Scrolling only redraws the order overlay; the deltas are not used.
        if (tradeOrderView != null) {
            tradeOrderView.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the order overlay; without it the event is reported as unhandled.
        if (tradeOrderView != null) {
            return tradeOrderView.handleTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean isGestureEnabled() {
        return true;
    }

    public ChartTradeOrderView getChartTradeOrderView() {
        return tradeOrderView;
    }

    @Override
    public MPPointD mapPoint(MPPointD highlight) {
        if (presenter != null) {
            // The presenter formats the price point; with no presenter the input point is returned
            // unchanged.
            return ((OptionMiniChartPresenter) presenter).formatPricePoint(highlight);
        }
        return highlight;
    }
    protected void initTradeOrderView() {
        ChartTradeOrderViewModel optionApi = ChartTradeOrderViewModel.Companion.fromView(this);
        // The overlay is dropped only when a view model exists and its price unit is not loaded;
        // when there is no view model the overlay is shown.
        if (optionApi != null && !optionApi.isPriceUnitLoaded()) {
            if (tradeOrderView != null) tradeOrderView.setVisibility(GONE);
            tradeOrderView = null;
        } else {
            tradeOrderView = findViewById(com.talvidor.commonmodule.R.id.chartTradeOrderView);
            if (tradeOrderView != null)
                tradeOrderView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected int getChartName() {
        // This fixed value is what showTimeIntervalDialog checks and what
        // MinuteIntervalTabsCompact receives.
        return 16;
    }
}
