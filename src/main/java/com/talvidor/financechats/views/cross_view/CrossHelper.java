/*
 * Turns a touch position or a chosen bar index on the finance charts into a TouchTrackingData that
 * holds the crosshair point, the side labels and the tooltip rows for the bar under the cross.
 * Each touch builder first finds the chart group that contains the point. It converts the pixel to
 * chart values with that chart's MPAndroidChart transformer and formats the y value for the
 * labels. A fill method then clamps the rounded x to the x range of the loaded entries, picks the
 * matching ChartExport and writes the date, the tooltip rows, the up/down flags and the price or
 * average pixel points. The builder turns the clamped index back into a pixel, so the vertical
 * line snaps to a bar centre. A null input, a touch outside the horizontal content area, no group
 * hit or a non-finite converted value makes a builder return null.
 */
package com.talvidor.financechats.views.cross_view;

import android.graphics.Point;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.chart.minichart.TouchBatchGraphicView;
import com.talvidor.financechats.chart.minichart.chart.BaseBatchCombinedChartView;
import com.talvidor.financechats.chart.minichart.chart.BatchMainChartGroupView;
import com.talvidor.financechats.chart.minichart.chart.BatchSubChartGroupView;
import com.talvidor.financechats.chart.minichart.pad.ScrollTouchBatchGraphicView;
import com.talvidor.financechats.chart.multiple.chart.MultiGraphicView;
import com.talvidor.financechats.chart.multiple.chart.MultipleSingleChart;
import com.talvidor.financechats.chart.minichart.BatchGraphicView;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.chart.viewmodel.CompareChartViewModel;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartMath;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.financechats.uschart.chart.BaseUsCombinedChartView;
import com.talvidor.financechats.uschart.chart.TouchUsGraphicView;
import com.talvidor.financechats.uschart.chart.UsMainChart;
import com.talvidor.financechats.uschart.data.LineIndicatorData;
import com.talvidor.financechats.uschart.data.PriceDataSet;
import com.talvidor.financechats.uschart.calc.ChartCalc;
import com.talvidor.financechats.uschart.style.ChartStyleUtils;
import com.talvidor.financechats.uschart.view.UsChartGroupView;
import com.talvidor.financechats.uschart.view.UsMainChartGroupView;
import com.talvidor.financechats.uschart.view.UsSubChartGroupView;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * A holder of static helpers with no fields, so every call reads the views, view models and
 * settings as they stand when it runs, and nothing carries over between touches.
 */
public class CrossHelper {
  /**
   * Builds cross data for a touch on the US chart stack. The first group that contains the
   * scrolled point supplies the value and the labels. fillUsEntry is handed the main chart view
   * for the price and average points, while the cross x is mapped through the hit group's chart.
   * Example: a touch at y 200 in a container scrolled by 300 is tested against the groups at y
   * 500.
   */
  public static TouchTrackingData<ChartExport> buildUsTouchData(
      MPPointF touchPoint,
      TouchUsGraphicView baseChartView,
      ChartConfig chartConfig,
      int chartFlags,
      ClassicChartViewModel chartViewModel,
      CrossTransformer dataTransformer,
      boolean scrollToEnd) {
    // Without a touch, a view, a config or a view model there is nothing to read, so no cross is
    // produced.
    if (touchPoint == null || baseChartView == null || chartConfig == null || chartViewModel == null) {
      return null;
    }
    List<UsChartGroupView> chartGroupViewList = baseChartView.getAllChartGroup();
    // An empty or missing group list leaves no area that could contain the touch.
    if (ListUtils.isEmpty(chartGroupViewList)) {
      return null;
    }
    TouchTrackingData<ChartExport> mChartData = new TouchTrackingData<>();
    String indicatorValue = null, valueText = null;
    MPPointD valuePoint = null;
    boolean isMain = false;
    UsChartGroupView currentGroup = null;
    BaseUsCombinedChartView chartView = baseChartView.getMainChartView();
    // The main chart's viewport decides whether the x lies inside the drawable content, so touches
    // on the axis margins give null before any group is examined.
    boolean checkTransform = chartView.getViewPortHandler().isInBoundsX(touchPoint.x);
    if (!checkTransform) {
      return null;
    }
    int decimal = chartConfig.getDecimal();
    int scrollY = baseChartView.getScrollY();
    // The scroll offset is added to the caller's MPPointF in place, so that object and the
    // returned cross point both carry the scrolled y.
    touchPoint.y += scrollY;
    boolean isFind = false;
    // Groups are tested in list order, and the break at the end of the loop body keeps only the
    // first group that contains the point.
    for (UsChartGroupView chartView1 : chartGroupViewList) {
      if (!chartView1.containsPoint(touchPoint)) {
        continue;
      }
      currentGroup = chartView1;
      isFind = true;
      BaseUsCombinedChartView combinedChartView = chartView1.getChartView();
      // The y offset is taken from the chart of the hit group, not from the main chart read above.
      mChartData.setYOffset(combinedChartView.getRectWidth());
      int top = chartView1.getTop();
      // The main group's chart sits inside a parent view, so its top edge is read from that
      // parent, while other groups use their own top. Subtracting it from the scrolled y gives a y
      // local to the chart.
      if (chartView1 instanceof UsMainChartGroupView) {
        top = ((View) chartView1.getParent()).getTop();
        isMain = true;
      } else {
        isMain = false;
      }
      float yVal = touchPoint.y - top;
      // getValuesByTouchPoint inverts the chart's value-to-pixel matrices, giving an x in
      // bar-index units and a y in that chart's axis units.
      valuePoint = combinedChartView.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(touchPoint.x, yVal);
      // A NaN or infinite x or y aborts before any label is formatted or an index is derived from
      // it.
      if (!(ChartValueParser.isValid(valuePoint.x) && ChartValueParser.isValid(valuePoint.y))) {
        return null;
      }
      // The optional transformer rewrites the point before both the labels and the rounded index
      // use it, so any mapping it applies also changes which bar is selected.
      if (dataTransformer != null) {
        valuePoint = dataTransformer.transform(valuePoint);
      }
      if (chartView1.isPriceChart()) {
        int chartType = chartConfig.getPriceMode();
        // With price mode 602 both labels are built from ChartMath.toActualValue of the y rather
        // than from the raw axis value, and the converted float is boxed to reach formatPrice.
        if (chartType == 602) {
          valueText = NumberFormatUtils.formatAxisValue(ChartMath.toActualValue((float) valuePoint.y), decimal);
          indicatorValue = NumberFormatUtils.formatPrice(
                  Double.valueOf(ChartMath.toActualValue((float) valuePoint.y)), decimal);
        } else if (!chartConfig.isPercentMode()) {
          // Outside percent mode the right label normally comes from formatPrice. With mode 603 on
          // a UsMainChart, that chart's own formatYLabel produces it instead, and the left label
          // keeps the axis format.
          if (chartType == 603 && combinedChartView instanceof UsMainChart) {
            indicatorValue = ((UsMainChart) combinedChartView).formatYLabel((float) valuePoint.y);
            valueText = NumberFormatUtils.formatAxisValue(valuePoint.y, decimal);
          } else {
            valueText = NumberFormatUtils.formatAxisValue(valuePoint.y, decimal);
            indicatorValue = NumberFormatUtils.formatPrice(valuePoint.y, decimal);
          }
        } else {
          // In percent mode only the right label is shown, formatted by formatValue, and the left
          // label is cleared.
          indicatorValue = formatValue(valuePoint.y);
          valueText = null;
        }
      } else if (chartView1 instanceof UsSubChartGroupView) {
        // Sub-chart groups show only an indicator value, whose format depends on the group's
        // indicator type and on the chartFlags bits.
        indicatorValue = formatIndicatorValue(chartConfig, chartFlags, valuePoint, ((UsSubChartGroupView) chartView1).getIndicatorType());
        valueText = null;
      } else {
        // Any other kind of group shows no labels, but it still moves the cross to the bar.
        indicatorValue = null;
        valueText = null;
      }
      break;
    }
    // No group contained the point, for example when the touch falls in a gap between groups.
    if (!isFind) {
      return null;
    }
    mChartData.setRightLabel(indicatorValue);
    mChartData.setLeftLabel(valueText);
    mChartData.setShowMain(isMain);
    // Rounding snaps the converted x to the nearest bar: 41.6 becomes 42 and 41.4 becomes 41.
    int rawIndex = (int) Math.round(valuePoint.x);
    // fillUsEntry returns the index it settled on after clamping, and that index, not rawIndex,
    // positions the cross.
    int index = fillUsEntry(mChartData, rawIndex, chartConfig, chartViewModel, chartView, scrollToEnd);
    // An Integer.MIN_VALUE result is treated as a signal to drop the whole result.
    if (index == Integer.MIN_VALUE) return null;
    if (index != -1) {
      // The resolved index goes back through the hit group's transformer, so the line sits on the
      // bar centre rather than under the finger. The y stays at the scrolled touch height.
      double xOff = currentGroup.getChartView().getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(Math.round(index), 0).x;
      mChartData.setCrossPoint(new Point((int) xOff, (int) touchPoint.y));
    } else {
      // With -1 the rounded index itself is stored as the x coordinate of the cross point.
      mChartData.setCrossPoint(new Point(rawIndex, (int) touchPoint.y));
    }
    return mChartData;
  }

