/*
 * Hosts an option strategy profit/loss line chart with a draggable leg overlay, routes touches
 * between the two, and can switch to a mini quote chart through two tabs. A presenter attached
 * with setOptionStrategyChartPresenter supplies the data. setStrategyData builds a new
 * StrategyChartData from a strike price list. updateStrategy, refreshGreek and refreshGreekData
 * only rebuild parts of the data already on the strategy chart, so they return without effect
 * until setStrategyData or setData has run. Greek state is read from the presenter, so a presenter
 * must be attached before data arrives. A long press on a leg starts a drag and blocks nested
 * scrolling and pull-to-refresh until the single finger lifts.
 */
package com.talvidor.library.broker.talvidor.option.chart;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData;
import com.talvidor.commonmodule.option.OptionTracker;
import com.talvidor.commonmodule.option.data.IndicatorItem;
import com.talvidor.commonmodule.option.g.IndicatorPopupWindow;
import com.talvidor.commonmodule.option.utils.OptionSettingsManager;
import com.talvidor.commonmodule.ticker.chart.common.MiniChartListener;
import com.talvidor.commonmodule.ticker.chart.option.MiniOptionContainerLayout;
import com.talvidor.commonmodule.utils.ViewEffectUtils;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.drawable.ChartDrawables.ChartBackgroundBuilder;
import com.talvidor.financechats.sdk.AnchorLocator;
import com.talvidor.financechats.sdk.touch.NestedTouchChart;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.library.broker.talvidor.option.chart.data.OptionLegChartData;
import com.talvidor.library.broker.talvidor.option.chart.data.OptionStrategyData;
import com.talvidor.library.broker.talvidor.option.chart.data.OptionStrategyDataSet;
import com.talvidor.library.broker.talvidor.option.chart.data.StrategyChartData;
import com.talvidor.library.broker.talvidor.option.chart.mvp.OptionStrategyChartPresenter;
import com.talvidor.library.broker.talvidor.option.chart.view.OptionStrategyChartPLViewInPosition;
import com.talvidor.library.broker.talvidor.option.chart.view.OptionStrategyChartPLViewV2;
import com.talvidor.library.trade.R;

import java.util.List;

public class OptionStrategyChartGroupView extends FrameLayout {
    protected LoadingLayout loadingLayout;
    protected View errorLayout;
    protected OptionStrategyChartPLViewV2 plView;
    protected OptionStrategyChartPLViewInPosition plViewInPosition;
    /**
     * Set by setHorizontalChartPLViewStyle; when true the in-position P/L view is shown instead of
     * plView.
     */
    protected boolean horizontalPLViewStyle;
    protected View chartFrameLayout;
    protected View currentGreekLayout;
    protected TextView currentGreekText;
    protected ImageView currentGreekExpandIcon;
    /**
     * Checked only in onTouchEvent's single-pointer path. When false, a finger on a leg pans the
     * strategy chart instead of dragging the leg. The long-press drag start in
     * ChartGestureListener does not consult it.
     */
    protected boolean editable;
    protected GestureDetector gestureDetector;
    protected SmartRefreshLayout refreshLayout;
    /**
     * Lets setIgnoreNestedTouch walk the ancestors for a SmartRefreshLayout at most once. If none
     * is found on that walk, it is never searched again, even after re-parenting.
     */
    protected boolean refreshLayoutSearched = false;

    // Two chart
    private MiniOptionContainerLayout miniOptionChartLayout;
    private View maskView;
    private View tabParentLayout;
    private TalvidorTextView riskViewTab;
    private TalvidorTextView quotesViewTab;
    /**
     * Ticker last bound to the mini chart. setOptionChartData compares against it to skip
     * rebinding when both the ticker id and the stock id are unchanged.
     */
    private TickerData boundTicker;
    /**
     * Latest ticker given to setOptionChartData, kept even while the mini chart is hidden.
     * showQuotesView replays it when the quotes tab opens.
     */
    private TickerData pendingTicker;
    /**
     * When false, setTabVisible forces the tab bar and the mini chart hidden.
     */
    private boolean enableTwoModeType = true;


    private OptionStrategyChartPresenter presenter;
    private OptionStrategyChart strategyChart;
    private OptionLegChart legChart;
    /**
     * Receives every dispatched event. onTouchEvent asks it on each move whether the parent may
     * intercept.
     */
    private ChartTouchHelper touchHelper;

