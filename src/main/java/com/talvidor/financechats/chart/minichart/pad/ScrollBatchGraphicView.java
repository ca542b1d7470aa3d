/*
 * Hosts a pad-layout batch chart: it inflates a group layout of main and sub charts, takes a
 * ChartData bundle, then draws each view model and config pair with a computed zoom and centre.
 * Drawing flows updateChart → prepareChart (which waits for a measured viewport width) → drawChart
 * → resolveZoomState/applyFocusZoom → setCurrentData → groupLayout.render. Fields such as
 * lastMidX, dataCountOffset, xAxisMaxWidth and pagerWidth carry zoom state from one draw to the
 * next, and needResetZoom set by setOffset is used up by the next draw. After each draw the trend
 * circle overlay is repositioned, and taps are read by a passive GestureDetector and sent to
 * indicators, chart elements or listeners.
 */
package com.talvidor.financechats.chart.minichart.pad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.R;
import com.talvidor.financechats.listener.ChartDataListener;
import com.talvidor.financechats.chart.BaseGraphicScrollView;
import com.talvidor.financechats.chart.minichart.BatchGraphicView;
import com.talvidor.financechats.chart.minichart.BatchGroupLayout;
import com.talvidor.financechats.chart.minichart.chart.BatchMainChart;
import com.talvidor.financechats.chart.minichart.chart.BatchMainChartGroupView;
import com.talvidor.financechats.chart.minichart.chart.BatchSubChartGroupView;
import com.talvidor.financechats.chart.minichart.event.ChartUpdateEvent;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartConfigViewModel;
import com.talvidor.financechats.chart.viewmodel.ChartTouchContext;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.ChartAnalytics;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.uschart.ChartData;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.uschart.listener.ChartOverlay;
import com.talvidor.financechats.uschart.painting.ViewModelProvider2;
import com.talvidor.financechats.util.ChartMath;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;
import com.talvidor.financechats.v3.listener.FloatViewCallback;
import com.talvidor.financechats.v3.listener.IndicatorClickListener;
import com.talvidor.financechats.views.UsCircleView;
import com.talvidor.financechats.views.indicator.IndicatorFloatView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listens to its own touches only to feed the gesture detector, and receives draw-finish callbacks
 * from the group layout to place the trend circle.
 */