  /**
   * Builds cross data for a bar chosen by index rather than by touch. The index must lie inside
   * the origin data list. The cross is always tied to the main chart, and its y is 0 because there
   * is no touch height.
   */
  public static TouchTrackingData<ChartExport> buildUsIndexData(int index,
                                                                TouchUsGraphicView baseChartView,
                                                                ChartConfig chartConfig,
                                                                int chartFlags,
                                                                ClassicChartViewModel chartViewModel,
                                                                CrossTransformer dataTransformer,
                                                                boolean scrollToEnd) {
    // An index of -1 or of size or more is rejected here, so fillUsEntry only ever sees an index
    // inside the origin list; the scrollToEnd beyond-data flag therefore cannot fire on this path.
    if (index < 0 || baseChartView == null || chartConfig == null || chartViewModel == null
        || chartViewModel.getOriginData() == null || index >= chartViewModel.getOriginData().size()) {
      return null;
    }
    List<UsChartGroupView> chartGroupViewList = baseChartView.getAllChartGroup();
    if (ListUtils.isEmpty(chartGroupViewList)) {
      return null;
    }
    TouchTrackingData<ChartExport> mChartData = new TouchTrackingData<>();
    UsMainChart usMainChart = baseChartView.getMainChartView();
    UsChartGroupView usMainChartGroupView = null;
    // The loop keeps the last UsMainChartGroupView in the list, and that group's chart later turns
    // the resolved index into a pixel.
    for (UsChartGroupView chartView1 : chartGroupViewList) {
      if (chartView1 instanceof UsMainChartGroupView) {
        usMainChartGroupView = chartView1;
      }
    }
    // Index-driven crosses are always shown on the main chart.
    mChartData.setShowMain(true);
    // The main chart view from getMainChartView is the one used for the price and average pixel
    // points.
    int resolvedIndex = fillUsEntry(mChartData, index, chartConfig, chartViewModel, usMainChart, scrollToEnd);
    if (resolvedIndex == Integer.MIN_VALUE) return null;
    if (resolvedIndex != -1) {
      double xOff = usMainChartGroupView.getChartView()
              .getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(Math.round(resolvedIndex), 0).x;
      // The y is 0 because an index-driven cross has no touch height.
      mChartData.setCrossPoint(new Point((int) xOff, 0));
    } else {
      mChartData.setCrossPoint(new Point(index, 0));
    }
    return mChartData;
  }

  /**
   * Builds cross data on the compare view, where two MultiGraphicView charts share one touch. The
   * chart that contains the point supplies the value label and the bar. The other chart resolves
   * its own bar at the same x, so the line can follow both charts.
   */
  public static TouchTrackingData<ChartExport> buildMultiTouchData(
      MPPointF touchPoint,
      MultiGraphicView touchGraphicView,
      MultiGraphicView crossGraphicView,
      ChartConfig chartConfig
  ) {
    // All four inputs are required; the cross view is read even when the touch lies only on the
    // touch view.
    if (touchPoint == null || touchGraphicView == null || chartConfig == null || crossGraphicView == null) {
      return null;
    }
    TouchTrackingData<ChartExport> mChartData = new TouchTrackingData<>();
    // Only the touch view's viewport is checked for the horizontal range.
    if (!touchGraphicView.getMainChartView().getViewPortHandler().isInBoundsX(touchPoint.x)) {
      return null;
    }
    String valueText = null;
    boolean isFind = false;
    MPPointD valuePoint = null;
    CompareChartViewModel.CryptoChartState point = null;
    MultiGraphicView graphicView = null;
    MultiGraphicView otherGraphicView = null;
    // The touch view is tested before the cross view. If both contain the point, the cross view
    // overwrites the hit and otherGraphicView stays null.
    MultiGraphicView[] chartGroups = new MultiGraphicView[]{touchGraphicView, crossGraphicView};

    for (MultiGraphicView chartView1 : chartGroups) {
      if (chartView1.containsPoint(touchPoint)) {
        // Each chart formats with its own decimal count, so the two charts can show prices at
        // different precision.
        int decimal = chartView1.getDecimal();
        MultipleSingleChart combinedChartView = chartView1.getMainChartView();
        mChartData.setYOffset(combinedChartView.getRectWidth());
        // No scroll offset is added in this view; only the chart's top is subtracted to get a
        // chart-local y.
        float yVal = touchPoint.y - chartView1.getTop();
        valuePoint = combinedChartView.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(touchPoint.x, yVal);
        if (!(ChartValueParser.isValid(valuePoint.x) && ChartValueParser.isValid(valuePoint.y))) {
          return null;
        }
        // Only the right label is set in this view. Mode 602 passes the y through
        // ChartMath.toActualValue first, and every other mode formats the raw y.
        int chartType = chartConfig.getPriceMode();
        if (chartType == 602) {
          valueText = NumberFormatUtils.formatPrice(
                  Double.valueOf(ChartMath.toActualValue((float) valuePoint.y)), decimal);
        } else {
          valueText = NumberFormatUtils.formatPrice(valuePoint.y, decimal);
        }
        isFind = true;
        // The hit chart's current state supplies the candle entries that bound the index; a null
        // state ends the build below.
        point = chartView1.getCurrentData();
        graphicView = chartView1;
      } else {
        // The view that misses the point becomes the partner chart whose bar is aligned with the
        // hit chart.
        otherGraphicView = chartView1;
      }
    }
    if (!isFind || point == null || graphicView == null) {
      return null;
    }
    mChartData.setRightLabel(valueText);
    int rawIndex = (int) Math.round(valuePoint.x);
    // fillMiniEntry sets only the time, the date label, the index and the payload. No tooltip
    // rows, up flags or price points are produced for this view.
    int index = fillMiniEntry(mChartData, rawIndex, point);
    double xOff2 = 0;
    if (otherGraphicView != null && otherGraphicView.getCurrentData() != null) {
      CompareChartViewModel.CryptoChartState currentData = otherGraphicView.getCurrentData();
      MultipleSingleChart mainView = otherGraphicView.getMainChartView();
      // The partner chart converts the same touch x through its own transformer. A y of 0 is
      // passed because only the x of the result is used.
      MPPointD touchValue = otherGraphicView.getMainChartView().getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(touchPoint.x, 0);
      // The partner's index is clamped to its own candle range, which can differ from the hit
      // chart's when the two series have different lengths.
      int index2 = resolveMiniIndex((int) Math.round(touchValue.x), currentData);
      xOff2 = mainView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(Math.round(index2), 0).x;
    }
    // When there is no partner chart or it has no data, xOff2 stays 0, so the hit chart's own
    // pixel wins the comparison below.
    if (index != -1) {
      double xOff = graphicView.getMainChartView()
          .getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(Math.round(index), 0).x;
      // the cross line follows the larger x position of both charts
      xOff2 = xOff2 > xOff ? xOff2 : xOff;
      mChartData.setCrossPoint(new Point((int) xOff2, (int) touchPoint.y));
    } else {
      // With -1 the rounded index is stored as the x coordinate, and the partner pixel is ignored.
      mChartData.setCrossPoint(new Point(rawIndex, (int) touchPoint.y));
    }
    return mChartData;
  }

