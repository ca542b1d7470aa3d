/*
 * Draws user-made paintings (painting handlers) as an overlay on a host chart. setupSrcChart must
 * run first: it takes the host's viewport handler and transformers, so zoom and pan on the host
 * move the paintings too. setPaintingViewModel loads the handler list from the view model and
 * keeps any highlighted handler across the reload. Each onDraw copies the host's axis ranges,
 * filters the handlers to those in the visible window, applies the host's pk base value in pk
 * mode, and hands the result to the DrawItem renderer.
 */
package com.talvidor.financechats.uschart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.uschart.axis.UsYAxis;
import com.talvidor.financechats.uschart.component.draw.DrawItem;
import com.talvidor.financechats.uschart.painting.ChartViewport;
import com.talvidor.financechats.uschart.painting.data.BaseDrawing;
import com.talvidor.financechats.uschart.painting.data.HandlerCacheManager;
import com.talvidor.financechats.uschart.painting.data.datahandler.IPaintingHandler;
import com.talvidor.financechats.uschart.painting.geometry.PaintingViewModel;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.v3.chart.DrawListener;
import com.talvidor.financechats.views.BaseCombinedChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：画图相关功能的图表，用于和依赖主图表联合绘制
 */

public class UsPaintingsChart extends CombinedChart implements DrawListener {
  /**
   * Null until setPaintingViewModel receives a non-null model; onDraw draws nothing while it is
   * null.
   */
  private PaintingViewModel paintingViewModel; // 画图相关的数据处理的model
  private List<IPaintingHandler> allPaintingHandlers; // 所有画图handler
  private DrawItem paintingRenderer; // 画图渲染器
  /**
   * This list is rebuilt from allPaintingHandlers on every draw. getVisibleHandlerList returns it
   * directly, so callers see the set from the last draw.
   */
  private List<IPaintingHandler> visibleHandlers = new ArrayList(20); // 当前可见的handler对象
  /**
   * Stored by setReadyCallback and run there only while drawReady is false.
   */
  protected Runnable pendingCallback; //一开始没加载出来的回调
  /**
   * Starts true. setPaintingViewModel sets it to false, and it is not set back to true anywhere in
   * this class.
   */
  protected boolean drawReady = true;

  /**
   * Null until setupSrcChart runs, and onDraw returns early while it is null.
   */
  private BaseCombinedChartView dependChart; // 依赖主表

  public UsPaintingsChart(Context context) {
    super(context);
    initChart(context);
  }

  public UsPaintingsChart(Context context, AttributeSet attrs) {
    super(context, attrs);
    initChart(context);
  }