public class ScrollBatchGraphicView extends BaseGraphicScrollView<ChartViewModel, ChartData>
    implements View.OnTouchListener, ChartDataListener {

  private FrameLayout bottomToolLayout;

  protected FrameLayout contentLayout;
  protected BatchGroupLayout groupLayout;
  protected UsCircleView circleView;

  /**
   * When greater than zero, replaces the computed viewport centre in applyFocusZoom on both the
   * keep-position and the full-reset paths.
   */
  protected float overrideMidX;
  /**
   * Pixel spacing per bar. It starts at 5dp, is replaced by the data's pixel scale, and is
   * recomputed by calcScaleFromRange; computeScaleFactor uses it when no pager width applies.
   */
  protected float barSpacing;
  protected int layoutMode;

  protected boolean useFixedRange;
  /**
   * Read only on the focused partial-update path: together with a positive lastMidX it keeps the
   * previous centre instead of the visible centre.
   */
  protected boolean hasPendingZoom;
  /**
   * Set by setOffset and cleared at the start of the next drawChart, so only one draw resets the
   * group scale.
   */
  protected boolean needResetZoom = false;
  protected int lastChartId = -1;
  protected int lastChartType = -1;
  /**
   * Extra data count saved from the last focus-zoom draw. It is zero when the chart mode has no
   * extra data, and it offsets the centre shift and the last-bar check in checkHasMoreData.
   */
  protected int dataCountOffset = 0;

  protected boolean trendLineEnabled = false;
  protected boolean isCustomScroll = false;

  /**
   * Refreshed from ChartConfigViewModel.isReady on each size change; it is one of the conditions
   * that let a height change reach the group layout.
   */
  protected boolean autoFit = false;
  protected boolean skipZoom;
  /**
   * Set when the indicator float view is touched, so the next single tap on an indicator area is
   * swallowed once and then cleared.
   */
  protected boolean suppressTap;
  protected float scale;
  /**
   * Visible point count from the last full-reset computeScaleFactor; the other zoom paths keep the
   * old value when it feeds calcZoomRange.
   */
  protected float pagerWidth;
  protected GestureDetector gestureDetector;
  private float xAxisMaxWidth;
  private float lastMidX;
  /**
   * Chart width in pixels, cached from the main chart viewport or the view's own width. Zero means
   * it is not measured yet, and prepareChart then defers drawing.
   */
  private float viewPortWidth;
  private List<Runnable> pendingLayoutTasks;
  private FloatViewCallback chartInteractionListener;
  /**
   * Global visible rectangle of the group layout, refreshed on every scroll and global layout of
   * the group.
   */
  private Rect visibleRect = new Rect();
  private ViewTreeObserver.OnScrollChangedListener groupScrollListener;
  private ViewTreeObserver.OnGlobalLayoutListener groupLayoutListener;
  protected BatchGraphicView.TouchEventCallback chartTouchListener;
  protected boolean isSelecting = false;

  /**
   * Bridges the indicator float view to this chart. A touch arms suppressTap, and a click
   * dismisses the float view through the interaction listener when one is set.
   */
  private final IndicatorFloatView.FloatActionListener indicatorCallback = new IndicatorFloatView.FloatActionListener() {
    @Override
    public void onFloatTouched() {
      suppressTap = true;
    }

    @Override
    public void onFloatClick() {
      if (chartInteractionListener != null) {
        chartInteractionListener.onDismiss();
      }
    }
  };

  public ScrollBatchGraphicView(Context context) {
    super(context);
  }

  public ScrollBatchGraphicView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollBatchGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void initView() {
    super.initView();
    // Inflation supplies the bottom tool bar and the group layout; the group is flagged as pad so
    // it lays out for this form factor.
    inflate(getContext(), R.layout.pad_batch_us_chart, this);
    bottomToolLayout = findViewById(R.id.fm_bottom_tool);
    groupLayout = findViewById(R.id.main_chart);
    groupLayout.isPad = true;
    gestureDetector = new GestureDetector(getContext(), new TapGestureListener());
    // The view is its own touch listener, so every touch passes through onTouch to the tap
    // detector.
    setOnTouchListener(this);
    scale = 1.0f;
    barSpacing = ChartUtils.dpToPx(5f);
    pendingLayoutTasks = new ArrayList<>();
    // Registers a provider that always returns the current touchIndex config, so lookups through
    // EventDispatcher see the latest config without holding a copy.
    EventDispatcher.register(this, ViewModelProvider2.class, new ViewModelProvider2(){
      @Override public ChartConfig getChartConfig() {
        return touchIndex;
      }
    });
  }

  @Override
  public void setChartInfo(ChartData data) {
    super.setChartInfo(data);
    // Charts are built from the data's layout mode and indicator list before chartInfo is bound,
    // so the group has charts to receive the data and the draw-finish listener.
    groupLayout.initCharts(data.getLayoutMode(), data.getIndicators());
    groupLayout.bindChartData(chartInfo);
    groupLayout.setOnDrawFinishListener(this);
    // Without a touch context the trade, alert and float callbacks stay unset, and later taps that
    // need them return early or do nothing.
    if (chartInfo.touchContext != null) {
      groupLayout.setOnTradeMutualListener(chartInfo.touchContext.tradeMultiListener);
      groupLayout.setChartAlertListener(chartInfo.touchContext.alertListener);
      chartInteractionListener = chartInfo.touchContext.floatViewCallback;
    }
    barSpacing = data.getPixelScale();
    // Added on each call; the listener removes itself after its first global layout.
    getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    // The old scroll and layout listeners are removed before new ones are made, so repeated
    // setChartInfo calls do not stack listeners on the group's observer.
    groupLayout.getViewTreeObserver().removeOnScrollChangedListener(groupScrollListener);
    groupScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
      @Override
      public void onScrollChanged() {
        groupLayout.getGlobalVisibleRect(visibleRect);
      }
    };
    groupLayout.getViewTreeObserver().addOnScrollChangedListener(groupScrollListener);
    groupLayout.getViewTreeObserver().removeOnGlobalLayoutListener(groupLayoutListener);
    groupLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // When the group holds more than one child chart, the first tool view in the bottom bar is
        // hidden; with one child it is shown again.
        groupLayout.getGlobalVisibleRect(visibleRect);
        View fristView = bottomToolLayout.getChildAt(0);
        if(fristView instanceof LinearLayout) {
          View fristToolView = ((LinearLayout)fristView).getChildAt(0);
          if(groupLayout.getChildCount() > 1) {
            fristToolView.setVisibility(GONE);
          }else {
            fristToolView.setVisibility(VISIBLE);
          }
        }
      }
    };
    groupLayout.getViewTreeObserver().addOnGlobalLayoutListener(groupLayoutListener);
  }

  private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override public void onGlobalLayout() {
      // Registers the float action callback once the view has been laid out, then unregisters this
      // listener so it does not register again.
      EventDispatcher.register(ScrollBatchGraphicView.this, IndicatorFloatView.FloatActionListener.class, indicatorCallback);
      ScrollBatchGraphicView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
  };

  public void updateChart(ChartViewModel chartViewModel, ChartConfig chartConfig) {
    // Compares the incoming model against the one currently shown. A different chart type, or a
    // chart id that differs from touchIndex, clears the old charts before the new draw; the first
    // draw skips the check because nothing is shown yet.
    if (touchIndex != null && currentData != null) {
      int fromType = chartViewModel.getChartType();
      int toType = currentData.getChartType();
      boolean isPeriodChanged = chartConfig.getChartId() != touchIndex.getChartId();
      if (fromType != toType || isPeriodChanged) {
        onChartCleared();
        groupLayout.clearCharts();
      }
    }
    prepareChart(chartViewModel, chartConfig);
  }

  protected void prepareChart(ChartViewModel chartViewModel, ChartConfig chartConfig) {
    ChartUpdateEvent event = new ChartUpdateEvent(chartViewModel, chartConfig);
    // A zero chart width means the main chart has not measured its viewport. drawChart then runs
    // once the viewport is ready, with the width read at that time, so zoom maths never divides by
    // an unmeasured width.
    float width = groupLayout.getMainChartView().getViewPortHandler().getChartWidth();
    if (width != 0) {
      viewPortWidth = width;
    }
    if (viewPortWidth == 0) {
      groupLayout.getMainChartView().prepareViewPort();
      groupLayout.getMainChartView().runOnViewPortReady(new Runnable() {
        @Override public void run() {
          viewPortWidth = groupLayout.getMainChartView().getViewPortHandler().getChartWidth();
          drawChart(event);
        }
      });
    } else {
      drawChart(event);
    }
  }

  protected void drawChart(ChartUpdateEvent event) {
    ChartViewModel chartViewModel = event.viewModel;
    ChartConfig chartConfig = event.config;
    // Takes a one-shot copy of needResetZoom and clears it at once, so a setOffset call resets the
    // group scale for this draw only.
    boolean verticalMode = needResetZoom;
    needResetZoom = false;
    boolean isShowRiskControlLine = false;
    if (verticalMode) {
      groupLayout.resetScale();
    }
    groupLayout.setupChartInfo(chartConfig.getTimeZone());
    // Each indicator action is forwarded to the touch context's indicator listener only when
    // chartInfo, its touch context and that listener all exist; otherwise it is dropped.
    groupLayout.setOnIndicatorClickListener(new IndicatorClickListener() {
      @Override
      public void onIndicatorToggle(int indicatorType, boolean fromUser) {
        if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.indicatorClickListener != null)
          chartInfo.touchContext.indicatorClickListener.onIndicatorToggle(indicatorType, fromUser);
      }

      @Override
      public void onSettingClick(int indicatorType, ChartIndicator indicator) {
        if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.indicatorClickListener != null)
          chartInfo.touchContext.indicatorClickListener.onSettingClick(indicatorType, indicator);
      }

      @Override
      public void onEditClick(int indicatorType, ChartIndicator indicator) {
        if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.indicatorClickListener != null)
          chartInfo.touchContext.indicatorClickListener.onEditClick(indicatorType, indicator);
      }

      @Override
      public void onRemoveClick(int indicatorType, ChartIndicator indicator) {
        if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.indicatorClickListener != null)
          chartInfo.touchContext.indicatorClickListener.onRemoveClick(indicatorType, indicator);
      }

      @Override public void onIndicatorAction(int indicatorType) {
        if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.indicatorClickListener != null)
          chartInfo.touchContext.indicatorClickListener.onIndicatorAction(indicatorType);
      }

      @Override
      public void onIndicatorClick(float x, float y, ChartIndicator indicator, int indicatorType) {
        if (chartInfo != null && chartInfo.touchContext != null && chartInfo.touchContext.indicatorClickListener != null)
          chartInfo.touchContext.indicatorClickListener.onIndicatorClick(x, y, indicator, indicatorType);
      }
    });
    int fromChartType = chartViewModel.getChartType();
    // resetChart gets the previous chart id before lastChartId is overwritten. lastChartType
    // records the incoming type, and notifyClick later reports it.
    resetChart(lastChartId, chartConfig);
    lastChartId = chartConfig.getChartId();
    lastChartType = fromChartType;
    // Zoom is resolved before setCurrentData, so currentData still holds the previous model while
    // applyFocusZoom compares chart types and reads its width.
    resolveZoomState(event);
    super.setCurrentData(event.viewModel, event.config);
    // The risk-control line is drawn only when bit 0x10 of chartInfo.flags is set.
    if ((chartInfo.flags & 0x00000010)!=0) {
      isShowRiskControlLine = true;
    }
    // The tracking id comes from the chart's source type and is passed with the render request.
    int trackId = ChartAnalytics.AnalyticsTracker.getTrackId(chartInfo.getSourceType());
    groupLayout.render(event, isShowRiskControlLine, trackId);
  }

  /**
   * Updates one indicator and, when a model is given, redraws as a partial update; applyFocusZoom
   * then keeps the current scale unless the chart type moves into or out of the 600 group.
   */
  public void setSingleData(ChartIndicator indicator, ChartViewModel viewModel, ChartConfig chartConfig) {
    groupLayout.updateIndicator(indicator);
    if (viewModel != null) {
      ChartUpdateEvent event = new ChartUpdateEvent(viewModel, chartConfig);
      event.isPartialUpdate = true;
      drawChart(event);
    }
  }

  public void setRangeData(ChartIndicator indicator, ChartIndicator indicator2, ChartViewModel viewModel,
      ChartConfig chartConfig) {
    // Swaps the first indicator for the second in the group, then redraws as a partial update in
    // the same way as setSingleData.
    groupLayout.replaceIndicator(indicator, indicator2);
    if (viewModel != null) {
      ChartUpdateEvent event = new ChartUpdateEvent(viewModel, chartConfig);
      event.isPartialUpdate = true;
      drawChart(event);
    }
  }

  public void setListData(List<ChartIndicator> data, ChartViewModel viewModel, ChartConfig chartConfig) {
    // Replaces the whole indicator list; a null model skips the redraw and leaves the zoom
    // untouched.
    groupLayout.setIndicators(data, true);
    if (viewModel != null) {
      ChartUpdateEvent event = new ChartUpdateEvent(viewModel, chartConfig);
      event.isPartialUpdate = true;
      drawChart(event);
    }
  }

  public void setSelectedIndex(int index) {
    groupLayout.setSelectedIndex(index);
  }

  public void setVisibleCount(int count) {
    // The count is stored on chartInfo and on the main chart so both stay in step.
    chartInfo.setVisibleCount(count);
    groupLayout.getMainChartView().setVisibleCount(count);
  }

  private void resolveZoomState(ChartUpdateEvent event) {
    ChartConfig config = event.config;
    ChartViewModel viewModel = event.viewModel;
    // Only configs that ask for a zoom calculation go through applyFocusZoom and saveZoomState;
    // otherwise the event copies the main chart's current touch offset and the new x-axis width,
    // and resetZoom stays false.
    event.focusZoom = config.isNeedCalcZoom();
    float xTouchOffsetRangX = 0;
    boolean calcZoom = false;
    if (config.isNeedCalcZoom()) {
      calcZoom = applyFocusZoom(event);
      saveZoomState(event);
    } else {
      xTouchOffsetRangX = groupLayout.getMainChartView().getXTouchOffsetRangX();
      event.xAxisMaxWidth = ChartCalc.toChartWidth((float) viewModel.getXAisMaxWidth(ChartCalc.hasExtraData(config.getChartMode())));
      event.xTouchOffsetRange = xTouchOffsetRangX;
    }
    event.resetZoom = calcZoom;
  }

  protected void resetChart(int lastChartId, ChartConfig chartConfig) {
    setData(chartConfig);
  }

  private void setData(ChartConfig chartConfig) {
    // The trend circle is active only for chart ids accepted by isTypeOneToFour whose config shows
    // the trend point; every other case hides it and disables updateTrendLine.
    if (PeriodTypeUtils.isTypeOneToFour(chartConfig.getChartId())) {
      if (chartConfig.isShowTrendPoint()) {
        circleView.activate();
        trendLineEnabled = true;
      } else {
        circleView.hide();
        trendLineEnabled = false;
      }
    } else {
      circleView.hide();
      trendLineEnabled = false;
    }
  }

  /**
   * 设置偏移量
   */
  public void setOffset(Float offset) {
    // Marks the next draw to reset the group scale before the new centre offset is applied.
    needResetZoom = true;
    groupLayout.setScaleMidX(offset);
  }

  private boolean applyFocusZoom(ChartUpdateEvent event) {
    ChartConfig config = event.config;
    ChartViewModel viewModel = event.viewModel;
    boolean isAddZoomAfterRefresh = false;
    boolean isNeedResetZoom = false;
    // Focus mode is chosen unless a custom scroll happened without forced focus, or a selection is
    // active; the operator order reads as (not forced and custom scroll) or selecting.
    if (!config.isForceFocus() && isCustomScroll || isSelecting) {
    } else {
      isAddZoomAfterRefresh = true;
    }
    // Keep-position on the same chart type cancels focus, so the user's current view is kept.
    if (config.isKeepPosition() && currentData != null) {
      if (viewModel.getChartType() == currentData.getChartType()) {
        isAddZoomAfterRefresh = false;
      }
    }
    Log.i("BatchGraphicViewDDD","isFocus: "+isAddZoomAfterRefresh);

    ChartViewModel lastViewModel = currentData;
    BatchMainChart chartView = groupLayout.getMainChartView();
    float midX;
    float preXAxisMaxWidth = 0;
    float preScaleX = chartView.getScaleX();
    float xTouchOffsetRangX = chartView.getXTouchOffsetRangX();

    // The target width comes from the view model's x-axis width; calcMaxWidth subtracts the extra
    // width, so scale ratios compare data widths only.
    float xAxisMaxWidth = ChartCalc.toChartWidth((float) viewModel.getXAisMaxWidth(ChartCalc.hasExtraData(config.getChartMode())));
    float calcMaxWidth = xAxisMaxWidth - ChartCalc.getExtraWidth();

    int lastChartType = lastViewModel == null ? -1 : lastViewModel.getChartType();
    // Moving into or out of the 600 type group forces a full update, even for calls that asked for
    // a partial one.
    if (PeriodTypeUtils.isGroup600(lastChartType) && !PeriodTypeUtils.isGroup600(viewModel.getChartType())) {
      event.isPartialUpdate = false;
    }
    if (PeriodTypeUtils.isGroup600(viewModel.getChartType()) && !PeriodTypeUtils.isGroup600(lastChartType)) {
      event.isPartialUpdate = false;
    }

    // Without focus, the previous range is used only when the chart type is unchanged. A zero
    // range, for a new type or an empty chart, falls through to the reset path.
    if (!isAddZoomAfterRefresh) {
      //非聚焦模式
      if (viewModel.getChartType() == lastChartType) {
        preXAxisMaxWidth = chartView.getXRange();
      }
      midX = chartView.getVisibleCenterX();
      if (!(preXAxisMaxWidth == 0)) {
        isNeedResetZoom = false;
      } else {
        isNeedResetZoom = true;
      }
    } else {
      // Focused partial updates keep a pending centre or the visible centre. A full focused update
      // resets the scale base to 1 and centres on the raw x-axis width, which is the right end of
      // the data.
      if (event.isPartialUpdate) {
        if (hasPendingZoom && lastMidX > 0) {
          midX = lastMidX;
        } else {
          midX = chartView.getVisibleCenterX();
        }
      } else {
        //在某些情况下需要重置
        preScaleX = 1f;
        xAxisMaxWidth = viewModel.getXAisMaxWidth(ChartCalc.hasExtraData(config.getChartMode()));
        midX = xAxisMaxWidth;
      }
      isNeedResetZoom = true;
    }

    if (!isNeedResetZoom) {
      if (preXAxisMaxWidth != 0) {
        // Keeps the bar density by scaling with the width ratio; e.g. calcMaxWidth 120 over a
        // previous range of 100 gives preScaleX 1.2.
        preScaleX = calcMaxWidth / preXAxisMaxWidth;
      }
      Log.i("BatchGraphicViewDDD",
          "isNeedResetZoom为false: "
              + "calcMaxWidth:"
              + calcMaxWidth
              + "  preXAxisMaxWidth:"
              + preXAxisMaxWidth
              + "  preScaleX:"
              + preScaleX
              + "  preMidX:"
              + midX);
      // The centre moves with new data unless the position is held by keep-position during a
      // custom scroll without forced scroll, or by selection, or by skipZoom.
      if ((!config.isKeepPosition() || !isCustomScroll || config.isForceScroll())
          && !isSelecting
          && !skipZoom) {
        // Shifts the centre by the added width and by the change in extra data count; e.g. midX
        // 80, addWidth 20, saved offset 3 and new count 3 gives 100.
        float addWidth = calcMaxWidth - preXAxisMaxWidth;
        midX = midX + addWidth + (dataCountOffset - (ChartCalc.hasExtraData(event.config.getChartMode()) ? viewModel.getDataCountAddNumber() : 0));
        float needAddWidth;
        // After the shift, auto-offset adds a computed distance, forward offset adds
        // getOffsetCount, and backward offset subtracts it; forward takes priority over backward.
        if (config.isAutoOffset()) {
          needAddWidth = ChartCalc.calcShiftDistance(chartView, addWidth);
          midX += needAddWidth;
        } else if (!config.isOffsetForward()) {
          if (config.isOffsetBackward()) {
            midX -= config.getOffsetCount();
          }
        } else {
          needAddWidth = config.getOffsetCount();
          midX += needAddWidth;
        }
      }
      if (overrideMidX > 0) {
        midX = overrideMidX;
      }

      Log.i("BatchGraphicViewDDD","isNeedResetZoom为false: midX addValue " + " newMidX:"+midX);
      Log.i("BatchGraphicViewDDD","isNeedResetZoom为false: "+"scaleX: "+ preScaleX + "  midX:"+midX);
      event.setViewPort(preScaleX, midX, config.isZoomAnimated());
    } else {
      if (event.isPartialUpdate) {
        event.setViewPort(chartView.getScaleX(), midX, true);
      } else {
        // Full reset: the scale factor comes from pager width or bar spacing, and the visible
        // width is calcMaxWidth divided by it, capped at 1445.
        barSpacing = chartInfo.getPixelScale();
        preScaleX = computeScaleFactor(viewModel, config, preScaleX);
        float scale = calcMaxWidth / preScaleX;
        scale = Math.min(scale, 1445);
        // The visible width beyond the config's minimum sets the touch offset range passed to the
        // chart.
        float needAddWidth = scale - config.getMinWidth();
        midX = ChartCalc.getDefaultMidX(viewModel.getXAisMaxWidth(ChartCalc.hasExtraData(config.getChartMode())), config, scale);
        // A fixed range, or else a two-element visible range, centres on its midpoint; e.g. range
        // 40 to 60 gives midX 50.
        if (useFixedRange) {
          float max = config.getFixedRange()[1];
          float min = config.getFixedRange()[0];
          float middle = (max + min) / 2;
          midX = middle;
        } else {
          if (config.getVisibleRange() != null && config.getVisibleRange().length == 2) {
            float max = config.getVisibleRange()[1];
            float min = config.getVisibleRange()[0];
            float middle = (max + min) / 2;
            midX = middle;
          }
        }
        if (overrideMidX > 0) {
          midX = overrideMidX;
        }
        // Right space nudges the centre 10 units further right.
        if (config.hasRightSpace()) {
          midX = midX + 10;
        }
        xTouchOffsetRangX = ChartCalc.getTouchOffset(needAddWidth);
        event.setViewPort(preScaleX, midX, true);
        Log.i("BatchGraphicViewDDD","focuse为true: "+ "scaleX: "+ preScaleX + "  midX:"+midX);
      }
    }
    // Saved so a later focused partial update with a pending zoom can reuse this centre.
    lastMidX = midX;

    // The zoom limits use the pagerWidth field, which only full-reset draws refresh here.
    event.zoomRange = calcZoomRange(calcMaxWidth, pagerWidth);
    event.xAxisMaxWidth = ChartCalc.toChartWidth((float) viewModel.getXAisMaxWidth(ChartCalc.hasExtraData(config.getChartMode())));
    event.xTouchOffsetRange = xTouchOffsetRangX;
    // The position-reset request is cleared once handled, so it does not repeat on later draws.
    config.setNeedResetPosition(false);
    return isNeedResetZoom;
  }

  /**
   * Stores the values that the next applyFocusZoom and checkHasMoreData rely on.
   */
  private void saveZoomState(ChartUpdateEvent event) {
    xAxisMaxWidth = event.xAxisMaxWidth;
    dataCountOffset = ChartCalc.hasExtraData(event.config.getChartMode()) ? event.viewModel.getDataCountAddNumber() : 0;
  }

  private float computeScaleFactor(ChartViewModel viewModel, ChartConfig config, float preScaleX) {
    float chartWidth = viewPortWidth;
    // Total width pads the data width by 1445 minus the extra width before it is divided into
    // visible points.
    float totalWidth = viewModel.getXAisMaxWidth(ChartCalc.hasExtraData(config.getChartMode())) + 1445 - ChartCalc.getExtraWidth();
    float scaleX;
    float spacing;
    float pagerWidth = viewModel.getScreenPagerWidth(ChartCalc.hasExtraData(config.getChartMode()));
    // With a pager width, scale is total width over pager width, floored at 1; e.g. 2000/100 = 20.
    // Trimming takes one off widths under 30 but never goes below 1, so 20 becomes 19 and 1 stays
    // 1.
    if (pagerWidth != 0 && !config.isFixedSpacing()) {
      if (config.isTrimPagerWidth()) {
        if (pagerWidth < 30) {
          pagerWidth = Math.max(1, pagerWidth - 1);
        }
      }
      scaleX = (float) Math.max(1.0, totalWidth / pagerWidth);
      // A fixed range can only lower the scale. The visible count becomes two fifths of the pager
      // width plus the range span, so the whole range fits.
      if (useFixedRange) {
        float fixWidth = (config.getFixedRange()[1] - config.getFixedRange()[0]);
        pagerWidth = pagerWidth * 2 / 5 + fixWidth;
        scaleX = Math.min(scaleX, (float) Math.max(1.0, totalWidth / pagerWidth));
      }
    } else {
      // Without a pager width, scale comes from bar spacing; e.g. spacing 5, total width 1000 and
      // chart width 500 give 10 with 100 visible points. A visible range of 0 to 50 gives 50 + 40
      // = 90 points, and the scale stays min(10, 1000/90) = 10.
      spacing = barSpacing;
      scaleX = (float) Math.max(1.0, spacing * totalWidth / chartWidth);
      pagerWidth = chartWidth / barSpacing;
      if (config.getVisibleRange() != null && config.getVisibleRange().length == 2) {
        float fixWidth = (config.getVisibleRange()[1] - config.getVisibleRange()[0]);
        pagerWidth = fixWidth + pagerWidth * 2 / 5;
        scaleX = Math.min(scaleX, (float) Math.max(1.0, totalWidth / pagerWidth));
      }
    }
    float finalScale = scaleX;
    // The result is relative to the passed scale base, which is 1 on the full-reset path, so it is
    // used as is.
    if (preScaleX != 0) {
      finalScale = scaleX / preScaleX;
    }
    this.pagerWidth = pagerWidth;
    return finalScale;
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The new width is cached first so queued tasks and later zoom maths use the measured size;
    // the queued tasks then run once and are discarded.
    viewPortWidth = w;
    for (Runnable runnable : pendingLayoutTasks) {
      runnable.run();
    }
    pendingLayoutTasks.clear();
    ChartConfigViewModel viewModel = ChartConfigViewModel.Factory.fromView(this);
    if (viewModel != null) {
      autoFit = viewModel.isReady();
    }
    lastHeight = h;
    // Only height changes over 20 pixels reach the group, and only when auto-fit, a pending
    // orientation change or the auto-adjust setting applies. The call is posted so it runs after
    // the current layout pass.
    if((autoFit || orientationChanged || ChartSettings.getInstance().isAutoAdjustHeight()) && Math.abs(h - oldh) > 20){
      post(new Runnable() {
        @Override public void run() {
          groupLayout.onHeightChanged(h);
        }
      });
    }
  }

  int lastHeight;
  int lastOrientation;
  boolean orientationChanged;

  @Override protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // lastOrientation starts at zero, so the first configuration change counts as an orientation
    // change unless its orientation value is also zero.
    orientationChanged = newConfig.orientation != lastOrientation;
    if (orientationChanged) {
      // In full screen the touch context's orientation listener is told, with false, that the
      // orientation changed.
      if (touchIndex != null && touchIndex.isFullScreen() && chartInfo != null && chartInfo.touchContext != null
          && chartInfo.touchContext.orientationListener != null) {
        chartInfo.touchContext.orientationListener.onOrientationChanged(false);
      }
    }
    lastOrientation = newConfig.orientation;
    // The flag is cleared here so the next size change does not treat the same rotation as new,
    // and the last known height is replayed after the rotation.
    if(orientationChanged && lastHeight > 0){
      orientationChanged = false;
      post(new Runnable() {
        @Override public void run() {
          groupLayout.onHeightChanged(lastHeight, true);
        }
      });
    }
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    gestureDetector.onTouchEvent(event);
    // Returning false leaves the event unconsumed, so child charts still get their own touch
    // handling.
    return false;
  }

  public void setScrollOffset(float x) {
    if(groupLayout != null) {
      groupLayout.setScrollOffset(x);
    }
  }

  private void notifyClick() {
    if (chartInfo.touchContext != null && chartInfo.touchContext.clickListener != null) {
      // Reports the chart type from the last draw with a fixed second argument of 1.
      chartInfo.touchContext.clickListener.onClick(lastChartType, 1);
    }
  }

  /**
   * Hook called before charts are cleared on a type or period change; here it does nothing.
   */
  protected void onChartCleared() {
  }

  protected boolean isInteractive() {
    return true;
  }

  public boolean handleElementClick(float x, float y, ChartTouchContext touchContext, MotionEvent event) {
    ChartConfig config = touchIndex;
    if (config == null) {
      return false;
    }
    // y arrives in view coordinates and is made relative to the group layout before hit-testing,
    // using a point width that depends on the chart mode.
    y -= groupLayout.getTop();
    float pointWidth = ChartCalc.getPointWidth(config.getChartMode());
    ChartExport entry = groupLayout.findExport(x, y, pointWidth);
    if (entry != null && touchContext.gestureListener != null) {
      MPPointF point = entry.getTipsPoint();
      if (point != null) {
        // The tip point is moved into window coordinates so a popup can be placed at it; the
        // listener itself gets the raw event position.
        int[] location = new int[2];
        groupLayout.getLocationInWindow(location);
        point.x += location[0];
        point.y += location[1];
      }
      if (touchContext.gestureListener != null) {
        touchContext.gestureListener.onChartClick(entry, event.getX(), event.getY());
      }
    }
    // Reports a hit whenever an export was found, even with no gesture listener to notify.
    return entry != null;
  }

  public BatchMainChart getMainChartView() {
    return groupLayout.getMainChartView();
  }

  public void reset() {
    groupLayout.release();
    circleView.release();
    pendingLayoutTasks.clear();
  }

  private float[] calcZoomRange(float chartMaxWidth, float seriesSize) {
    float[] zoom = new float[2];
    // Minimum zoom is the width per point over at least 500 and at most 1445 points, floored at 1.
    // Maximum is a fifth of the width; e.g. width 2000 with 300 points gives 4 and 400.
    zoom[0] = calcPointWidth(chartMaxWidth, seriesSize);
    zoom[1] = chartMaxWidth / 5;
    return zoom;
  }

  private float calcPointWidth(float chartMaxWidth, float seriesSize) {
    float safeSize = Math.max(500, seriesSize);
    return Math.max(1, chartMaxWidth / Math.min(safeSize, 1445));
  }

  public BatchMainChartGroupView getMainChart() {
    return groupLayout.getMainGroupChartView();
  }

  public List<BatchSubChartGroupView> getSubGroupChartList() {
    return groupLayout.getSubChartGroupViewList();
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    contentLayout = findViewById(R.id.batch_chart_fl_content);
    // The trend circle is added over the content layout here; setData and updateTrendLine rely on
    // it existing.
    circleView = new UsCircleView(getContext());
    contentLayout.addView(circleView);
  }

  @Override
  public void onDrawFinish(float x, float y) {
    updateTrendLine(y);
  }

  protected void updateTrendLine(float x) {
    if (!trendLineEnabled) {
      circleView.hide();
      return;
    }
    MPPointD point = calcTrendPoint(x);
    // The circle takes the colour of a data set labelled "trend_line" if the main chart has one,
    // otherwise the palette's trend line colour.
    if (point != null) {
      LineData lineData = getMainChartView().getLineData();
      boolean hasTrendLine = false;
      if (lineData != null && ListUtils.isNotEmpty(lineData.getDataSets())) {
        Iterator<ILineDataSet> itr = lineData.getDataSets().iterator();
        while (itr.hasNext()) {
          ILineDataSet set = itr.next();
          if ("trend_line".equals(set.getLabel())) {
            hasTrendLine = true;
            circleView.setColor(set.getColor(), true);
            break;
          }
        }
      }
      if (!hasTrendLine) {
        ChartStyle.ColorPalette colors = chartConfig.getColors();
        circleView.setColor(colors.trendLineColor.value.intValue(), true);
      }
      circleView.setPoint(point);
      circleView.show();
    } else {
      circleView.hide();
    }
  }

  private MPPointD calcTrendPoint(float x) {
    // Returns null, which hides the circle, when no model or config is shown, the main chart is
    // absent, trend points are off, there are no price entries, or the given position lies before
    // the last entry.
    if (currentData == null || touchIndex == null) {
      return null;
    }
    BatchMainChart chartView = groupLayout.getMainChartView();
    if (chartView == null || !touchIndex.isShowTrendPoint()) {
      return null;
    }
    List<Entry> l = currentData.getPriceEntryList();
    if (ListUtils.isEmpty(l)) {
      return null;
    }
    Entry entry = l.get(l.size() - 1);
    if (x < entry.getX()) {
      return null;
    }
    // The last price entry is turned into pixels by the left-axis transformer, then shifted by the
    // main group's top so it matches the circle's frame.
    MPPointD point = chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(entry.getX(), entry.getY());
    point.y += groupLayout.getMainGroupChartView().getTop();
    return point;
  }

  public boolean checkHasMoreData() {
    BatchMainChart chartView = groupLayout.getMainChartView();
    if (chartView == null || currentData == null) {
      return false;
    }

    List<CandleEntry> l = currentData.getCandleEntry();
    if (ListUtils.isNullOrEmpty(l)) {
      return false;
    }
    float entryK = l.get(l.size() - 1).getX(); //最后k线的x坐标

    // True when the last candle lies below the saved x-axis width less the data offset and one;
    // e.g. candle 99, width 110 and offset 5 passes because 99 is under 104.
    boolean latestBarIsVisible = !(entryK >= xAxisMaxWidth - dataCountOffset - 1);

    //chart maxvisible >= last Bar
    boolean latestVisibleMaxIsTargetBarOrMore = !(chartView.getLatestVisibleMaxX() < entryK);
    return latestBarIsVisible && latestVisibleMaxIsTargetBarOrMore;
  }

  public boolean hasMoreData() {
    return checkHasMoreData();
  }

  protected float calcScaleFromRange(float range1, float range2) {
    float chartWidth = viewPortWidth;
    // Spacing is the chart width over the rounded span; e.g. width 1000 and range 10 to 60 give
    // 20. A zero width, no model, or a span outside isInRange's 0 to 100000 keeps the old spacing.
    float diff = Math.round(Math.abs(range2 - range1));
    if (chartWidth != 0 && currentData != null && ChartMath.isInRange(diff, 0, 100000)) {
      barSpacing = chartWidth / diff;
    }
    return barSpacing;
  }

  public void addOverlay(ChartOverlay overlay) {
    if (groupLayout != null && groupLayout.getMainChartView() != null) {
      groupLayout.getMainChartView().addOverlay(overlay);
    }
  }

  public void removeOverlay(ChartOverlay overlay) {
    if (groupLayout != null && groupLayout.getMainChartView() != null) {
      groupLayout.getMainChartView().removeOverlay(overlay);
    }
  }

  private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Returning false from onDown still lets the detector report single and double taps, because
     * this listener only observes.
     */
    @Override public boolean onDown(MotionEvent e) {
      return false;
    }

    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
      // Taps are ignored without a touch context; a non-interactive chart falls back to the
      // default handler.
      if (chartInfo.touchContext == null) return false;
      if(!isInteractive()) return super.onSingleTapConfirmed(e);
      float x = e.getX();
      float y = e.getY();
      // The tap is shifted by the scroll offset so hit tests use content coordinates.
      float offsetY = y + getScrollY();
      // A tap on an indicator area either uses up the suppress flag set by the float view, or
      // switches to the tapped indicator through the float callback.
      if(groupLayout.findIndicatorIndex(x, offsetY) != Integer.MIN_VALUE) {
        if (suppressTap) {
          suppressTap = false;
          return false;
        }
        ChartIndicator clicked = groupLayout.findIndicator(x, offsetY);
        if (clicked != null && chartInfo != null && chartInfo.touchContext != null
            && chartInfo.touchContext.floatViewCallback != null) {
          chartInfo.touchContext.floatViewCallback.onSwitchIndicator(clicked);
        }
        return false;
      }
      // Element and group tap handling both run; only when neither hits does the main chart get
      // the tap, with y made relative to the main group.
      boolean element = handleElementClick(x, offsetY, chartInfo.touchContext, e);
      boolean indicatorHit = groupLayout.handleTap(x, offsetY);
      if (!element && !indicatorHit) {
        groupLayout.getMainGroupChartView().onChartClick(x, offsetY - groupLayout.getMainGroupChartView().getTop());
      }
      // During selection a tap that hit no element goes to the raw touch callback.
      if(!element && isSelecting)
        chartTouchListener.onRawTouch(e);
      return false;
    }

    @Override public boolean onDoubleTap(MotionEvent e) {
      BatchMainChartGroupView chartGroupView = groupLayout.getMainGroupChartView();
      // Double taps are ignored while the main chart is highlighting, so a highlight is not
      // mistaken for a chart click.
      if (chartGroupView != null && chartGroupView.isHighlighting()) {
        return super.onDoubleTap(e);
      }

      if (isInteractive()) {
        notifyClick();
      }

      return super.onDoubleTap(e);
    }
  }
}