  /**
   * Builds cross data for the batch chart layout. The main group is tested first and the sub
   * groups then in list order; the first group that reports the touch as visible supplies the
   * chart view, the value and the labels. That chart view is used both by fillBatchEntry and for
   * mapping the index back to pixels.
   */
  public static TouchTrackingData<ChartExport> buildBatchTouchData(
      MPPointF touchPoint,
      TouchBatchGraphicView baseChartView,
      ChartConfig chartConfig,
      ChartViewModel viewModel,
      CrossTransformer dataTransformer) {
    // baseChartView must be non-null as well; it is read right after this check.
    if (touchPoint == null || chartConfig == null || viewModel == null) {
      return null;
    }
    TouchTrackingData<ChartExport> mChartData = new TouchTrackingData<>();
    String indicatorValue = null, valueText = null;
    MPPointD valuePoint = null;
    boolean isMain = false;
    // This starts as the main chart only for the bounds check, and it is replaced by the hit
    // group's chart below.
    BaseBatchCombinedChartView chartView = baseChartView.getMainChartView();
    boolean checkTransform = chartView.getViewPortHandler().isInBoundsX(touchPoint.x);
    if (!checkTransform) {
      return null;
    }
    int decimal = chartConfig.getDecimal();
    boolean isFind = false;
    BatchMainChartGroupView mainChartGroup = baseChartView.getMainChart();
    List<BatchSubChartGroupView> subChartGroupViews = baseChartView.getSubGroupChartList();

    // isEntryVisible decides the hit here, not a plain bounds test as in the US path.
    if (mainChartGroup.isEntryVisible(touchPoint)) {
      isFind = true;
      chartView = mainChartGroup.getChartView();
      // The group's top turns the touch into a chart-local y; unlike the US path, no scroll offset
      // is added.
      float yVal = touchPoint.y - (mainChartGroup.getTop());
      valuePoint = chartView.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(touchPoint.x, yVal);
      if (!(ChartValueParser.isValid(valuePoint.x) && ChartValueParser.isValid(valuePoint.y))) {
        return null;
      }
      if (dataTransformer != null) {
        valuePoint = dataTransformer.transform(valuePoint);
      }
      isMain = true;
      // A hit on the main chart gives a right label in price format and a left label in axis
      // format, both with the config decimal count.
      indicatorValue = NumberFormatUtils.formatPrice(valuePoint.y, decimal);
      valueText = NumberFormatUtils.formatAxisValue(valuePoint.y, decimal);
    }
    if (!isFind) {
      // Sub groups are searched only when the main group missed, and the break keeps the first
      // hit.
      for (BatchSubChartGroupView subChartGroup : subChartGroupViews) {
        if (subChartGroup.isEntryVisible(touchPoint)) {
          isFind = true;
          chartView = subChartGroup.getChartView();
          float yVal = touchPoint.y - (subChartGroup.getTop());
          valuePoint = chartView.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(touchPoint.x, yVal);
          if (!(ChartValueParser.isValid(valuePoint.x) && ChartValueParser.isValid(valuePoint.y))) {
            return null;
          }
          if (dataTransformer != null) {
            valuePoint = dataTransformer.transform(valuePoint);
          }
          int indicatorType = subChartGroup.getIndicatorType();
          // Indicator type 5000 is formatted as an amount with no decimals; every other type uses
          // price format with the config decimals.
          if (indicatorType == 5000) {
            indicatorValue = NumberFormatUtils.formatAmount(valuePoint.y, 0);
          } else {
            indicatorValue = NumberFormatUtils.formatPrice(valuePoint.y, decimal);
          }
          // Unlike the US sub-chart path, the left label is filled here as well.
          valueText = NumberFormatUtils.formatAxisValue(valuePoint.y, decimal);
          break;
        }
      }
    }
    if (!isFind) {
      return null;
    }
    mChartData.setRightLabel(indicatorValue);
    mChartData.setLeftLabel(valueText);
    mChartData.setShowMain(isMain);
    int rawIndex = (int) Math.round(valuePoint.x);
    // The chart passed here is the hit group's chart, so price and average points are computed in
    // that chart's pixel space.
    int index = fillBatchEntry(mChartData, rawIndex, chartConfig, viewModel, chartView);
    // A -1 from the filler falls back to using the rounded index as the cross x; otherwise the
    // clamped bar is mapped to its pixel centre.
    if (index != -1) {
      double xOff = chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(Math.round(index), 0).x;
      mChartData.setCrossPoint(new Point((int) xOff, (int) touchPoint.y));
    } else {
      mChartData.setCrossPoint(new Point(rawIndex, (int) touchPoint.y));
    }
    return mChartData;
  }

  /**
   * Index-driven variant for TouchBatchGraphicView. It checks the index against the origin data,
   * fills the entry from the main chart, and places the cross at that bar's pixel with a y of 0.
   * baseChartView must be non-null.
   */
  public static TouchTrackingData<ChartExport> buildBatchIndexData(int index,
                                                                   TouchBatchGraphicView baseChartView,
                                                                   ChartConfig chartConfig,
                                                                   ChartViewModel viewModel) {
    if (index < 0 || chartConfig == null || viewModel == null ||
        viewModel.getOriginData() == null || index >= viewModel.getOriginData().size()) {
      return null;
    }
    TouchTrackingData<ChartExport> mChartData = new TouchTrackingData<>();
    BaseBatchCombinedChartView chartView = baseChartView.getMainChartView();
    mChartData.setShowMain(true);
    // The index passed the range check, so clamping in fillBatchEntry only matters when the entry
    // range is narrower than the origin list.
    int resolvedIndex = fillBatchEntry(mChartData, index, chartConfig, viewModel, chartView);
    if (resolvedIndex != -1) {
      double xOff = chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(Math.round(resolvedIndex), 0).x;
      mChartData.setCrossPoint(new Point((int) xOff, 0));
    } else {
      mChartData.setCrossPoint(new Point(index, 0));
    }
    return mChartData;
  }

  /**
   * Same flow as buildBatchIndexData, but the view is a ScrollTouchBatchGraphicView; its main
   * chart provides both the entry points and the pixel mapping.
   */
  public static TouchTrackingData<ChartExport> buildScrollBatchIndexData(int index,
                                                                         ScrollTouchBatchGraphicView baseChartView,
                                                                         ChartConfig chartConfig,
                                                                         ChartViewModel viewModel) {
    if (index < 0 || chartConfig == null || viewModel == null ||
        viewModel.getOriginData() == null || index >= viewModel.getOriginData().size()) {
      return null;
    }
    TouchTrackingData<ChartExport> mChartData = new TouchTrackingData<>();
    BaseBatchCombinedChartView chartView = baseChartView.getMainChartView();
    mChartData.setShowMain(true);
    int resolvedIndex = fillBatchEntry(mChartData, index, chartConfig, viewModel, chartView);
    if (resolvedIndex != -1) {
      double xOff = chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(Math.round(resolvedIndex), 0).x;
      mChartData.setCrossPoint(new Point((int) xOff, 0));
    } else {
      mChartData.setCrossPoint(new Point(index, 0));
    }
    return mChartData;
  }