    /**
     * Told true when the greek popup opens, and false when it is dismissed or this view detaches.
     * init installs a default that dims the window root;
     * setOptionIndicatorPopupWindowVisibleListener replaces it.
     */
    private IndicatorPopupWindow.IndicatorVisibleListener indicatorVisibleListener;


    public OptionStrategyChartGroupView(Context context) {
        this(context, null);
    }

    public OptionStrategyChartGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionStrategyChartGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout, then looks up and wires the child views. The order matters: the
     * strategy chart is styled before initLegChart hands it to the leg chart, and the tab views
     * are found just before initTabs styles them.
     */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_option_strategy_chart, this, true);
        initLoadingLayout();
        plView = findViewById(R.id.option_strategy_chart_pl_view);
        plViewInPosition = findViewById(R.id.option_strategy_chart_pl_view_in_position);
        chartFrameLayout = findViewById(R.id.option_strategy_chart_frame_layout);

        miniOptionChartLayout = findViewById(R.id.option_chart_layout);

        initCurrentGreek();

        touchHelper = new ChartTouchHelper(this);
        gestureDetector = new GestureDetector(getContext(), new ChartGestureListener());

        // Must stay after initStrategyChart is reached and before initLegChart, because
        // legChart.setUpChart receives strategyChart and would otherwise get null.
        initStrategyChart();
        initLegChart();
        initIndicatorVisibleListener();
        tabParentLayout = findViewById(R.id.option_tab_parent_layout);
        riskViewTab = findViewById(R.id.risk_view_tab);
        quotesViewTab = findViewById(R.id.quotes_view_tab);
        initTabs(context);
    }


    protected void initLoadingLayout() {
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.rl_error_layout);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorLayoutClick(v);
            }
        });
    }

    /**
     * Retrying from the error view just asks the presenter to show loading. With no presenter
     * attached, the tap does nothing.
     */
    private void onErrorLayoutClick(View v) {
        OptionStrategyChartPresenter optionStrategyChartPresenter = getOptionStrategyChartPresenter();
        if (optionStrategyChartPresenter != null) {
            optionStrategyChartPresenter.showLoading();
        }
    }

    private void initCurrentGreek() {
        currentGreekText = findViewById(R.id.option_current_greek);
        currentGreekExpandIcon = findViewById(R.id.option_current_greek_expand_icon);
        currentGreekLayout = findViewById(R.id.current_greek_layout);

        ChartBackgroundBuilder chartBackgroundBuilder = new ChartBackgroundBuilder();
        Context context = getContext();
        // The greek chip gets a 2-pixel stroke in the theme's zx004 color and 6 dp rounded
        // corners.
        chartBackgroundBuilder.setStroke(2, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx004));
        chartBackgroundBuilder.setCornerRadius((float) DensityUtils.dpToPx(context, 6.0F));

        currentGreekLayout.setBackground(chartBackgroundBuilder.build());

        currentGreekLayout.setOnClickListener(this::onCurrentGreekClick);
    }

    /**
     * Reads the presenter's current chart data. showIndicatorPopup then returns without showing
     * anything while that data is null.
     */
    private void onCurrentGreekClick(View v) {
        OptionStrategyData chartData = presenter.getChartData();
        showIndicatorPopup(chartData, v);
    }

    /**
     * A null item leaves the current label unchanged.
     */
    public void setCurrentGreek(IndicatorItem indicatorItem) {
        if (indicatorItem == null) return;
        currentGreekText.setText(indicatorItem.name);
    }

    /**
     * Lists the indicator items from OptionSettingsManager and passes in the strategy's current
     * greek type. Choices go to onGreekSelected. Dismissal calls hideIndicatorPopup, so the
     * visibility listener always receives a matching false.
     */
    public void showIndicatorPopup(OptionStrategyData chartData, View v) {
        if (chartData == null) return;
        List<IndicatorItem> items = OptionSettingsManager.getInstance().getItems();

        IndicatorPopupWindow popup = new IndicatorPopupWindow(getContext(), chartData.getGreekType(), items, this::onGreekSelected);

        popup.setOnDismissListener(this::hideIndicatorPopup);

        // 创建锚点定位器
        AnchorLocator locator = new AnchorLocator(v);
        locator.refresh();

        Rect offset = locator.getGlobalVisibleRect();
        int[] positioningCoordinate = locator.getLocation();

        /* 计算展示位置 */
        int x = positioningCoordinate[0] - DensityUtils.dpToPx(getContext(), 20.0F);
        int y = positioningCoordinate[1] + offset.height();

        popup.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        if (indicatorVisibleListener != null) {
            indicatorVisibleListener.onOptionIndicatorPopupWindowVisibleChange(true);
        }
    }


    /**
     * Reports every non-null choice before filtering it. An item with a nonzero type is then
     * dropped while the presenter has no greek data. A null item or a type-0 item is always
     * forwarded to onStrategyEvent. Nothing happens with no presenter.
     */
    private void onGreekSelected(IndicatorItem indicatorItem) {
        if (presenter != null) {
            if (indicatorItem != null) OptionTracker.report("Greeks", ReportParams.from("Greeks", indicatorItem.getKey()));
            if (indicatorItem != null && indicatorItem.type != 0 && !presenter.hasGreekData()) return;
            presenter.onStrategyEvent(indicatorItem);
        }
    }

    private void hideIndicatorPopup() {
        if (indicatorVisibleListener != null) {
            indicatorVisibleListener.onOptionIndicatorPopupWindowVisibleChange(false);
        }
    }


    /**
     * Detaches the old presenter before attaching the new one, so only one presenter holds this
     * view. Passing null only detaches.
     */
    public void setOptionStrategyChartPresenter(OptionStrategyChartPresenter presenter) {
        if (this.presenter != null) {
            this.presenter.detachView();
        }

        this.presenter = presenter;

        if (this.presenter != null) {
            this.presenter.attachView(this);
        }
    }

    public OptionStrategyChartPresenter getOptionStrategyChartPresenter() {
        return presenter;
    }


    /**
     * Detaches the presenter, sends a false visibility change so any dim mask is removed, and
     * releases the mini chart. The presenter field stays set.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detachView();
        }
        if (indicatorVisibleListener != null) {
            indicatorVisibleListener.onOptionIndicatorPopupWindowVisibleChange(false);
        }
        miniOptionChartLayout.releaseChart();
    }

    /* 折线图 */
    private void initStrategyChart() {
        // Shows x-axis labels on both sides. A granularity of 1 keeps labels on whole x steps.
        strategyChart = findViewById(R.id.chart_option_strategy);
        OptionChartStyler.INSTANCE.setupChart(strategyChart);

        XAxis xAxis = strategyChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setGranularity(1f);
    }

    /* 拖动线 */
    private void initLegChart() {
        // The leg chart's background is hidden so it can be drawn over the strategy chart. It gets
        // this view for callbacks and the strategy chart to align with.
        legChart = findViewById(R.id.chart_option_leg);
        OptionChartStyler.INSTANCE.hideBackground(legChart);

        legChart.setOptionStrategyChartGroupView(this);
        legChart.setUpChart(strategyChart);
    }

    /**
     * Both charts share the same data object. Only the strategy chart is invalidated here.
     */
    public void setData(StrategyChartData data) {
        strategyChart.setData(data);
        legChart.setData(data);

        strategyChart.invalidate();
    }

    /**
     * touchHelper sees every event before any child does. When a single pointer lifts or the
     * gesture is cancelled, the nested-scroll block and the pull-to-refresh disable set by a
     * long-press drag are released. Up events that arrive with more than one pointer do not reset
     * them here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchHelper.trackTouchEvent(ev);

        int actionMasked = ev.getActionMasked();

        if (ev.getPointerCount() == 1) {
            switch (actionMasked) {
                case MotionEvent.ACTION_CANCEL:
                    setIgnoreNestedTouch(false);
                    break;
                case MotionEvent.ACTION_UP:
                    setIgnoreNestedTouch(false);
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时禁止父 View 拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Always returns true, so this view keeps receiving the whole gesture. The gesture detector
     * sees every event first, so long press and single tap fire regardless of which chart handles
     * the event afterwards.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger going down is reported to the leg chart.
                legChart.onPointerDown(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                boolean disallowIntercepted = touchHelper.shouldDisallowParentIntercept();
                getParent().requestDisallowInterceptTouchEvent(disallowIntercepted);
                break;
        }


        // The pointer count picks the target. With one finger, the target depends on whether the
        // finger is on a leg and editing is allowed. With two or more fingers, every event goes to
        // the strategy chart.
        int pointerCount = event.getPointerCount();
        if (pointerCount == 1) {
            // 触点落在拖动线上且可编辑时才交给拖动线处理
            if (legChart.isTouchOnLeg(this, event) && editable) {
                legChart.onDragEvent(event);
            } else {
                strategyChart.handleTouchEvent(this, event);
            }
        } else if (pointerCount > 1) {
            // 手指数更多，一定是缩放到操作
            strategyChart.handleTouchEvent(this, event);
        }


        // 结束事件回调传递给 OTMChart
        int pAction = actionMasked;
        // Up and cancel always reach legChart.onTouchEnd, whichever chart handled the gesture, so
        // a drag is ended even if the finger has left the leg.
        if (pAction == MotionEvent.ACTION_CANCEL || pAction == MotionEvent.ACTION_UP) {
            legChart.onTouchEnd(event);
        }

        return true;
    }



    /**
     * Returns silently on a null or invalid price list or on null chart data. Otherwise it builds
     * line data with reset set to true and appends an expiry data set when one can be built. It
     * then fills the greek overlay, configures the x axis and mark data, and installs everything
     * through setData. Finally it binds both P/L views.
     */
    public void setStrategyData(OptionStrikePriceListData priceList, OptionStrategyData chartData) {
        if (priceList == null || priceList.isInvalid() || chartData == null) return;

        // 生成 line data
        StrategyChartData data = new StrategyChartData(priceList, chartData, chartData);

        LineData lineData = data.createLineData(strategyChart, priceList, true, chartData);
        OptionStrategyDataSet dateExpireSet = data.createExpireDataSet(chartData.getExpireDate(data), chartData);
        if (dateExpireSet != null) {
            lineData.addDataSet(dateExpireSet);
        }

        data.setLineData(lineData);
        updateGreekData(data);

        XAxis xAxis = strategyChart.getXAxis();
        xAxis.a(data);
        xAxis.setGranularity(1f);

        data.setMarkData(data.createMarkData(chartData));

        // The visible-range minimum is applied only after the new data is on the chart.
        setData(data);

        strategyChart.setVisibleXRangeMinimum(data.getMinVisibleXRange());

        plView.bindData(chartData);
        plViewInPosition.bindData(chartData);
    }

    /**
     * Recomputes only the greek overlay on the data already on the chart, then redraws. Returns
     * when the chart holds no StrategyChartData.
     */
    public void refreshGreek(OptionStrategyData data, boolean reset) {
        StrategyChartData strategyChartData = null;
        CombinedData chartData = strategyChart.getData();
        if (chartData instanceof StrategyChartData) {
            strategyChartData = (StrategyChartData) chartData;
        }

        if (strategyChartData == null) return;

        updateGreekData(strategyChartData);

        strategyChart.invalidate();
    }

    /**
     * Rebuilds line data from the price list stored in the data already on the chart. Like
     * setStrategyData, it re-derives the expiry set and the greek overlay, then installs the
     * result through setData and rebinds the P/L views.
     */
    public void updateStrategy(OptionStrategyData chartData, boolean resetChart) {
        StrategyChartData strategyChartData = null;
        CombinedData lineData1 = strategyChart.getData();
        if (lineData1 instanceof StrategyChartData) {
            strategyChartData = (StrategyChartData) lineData1;
        }

        if (strategyChartData == null) return;

        LineData od = strategyChartData.getLineData();
        LineData lineData = strategyChartData.createLineData(strategyChart, strategyChartData.getPriceListData(), resetChart, chartData);
        // When no expiry set can be built, the previous line data's second data set is carried
        // over, but only if that line data had more than one set.
        OptionStrategyDataSet dateExpireSet = strategyChartData.createExpireDataSet(chartData.getExpireDate(strategyChartData), chartData);
        if (dateExpireSet != null) {
            lineData.addDataSet(dateExpireSet);
        } else {
            // 使用上次的数据
            if (od != null && od.getDataSetCount() > 1) {
                lineData.addDataSet((ILineDataSet) od.getDataSetByIndex(1));
            }
        }

        strategyChartData.setLineData(lineData);
        updateGreekData(strategyChartData);

        // 策略变化
        if (resetChart) {
            strategyChart.H();
        }

        setData(strategyChartData);

        plView.bindData(chartData);
        plViewInPosition.bindData(chartData);
    }

    /**
     * Has three outcomes. If greeks are hidden, the chip is hidden and the overlay cleared. If the
     * greek type is 0, the overlay is cleared but the chip's visibility is left as is. Otherwise
     * the overlay is built from the price list and, when built, the chip is shown.
     */
    protected void updateGreekData(StrategyChartData data) {
        if (data == null) return;
        OptionStrategyData chartData = presenter.getChartData();
        if (chartData == null) return;

        if (!chartData.isShowGreek()) { // 不显示
            currentGreekLayout.setVisibility(GONE);
            data.setGreekData((OptionLegChartData) null);
        } else if (chartData.getGreekType() == 0) {
            data.setGreekData((OptionLegChartData) null);
        } else {
            // 设置数据
            OptionLegChartData of = data.createGreekData(strategyChart, data.getPriceListData(), chartData.getGreekType(), chartData);
            if (of != null) {
                currentGreekLayout.setVisibility(VISIBLE);
                data.setGreekData(of);
            } else {
                // 准备数据中，先清空已有数据
                if (!presenter.hasGreekData()) {
                    data.setGreekData((OptionLegChartData) null);
                }
            }
        }
    }

    /**
     * Same work as refreshGreek, without parameters.
     */
    public void refreshGreekData() {
        StrategyChartData strategyChartData = null;
        CombinedData lineData1 = strategyChart.getData();
        if (lineData1 instanceof StrategyChartData) {
            strategyChartData = (StrategyChartData) lineData1;
        }
        if (strategyChartData == null) return;

        updateGreekData(strategyChartData);

        strategyChart.invalidate();
    }




    /**
     * Set to true by a long press that lands on a leg, and back to false on a single-pointer up or
     * cancel. While true, every NestedTouchChart that EventDispatcher finds from this view ignores
     * the touch, and pull-to-refresh on the nearest SmartRefreshLayout ancestor is disabled.
     */
    protected void setIgnoreNestedTouch(boolean ignoreTouchWhenUserMoveScroll) {
        // 嵌套在 NestTouchChart 中就可以隐蔽 NestTouchChart 滑动
        List<NestedTouchChart> touchCharts = EventDispatcher.findViewsOfType(this, NestedTouchChart.class);
        if (touchCharts != null && touchCharts.size() > 0) {
            for (NestedTouchChart nestedTouchChart : touchCharts) {
                if (nestedTouchChart == null) continue;
                nestedTouchChart.setIgnoreTouchWhenUserTouchNestedView(ignoreTouchWhenUserMoveScroll);
            }
        }

        // The ancestor walk stops at the first SmartRefreshLayout and caches it.
        if (refreshLayout == null && !refreshLayoutSearched) {
            refreshLayoutSearched = true;
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof SmartRefreshLayout) {
                    refreshLayout = (SmartRefreshLayout) parent;
                    break;
                }
                parent = parent.getParent();
            }
        }

        if (refreshLayout != null) refreshLayout.setEnableRefresh(!ignoreTouchWhenUserMoveScroll);
    }

    /**
     * True shows the loading state. False hides every state through hideAll, including any error
     * view the loading layout manages.
     */
    public void setLoadingVisible(boolean visibility) {
        if (visibility) {
            loadingLayout.showLoading();
        } else {
            loadingLayout.hideAll();
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void updatePLView(OptionStrategyData data) {
        plView.bindData(data);
        plViewInPosition.bindData(data);
    }

    /**
     * Reads the leg chart's drag flag directly.
     */
    public boolean isLegDragging() {
        return legChart.dragging;
    }

    public OptionStrategyChart getOptionStrategyChart() {
        return strategyChart;
    }

    public OptionLegChart getOptionLegChart() {
        return legChart;
    }

    public void setOptionIndicatorPopupWindowVisibleListener(IndicatorPopupWindow.IndicatorVisibleListener listener) {
        indicatorVisibleListener = listener;
    }

    /**
     * The default listener climbs to the highest ancestor that is still a ViewGroup. It removes
     * any existing mask first, so repeated true calls never stack masks. On true, it adds one
     * reused View tinted with the theme's ticker_bg_tran color to that ancestor. If this view has
     * no parent, nothing is added.
     */
    public void initIndicatorVisibleListener() {
        indicatorVisibleListener = new IndicatorPopupWindow.IndicatorVisibleListener() {
            @Override
            public void onOptionIndicatorPopupWindowVisibleChange(boolean visible) {
                ViewParent parent = getParent();
                while (parent != null && parent.getParent() instanceof ViewGroup) {
                    parent = parent.getParent();
                }
                if (maskView != null) {
                    ViewParent parent2 = maskView.getParent();
                    if (parent2 instanceof ViewGroup) {
                        ((ViewGroup) parent2).removeView(maskView);
                    }
                }
                if (visible) {
                    Context context = getContext();
                    if (maskView == null) {
                        maskView = new View(context);
                        maskView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.ticker_bg_tran));
                    }
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).addView(maskView);
                    }
                }
            }
        };
    }

    /**
     * Ignores a null ticker or an empty stockId. Otherwise it always records the ticker as
     * pending, but binds it only while the mini chart is visible. Rebinding happens when either
     * tickerKey is missing, or when the ticker id or the stock id differs from boundTicker. For
     * example, the same ticker id with the same stock id is skipped.
     */
    public void setOptionChartData(TickerData tickerData) {
        if (tickerData == null) return;
        if (!TextUtils.isEmpty(tickerData.stockId)) {
            if (miniOptionChartLayout.getVisibility() != VISIBLE) {
                pendingTicker = tickerData;
            } else {
                pendingTicker = tickerData;
                if (boundTicker == null || boundTicker.tickerKey == null || tickerData.tickerKey == null || (!TextUtils.equals(boundTicker.tickerKey.tickerId, tickerData.tickerKey.tickerId) || !TextUtils.equals(boundTicker.stockId, tickerData.stockId))) {
                    boundTicker = tickerData;
                    miniOptionChartLayout.bindTicker(tickerData, new MiniChartListener() {
                        @Override public LinearLayout getBottomLayout() {return null;}
                        @Override public void onRegionSelected(int position, String regionId, String exchangeCode) {}
                    }, MiniOptionContainerLayout.OptionChartType.DialogTradeOption, true);
                }
            }
        }
    }

    /**
     * A disabled two-mode setting forces this call to hide. Showing the tabs while the mini chart
     * is gone restyles them to the risk tab first. Hiding always returns to the strategy chart
     * frame.
     */
    public void setTabVisible(boolean visible) {
        if (!enableTwoModeType) {
            visible = false;
        }
        if (miniOptionChartLayout.getVisibility() == GONE && visible) {
            Context context = getContext();
            showRiskView(context);
        }
        tabParentLayout.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            miniOptionChartLayout.setVisibility(GONE);
            chartFrameLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Each tab gets its own drawable, so showRiskView and showQuotesView can recolor one tab
     * without affecting the other. The zx007 fill marks the inactive tab and the faint cg006 fill
     * marks the active one, which leaves the risk tab looking active at start.
     */
    private void initTabs(Context context) {
        int selectedBtnColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007);
        int defaultColor = ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.1f);
        int i_dp_4 = DensityUtils.dpToPx(context, 4.0F);
        float radius = i_dp_4;
        GradientDrawable defaultBtnBg = DrawableUtils.createRoundDrawable(defaultColor, new float[]{radius});
        riskViewTab.setBackground(defaultBtnBg);
        riskViewTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRiskView(getContext());
            }
        });

        GradientDrawable selectedBg = DrawableUtils.createRoundDrawable(selectedBtnColor, radius);
        quotesViewTab.setBackground(selectedBg);
        quotesViewTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuotesView(getContext());
            }
        });
    }

    /**
     * Shows the strategy frame and the greek chip row, and hides and pauses the mini chart. The
     * risk tab then gets the cg006 bold text and the faint fill, while the quotes tab gets zx001
     * plain text and the zx007 fill. Recoloring only applies to GradientDrawable backgrounds, as
     * set in initTabs.
     */
    private void showRiskView(Context context) {
        int colorSelected = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007);
        int colorNormal = ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.1f);

        int textNormal = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001);
        int textSelected = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006);

        chartFrameLayout.setVisibility(VISIBLE);
        miniOptionChartLayout.setVisibility(GONE);
        miniOptionChartLayout.pauseOptionChart();

        View greedTabLayout = findViewById(R.id.current_greek_parent_layout);
        if (greedTabLayout != null) greedTabLayout.setVisibility(VISIBLE);

        riskViewTab.setTextColor(textSelected);
        riskViewTab.setBold2(true);

        quotesViewTab.setTextColor(textNormal);
        quotesViewTab.setBold2(false);
        Drawable background = quotesViewTab.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(colorSelected);
        }
        background = riskViewTab.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(colorNormal);
        }
    }

    /**
     * Swaps to the mini chart and styles the quotes tab as active, the mirror of showRiskView.
     */
    private void showQuotesView(Context context) {
        int colorSelected = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007);
        int colorNormal = ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.1f);

        int textNormal = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001);
        int textSelected = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006);

        chartFrameLayout.setVisibility(GONE);
        miniOptionChartLayout.setVisibility(VISIBLE);
        // The mini chart is made visible first, so setOptionChartData takes its binding branch for
        // the pending ticker instead of only storing it again.
        setOptionChartData(pendingTicker);
        miniOptionChartLayout.refresh();

        View greedTabLayout = findViewById(R.id.current_greek_parent_layout);
        if (greedTabLayout != null) greedTabLayout.setVisibility(GONE);

        riskViewTab.setTextColor(textNormal);
        riskViewTab.setBold2(false);

        quotesViewTab.setTextColor(textSelected);
        quotesViewTab.setBold2(true);
        Drawable background = quotesViewTab.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(colorNormal);
        }
        background = riskViewTab.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(colorSelected);
        }
    }

    /**
     * Any call hides the tab bar and returns to the strategy chart. The tabs appear again only
     * through a later setTabVisible(true) while enabled.
     */
    public void setEnableTwoModeType(boolean enable) {
        enableTwoModeType = enable;
        setTabVisible(false);
    }

    /**
     * True hides plView and its divider and shows the in-position view. It also makes the chart
     * frame's parent wrap its content and zeroes the top margin of two_chart_layout. False
     * switches only the visibilities back; the height and margin are left as set.
     */
    public void setHorizontalChartPLViewStyle(boolean style) {
        horizontalPLViewStyle = style;
        findViewById(R.id.option_strategy_chart_pl_view_divider).setVisibility(style ? GONE : VISIBLE);

        plView.setVisibility(style ? GONE : VISIBLE);
        plViewInPosition.setVisibility(style ? VISIBLE : GONE);

        if (style) {
            findViewById(R.id.option_strategy_chart_frame_parent_layout).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            ViewGroup.LayoutParams layoutParams = findViewById(R.id.two_chart_layout).getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                ((MarginLayoutParams)layoutParams).topMargin = 0;
            }
        }
    }

    /**
     * A long press acts only when the presenter's chart data allows dragging. The leg chart sees
     * the long press first. If the point is on a leg, a vibration and a synthetic down event
     * copied from the press start the drag. Nested scrolling is blocked or released according to
     * whether a leg was hit.
     */
    private class ChartGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            OptionStrategyData chartData = presenter.getChartData();
            if (chartData == null) return;
            if (!chartData.canDrag()) return;

            legChart.onLongPress(OptionStrategyChartGroupView.this, e);
            boolean isMatched = legChart.isTouchOnLeg(OptionStrategyChartGroupView.this, e);
            if (isMatched) {

                ViewEffectUtils.vibrateTap(getContext());

                // 模拟触点 down 事件
                MotionEvent downEvent = MotionEvent.obtain(e);
                downEvent.setAction(MotionEvent.ACTION_DOWN);
                legChart.onDragEvent(downEvent);
            }
            setIgnoreNestedTouch(isMatched);
        }

        /**
         * Every single tap is forwarded to the leg chart. The return value comes from the base
         * listener.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            legChart.onSingleTap(OptionStrategyChartGroupView.this, e);
            return super.onSingleTapUp(e);
        }
    }
}
