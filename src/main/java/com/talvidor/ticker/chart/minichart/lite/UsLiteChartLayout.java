/*
 * Shows one ticker's chart in a compact layout and switches between two style codes, 501 and 503.
 * initViews reads the saved style and registers for activity results; release undoes that
 * registration. setTickerEntry gives the ticker to the presenter, which returns the period type
 * used to pick a tab. Each style change rebuilds the tab list and saves the style through
 * ChartConfigManager, and switchChartType turns numeric update codes into presenter calls or
 * layout changes. Crosshair and touch-mode callbacks from the base class go to two optional
 * listeners.
 */
package com.talvidor.ticker.chart.minichart.lite;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.ticker.chart.common.FullScreenListener;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.NormalBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartUtils;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.views.cross_view.TouchTrackingData;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class UsLiteChartLayout extends NormalBaseChartLayout implements View.OnClickListener,
        ActivityResultListener {

    /**
     * Gets its click handler in setTickerEntry, not initViews, so a tap does nothing until a
     * ticker has been set.
     */
    protected View chartSettingView;
    /**
     * Current style code: initViews sets only 501 or 503, and switchChartStyle toggles between
     * those two. applyChartStyle and getChartIcon also accept 502 to 508, and 507 is replaced by
     * 503 when the period type is in group 600.
     */
    protected int chartStyle;
    protected IconFontTextView chartStyleIcon;
    /**
     * Null until setOnLongTouchTrack is called; crosshair callbacks are dropped while it is null.
     */
    private OnLongTouchTrackListener longTouchListener;
    /**
     * Null until setOnPointTouch is called; touch-mode changes are dropped while it is null.
     */
    private OnPointTouchListener pointTouchListener;

    /**
     * Every cast to UsLiteChartPresenter in this class needs newPresenter to return that type or a
     * subclass.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public UsLiteChartLayout(Context context) {
        super(context);
    }

    public UsLiteChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UsLiteChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_portrait_batch_mini_lite;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Must run before the listener wiring below, because chartStyleIcon is assigned there;
        // without it setOnClickListener would throw a NullPointerException.
        initViewRefs();

        this.alternateLayout = true;
        pendingView = findViewById(R.id.rl_error_layout);
        pendingView.setOnClickListener(this);
        chartStyleIcon.setOnClickListener(this);

        ipoStatusView.setOnClickListener(this);

        // A saved line style becomes 501 and any other saved style becomes 503, so the view always
        // starts in one of the two toggle states.
        chartStyle = ChartCalc.isLineStyle(ChartConfigManager.getInstance().getChartStyle())
                ? 501
                : 503;
        // compactMode is kept equal to chartStyle == 501, and every place that changes chartStyle
        // sets it again.
        compactMode = chartStyle == 501;
        chartStyleIcon.setText(getChartIcon(chartStyle));

        // If the activity is not a SuperBaseActivity the cast throws; the exception is only
        // printed, and onResult then never runs, so the search result flow from menu action 14
        // does nothing.
        try {
            ((SuperBaseActivity) ContextUtils.getActivity(getContext())).addActivityResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        super.release();
        // Guards against release running before a presenter was created.
        if (presenter != null) ((UsLiteChartPresenter) presenter).release();
        // Matches the registration in initViews; a failure here is likewise only printed.
        try {
            ((SuperBaseActivity) ContextUtils.getActivity(getContext())).removeActivityResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each id must exist in the layout from getLayoutId; otherwise the casts succeed on null and
     * the setVisibility calls throw.
     */
    protected void initViewRefs() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        iconText = (IconFontTextView) findViewById(com.talvidor.commonmodule.R.id.iv_tools);
        chartSettingView = findViewById(com.talvidor.commonmodule.R.id.rl_chart_setting);
        chartStyleIcon = (IconFontTextView) findViewById(com.talvidor.commonmodule.R.id.iv_chart_style);
        findViewById(com.talvidor.commonmodule.R.id.ll_chart_style).setVisibility(VISIBLE);
        chartSettingView.setVisibility(VISIBLE);
        chartSettingView.setTag("chart_indicator_tag");
    }

    public void setOnLongTouchTrack(OnLongTouchTrackListener listener) {
        this.longTouchListener = listener;
    }

    public void setOnPointTouch(OnPointTouchListener listener) {
        this.pointTouchListener = listener;
    }

    @Override
    public void setTickerEntry(TickerData ticker) {
        super.setTickerEntry(ticker);
        this.alternateLayout = true;
        setupChartTabs(ChartCalc.isLineStyle(chartStyle));
        if (ticker == null || ticker.tickerKey == null) {
            return;
        }
        // The returned period type decides both the style fix-up and which tab is selected.
        int chartType = ((UsLiteChartPresenter) presenter).setTicker(ticker, chartStyle);
        if (PeriodTypeUtils.isGroup600(chartType) && chartStyle == 507) {
            chartStyle = 503;
            compactMode = chartStyle == 501;
            chartStyleIcon.setText(getChartIcon(chartStyle));
        }
        setCurrentTabByType(chartType);
        // A new listener is created on each call and replaces the one set for the previous ticker.
        chartSettingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is handled only when DensityUtils.isFastClick returns true, as in
                // onClick; otherwise it is ignored.
                if (!DensityUtils.isFastClick()) return;
                try {
                    // Stores the viewport's X scale as the minimum scale and the visible X range
                    // as the maximum. If this throws, for example with no chart view yet, the
                    // error is printed and the buy/sell tips are still refreshed.
                    KLineCache.getInstance().setMinScale(getChartLayout().getCombinedChartView()
                            .getViewPortHandler().getScaleX());
                    KLineCache.getInstance().setMaxScale(getChartLayout().getCombinedChartView()
                            .getVisibleXRange());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((UsLiteChartPresenter) presenter).refreshBuySellTips();
            }
        });
        initPainter();
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void stopRealtimeUpdates() {
        super.stopRealtimeUpdates();
    }

    @Override
    public void clearData() {
        super.clearData();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; this override adds handling only for the style
        // icon.
        super.onClick(v);
        if (v.getId() == com.talvidor.commonmodule.R.id.iv_chart_style) {
            if (!DensityUtils.isFastClick()) return;
            switchChartStyle();
        }
    }

    @Override
    public void showComboCross(TouchTrackingData touch, TimeZone timeZone) {
        // Always reports style 501 with no chart export and useType -1, whatever chartStyle
        // currently is.
        if (this.longTouchListener != null) {
            this.longTouchListener.onLongTouchTrack(
                    null, touch, timeZone, 501, ((UsLiteChartPresenter) presenter).isSecondKChart(), -1);
        }
    }

    @Override
    public void showCrossInfo(ChartExport chartExport, TimeZone timeZone, int useType, boolean reportData) {
        // Always reports style 503 with no tracking data; isDaily is filled from the presenter's
        // isSecondKChart.
        if (this.longTouchListener != null) {
            this.longTouchListener.onLongTouchTrack(
                    chartExport, null, timeZone, 503, ((UsLiteChartPresenter) presenter).isSecondKChart(), useType);
        }
    }

    @Override
    public void showCrossInfo(ChartExport chartExport, TouchTrackingData touch, TimeZone timeZone, int useType, boolean reportData) {
        // Same as the overload above, but passes the touch data through as well.
        if (this.longTouchListener != null) {
            this.longTouchListener.onLongTouchTrack(
                    chartExport, touch, timeZone, 503, ((UsLiteChartPresenter) presenter).isSecondKChart(), useType);
        }
    }

    @Override
    public void onTouchModeChanged(boolean isGridEnabled) {
        if (this.pointTouchListener != null) {
            this.pointTouchListener.onTouch(isGridEnabled);
        }
    }

    /**
     * The presenter must already exist; this only forwards the listener to it.
     */
    @Override
    public void setChartHandlerListener(FullScreenListener listener) {
        ((UsLiteChartPresenter) presenter).setFullScreenListener(listener);
    }

    @Override
    public void switchChartType(int updateType) {
        if (updateType == 2) {
            // Code 2 resets the chart height to the base height from ChartUtils.
            float height = ChartUtils.getChartBaseHeight(getContext());
            chartContent.setChartHeight(height);
        } else if (updateType == 1) {
            setChartDisplayMode(ChartConfigStore.getInstance().getGridConfig());
        } else if (updateType == 3) {
            ((UsLiteChartPresenter) presenter).reloadAlerts();
            ChartConfigManager.getInstance().saveChartStyle(chartStyle);
        } else if (updateType == 5) {
            ((UsLiteChartPresenter) presenter).refreshChart();
        } else if (updateType == 8) {
            ((UsLiteChartPresenter) presenter).refreshChart();
        } else if (updateType == 14) {
            ((UsLiteChartPresenter) presenter).refreshChart();
        } else if (updateType == 10) {
            // Code 10 needs a ticker key; without one it returns before changing any state.
            if (this.tickerEntry == null || this.tickerEntry.tickerKey == null) return;
            // True only when there is no ticker service or the grid has one column, and the ticker
            // key allows the daily switch. For example, a service with 2 columns makes it false
            // for any ticker.
            this.dailyChartEnabled = (tickerService == null || tickerService.getGridColumns() == 1)
                    && this.tickerEntry.tickerKey.isShowDailyChartSwitch();
            // The tabs are rebuilt and the presenter reset before a period type is chosen, so
            // setCurrentTabByType indexes the new tab list.
            setupChartTabs(ChartCalc.isLineStyle(chartStyle));
            ((UsLiteChartPresenter) presenter).resetState();
            int chartType = ((UsLiteChartPresenter) presenter).selectChartType(tickerEntry.tickerKey, chartStyle, false);
            setCurrentTabByType(chartType);
        } else if (updateType == 7) {
            refreshIndicators();
        } else if (updateType == 16) {
            ((UsLiteChartPresenter) presenter).refreshChart();
        } else if (updateType == 15) {
            ((UsLiteChartPresenter) presenter).refreshChartConfig();
        } else if (updateType == 17) {
            ((UsLiteChartPresenter) presenter).refreshChartBindings();
        } else if (updateType == 20) {
            ((UsLiteChartPresenter) presenter).refreshData();
        }
    }

    /**
     * Recompute and apply current indicator configuration based on ticker.
     */
    public void refreshIndicators() {
        // Without a ticker or key, isCrypto is false and the non-crypto indicator list is used.
        boolean isCrypto = this.tickerEntry != null
                && this.tickerEntry.tickerKey != null
                && this.tickerEntry.tickerKey.isCrypto();
        // The configured list goes through filterIndicatorList before it reaches the presenter.
        List<Integer> indicators = UsChartUtil.filterIndicatorList(
                ChartConfigManager.getInstance().getIndicatorList(isCrypto)
        );
        ((UsLiteChartPresenter) presenter).applyIndicators(indicators);
    }

    protected UsLiteChartPresenter newPresenter() {
        return new UsLiteChartPresenter();
    }

    @Override
    protected List<MiniBaseChartLayout.ChartType> getInitChartTypes() {
        return buildChartTypes(this.chartStyle);
    }

    /**
     * Non-line styles get five tabs from Minute to Yearly; line styles get six, from OneDay to
     * FiveYear. setCurrentTabByType selects tabs by position in this list, so the order decides
     * which tab index each period maps to.
     */
    private List<MiniBaseChartLayout.ChartType> buildChartTypes(int chartStyle) {
        boolean isCandleMode = !ChartCalc.isLineStyle(chartStyle);
        List<MiniBaseChartLayout.ChartType> chartTypes = new ArrayList<>();
        if (isCandleMode) {
            chartTypes.add(MiniBaseChartLayout.ChartType.Minute);
            chartTypes.add(MiniBaseChartLayout.ChartType.Daily);
            chartTypes.add(MiniBaseChartLayout.ChartType.Weekly);
            chartTypes.add(MiniBaseChartLayout.ChartType.Monthly);
            chartTypes.add(MiniBaseChartLayout.ChartType.Yearly);
        } else {
            chartTypes.add(MiniBaseChartLayout.ChartType.OneDay);
            chartTypes.add(MiniBaseChartLayout.ChartType.FiveDay);
            chartTypes.add(MiniBaseChartLayout.ChartType.OneMonth);
            chartTypes.add(MiniBaseChartLayout.ChartType.ThreeMonth);
            chartTypes.add(MiniBaseChartLayout.ChartType.OneYear);
            chartTypes.add(MiniBaseChartLayout.ChartType.FiveYear);
        }
        return chartTypes;
    }

    /**
     * selectedChartType is recorded before any branch, even when no tab matches. Types 101, 103
     * and 104 always select tab 0. Otherwise, a minute interval the minute popup accepts selects
     * the Minute tab. Any other type selects the first tab whose chartType matches; with no match
     * the selection is left as it was.
     */
    private void setCurrentTabByType(int chartType) {
        selectedChartType = chartType;
        if (chartType == 103 || chartType == 104 || chartType == 101) {
            tabLayout.selectTab(0);
            if (oneDayPopupWidget != null) {
                oneDayPopupWidget.selectTab(chartType);
            }
        } else if (chartTypes != null && minutePopupWidget != null && minutePopupWidget.isValidInterval(chartType)) {
            tabLayout.selectTab(chartTypes.indexOf(MiniBaseChartLayout.ChartType.Minute));
            minutePopupWidget.selectTab(chartType);
            minutePopupWidget.setTabSelected(true);
        } else if (chartTypes != null) {
            for (int i = 0; i < chartTypes.size(); i++) {
                if (((MiniBaseChartLayout.ChartType) chartTypes.get(i)).chartType == chartType) {
                    tabLayout.selectTab(i);
                    break;
                }
            }
            // Runs whether or not the loop found a tab.
            if (this.minutePopupWidget != null) {
                minutePopupWidget.applyTabType(chartType);
            }
        }
    }

    /**
     * The toast is chosen from the style before the change: 501 shows Lite_Stock_1001 and any
     * other style shows Lite_Stock_1002. Then 503 turns into 501, and every other style turns into
     * 503.
     */
    private void switchChartStyle() {
        ToastHelper.showToast(
                chartStyle == 501
                        ? R.string.Lite_Stock_1001
                        : R.string.Lite_Stock_1002);
        applyChartStyle(chartStyle == 503
                ? 501
                : 503);
    }

    /**
     * Does nothing when the style is unchanged. Otherwise it updates the field, compactMode and
     * icon, saves the style, and rebuilds the tabs. Only then does it ask the presenter for a
     * suitable period, because setCurrentTabByType indexes the rebuilt tab list.
     */
    public void applyChartStyle(int chartStyle) {
        if (chartStyle == this.chartStyle) return;
        this.chartStyle = chartStyle;
        this.compactMode = this.chartStyle == 501;
        chartStyleIcon.setText(getChartIcon(this.chartStyle));
        ChartConfigManager.getInstance().saveChartStyle(this.chartStyle);
        setupChartTabs(ChartCalc.isLineStyle(this.chartStyle));
        // 重新选择适合的周期
        int chartType = ((UsLiteChartPresenter) presenter).notifyIndicatorChange(chartStyle);
        setCurrentTabByType(chartType);
    }

    /**
     * Unlike applyChartStyle, this neither saves the style nor rebuilds the tabs; it only changes
     * the field, compactMode and icon.
     */
    public void checkChartStyle(int chartType) {
        // 600系列蜡烛图切换
        if (PeriodTypeUtils.isGroup600(chartType) && this.chartStyle == 507) {
            this.chartStyle = 503;
            this.compactMode = this.chartStyle == 501;
            chartStyleIcon.setText(getChartIcon(chartStyle));
        }
    }

    /**
     * Codes outside 501 to 508 fall through to icon_line_20; for example 500 gets that icon.
     */
    private String getChartIcon(int chartStyle) {
        switch (chartStyle) {
            case 501:
                return getContext().getResources().getString(com.talvidor.core.R.string.icon_zhexian_lite);
            case 502:
                return getContext().getResources().getString(com.talvidor.core.R.string.icon_area_20);
            case 503:
                return getContext().getResources().getString(com.talvidor.core.R.string.icon_candle_20);
            case 504:
                return getContext().getResources().getString(com.talvidor.core.R.string.icon_hole_candle_20);
            case 505:
                return getContext().getResources().getString(com.talvidor.core.R.string.icon_bars_20);
            case 506:
                return getContext().getResources().getString(com.talvidor.core.R.string.icon_color_bars_20);
            case 507:
                return getContext().getResources().getString(com.talvidor.core.R.string.icon_avg_candle_20);
            case 508:
                return getContext().getResources().getString(com.talvidor.core.R.string.icon_base_line_20);
            default:
                return getContext().getResources().getString(com.talvidor.core.R.string.icon_line_20);
        }
    }

    @Override
    public void handleMenuAction(int menuId) {
        // Menu ids 13 and 15 do nothing unless the user is logged in. Id 14 opens the search
        // screen with request code 1014, whose result arrives in onResult. Other ids go to the
        // base class.
        switch (menuId) {
            case 13:
                if (AccountUtils.isLoggedIn()) {
                    JumpRouter.jump(getContext(), ActionCollection.tickerDetailUrlWithFlag(tickerEntry, false));
                }
                break;
            case 14:
                TickerSearchActivity.launch(ContextUtils.getActivity(context), tickerEntry, 1014);
                break;
            case 15:
                if (AccountUtils.isLoggedIn()) {
                    JumpRouter.jump(getContext(), ActionCollection.tickerDetailUrlOnly(tickerEntry));
                }
                break;
            default:
                super.handleMenuAction(menuId);
                break;
        }
    }

    /**
     * Returns a negative offset: the anchor height plus a fixed gap of 395 dp for daily or 120 dp
     * otherwise. For example, with an anchor 40 px tall and 120 dp converting to 360 px, the
     * result is -400.
     */
    @Override
    public int getPopupYOffset(View anchor, boolean isDaily) {
        int vTopOffset = -anchor.getHeight();
        if (isDaily) {
            vTopOffset -= ScreenUtils.dpToPx(getContext(), 395.0F);
        } else {
            vTopOffset -= ScreenUtils.dpToPx(getContext(), 120.0F);
        }
        return vTopOffset;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to the search screen's request code 1014 together with result code 1010;
        // every other result is ignored.
        if (requestCode == 1014 && resultCode == 1010) {
            // 返回结果
            TickerData tickerData = (TickerData) data.getSerializableExtra("key_response_key");
            // A result without a ticker under key_response_key is ignored.
            if (tickerData == null) return;
            JumpRouter.jump(getContext(), ActionCollection.tickerSearchResultUrl(getContext(), tickerEntry, tickerData));
        }
    }

    @Override
    public boolean isTcEventGuideEnabled() {
        return true;
    }

    @Override
    protected int getChartName() {
        return 17;
    }

    /**
     * Receives the isGridEnabled flag passed to onTouchModeChanged.
     */
    public interface OnPointTouchListener {
        void onTouch(boolean isPoint);
    }

    /**
     * chartStyle is fixed by which callback fired (501 for showComboCross, 503 for showCrossInfo),
     * not read from the view's current style. isDaily carries the presenter's isSecondKChart
     * result.
     */
    public interface OnLongTouchTrackListener {
        void onLongTouchTrack(ChartExport chartExport, TouchTrackingData trackingData,
                              TimeZone timeZone, int chartStyle, boolean isDaily, int useType);
    }

}