  /**
   * Touch variant for share rendering on a TouchBatchGraphicView. It runs the same main-then-sub
   * search as buildBatchTouchData but takes no data transformer, and it fills through
   * fillShareEntry, which always uses each entry's own previous close.
   */
  public static TouchTrackingData<ChartExport> buildShareTouchData(MPPointF touchPoint,
                                                                   TouchBatchGraphicView baseChartView,
                                                                   ChartConfig chartConfig,
                                                                   ChartViewModel klineChartState) {
    if (touchPoint == null || chartConfig == null || klineChartState == null) {
      return null;
    }
    TouchTrackingData<ChartExport> mChartData = new TouchTrackingData<>();
    String indicatorValue = null, valueText = null;
    MPPointD valuePoint = null;
    boolean isMain = false;
    // baseChartView must be non-null; its main chart gives the viewport for the horizontal bounds
    // check.
    BaseBatchCombinedChartView chartView = baseChartView.getMainChartView();
    boolean checkTransform = chartView.getViewPortHandler().isInBoundsX(touchPoint.x);
    if (!checkTransform) {
      return null;
    }
    int decimal = chartConfig.getDecimal();
    boolean isFind = false;
    BatchMainChartGroupView mainChartGroup = baseChartView.getMainChart();
    List<BatchSubChartGroupView> subChartGroupViews = baseChartView.getSubGroupChartList();

    if (mainChartGroup.isEntryVisible(touchPoint)) {
      isFind = true;
      chartView = mainChartGroup.getChartView();
      float yVal = touchPoint.y - (mainChartGroup.getTop());
      valuePoint = chartView.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(touchPoint.x, yVal);
      if (!(ChartValueParser.isValid(valuePoint.x) && ChartValueParser.isValid(valuePoint.y))) {
        return null;
      }
      // With no transformer step, the labels show the converted axis value as it is.
      isMain = true;
      indicatorValue = NumberFormatUtils.formatPrice(valuePoint.y, decimal);
      valueText = NumberFormatUtils.formatAxisValue(valuePoint.y, decimal);
    }
    if (!isFind) {
      for (BatchSubChartGroupView subChartGroup : subChartGroupViews) {
        if (subChartGroup.isEntryVisible(touchPoint)) {
          isFind = true;
          chartView = subChartGroup.getChartView();
          float yVal = touchPoint.y - (subChartGroup.getTop());
          valuePoint = chartView.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(touchPoint.x, yVal);
          if (!(ChartValueParser.isValid(valuePoint.x) && ChartValueParser.isValid(valuePoint.y))) {
            return null;
          }
          int indicatorType = subChartGroup.getIndicatorType();
          if (indicatorType == 5000) {
            indicatorValue = NumberFormatUtils.formatAmount(valuePoint.y, 0);
          } else {
            indicatorValue = NumberFormatUtils.formatPrice(valuePoint.y, decimal);
          }
          valueText = NumberFormatUtils.formatAxisValue(valuePoint.y, decimal);
          break;
        }
      }
    }
    if (!isFind) {
      return null;
    }
    mChartData.setRightLabel(indicatorValue);
    mChartData.setLeftLabel(valueText);
    mChartData.setShowMain(isMain);
    int rawIndex = (int) Math.round(valuePoint.x);
    // fillShareEntry receives the hit group's chart, so a touch on a sub chart still selects the
    // bar through that sub chart's x mapping.
    int index = fillShareEntry(mChartData, rawIndex, chartConfig, klineChartState, chartView);
    if (index != -1) {
      double xOff = chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(Math.round(index), 0).x;
      mChartData.setCrossPoint(new Point((int) xOff, (int) touchPoint.y));
    } else {
      mChartData.setCrossPoint(new Point(rawIndex, (int) touchPoint.y));
    }
    return mChartData;
  }

  /**
   * Same flow as buildShareTouchData, for a plain BatchGraphicView; it has no data transformer and
   * fills through fillShareEntry.
   */
  public static TouchTrackingData<ChartExport> buildShareBatchTouchData(MPPointF touchPoint,
                                                                        BatchGraphicView baseChartView,
                                                                        ChartConfig chartConfig,
                                                                        ChartViewModel klineChartState) {
    if (touchPoint == null || chartConfig == null || klineChartState == null) {
      return null;
    }
    TouchTrackingData<ChartExport> mChartData = new TouchTrackingData<>();
    String indicatorValue = null, valueText = null;
    MPPointD valuePoint = null;
    boolean isMain = false;
    // baseChartView must be non-null; its main chart's viewport gates the touch x.
    BaseBatchCombinedChartView chartView = baseChartView.getMainChartView();
    boolean checkTransform = chartView.getViewPortHandler().isInBoundsX(touchPoint.x);
    if (!checkTransform) {
      return null;
    }
    int decimal = chartConfig.getDecimal();
    boolean isFind = false;
    BatchMainChartGroupView mainChartGroup = baseChartView.getMainChart();
    List<BatchSubChartGroupView> subChartGroupViews = baseChartView.getSubGroupChartList();

    if (mainChartGroup.isEntryVisible(touchPoint)) {
      isFind = true;
      chartView = mainChartGroup.getChartView();
      float yVal = touchPoint.y - (mainChartGroup.getTop());
      valuePoint = chartView.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(touchPoint.x, yVal);
      if (!(ChartValueParser.isValid(valuePoint.x) && ChartValueParser.isValid(valuePoint.y))) {
        return null;
      }
      isMain = true;
      indicatorValue = NumberFormatUtils.formatPrice(valuePoint.y, decimal);
      valueText = NumberFormatUtils.formatAxisValue(valuePoint.y, decimal);
    }
    if (!isFind) {
      for (BatchSubChartGroupView subChartGroup : subChartGroupViews) {
        if (subChartGroup.isEntryVisible(touchPoint)) {
          isFind = true;
          chartView = subChartGroup.getChartView();
          float yVal = touchPoint.y - (subChartGroup.getTop());
          valuePoint = chartView.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(touchPoint.x, yVal);
          if (!(ChartValueParser.isValid(valuePoint.x) && ChartValueParser.isValid(valuePoint.y))) {
            return null;
          }
          int indicatorType = subChartGroup.getIndicatorType();
          if (indicatorType == 5000) {
            indicatorValue = NumberFormatUtils.formatAmount(valuePoint.y, 0);
          } else {
            indicatorValue = NumberFormatUtils.formatPrice(valuePoint.y, decimal);
          }
          valueText = NumberFormatUtils.formatAxisValue(valuePoint.y, decimal);
          break;
        }
      }
    }
    if (!isFind) {
      return null;
    }
    mChartData.setRightLabel(indicatorValue);
    mChartData.setLeftLabel(valueText);
    mChartData.setShowMain(isMain);
    int rawIndex = (int) Math.round(valuePoint.x);
    int index = fillShareEntry(mChartData, rawIndex, chartConfig, klineChartState, chartView);
    if (index != -1) {
      double xOff = chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(Math.round(index), 0).x;
      mChartData.setCrossPoint(new Point((int) xOff, (int) touchPoint.y));
    } else {
      mChartData.setCrossPoint(new Point(rawIndex, (int) touchPoint.y));
    }
    return mChartData;
  }

