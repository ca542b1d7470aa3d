/*
 * Shows a ticker chart with TC event markers and support data, driven by a TcEventChartPresenter
 * that this view creates and starts or stops with window attachment. One of three load methods
 * sets the ticker: loadTicker, loadTickerWithTradeRange or loadTickerWithSignals. They differ in
 * chart height, the tab info passed to the presenter and which header rows are shown. The
 * overridden view callbacks switch between loading, data, no-data and empty-message panes, swap
 * the symbol row for touch info, and place tips for non-TC markers as a single floating view that
 * the next touch removes. Chart type changes come from a drop-down picker or from setChartType and
 * are reported through ChartTypeChangedListener. The load and display methods rely on views looked
 * up in initViews.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.overlay.DropMenuV7Popup;
import com.talvidor.commonmodule.ticker.chart.common.MiniBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.NormalBaseChartLayout;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper2;
import com.talvidor.commonmodule.ticker.chart.common.widget.oneDay.OneDayTabHelper;
import com.talvidor.commonmodule.ticker.chart.tcevent.presenter.TcEventChartPresenter;
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.financechats.chart.ChartContentLayout;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.data.UsChartData;
import com.talvidor.financechats.uschart.data.UsChartEvent;
import com.talvidor.financechats.uschart.data.model.TcEvent;
import com.talvidor.financechats.uschart.data.model.TcSupportData;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Fields such as presenter, chartTypes, tabLayout, loadingLayout, tradeErrorLayout,
 * indicatorHidden, selectedChartType and tickerEntry are inherited, not declared here.
 */
public class TcEventChartInfoLayout extends NormalBaseChartLayout<TcEventChartPresenter> implements TcEventChartView {

    /**
     * View references are looked up in initViews, and every load and display method below assumes
     * that has already run.
     */
    private LinearLayout symbolLayout;
    private View miniTopLayout;
    private View topLine;
    private LinearLayout llContentShow;
    private RelativeLayout rlChartContent;
    private LinearLayout indicatorLayout2;
    private View choiceLayout;
    private TextView indicatorText;

    private PriceClickListener priceClickListener;
    /**
     * Created on the first tap on choiceLayout and reused afterwards; its titles are fixed when
     * initViews runs.
     */
    private DropMenuV7Popup chartTypePopup;
    private ChartTypeChangedListener chartTypeChangedListener;

    /**
     * Set only by loadTickerWithSignals. While TC events are loading, showExport notifies it
     * instead of showing a tip.
     */
    private SignalListener signalListener;

    /**
     * Set by loadTicker, and so also by loadTickerWithTradeRange; it receives the chart data
     * passed to showUsChart.
     */
    private TcEventViewsInitializer tcEventViewsInitializer;
    /**
     * The tip currently added to rlChartContent, or null. addFloatingView and removeFloatingView
     * keep at most one tip in place.
     */
    private View floatingView;

    /**
     * Presenter factory used by createPresenter. Because it is protected, a subclass can override
     * it to return another presenter.
     */
    protected TcEventChartPresenter openTickerDetail() {
        return new TcEventChartPresenter();
    }

    @Override
    protected TcEventChartPresenter createPresenter() {
        return openTickerDetail();
    }

    public TcEventChartInfoLayout(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        // The presenter's chart work follows window attachment: it starts here and stops in
        // onDetachedFromWindow, so each re-attach starts it again.
        super.onAttachedToWindow();
        ((TcEventChartPresenter) presenter).onStartChart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((TcEventChartPresenter) presenter).onStopChart();
    }