  public UsPaintingsChart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initChart(context);
  }

  /**
   * The right axis is replaced with a UsYAxis without labels or zero padding, so the overlay adds
   * no label space of its own.
   */
  protected void initChart(Context context) {
    ChartUtils.setupChart(this);

    this.setHighlightPerTapEnabled(false);
    getDescription().setEnabled(false);
    setDoubleTapToZoomEnabled(false);

    mXAxis.setDrawLabels(true);
    mXAxis.setDrawGridLines(false);
    mXAxis.setDrawAxisLine(false);
    mXAxis.setLabelCount(0);

    UsYAxis rightAxis = new UsYAxis(YAxis.AxisDependency.RIGHT, false);
    rightAxis.setDrawGridLines(false);
    rightAxis.setDrawAxisLine(false);
    rightAxis.setDrawLabels(false);
    rightAxis.setDrawZeroLine(true);
    rightAxis.setSpaceTop(0.0F);
    rightAxis.setSpaceBottom(0.0F);
    this.mAxisRight = rightAxis;

    ChartSettings chartSettings = ChartSettings.getInstance();
    ChartStyle.ChartMetrics chartMetrics = chartSettings.getChartMetrics();
    mAxisLeft.setXOffset(chartMetrics.axisLabelOffset);
    mAxisLeft.setDrawAxisLine(false);
    mAxisLeft.setSpaceTop(0.0F);
    mAxisLeft.setSpaceBottom(0.0F);
  }

  /**
   * The viewport handler object itself is shared, not copied, so the host's scale and translation
   * apply directly. The DrawItem renderer is created here, so paintingRenderer stays null until
   * this call.
   */
  public void setupSrcChart(BaseCombinedChartView baseCombinedChartView) {
    this.mViewPortHandler = baseCombinedChartView.getViewPortHandler();
    this.mLeftAxisTransformer = baseCombinedChartView.getTransformer(YAxis.AxisDependency.LEFT);
    this.mRightAxisTransformer = baseCombinedChartView.getTransformer(YAxis.AxisDependency.RIGHT);

    this.mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer); //左侧y轴
    this.mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);

    this.mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);

    this.dependChart = baseCombinedChartView;
    this.paintingRenderer = new DrawItem(this, getAnimator(), this.mViewPortHandler);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // 此处脱离缓存
    HandlerCacheManager.unregister(this);
  }

  // 画线
  @Override
  protected void onDraw(Canvas canvas) {
    // The host chart, the view model and a non-empty handler list are all required; if any is
    // missing, nothing is drawn.
    if (dependChart == null) {
      return;
    }
    if (paintingViewModel == null) {
      return;
    }
    if (ListUtils.isEmpty(allPaintingHandlers)) {
      return;
    }

    // 先同步坐标轴
    syncAxes();

    // 更新获取到当前可见的handlers。
    final float xMin = getLowestVisibleX();
    final float xMax = getHighestVisibleX();
    float yMin = getYChartMin();
    float yMax = getYChartMax();

    updateVisibleHandlers(xMin, xMax, yMin, yMax);

    if (visibleHandlers.isEmpty()) return;

    // 在pk模式，更新handler的pk值
    boolean pkMode = dependChart.isPkMode();
    if (pkMode) {
      float currentBaseValue = dependChart.getPkPriceValue();
      // A host pk price of zero is replaced by 1 before it is passed to each visible handler.
      if (currentBaseValue == 0) {
        currentBaseValue = 1f;
      }

      for (IPaintingHandler handler : visibleHandlers) {
        handler.toPkValue(currentBaseValue);
      }
    }

    // 将可见的handler交给渲染器
    paintingRenderer.setHandlers(visibleHandlers);
    drawPaintings(canvas);
  }

  /**
   * Only the main painting pass is clipped to the content rect. The overlay pass runs after
   * restore, so it can draw outside the plot area, and it uses the host's lowest visible Y value.
   */
  private void drawPaintings(Canvas canvas) {
    canvas.save();
    canvas.clipRect(mViewPortHandler.getContentRect());
    paintingRenderer.draw(canvas); // 自己渲染器中绘制

    canvas.restore();
    float currentValue = this.dependChart.getLatestVisibleMinValueY();
    paintingRenderer.drawOverlay(canvas, currentValue);
  }


  private void updateVisibleHandlers(float xMin, float xMax, float yMin, float yMax) {
    visibleHandlers.clear();
    // An empty X window leaves the list empty, and onDraw then stops before rendering.
    if (xMin == xMax) {
      return;
    }

    // Handlers that are deleted or not shown in the current drawing model are skipped in both
    // branches. Only the range test differs between them.
    if (dependChart.isPkMode()) {
      for (IPaintingHandler iPaintingHandler : allPaintingHandlers) {
        if (iPaintingHandler.isDel()) {
          continue;
        }
        if (!iPaintingHandler.isShowInCurrentDrawingModel()) {
          continue;
        }
        // pk模式下范围判断不走Y轴坐标
        if (!iPaintingHandler.checkRangeIn(xMin, xMax, -Float.MAX_VALUE, Float.MAX_VALUE)) {
          continue;
        }
        visibleHandlers.add(iPaintingHandler);
      }
    } else {
      for (IPaintingHandler iPaintingHandler : allPaintingHandlers) {
        if (iPaintingHandler.isDel()) {
          continue;
        }
        if (!iPaintingHandler.isShowInCurrentDrawingModel()) {
          continue;
        }
        if (!iPaintingHandler.checkRangeIn(xMin, xMax, yMin, yMax)) {
          continue;
        }
        visibleHandlers.add(iPaintingHandler);
      }
    }

  }

  /**
   * Passing the model that is already set returns at once without reloading. A null model sets the
   * field to null but keeps the previous handler list.
   */
  public void setPaintingViewModel(PaintingViewModel basePaintingViewModel, List<TimeMarker> timeMarkerList) {
    if (this.paintingViewModel != null) {
      if (basePaintingViewModel == paintingViewModel) {
        return;
      }
    }
    drawReady = false;

    if (basePaintingViewModel != null) {
      this.paintingViewModel = basePaintingViewModel;
    } else {
      Log.i("UsPaintingsChart", "setPaintingViewModel,mBasePaintingViewModel is null");
      paintingViewModel = null;
    }
    String lastSelectHandlerId = null;
    IPaintingHandler lastSelectedHandler = null;
    IPaintingHandler lastSelectedSourceHandler = null;
    if (paintingViewModel != null) {
      String oldPageKey = paintingViewModel.getPageKey();
      // The page key is this view's hash code with a dash added. The handlers are fully reloaded
      // only when the model had no page key before, which marks a model this chart is binding for
      // the first time.
      String mCurrentPageKey = hashCode() + "-";
      paintingViewModel.setPageKey(mCurrentPageKey);

      if (TextUtils.isEmpty(oldPageKey)) {
        ChartViewport viewport = new ChartViewport(timeMarkerList);
        paintingViewModel.reloadHandlers(viewport, true);
      }
      HandlerCacheManager.register(paintingViewModel.getLine().getName(), this);
      if (paintingViewModel.hasNoHandlers()) {
        ChartViewport viewport = new ChartViewport(timeMarkerList);
        paintingViewModel.loadHandlers(viewport);
      }

      // The handler list is taken from the renderer before allPaintingHandlers is replaced, so it
      // still holds the handlers from the last draw.
      List<IPaintingHandler> selectedHandlers = paintingRenderer != null ? paintingRenderer.getHandlers() : null;
      // 尚未画完的高亮handler需要保留到新的handler列表中
      IPaintingHandler drawingHandler = null;
      if (selectedHandlers != null && selectedHandlers.size() > 0) {
        for (IPaintingHandler tempHandler : selectedHandlers) {
          if (tempHandler == null) {
            continue;
          }
          // Only the first highlighted handler counts. If it is unfinished, it is carried over as
          // drawingHandler; if it is finished, its slice id is kept so its fresh copy can be found
          // below.
          if (tempHandler.isHighLight()) {
            if (!tempHandler.isEnd()) {
              drawingHandler = tempHandler;
              break;
            }
            if (tempHandler.getPaintingSlice() != null) {
              lastSelectHandlerId = tempHandler.getPaintingSlice().id;
            }
            lastSelectedHandler = tempHandler;
            break;
          }
        }
      }

      List<IPaintingHandler> fetchedHandlers = paintingViewModel.getHandlers();
      this.allPaintingHandlers = fetchedHandlers;
      if (drawingHandler != null) {
        if (allPaintingHandlers == null) {
          this.allPaintingHandlers = new ArrayList<>();
        }
        // The unfinished handler is appended unless the fetched list already holds that same
        // object, so a drawing in progress survives the reload.
        if (!this.allPaintingHandlers.contains(drawingHandler)) {
          this.allPaintingHandlers.add(drawingHandler);
        }
      }
    }

    if (allPaintingHandlers != null) {
      for (IPaintingHandler tempHandler : allPaintingHandlers) {
        BaseDrawing basePainting = tempHandler.getPaintingSlice();
        if (basePainting != null) {
          // When a fresh handler has the saved slice id, its data is copied into the old selected
          // handler's slice. The old object replaces it after the loop, so the selection state
          // survives.
          if (TextUtils.equals(basePainting.id, lastSelectHandlerId) && lastSelectedHandler != null) {
            lastSelectedSourceHandler = tempHandler;
            BaseDrawing referDrawing = lastSelectedHandler.getPaintingSlice();
            if (referDrawing != null) {
              referDrawing.update(basePainting);
            }
          }
        }
        if (paintingViewModel != null && paintingViewModel.getLine() != null) {

          int drawingSubType = tempHandler.getSubType();
          String fibKey = null;
          // Subtypes 108, 109 and 110 each map to a setting key. Any other subtype gets no key and
          // keeps its current line setting.
          switch (drawingSubType) {
            case 108:
              fibKey = "fibonacciRetracementLine";
              break;
            case 109:
              fibKey = "fibonacciExtensionLine";
              break;
            case 110:
              fibKey = "fibonacciTimeLine";
              break;
            default:
              break;
          }

          if (!TextUtils.isEmpty(fibKey)) {
            if (tempHandler.getPaintingSlice() != null
                && paintingViewModel.getLine().getFIBDrawingDataOneTimeById(tempHandler.getPaintingSlice().id, fibKey) != null) {
              tempHandler.updatePaintLineSetting(paintingViewModel.getLine().getFIBDrawingDataOneTimeById(tempHandler.getPaintingSlice().id, fibKey).getPaintLineSetting(), false);
            }
          }
        }

        // 首次初始化的同时需要设置对应依赖视图
        tempHandler.firstSetup(dependChart);
      }

      if (lastSelectedSourceHandler != null && lastSelectedHandler != null) {
        // The fresh copy is removed and the old selected object is appended, so it now sits at the
        // end of the list.
        allPaintingHandlers.remove(lastSelectedSourceHandler);
        allPaintingHandlers.add(lastSelectedHandler);
      }
    }

    // The visible list is cleared so the next draw rebuilds it from the new handler list.
    visibleHandlers.clear();

    setReadyCallback(pendingCallback);
  }

  /**
   * The callback runs at once and is cleared when drawReady is false; otherwise it is only stored
   * for later.
   */
  public void setReadyCallback(Runnable pendingCallback) {
    this.pendingCallback = pendingCallback;
    if (!drawReady && pendingCallback != null) {
      pendingCallback.run();
      this.pendingCallback = null;
    }
  }

  /**
   * The list is created if it is missing, but the handler is added only when a view model is set;
   * otherwise the call only logs.
   */
  public void addHandler(IPaintingHandler newHandler) {
    if (allPaintingHandlers == null) {
      allPaintingHandlers = new ArrayList<>();
    }
    if (paintingViewModel != null && allPaintingHandlers != null) {
      allPaintingHandlers.add(newHandler);
    } else {
      ChartSettings.log("UsPaintingsChart", "addHandlerList: viewModel is null");
    }
  }

  /**
   * 同步坐标轴
   */
  private void syncAxes() {
    copyAxisSettings(dependChart.getXAxis(), mXAxis);
    copyAxisSettings(dependChart.getAxisRight(), mAxisRight);
    copyAxisSettings(dependChart.getAxisLeft(), mAxisLeft);
  }

  /**
   * Only the minimum, maximum and range are copied. Styling stays as set in initChart.
   */
  private void copyAxisSettings(AxisBase from, AxisBase to) {
    to.mAxisMinimum = from.mAxisMinimum;
    to.mAxisMaximum = from.mAxisMaximum;
    to.mAxisRange = from.mAxisRange;
  }


  public IPaintingHandler findTouchedHandler(com.github.mikephil.charting.utils.MPPointF highlight) {
    if (ListUtils.isEmpty(allPaintingHandlers)) {
      return null;
    }
    // The list is scanned from the end, so the most recently added handler that accepts the touch
    // point wins.
    for (int i = allPaintingHandlers.size() - 1; i >= 0; i--) {
      IPaintingHandler iPaintingHandler = allPaintingHandlers.get(i);
      if (!iPaintingHandler.isHandleTouchEvent(highlight.getX(), highlight.getY())) {
        continue;
      }
      return iPaintingHandler;
    }
    return null;
  }

  /**
   * The handler is removed from the visible list and cleaned, but it stays in allPaintingHandlers.
   * The redraw happens only when that list is non-empty.
   */
  public void removeHandler(IPaintingHandler handler) {
    if (ListUtils.isNotEmpty(visibleHandlers)) {
      visibleHandlers.remove(handler);
    }
    if (ListUtils.isNotEmpty(allPaintingHandlers)) {
      handler.clean();
      invalidate();
    }
  }

  public void cleanAllHandlers() {
    if (ListUtils.isNotEmpty(visibleHandlers)) {
      visibleHandlers.clear();
    }
    if (ListUtils.isNotEmpty(allPaintingHandlers)) {
      for (IPaintingHandler iPaintingHandler : allPaintingHandlers) {
        if (iPaintingHandler != null) {
          // Each handler is flagged for local save and server upload before it is cleaned.
          iPaintingHandler.setNeedSaveToLocal(true);
          iPaintingHandler.setNeedUploadToServer(true);
          iPaintingHandler.clean();
        }
      }
      invalidate();
    }
  }

  public List<IPaintingHandler> getVisibleHandlerList() {
    return visibleHandlers;
  }

  public List<IPaintingHandler> getAllPaintingHandlerList() {
    return allPaintingHandlers;
  }

  @Override
  public void onDrawFinish() {
    invalidate();
  }

  @Override
  public void invalidate() {
    super.invalidate();
  }

  public void invalidateChart() {
    super.invalidate();
  }

  public BaseCombinedChartView getDependChart() {
    return dependChart;
  }
}