  /**
   * Touch variant for a ScrollTouchBatchGraphicView. Its search and formatting match
   * buildBatchTouchData, including the optional data transformer, and it fills through
   * fillBatchEntry.
   */
  public static TouchTrackingData<ChartExport> buildScrollBatchTouchData(MPPointF touchPoint,
                                                                         ScrollTouchBatchGraphicView baseChartView,
                                                                         ChartConfig chartConfig,
                                                                         ChartViewModel viewModel,
                                                                         CrossTransformer dataTransformer) {
    if (touchPoint == null || chartConfig == null || viewModel == null) {
      return null;
    }
    TouchTrackingData<ChartExport> mChartData = new TouchTrackingData<>();
    String indicatorValue = null, valueText = null;
    MPPointD valuePoint = null;
    boolean isMain = false;
    BaseBatchCombinedChartView chartView = baseChartView.getMainChartView();
    boolean checkTransform = chartView.getViewPortHandler().isInBoundsX(touchPoint.x);
    if (!checkTransform) {
      return null;
    }
    int decimal = chartConfig.getDecimal();
    boolean isFind = false;
    BatchMainChartGroupView mainChartGroup = baseChartView.getMainChart();
    List<BatchSubChartGroupView> subChartGroupViews = baseChartView.getSubGroupChartList();

    if (mainChartGroup.isEntryVisible(touchPoint)) {
      isFind = true;
      chartView = mainChartGroup.getChartView();
      float yVal = touchPoint.y - (mainChartGroup.getTop());
      valuePoint = chartView.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(touchPoint.x, yVal);
      if (!(ChartValueParser.isValid(valuePoint.x) && ChartValueParser.isValid(valuePoint.y))) {
        return null;
      }
      // The transformer runs after the validity check, so its output itself is not checked for NaN
      // or infinity.
      if (dataTransformer != null) {
        valuePoint = dataTransformer.transform(valuePoint);
      }
      isMain = true;
      indicatorValue = NumberFormatUtils.formatPrice(valuePoint.y, decimal);
      valueText = NumberFormatUtils.formatAxisValue(valuePoint.y, decimal);
    }
    if (!isFind) {
      for (BatchSubChartGroupView subChartGroup : subChartGroupViews) {
        if (subChartGroup.isEntryVisible(touchPoint)) {
          isFind = true;
          chartView = subChartGroup.getChartView();
          float yVal = touchPoint.y - (subChartGroup.getTop());
          valuePoint = chartView.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(touchPoint.x, yVal);
          if (!(ChartValueParser.isValid(valuePoint.x) && ChartValueParser.isValid(valuePoint.y))) {
            return null;
          }
          if (dataTransformer != null) {
            valuePoint = dataTransformer.transform(valuePoint);
          }
          int indicatorType = subChartGroup.getIndicatorType();
          if (indicatorType == 5000) {
            indicatorValue = NumberFormatUtils.formatAmount(valuePoint.y, 0);
          } else {
            indicatorValue = NumberFormatUtils.formatPrice(valuePoint.y, decimal);
          }
          valueText = NumberFormatUtils.formatAxisValue(valuePoint.y, decimal);
          break;
        }
      }
    }
    if (!isFind) {
      return null;
    }
    mChartData.setRightLabel(indicatorValue);
    mChartData.setLeftLabel(valueText);
    mChartData.setShowMain(isMain);
    int rawIndex = (int) Math.round(valuePoint.x);
    int index = fillBatchEntry(mChartData, rawIndex, chartConfig, viewModel, chartView);
    if (index != -1) {
      double xOff = chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(Math.round(index), 0).x;
      mChartData.setCrossPoint(new Point((int) xOff, (int) touchPoint.y));
    } else {
      mChartData.setCrossPoint(new Point(rawIndex, (int) touchPoint.y));
    }
    return mChartData;
  }

  /**
   * Formats percent-mode values. A magnitude of 10 or more gets 0 decimals and a smaller one gets
   * 2, so 12.34 uses 0 decimals and -3.5 uses 2. NaN or infinite input gives "--".
   */
  private static String formatValue(double value) {
    if (Double.isInfinite(value) || Double.isNaN(value)) {
      return "--";
    }
    int decimal = Math.abs(value) >= 10 ? 0 : 2;
    return NumberFormatUtils.formatShort(value, decimal);
  }

  /**
   * Shared filler for the US touch and index paths. It clamps the index into the x range of the
   * loaded entries, takes the ChartExport at that index, and writes the time, date label, tooltip
   * rows, share row, up flags and the price and average pixel points. It then returns the index it
   * settled on. Without edge entries it returns the input index and fills nothing else.
   */
  private static int fillUsEntry(TouchTrackingData<ChartExport> mChartData,
                                 int index,
                                 ChartConfig chartConfig,
                                 ClassicChartViewModel chartViewModel,
                                 BaseUsCombinedChartView chartView,
                                 boolean scrollToEnd) {
    // This is checked on the unclamped index, before clamping pulls it back into range. With 100
    // origin items, an index of 105 marks the data as beyond the end when scrollToEnd is set.
    if (scrollToEnd && index > (chartViewModel.getOriginData().size() - 1)) {
      mChartData.setBeyondData(true);
    }
    Entry[] points = null;
    // Any exception while collecting the edge entries is swallowed and treated like having none,
    // so the raw index comes back unchanged.
    try {
      points = extractUsEntries(chartViewModel, chartConfig);
    } catch (Exception ignored) {
    }
    if (points == null) return index;
    // points[0] and points[1] give the lower and upper x bounds. With bounds 0 and 99, an index of
    // 120 becomes 99 and -3 becomes 0.
    float fv = ChartMath.clamp(index, points[0].getX(), points[1].getX());
    index = Math.round(fv);
    List<ChartExport> originData = chartViewModel.getOriginData();
    // When the origin list is empty, the clamped index is returned with no labels or payload set.
    if (ListUtils.isNullOrEmpty(originData)) return index;
    int chartType = chartViewModel.getChartType();
    TimeZone timeZone = chartConfig.getTimeZone();
    // min covers an entry range that reaches past the origin list: index 110 on a 100-item list
    // reads item 99.
    ChartExport entry = originData.get(Math.min(originData.size() - 1, index));
    String dateText = "";
    Date date = entry.getDate();
    if (date != null) {
      dateText = DateUtils2.getInstance().formatByChartType(date, chartType, timeZone);
      mChartData.setTime(date.getTime());
    }
    // The update time always comes from the first origin item, whichever bar is selected.
    date = originData.get(0).getDate();
    if (date != null) {
      mChartData.setUpdateTime(date.getTime());
    }
    // The US tooltip always passes false for hasPreClose, so the change-ratio cell is filled. The
    // entry's own previous close is the base for the change.
    String[][] tooltipValues = buildTooltipRows(dateText, entry.getPrice(), entry.getPreClose(), entry.getVolume(),
            chartConfig.getDecimal(), entry.getAvgPrice(), entry.isShowAvgPrice(), false,
        chartConfig.isShowPricePrefix());
    mChartData.setMainTopLabels(tooltipValues);

    String[] shareTooltipValues = buildShareTooltipRow(dateText, entry.getPrice(), entry.getPreClose(),
            chartConfig.getDecimal(), entry.getAvgPrice(), entry.getVolume());
    mChartData.setLabels(shareTooltipValues);

    // The price-up flag compares the bar's price with its own previous close, and equality counts
    // as up.
    boolean isUp = entry.getPrice() >= entry.getPreClose();
    mChartData.setPriceUp(isUp);
    // For non-classic models the trend flag is replaced by comparing the start and end entries of
    // the trend_line set: it is true when the start y is at least the end y.
    if (!chartViewModel.isClassicsModel() && chartView.getCombinedData() != null) {
      LineData lineData = chartView.getCombinedData().getLineData();
      if (lineData != null) {
        // The label lookup ignores case, and only a PriceDataSet result is used.
        ILineDataSet valueDataSet = lineData.getDataSetByLabel("trend_line", true);
        if (valueDataSet instanceof PriceDataSet) {
          Entry mEndData = ((PriceDataSet) valueDataSet).getEndEntry();
          Entry mStartData = ((PriceDataSet) valueDataSet).getStartEntry();
          if (mStartData != null && mEndData != null) {
            isUp = (mStartData.getY() >= mEndData.getY());
          }
        }
      }
    }
    mChartData.setTrendUp(isUp);

    LineData lineData = chartView.getLineData();
    CandleData candleData = chartView.getCandleData();
    // Line style takes precedence; the candle branch runs only when the style is not a line style
    // and is a combo style.
    if (lineData != null && ChartCalc.isLineStyle(chartConfig.getChartStyle())) {
      // Only LineIndicatorData sets are inspected, and from each only the first entry at exactly
      // this x.
      for (ILineDataSet valueDataSet : lineData.getDataSets()) {
        if (valueDataSet instanceof LineIndicatorData) {
          // The trend_line set gives the price pixel point.
          if ("trend_line".equals(valueDataSet.getLabel())) {
            List<Entry> lineEntries = valueDataSet.getEntriesForXValue(index);
            if (lineEntries != null && !lineEntries.isEmpty()) {
              Entry item = lineEntries.get(0);
              mChartData.setPricePoint(chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(item.getX(), item.getY()));
            }
          } else if (String.valueOf(801).equals(valueDataSet.getLabel())) {
            // The set labelled with 801 gives the average pixel point, looked up the same way.
            List<Entry> lineEntries = valueDataSet.getEntriesForXValue(index);
            if (lineEntries != null && !lineEntries.isEmpty()) {
              Entry item = lineEntries.get(0);
              mChartData.setAvgPoint(chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(item.getX(), item.getY()));
            }
          }
        }
      }
    } else if (candleData != null && ChartStyleUtils.isComboStyle(chartConfig.getChartStyle())) {
      // Each CandleDataSet is searched at the index, so when several sets match, the last one
      // decides the price point and the trend flag.
      for (ICandleDataSet candleSet : candleData.getDataSets()) {
        if (candleSet instanceof CandleDataSet) {
          List<CandleEntry> candleEntries = candleSet.getEntriesForXValue(index);
          if (candleEntries != null && !candleEntries.isEmpty()) {
            Entry item = candleEntries.get(0);
            // The entry must carry a ChartExport as its data. Its price, not the candle's own y,
            // supplies the height of the price point.
            if (item != null && item.getData() instanceof ChartExport) {
              ChartExport nodeEntry = (ChartExport) item.getData();
              mChartData.setPricePoint(chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(item.getX(), nodeEntry.getPrice()));
              // In combo style the trend flag set above is overwritten with price at least open
              // for this bar.
              boolean red = nodeEntry.getPrice() >= nodeEntry.getOpen();
              mChartData.setTrendUp(red);
            }
          }
        }
      }
    }
    // These are written last, from the clamped index and the same entry, so the x label, the
    // selection and the payload describe the bar used by the tooltip rows.
    mChartData.setXLabel(dateText);
    mChartData.setSelectedIndex(index);
    mChartData.setPayload(entry);
    return index;
  }