    public TcEventChartInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TcEventChartInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_super_portrait_tc;
    }

    @Override
    protected void initViews() {
        // Base views are set up first, then this layout's own views, which come from the layout
        // returned by getLayoutId.
        super.initViews();

        tradeErrorLayout = findViewById(R.id.rl_trade_error_layout);

        symbolLayout = findViewById(R.id.view_symbol_layout);
        miniTopLayout = findViewById(R.id.layout_mini_top);
        topLine = findViewById(R.id.topLine);
        llContentShow = findViewById(R.id.ll_content_show);
        rlChartContent = findViewById(R.id.fm_content);
        indicatorLayout2 = findViewById(R.id.ll_indicator);

        choiceLayout = findViewById(R.id.layout_choice);
        // The type picker starts hidden, and none of the load methods below show it again.
        choiceLayout.setVisibility(GONE);
        magicIndicator = findViewById(R.id.magic_indicator);
        indicatorText = findViewById(R.id.tv_indicator);
        tradeErrorLayout.setOnClickListener(this);
        // The popup width is 120dp, converted to pixels once here.
        int popupWidth = DensityUtils.dpToPx(getContext(), 120);
        List<String> titles = new ArrayList<>();
        // A chartTypes list set by the base class is kept; only a null list falls back to Daily
        // and Weekly. Titles are read in the same order, so title i belongs to chartTypes.get(i).
        if (chartTypes == null) {
            chartTypes = getInitChartTypes();
        }
        for (MiniBaseChartLayout.ChartType chartType : chartTypes) {
            titles.add(getContext().getString(chartType.resId));
        }

        if (choiceLayout != null) {
            choiceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built on the first tap with the titles captured in initViews, then reused.
                    if (chartTypePopup == null) {
                        chartTypePopup = new DropMenuV7Popup(getContext(), titles, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // Marks the presenter's current type in the popup; indexOfChartType gives -1
                    // when that type is not in chartTypes.
                    chartTypePopup.setSelectedPosition(indexOfChartType(chartTypes, ((TcEventChartPresenter) presenter).getCurrentChartType()));
                    chartTypePopup.setListener(new DropMenuV7Popup.DropMenuV7Listener() {
                        @Override
                        public void onDismiss(int i, String str) {
                            // The callback position is one ahead of the list index: position 1
                            // selects chartTypes.get(0). The chosen title is copied into
                            // indicatorText.
                            TcEventChartInfoLayout.this.onChartTypeSelected(chartTypes.get(i - 1).chartType);
                            indicatorText.setText(str);
                        }
                    });
                    // The same tap toggles the popup: it opens when hidden and is dismissed when
                    // showing.
                    if (!chartTypePopup.isShowing()) {
                        chartTypePopup.showAsDropDown(choiceLayout, DensityUtils.dpToPx(5), 0, 5);
                    } else {
                        chartTypePopup.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Switches the chart to the given type through the base onChartTypeSelected.
     */
    public void setChartType(int chartType) {
        onChartTypeSelected(chartType);
    }

    public void loadTicker(TickerData tickerEntry, TcEventViewsInitializer initializer) {
        // The entry and initializer are stored and the tabs are set up even for a null ticker or
        // key; only the loading steps after the check are skipped.
        super.setTickerEntry(tickerEntry);
        tcEventViewsInitializer = initializer;
        setupChartTabs(true);

        if (tickerEntry == null || tickerEntry.tickerKey == null) {
            return;
        }
        // The mini top row is hidden here; loadTickerWithTradeRange shows it again afterwards.
        miniTopLayout.setVisibility(GONE);
        // Height is set before setTickerWithFlags so the presenter already has the 254.5dp height when
        // loading starts.
        setChartHeight(true);

        ((TcEventChartPresenter) presenter).setTickerWithFlags(tickerEntry.tickerKey, false, false);
        ((TcEventChartPresenter) presenter).setTabInfo(1, 0L);
        // This mode uses tab info 1 and chart type 301; loadTickerWithSignals selects the same
        // chart type.
        onChartTypeSelected(301);

        topLine.setVisibility(View.GONE);
    }

    public void loadTickerWithTradeRange(TickerData tickerEntry, long tradeTime, TcEventViewsInitializer initializer) {
        // Runs the full loadTicker and then overrides part of it. Height becomes the dd316
        // dimension instead of 254.5dp, tab info 4 with tradeTime replaces tab info 1, and the
        // mini top row is shown again. These steps also run when loadTicker returned early for a
        // null ticker.
        loadTicker(tickerEntry, initializer);

        ViewGroup.LayoutParams layoutParams = rlChartContent.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd316);
        rlChartContent.setLayoutParams(layoutParams);

        ((TcEventChartPresenter) presenter).setTabInfo(4, tradeTime);

        // Both the type picker and the indicator row are hidden, leaving miniTopLayout as the
        // header.
        choiceLayout.setVisibility(GONE);
        indicatorLayout2.setVisibility(GONE);
        miniTopLayout.setVisibility(VISIBLE);
        topLine.setVisibility(View.GONE);
    }

    public void loadTickerWithSignals(TickerData tickerEntry, long tradeTime, SignalListener signalListener) {
        // This path neither sets nor clears tcEventViewsInitializer, so showUsChart only forwards
        // data if an earlier loadTicker left one.
        super.setTickerEntry(tickerEntry);
        // indicatorHidden keeps indicatorLayout2 gone later as well, because
        // setMagicCurrentTabByType and showCrossInfo read it when they restore the symbol row.
        indicatorHidden = true;
        this.signalListener = signalListener;
        indicatorLayout2.setVisibility(GONE);
        setupChartTabs(true);
        if (tickerEntry == null || tickerEntry.tickerKey == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = rlChartContent.getLayoutParams();
        // The chart height comes from the dd180 dimension resource instead of setChartHeight.
        layoutParams.height = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd180);
        rlChartContent.setLayoutParams(layoutParams);

        topLine.setVisibility(View.GONE);
        ((TcEventChartPresenter) presenter).setTabInfo(3, tradeTime);
        ((TcEventChartPresenter) presenter).setTickerWithFlags(tickerEntry.tickerKey, false, false);
        onChartTypeSelected(301);
    }

    /**
     * Returns null when there is no presenter; otherwise returns the presenter's time zone.
     */
    public TimeZone getTimeZone() {
        if (presenter != null) {
            return ((TcEventChartPresenter) presenter).getTimeZone();
        }
        return null;
    }

    /**
     * Does nothing without a presenter. Otherwise the horizon string goes to the presenter and any
     * open TC event dialog is closed.
     */
    public void setShowTcEventTradePeriod(String tradePeriod) {
        if (presenter != null) {
            ((TcEventChartPresenter) presenter).setTradingHorizon(tradePeriod);
            dismissTcEventDialog();
        }
    }

    @Override
    public void showUsChart(UsChartData usChartData) {
        // Without an initializer the chart data is dropped here.
        if (tcEventViewsInitializer != null) {
            tcEventViewsInitializer.initTcEventViews(usChartData);
        }
    }

    public void setShowSupportResistanceLine(boolean showSupportResistanceLine) {
        ((TcEventChartPresenter) presenter).setTcEventEnabled(showSupportResistanceLine);
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first. A tap on the error layout then shows the loading state
        // before the presenter loads again.
        super.onClick(v);
        if (v.getId() == R.id.rl_trade_error_layout) {
            showChartLoading(chartContent, loadingLayout);
            ((TcEventChartPresenter) presenter).retryLoad();
        }
    }

    public void setIndicatorIsShow(boolean isFresh) {
        ((TcEventChartPresenter) presenter).setTradeIndicatorVisible(isFresh);
    }

    /**
     * The height is 254.5dp when isShown is true and 210dp otherwise, in pixels. The presenter
     * gets the new height before the layout params are applied to rlChartContent.
     */
    public void setChartHeight(boolean isShown) {
        ViewGroup.LayoutParams layoutParams = rlChartContent.getLayoutParams();
        layoutParams.height = DensityUtils.dpToPx(isShown ? 254.5f : 210);
        ((TcEventChartPresenter) presenter).updateChartHeight(layoutParams.height);
        rlChartContent.setLayoutParams(layoutParams);
    }

    @Override
    public void showExport(ChartExport markerView, int xIndex, int dataSetIndex) {
        // No tip is shown while the presenter is loading TC events; the signal listener is
        // notified instead, if one is set.
        if (markerView == null) {
            return;
        }
        if (((TcEventChartPresenter) presenter).isLoadingTcEvents()) {
            if (signalListener != null) {
                signalListener.onSignalSelected();
            }
            return;
        }
        // TC markers (UsChartEvent or TcSupportData) use the base class export; any other marker
        // gets a floating tip built here.
        if (markerView.getMarker() instanceof UsChartEvent || markerView.getMarker() instanceof TcSupportData) {
            super.showExport(markerView, xIndex, dataSetIndex);
        } else {
            View tipView = ChartTipHelper2.createTipView(markerView, getContext());
            if (tipView != null) {
                // Measured without constraints so that its natural width is known before
                // placement.
                tipView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int tipViewWidth = tipView.getMeasuredWidth();
                int offsetY = (int) ChartUtils.convertDpToPixel(17);
                int halfWidth = tipViewWidth / 2;
                // Example with chartWidth 1000 and tip width 200: touchX 950 gives offsetX 800,
                // touchX 50 gives 0, and touchX 500 gives 400. The tip's top sits 17dp above
                // touchY.
                int chartWidth = rlChartContent.getWidth();
                int offsetX;
                // keep the tip inside the chart horizontally
                if (markerView.getTouchX() + halfWidth > chartWidth) {
                    offsetX = chartWidth - tipViewWidth;
                } else if (markerView.getTouchX() - halfWidth < 0) {
                    offsetX = 0;
                } else {
                    offsetX = (int) (markerView.getTouchX() - halfWidth);
                }
                addFloatingView(tipView, offsetX, (int) (markerView.getTouchY() - offsetY));
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch removes the current tip before dispatch, so a tip added during this dispatch
        // stays until the next touch event.
        removeFloatingView();
        return super.dispatchTouchEvent(event);
    }

    private void addFloatingView(View v, int offsetX, int offsetY) {
        // Tips replace each other rather than stacking.
        removeFloatingView();

        rlChartContent.addView(v);
        v.requestLayout();
        // Placed by translation after it is added, relative to the top-left corner of
        // rlChartContent.
        v.setX(offsetX);
        v.setY(offsetY);
        floatingView = v;
    }

    private void removeFloatingView() {
        if (floatingView != null) {
            rlChartContent.removeView(floatingView);
            floatingView = null;
        }
    }

    @Override
    protected void showChartContent(ChartContentLayout chartContent, LoadingLayout loadingLayout) {
        // Hiding the loading layout is posted through TaskExecutor to run later, not run inline.
        llContentShow.setVisibility(VISIBLE);
        tradeErrorLayout.setVisibility(GONE);
        if (llContentShow.getVisibility() == VISIBLE) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.hideAll();
                }
            });
        }
    }

    @Override
    protected void showChartLoading(ChartContentLayout chartContent, LoadingLayout loadingLayout) {
        // Loading state: content and error views are hidden and the loading indicator is shown.
        llContentShow.setVisibility(GONE);
        loadingLayout.showLoading();
        tradeErrorLayout.setVisibility(GONE);
    }

    @Override
    protected void showChartData(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float chartZoom) {
        // Data state: content is visible at the given zoom, and the loading and error views are
        // hidden.
        chartContent.setZoom(chartZoom);
        llContentShow.setVisibility(VISIBLE);
        loadingLayout.hideAll();
        tradeErrorLayout.setVisibility(GONE);
    }

    @Override
    protected void showNoData(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float chartZoom) {
        // The no-data state shows the content together with the error layout; tapping the error
        // layout retries in onClick.
        llContentShow.setVisibility(VISIBLE);
        chartContent.setZoom(chartZoom);
        loadingLayout.setVisibility(GONE);
        tradeErrorLayout.setVisibility(VISIBLE);
    }

    @Override
    protected void showChartOnly(ChartContentLayout chartContent, LoadingLayout loadingLayout, Float chartZoom) {
        // The chart is shown with an empty message over it; the loading layout stays visible but
        // without an icon or background.
        loadingLayout.setVisibility(VISIBLE);
        loadingLayout.hideEmptyIcon();
        loadingLayout.clearBackgrounds();
        loadingLayout.showEmptyMessage((CharSequence) getContext().getString(R.string.JY_ZHZB_YK_1099));
        llContentShow.setVisibility(VISIBLE);
        chartContent.setZoom(chartZoom);
        tradeErrorLayout.setVisibility(GONE);
    }

    @Override
    protected List<MiniBaseChartLayout.ChartType> getInitChartTypes() {
        // Popup and tab order: Daily first, Weekly second.
        List<MiniBaseChartLayout.ChartType> chartTypeList = new ArrayList<>();
        chartTypeList.add(MiniBaseChartLayout.ChartType.Daily);
        chartTypeList.add(MiniBaseChartLayout.ChartType.Weekly);
        return chartTypeList;
    }

    @Override
    public void updateIndicatorText() {
        // getSelectText returns 0 when the current type is not in chartTypes, and the text is then
        // left as it is.
        if (indicatorText != null && getSelectText() > 0) {
            indicatorText.setText(getSelectText());
        }
    }

    private int getSelectText() {
        // Finds the first entry matching the presenter's current type and returns its title
        // resource id.
        for (int i = 0; i < chartTypes.size(); i++) {
            if (chartTypes.get(i).chartType == ((TcEventChartPresenter) presenter).getCurrentChartType()) {
                return chartTypes.get(i).resId;
            }
        }
        return 0;
    }

    /**
     * Returns the position of the first entry with the given type, or -1 when none matches.
     */
    protected int indexOfChartType(List<MiniBaseChartLayout.ChartType> chartTypeList, int chartType) {
        for (int i = 0; i < chartTypeList.size(); i++) {
            if (chartTypeList.get(i).chartType == chartType) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void switchChartType(int newInterval) {
    }

    /**
     * On a type change the chart views are hidden and the symbol row shown until showCrossInfo
     * fills the chart. The listener is notified on every call, even when the type is unchanged.
     */
    @Override
    public void setMagicCurrentTabByType(int type) {
        // Only a real type change resets the header to the symbol row; showCrossInfo switches it
        // to touch info later.
        if (type != selectedChartType) {
            symbolLayout.setVisibility(VISIBLE);
            indicatorLayout2.setVisibility(indicatorHidden ? GONE : VISIBLE);
            touchPortraitView.setVisibility(GONE);
            normalContentView.setVisibility(GONE);
        }
        selectedChartType = type;
        // Types 103, 104 and 101 all select the first tab. Other types are looked up in
        // chartTypes, and a match also updates the picker text.
        if (type == 103 || type == 104 || type == 101) {
            tabLayout.selectTab(0);
        } else if (chartTypes != null) {
            for (int i = 0; i < chartTypes.size(); i++) {
                if (chartTypes.get(i).chartType == type) {
                    tabLayout.selectTab(i);
                    indicatorText.setText(chartTypes.get(i).resId);
                    break;
                }
            }
        } else if (minutePopupWidget != null && minutePopupWidget.isValidInterval(type)) {
            tabLayout.selectTab(6);
            minutePopupWidget.selectTab(type);
        }

        if (chartTypeChangedListener != null) {
            chartTypeChangedListener.onChartTypeChanged(selectedChartType);
        }
    }

    public int getChartType() {
        return ((TcEventChartPresenter) presenter).getCurrentChartType();
    }

    public List<TcEvent> getVisibleEventList() {
        return ((TcEventChartPresenter) presenter).getVisibleEvents();
    }

    @Override
    protected int getChartName() {
        return 0;
    }

    @Override
    protected void showOneDayDialog(OneDayTabHelper helper, View view) {
        // The width is the helper root's width but never under 100dp; a 60dp-wide root gives
        // 100dp.
        int width = (int) Math.max(ChartUtils.convertDpToPixel(100), helper.rootLayout.getWidth());
        if (oneDayPopupWindow == null) {
            // Built once, then only resized on later calls.
            oneDayPopupWindow = helper.buildPopupWindow(width);
        } else {
            oneDayPopupWindow.setWidth(width);
        }
        try {
            // A showing popup is dismissed and shown again, so each call re-anchors it to view
            // instead of toggling it.
            if (oneDayPopupWindow.isShowing()) {
                oneDayPopupWindow.dismiss();
            }
            oneDayPopupWindow.showAsDropDown(view, ScreenUtils.dpToPx(view.getContext(), 5f), getPopupYOffset(view, false));
        } catch (Exception e) {
            Logger2.log("TradeMagicChartInfoLayout", e.getMessage());
        }
    }

    @Override
    public void showCrossInfo(final ChartExport mp, final TimeZone timeZone, final int chartType, final boolean isCryptoType) {
        // Without the touch views there is nothing to switch, so the call is ignored.
        if (touchPortraitView == null || normalContentView == null) {
            return;
        }
        // The visibility changes are posted to run on the UI thread after the current pass.
        post(new Runnable() {
            @Override
            public void run() {
                // A null export restores the resting header: the symbol row, plus the indicator
                // row unless indicatorHidden is set.
                if (mp == null) {
                    symbolLayout.setVisibility(VISIBLE);
                    indicatorLayout2.setVisibility((indicatorHidden) ? GONE : VISIBLE);
                    touchPortraitView.setVisibility(GONE);
                    normalContentView.setVisibility(GONE);
                } else {
                    symbolLayout.setVisibility(GONE);
                    indicatorLayout2.setVisibility(GONE);
                    touchPortraitView.setVisibility(VISIBLE);
                    normalContentView.setVisibility(GONE);

                    // The crypto flag comes from tickerEntry's key and is false when the entry or
                    // the key is null.
                    updateTouchInfo(mp, timeZone, chartType, tickerEntry != null && tickerEntry.tickerKey != null && tickerEntry.tickerKey.isCrypto());
                }
            }
        });
    }

    /**
     * A tap on the chart away from a TC marker: the same tip as showExport, at the touch point the
     * export carries.
     */
    @Override
    public void showChart(ChartExport export) {
        if (export == null) {
            return;
        }
        // The touch coordinates, truncated to int, fill the xIndex and dataSetIndex slots; the tip
        // branch of showExport reads positions from the export itself.
        showExport(export, (int) export.getTouchX(), (int) export.getTouchY());
    }

    /**
     * Whether the chart shows a selected TC event.
     */
    public boolean isEventSelected() {
        return presenter != null && !TextUtils.isEmpty(presenter.getSelectedEventId());
    }

    /**
     * Clears the chart's TC event selection.
     */
    public void clearSelectedEvent() {
        if (presenter != null) {
            presenter.onTcEventSelected(null);
        }
    }

    @Override
    public void setChartTitle(String title) {
        // Goes to onTitleChanged, whose default does nothing unless the listener overrides it.
        if (chartTypeChangedListener != null) {
            chartTypeChangedListener.onTitleChanged(title);
        }
    }

    public void setPriceClickListener(PriceClickListener priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    /**
     * The listener is handed to the presenter, not kept in this view.
     */
    public void setOrderActionListener(TcEventChartPresenter.TcEventListener listener) {
        ((TcEventChartPresenter) presenter).setListener(listener);
    }

    public void setChartTypeChangedListener(ChartTypeChangedListener chartTypeChangedListener) {
        this.chartTypeChangedListener = chartTypeChangedListener;
    }

    /**
     * Each dialog method is ignored when there is no presenter.
     */
    public void showIndicatorDialog() {
        if (presenter != null) {
            ((TcEventChartPresenter) presenter).showIndicatorDialog();
        }
    }

    public void showChartLayerDialog() {
        if (presenter != null) {
            ((TcEventChartPresenter) presenter).showChartLayerDialog();
        }
    }

    public void showDrawStyleDialog() {
        if (presenter != null) {
            ((TcEventChartPresenter) presenter).showDrawStyleDialog();
        }
    }

    /**
     * Notified from showExport when a marker is tapped while TC events are still loading.
     */
    public interface SignalListener {
        void onSignalSelected();
    }

    /**
     * onChartTypeChanged fires on every setMagicCurrentTabByType call; onTitleChanged fires from
     * setChartTitle.
     */
    public interface ChartTypeChangedListener {
        void onChartTypeChanged(int chartType);

        default void onTitleChanged(String title) {

        }
    }

    /**
     * Receives the chart data passed to showUsChart, when set by loadTicker.
     */
    public interface TcEventViewsInitializer {

        void initTcEventViews(UsChartData usChartData);

    }
}