  /**
   * The combo chart's cross row for one bar: date, price, change, change ratio, turnover (only when
   * showAmount) and volume. Crypto volumes are fractional, so they keep the price's decimals.
   */
  public static String[][] buildCrossInfo(String dateText,
                                          float close,
                                          float changeValue,
                                          float changeRatio,
                                          int decimal,
                                          float volume,
                                          float amount,
                                          boolean showAmount,
                                          boolean crypto) {
    // The label prefixes come from the shared ChartSettings instance, so a change to its label
    // text shows up in the next row built.
    ChartStyle.LabelText labelText = ChartSettings.getInstance().getLabelText();
    String[] row = new String[6];
    row[0] = dateText;
    row[1] = NumberFormatUtils.formatPrice(close, decimal);
    row[2] = NumberFormatUtils.formatChange(changeValue, decimal);
    row[3] = labelText.changeRatioLabel.value + NumberFormatUtils.formatPercent(changeRatio);
    // When showAmount is false the cell holds an empty string rather than null.
    row[4] = showAmount ? NumberFormatUtils.formatAmount(amount, decimal) : "";
    // Only this cell and the ratio cell carry label prefixes; the price and change cells are plain
    // numbers.
    row[5] = labelText.volumeLabel.value
        + (crypto ? NumberFormatUtils.formatAmount(volume, decimal) : NumberFormatUtils.formatVolume(volume));
    return new String[][]{row};
  }

  /**
   * Wraps one tooltip row in a one-row matrix for setMainTopLabels.
   */
  public static String[][] buildTooltipRows(String dateText,
                                            float openPrice,
                                            double closePrice,
                                            double volume,
                                            int decimal,
                                            double avgPrice,
                                            boolean shouldHide,
                                            boolean hasPreClose,
                                            boolean hideLabel) {
    // The inner row allocated here is replaced at once by the row that buildTooltipRow returns.
    String[][] chartData = new String[1][6];
    chartData[0] = buildTooltipRow(dateText, openPrice, closePrice, volume, decimal,
        avgPrice, shouldHide, hasPreClose, hideLabel);
    return chartData;
  }

  /**
   * Builds the six tooltip cells: date, price, change, change ratio, average price and volume. The
   * change is openPrice minus closePrice; with openPrice 10.5 and closePrice 10 the change is 0.5
   * and the ratio passed to formatPercent is 0.05.
   */
  private static String[] buildTooltipRow(String dateText,
                                          float openPrice,
                                          double closePrice,
                                          double volume,
                                          int decimal,
                                          double avgPrice,
                                          boolean shouldHide,
                                          boolean hasPreClose,
                                          boolean hideLabel) {
    ChartStyle.LabelText labelText = ChartSettings.getInstance().getLabelText();
    String[] chartData = new String[6];
    chartData[0] = dateText;
    // When hideLabel is true the price cell gets the price label prefix; when it is false the
    // prefix is an empty string.
    Object openText = hideLabel ? labelText.priceLabel.value : "";
    double openValue = openPrice;
    chartData[1] = openText + NumberFormatUtils.formatPrice(openValue, decimal);
    // The float openPrice is widened to double first, so the subtraction and the ratio are done in
    // double precision.
    double priceChange = openValue - closePrice;
    chartData[2] = NumberFormatUtils.formatChange(priceChange, decimal);

    // When hasPreClose is true the ratio cell is left null. Otherwise a zero closePrice keeps the
    // literal "+0.00%" instead of dividing, since a double division by zero would give an infinite
    // or NaN ratio.
    if (!hasPreClose) {
      String percentText = "+0.00%";
      if (closePrice != 0) {
        percentText = NumberFormatUtils.formatPercent(priceChange / closePrice);
      }
      chartData[3] = labelText.changeRatioLabel.value + percentText;
    } else {
      chartData[3] = null;
    }

    // The average cell is filled only when shouldHide is true and avgPrice is nonzero; otherwise
    // it is an empty string.
    if (avgPrice != 0 && shouldHide) {
      chartData[4] = labelText.avgPriceLabel.value + NumberFormatUtils.formatPrice(avgPrice, decimal);
    } else {
      chartData[4] = "";
    }

    // The %S conversion in String.format upper-cases the formatted volume text, which follows the
    // volume label.
    chartData[5] = String.format(labelText.volumeLabel.value + "%S", NumberFormatUtils.formatVolume(volume));
    return chartData;
  }

  /**
   * Builds the share-image row in the same cell order as buildTooltipRow. Only the ratio cell
   * carries a label prefix, a zero average shows "--", and the ratio is always computed.
   */
  private static String[] buildShareTooltipRow(String dateText,
                                               float openPrice,
                                               double closePrice,
                                               int decimal,
                                               double avgPrice,
                                               double volume) {
    ChartStyle.LabelText labelText = ChartSettings.getInstance().getLabelText();
    String[] chartData = new String[6];
    chartData[0] = dateText;
    double openValue = openPrice;
    chartData[1] = NumberFormatUtils.formatPrice(openValue, decimal);
    double priceChange = openValue - closePrice;
    chartData[2] = NumberFormatUtils.formatChange(priceChange, decimal);
    // A zero closePrice leaves the literal "+0.00%" and skips the division.
    String percentText = "+0.00%";
    if (closePrice != 0) {
      percentText = NumberFormatUtils.formatPercent(priceChange / closePrice);
    }
    chartData[3] = labelText.changeRatioLabel.value + percentText;

    // A zero average shows "--" instead of a formatted zero.
    if (avgPrice != 0) {
      chartData[4] = NumberFormatUtils.formatPrice(avgPrice, decimal);
    } else {
      chartData[4] = "--";
    }

    chartData[5] = NumberFormatUtils.formatVolume(volume);
    return chartData;
  }

  /**
   * Batch counterpart of fillUsEntry. It has no beyond-data flag and no exception guard, and it
   * takes its edges from the candle or price entry lists. The date may use the full format, the
   * previous close may come from the view model, and the ratio cell is left out for intraday
   * non-classic charts.
   */
  private static int fillBatchEntry(TouchTrackingData<ChartExport> mChartData,
                                    int index,
                                    ChartConfig chartConfig,
                                    ChartViewModel chartViewModel,
                                    BaseBatchCombinedChartView chartView) {
    // There is no try block here, so an exception while collecting edges propagates to the caller.
    Entry[] points = extractBatchEntries(chartViewModel, chartConfig);
    if (points == null) return index;
    float fv = ChartMath.clamp(index, points[0].getX(), points[1].getX());
    index = Math.round(fv);
    List<ChartExport> originData = chartViewModel.getOriginData();
    if (ListUtils.isNullOrEmpty(originData)) return index;
    int chartType = chartViewModel.getChartType();
    TimeZone timeZone = chartConfig.getTimeZone();
    // min keeps the read inside the origin list when the clamped index passes its end.
    ChartExport entry = originData.get(Math.min(originData.size() - 1, index));
    String dateText = "";
    Date date = entry.getDate();
    if (date != null) {
      // The full format adds two trailing spaces to the date; otherwise the date is formatted by
      // chart type.
      dateText = chartConfig.useFullDateFormat()
              ? DateUtils2.getInstance().formatFullDate(date, timeZone) + "  "
              : DateUtils2.getInstance().formatByChartType(date, chartType, timeZone);
      mChartData.setTime(date.getTime());
    }
    date = originData.get(0).getDate();
    if (date != null) {
      mChartData.setUpdateTime(date.getTime());
    }
    // usePreClose applies the view model's single previous close to every bar instead of each
    // entry's own. It feeds both the tooltip change and the price-up flag.
    float preClose = chartConfig.usePreClose() ?
            chartViewModel.getPreClose() : entry.getPreClose();
    // hasPreClose is true only for non-classic intraday charts, which leaves the ratio cell null.
    String[][] tooltipValues = buildTooltipRows(dateText, entry.getPrice(), preClose, entry.getVolume(),
            chartConfig.getDecimal(), entry.getAvgPrice(), entry.isShowAvgPrice(),
        !chartViewModel.isClassicChart() && PeriodTypeUtils.isIntradayPeriod(chartViewModel.getChartType()),
        chartConfig.isShowPricePrefix());
    mChartData.setMainTopLabels(tooltipValues);

    // The share row still uses the entry's own previous close even when usePreClose is set, so its
    // change can differ from the tooltip row's.
    String[] shareTooltipValues = buildShareTooltipRow(dateText, entry.getPrice(), entry.getPreClose(),
            chartConfig.getDecimal(), entry.getAvgPrice(), entry.getVolume());
    mChartData.setLabels(shareTooltipValues);

    boolean isUp = entry.getPrice() >= preClose;
    mChartData.setPriceUp(isUp);
    // Same trend override as the US filler, keyed on isClassicChart: the start and end entries of
    // the trend_line set decide the flag.
    if (!chartViewModel.isClassicChart() && chartView.getCombinedData() != null) {
      LineData lineData = chartView.getCombinedData().getLineData();
      if (lineData != null) {
        ILineDataSet valueDataSet = lineData.getDataSetByLabel("trend_line", true);
        if (valueDataSet instanceof PriceDataSet) {
          Entry mEndData = ((PriceDataSet) valueDataSet).getEndEntry();
          Entry mStartData = ((PriceDataSet) valueDataSet).getStartEntry();
          if (mStartData != null && mEndData != null) {
            isUp = (mStartData.getY() >= mEndData.getY());
          }
        }
      }
    }
    mChartData.setTrendUp(isUp);

    // Line and candle points are resolved exactly as in the US filler, against the chart view the
    // caller passed in.
    LineData lineData = chartView.getLineData();
    CandleData candleData = chartView.getCandleData();
    if (lineData != null && ChartCalc.isLineStyle(chartConfig.getChartStyle())) {
      for (ILineDataSet valueDataSet : lineData.getDataSets()) {
        if (valueDataSet instanceof LineIndicatorData) {
          if ("trend_line".equals(valueDataSet.getLabel())) {
            List<Entry> lineEntries = valueDataSet.getEntriesForXValue(index);
            if (lineEntries != null && !lineEntries.isEmpty()) {
              Entry item = lineEntries.get(0);
              mChartData.setPricePoint(chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(item.getX(), item.getY()));
            }
          } else if (String.valueOf(801).equals(valueDataSet.getLabel())) {
            List<Entry> lineEntries = valueDataSet.getEntriesForXValue(index);
            if (lineEntries != null && !lineEntries.isEmpty()) {
              Entry item = lineEntries.get(0);
              mChartData.setAvgPoint(chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(item.getX(), item.getY()));
            }
          }
        }
      }
    } else if (candleData != null && ChartStyleUtils.isComboStyle(chartConfig.getChartStyle())) {
      for (ICandleDataSet candleSet : candleData.getDataSets()) {
        if (candleSet instanceof CandleDataSet) {
          List<CandleEntry> candleEntries = candleSet.getEntriesForXValue(index);
          if (candleEntries != null && !candleEntries.isEmpty()) {
            Entry item = candleEntries.get(0);
            if (item != null && item.getData() instanceof ChartExport) {
              ChartExport nodeEntry = (ChartExport) item.getData();
              mChartData.setPricePoint(chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(item.getX(), nodeEntry.getPrice()));
              boolean red = nodeEntry.getPrice() >= nodeEntry.getOpen();
              mChartData.setTrendUp(red);
            }
          }
        }
      }
    }
    mChartData.setXLabel(dateText);
    mChartData.setSelectedIndex(index);
    mChartData.setPayload(entry);
    return index;
  }

  /**
   * Share counterpart of fillBatchEntry. It always uses each entry's own previous close and the
   * chart-type date format, and leaves out the ratio cell for intraday non-classic charts.
   */
  private static int fillShareEntry(TouchTrackingData<ChartExport> mChartData,
                                    int index,
                                    ChartConfig chartConfig,
                                    ChartViewModel klineChartState,
                                    BaseBatchCombinedChartView chartView) {
    // The edges come from candle entries in combo style and from price entries otherwise, so the
    // clamp follows the series that is drawn.
    Entry[] points = extractShareEntries(klineChartState, chartConfig);
    if (points == null) return index;
    float fv = ChartMath.clamp(index, points[0].getX(), points[1].getX());
    index = Math.round(fv);
    List<ChartExport> originData = klineChartState.getOriginData();
    if (ListUtils.isNullOrEmpty(originData)) return index;
    int chartType = klineChartState.getChartType();
    TimeZone timeZone = chartConfig.getTimeZone();
    // min guards an index past the last origin item after clamping.
    ChartExport entry = originData.get(Math.min(originData.size() - 1, index));
    String dateText = "";
    Date date = entry.getDate();
    if (date != null) {
      dateText = DateUtils2.getInstance().formatByChartType(date, chartType, timeZone);
      mChartData.setTime(date.getTime());
    }
    date = originData.get(0).getDate();
    if (date != null) {
      mChartData.setUpdateTime(date.getTime());
    }
    // Both the tooltip change and the price-up flag below use the entry's own previous close.
    String[][] tooltipValues = buildTooltipRows(dateText, entry.getPrice(), entry.getPreClose(), entry.getVolume(),
            chartConfig.getDecimal(), entry.getAvgPrice(), entry.isShowAvgPrice(),
        !klineChartState.isClassicChart() && PeriodTypeUtils.isIntradayPeriod(klineChartState.getChartType()),
        chartConfig.isShowPricePrefix());
    mChartData.setMainTopLabels(tooltipValues);

    String[] shareTooltipValues = buildShareTooltipRow(dateText, entry.getPrice(), entry.getPreClose(),
            chartConfig.getDecimal(), entry.getAvgPrice(), entry.getVolume());
    mChartData.setLabels(shareTooltipValues);

    boolean isUp = entry.getPrice() >= entry.getPreClose();
    mChartData.setPriceUp(isUp);
    if (!klineChartState.isClassicChart() && chartView.getCombinedData() != null) {
      LineData lineData = chartView.getCombinedData().getLineData();
      if (lineData != null) {
        ILineDataSet valueDataSet = lineData.getDataSetByLabel("trend_line", true);
        if (valueDataSet instanceof PriceDataSet) {
          Entry mEndData = ((PriceDataSet) valueDataSet).getEndEntry();
          Entry mStartData = ((PriceDataSet) valueDataSet).getStartEntry();
          if (mStartData != null && mEndData != null) {
            isUp = (mStartData.getY() >= mEndData.getY());
          }
        }
      }
    }
    mChartData.setTrendUp(isUp);

    LineData lineData = chartView.getLineData();
    CandleData candleData = chartView.getCandleData();
    if (lineData != null && ChartCalc.isLineStyle(chartConfig.getChartStyle())) {
      for (ILineDataSet valueDataSet : lineData.getDataSets()) {
        if (valueDataSet instanceof LineIndicatorData) {
          if ("trend_line".equals(valueDataSet.getLabel())) {
            List<Entry> lineEntries = valueDataSet.getEntriesForXValue(index);
            if (lineEntries != null && !lineEntries.isEmpty()) {
              Entry item = lineEntries.get(0);
              mChartData.setPricePoint(chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(item.getX(), item.getY()));
            }
          } else if (String.valueOf(801).equals(valueDataSet.getLabel())) {
            List<Entry> lineEntries = valueDataSet.getEntriesForXValue(index);
            if (lineEntries != null && !lineEntries.isEmpty()) {
              Entry item = lineEntries.get(0);
              mChartData.setAvgPoint(chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(item.getX(), item.getY()));
            }
          }
        }
      }
    } else if (candleData != null && ChartStyleUtils.isComboStyle(chartConfig.getChartStyle())) {
      for (ICandleDataSet candleSet : candleData.getDataSets()) {
        if (candleSet instanceof CandleDataSet) {
          List<CandleEntry> candleEntries = candleSet.getEntriesForXValue(index);
          if (candleEntries != null && !candleEntries.isEmpty()) {
            Entry item = candleEntries.get(0);
            if (item != null && item.getData() instanceof ChartExport) {
              ChartExport nodeEntry = (ChartExport) item.getData();
              mChartData.setPricePoint(chartView.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(item.getX(), nodeEntry.getPrice()));
              boolean red = nodeEntry.getPrice() >= nodeEntry.getOpen();
              mChartData.setTrendUp(red);
            }
          }
        }
      }
    }
    mChartData.setXLabel(dateText);
    mChartData.setSelectedIndex(index);
    mChartData.setPayload(entry);
    return index;
  }

  /**
   * Minimal filler for the compare view. It clamps to the candle range and selects the
   * ChartExport, then writes the time, the update time, the date label, the index and the payload.
   */
  private static int fillMiniEntry(TouchTrackingData<ChartExport> mChartData,
                                   int index,
                                   CompareChartViewModel.CryptoChartState currentData) {
    // The edges come only from the state's candle entries.
    Entry[] points = extractMiniEntries(currentData);
    if (points == null) return index;
    float fv = ChartMath.clamp(index, points[0].getX(), points[1].getX());
    index = Math.round(fv);
    List<ChartExport> originData = currentData.getOriginData();
    // When the origin list is empty, the clamped index is returned with nothing written.
    if (ListUtils.isNullOrEmpty(originData)) return index;
    int chartType = currentData.getChartType();
    // The time zone comes from the view state rather than from a ChartConfig, since this path has
    // none.
    TimeZone timeZone = currentData.getTimeZone();
    // min keeps the read inside the list when the candle range is longer than the origin data.
    ChartExport entry = originData.get(Math.min(originData.size() - 1, index));
    String dateText = "";
    Date date = entry.getDate();
    if (date != null) {
      dateText = DateUtils2.getInstance().formatByChartType(date, chartType, timeZone);
      mChartData.setTime(date.getTime());
    }
    date = originData.get(0).getDate();
    if (date != null) {
      mChartData.setUpdateTime(date.getTime());
    }
    mChartData.setXLabel(dateText);
    mChartData.setSelectedIndex(index);
    mChartData.setPayload(entry);
    return index;
  }

  /**
   * Clamps an index for the partner compare chart without writing anything. It returns the raw
   * index when the state or its edges are missing.
   */
  private static int resolveMiniIndex(int rawIndex, CompareChartViewModel.CryptoChartState state) {
    if (state == null) return rawIndex;
    Entry[] points = extractMiniEntries(state);
    if (points == null) return rawIndex;
    // With edges at x 0 and 49, a raw index of 60 resolves to 49.
    return Math.round(ChartMath.clamp(rawIndex, points[0].getX(), points[1].getX()));
  }

  /**
   * Collects the x bounds used for US clamping. In combo style the candle entries take part, and
   * otherwise null is passed in their place. The callers read the first two results as the lower
   * and upper x bounds.
   */
  private static Entry[] extractUsEntries(ClassicChartViewModel chartViewModel, ChartConfig chartConfig) {
    // The PK entries and both line-entry maps always take part, so the bounds also cover indicator
    // and other lines.
    if (ChartStyleUtils.isComboStyle(chartConfig.getChartStyle())) {
      return ListUtils.getRangeEntries(chartViewModel.getCandleEntry(), chartViewModel.getPkEntry(),
              new Map[]{chartViewModel.getAllIndicatorLineEntry(), chartViewModel.getAllOtherLineEntry()});
    } else {
      return ListUtils.getRangeEntries(null, chartViewModel.getPkEntry(),
              new Map[]{chartViewModel.getAllIndicatorLineEntry(), chartViewModel.getAllOtherLineEntry()});
    }
  }

  /**
   * Bounds for the compare charts come only from the candle entries of the given state.
   */
  private static Entry[] extractMiniEntries(CompareChartViewModel.CryptoChartState currentData) {
    return ListUtils.getEdgeEntries(currentData.getCandleEntry());
  }

  /**
   * In combo style the bounds come from the candle entries; in other styles they come from the
   * price entries.
   */
  private static Entry[] extractBatchEntries(ChartViewModel chartViewModel, ChartConfig chartConfig) {
    if (ChartStyleUtils.isComboStyle(chartConfig.getChartStyle())) {
      return ListUtils.getEdgeEntries(chartViewModel.getCandleEntry());
    } else {
      return ListUtils.getEdgeEntries(chartViewModel.getPriceEntryList());
    }
  }

  /**
   * Same rule as extractBatchEntries, applied to the state used for share rendering.
   */
  private static Entry[] extractShareEntries(ChartViewModel klineChartState, ChartConfig chartConfig) {
    if (ChartStyleUtils.isComboStyle(chartConfig.getChartStyle())) {
      return ListUtils.getEdgeEntries(klineChartState.getCandleEntry());
    } else {
      return ListUtils.getEdgeEntries(klineChartState.getPriceEntryList());
    }
  }

  /**
   * Formats a sub-chart value for the US path. Indicator types 5000, 32000, 29000 and 34000 are
   * formatted as amounts with no decimals. All other types, and a null type, use price format with
   * 2 decimals whatever the config decimal count is.
   */
  private static String formatIndicatorValue(
      ChartConfig chartConfig,
      int chartFlags,
      MPPointD valuePoint,
      Integer indicatorType
      ) {
    String indicatorValue;
    // The null check comes first, so a null type is never unboxed for the comparisons.
    if (indicatorType != null && (indicatorType == 5000 || indicatorType == 32000 ||
                indicatorType == 29000 || indicatorType == 34000)) {
      double volume = valuePoint.y;
      // values of this kind are shown in hundreds when the flag is set
      if ((chartFlags & 32) != 0)
        volume = volume / 100;
      // With flag bit 32 set, a raw y of 12500 becomes 125 before it is formatted with 0 decimals.
      indicatorValue = NumberFormatUtils.formatAmount(volume, 0);
    } else {
      // The decimal count is fixed at 2 here, so a config with 4 decimals still shows 2 in
      // sub-chart labels.
      indicatorValue = NumberFormatUtils.formatPrice(valuePoint.y, 2);
    }
    return indicatorValue;
  }
}
