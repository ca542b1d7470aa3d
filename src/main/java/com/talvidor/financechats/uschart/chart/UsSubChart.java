/*
 * Renders an indicator sub-chart with hidden labels and a 72 dp right-axis area. initAxes builds
 * custom left, right and X axes, all mapped through the left-axis transformer. calcMinMax scales Y
 * only to the visible X window and, for RSI, fixes the axis bounds for values in the usual ranges.
 * Callers can add dashed limit lines as labels or highlights, and onSizeChanged rebuilds a
 * vertical gradient shader when gradients are enabled.
 */
package com.talvidor.financechats.uschart.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ClassicChartViewModel;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.listener.OnYRendererMinMaxChangeListener;
import com.talvidor.financechats.uschart.axis.ChartXAxis;
import com.talvidor.financechats.uschart.axis.ChartXAxisRenderer;
import com.talvidor.financechats.uschart.axis.UsYAxis;
import com.talvidor.financechats.uschart.axis.UsYAxisRenderer;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.util.ColorUtils;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.util.TypefaceCache;

import java.util.List;
import java.util.TimeZone;

public class UsSubChart extends BaseUsCombinedChartView {
  /**
   * subChartPadding is the configured left padding converted to pixels; axisWidth is 72 dp in
   * pixels.
   */
  private int subChartPadding, axisWidth;
  private boolean isRsiIndicator;
  protected UsYAxis rightYAxis;
  protected UsYAxisRenderer rightYRenderer;
  private boolean showLineValues = false;
  /**
   * Dash length, gap and phase are each 3 dp.
   */
  private DashPathEffect gridDashEffect = new DashPathEffect(new float[]{Utils.convertDpToPixel(3.0F), Utils.convertDpToPixel(3.0F)}, Utils.convertDpToPixel(3.0F));
  private int[] tmpLocation = new int[2];
  private boolean axisEnabled = true;
  /**
   * Its shader is set only in onSizeChanged, and only when gradients are enabled.
   */
  private Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private OnYRendererMinMaxChangeListener yRendererListener;

  public UsSubChart(Context context) {
    super(context);
  }

  public UsSubChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public UsSubChart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void initChartView(Context context) {
    super.initChartView(context);
    ChartUtils.setupChart(this);
    setHighlightPerTapEnabled(false);
    getDescription().setEnabled(false);
    setDoubleTapToZoomEnabled(false);
    setDragDecelerationEnabled(true);
    initAxes();
    subChartPadding = (int) ChartUtils.dpToPx(ChartSettings.getInstance().getChartMetrics().leftPadding);
    axisWidth = (int) Utils.convertDpToPixel(72.0F);
  }

  public void setIsRSIIndicatorType(boolean isRSIIndicator) {
    this.isRsiIndicator = isRSIIndicator;
  }

  @Override
  public void bindChartData(ClassicChartViewModel viewModel, ChartConfig chartConfig) {
    super.bindChartData(viewModel, chartConfig);
    ChartXAxis xAxis = xAxisRenderer.getXAxis();
    xAxis.setAllLabels(viewModel.getAllLabels());

    rightYAxis.setXOffset(2);
    int chartType = viewModel.getChartType();
    // intradayType is true whenever the view model's chart type differs from the axis's. The axis
    // and renderer are updated together so both use the same type.
    boolean intradayType = chartType != xAxis.getChartType();
    if (intradayType) {
      xAxis.setChartType(chartType);
      xAxisRenderer.setChartType(viewModel.getChartType());
    }
  }

  @Override
  public void applyGridStyle() {
    super.applyGridStyle();
    if (gridDashEnabled) {
      rightYAxis.setDrawGridLines(true);
      rightYAxis.setGridDashedLine(gridDashEffect);
      // The dashed grid uses the theme highlight color, and the width 1.5 is converted from pixels
      // to dp.
      int currentHighLightColor = chartConfig.getThemeColors().highlightColor.value;
      rightYAxis.setGridLineWidth(Utils.convertPixelsToDp(1.5F));
      rightYAxis.setGridColor(currentHighLightColor);
    } else {
      rightYAxis.setGridDashedLine((DashPathEffect) null);
      rightYAxis.setDrawGridLines(false);
    }
  }

  @Override
  public void setupChartInfo(TimeZone timeZone) {
    chartXAxis.setTimeZone(timeZone);
  }

  @Override
  public void setLongLabel(String labelName) {
    rightYAxis.setLongLabel(labelName);
  }

  @Override
  public void applyChartStyle() {
    ChartUtils.applyChartStyle(this, chartStyle);
  }

  @Override
  public void initAxes() {
    ChartSettings configUtils = ChartSettings.getInstance();
    ChartStyle.ChartMetrics metrics = configUtils.getChartMetrics();
    float innerPadding = configUtils.getLineWidth();

    UsYAxis leftYAxis = new UsYAxis(YAxis.AxisDependency.LEFT, false);
    setAxisLeft(leftYAxis);
    leftYAxis.setDrawLabels(false);
    leftYAxis.setDrawAxisLine(false);
    leftYAxis.setDrawGridLines(true);
    leftYAxis.setAxisLineWidth(innerPadding);
    leftYAxis.setGridLineWidth(configUtils.getGridWidth());
    leftYAxis.setSpaceBottom(0.0F);
    leftYAxis.setSpaceTop(34.0F);
    leftYAxis.setAxisMinimum(0.0F);
    UsYAxisRenderer leftYRenderer = new UsYAxisRenderer(this.getViewPortHandler(), leftYAxis, this
        .getTransformer(YAxis.AxisDependency.LEFT));
    leftYRenderer.setDrawLabelsEnabled(false);
    setRendererLeftYAxis(leftYRenderer);

    // An existing right axis instance is reused if initAxes runs again.
    rightYAxis = rightYAxis != null ? rightYAxis : new UsYAxis(YAxis.AxisDependency.RIGHT, false);
    ChartUtils.setupAxis(rightYAxis);
    rightYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    rightYAxis.setXOffset(metrics.axisLabelOffset);
    // In MPAndroidChart, space top is a percentage of the axis range, so 34 leaves about a third
    // of headroom above the data.
    rightYAxis.setSpaceTop(34.0F);
    rightYAxis.setSpaceBottom(0.0F);
    rightYAxis.setLabelCount(4, true);
    rightYAxis.setDrawGridLines(true);
    // This overrides the label offset set above, so the right axis uses 5.
    rightYAxis.setXOffset(5f);
    rightYAxis.setDrawAxisLine(false);
    rightYAxis.setGridLineWidth(ChartUtils.scaleWidth(1.0F));
    // The right renderer also maps through the left transformer, which keeps both axes on one
    // value scale.
    UsYAxisRenderer rightYRenderer = new UsYAxisRenderer(this.getViewPortHandler(), rightYAxis, this
        .getTransformer(YAxis.AxisDependency.LEFT));
    rightYRenderer.setDrawLabelsEnabled(false);
    setRendererRightYAxis(rightYRenderer);
    this.rightYRenderer = rightYRenderer;
    setAxisRight(rightYAxis);

    // mXAxis and chartXAxis are set to this same instance below, so later style changes reach
    // both.
    ChartXAxis xAxis = new ChartXAxis(311, null);
    xAxis.setSpaceMin(0.5f);
    xAxis.setSpaceMax(0.5f);
    ChartUtils.setupAxis(xAxis);
    xAxis.setDrawLabels(false);
    xAxis.setDrawGridLines(true);
    xAxis.setDrawAxisLine(true);
    xAxisRenderer = new ChartXAxisRenderer(this
        .getViewPortHandler(), xAxis, this.getTransformer(YAxis.AxisDependency.LEFT), getContext());
    setXAxisRenderer(xAxisRenderer);
    xAxisRenderer.setSubChart(true);

    mXAxis = xAxis;
    chartXAxis = xAxis;

    updateAxes();

    // If the typeface fails to load, every axis keeps its default typeface.
    Typeface typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext());

    if (typeface != null) {
      mXAxis.setTypeface(typeface);
      rightYAxis.setTypeface(typeface);
      leftYAxis.setTypeface(typeface);
      Paint positiveHighLightPaint = mRenderer.getPaintHighlight();
      if (positiveHighLightPaint != null) {
        positiveHighLightPaint.setTypeface(typeface);
      }
    }
  }

  @Override
  public float getRectWidth() {
    return rightYRenderer.getRectWidth();
  }

  @Override
  public void setYAxisStyle(int yAxisStyle) {
    // Styles 602 and 603 both turn on percent mode; any other style turns it off.
    if (yAxisStyle == 602) {
      rightYAxis.setPercentMode(true);
    } else if (yAxisStyle == 603) {
      rightYAxis.setPercentMode(true);
    } else {
      rightYAxis.setPercentMode(false);
    }
  }

  public void setOnYRendererMinMaxChange(OnYRendererMinMaxChangeListener yRendererListener) {
    this.yRendererListener = yRendererListener;
  }


  /**
   * 添加一条高亮标线，isClear为true时先移除已有的标线。
   */
  public void addHighlightLabel(float value, final int colorPositive, boolean isClear, boolean showLine, boolean showLabel) {
    // When isClear is true, existing limit lines are removed first; otherwise the new line is
    // added to them.
    if (isClear) {
      rightYAxis.removeAllLimitLines();
    }
    // showLine turns the right-axis labels on or off as a whole.
    rightYAxis.setDrawLabels(showLine);

    final String label = String.valueOf(value);
    // With showLabel false, the line gets an empty label, so only the dashed line is drawn.
    LimitLine limitLine = new LimitLine(value, showLabel ? label : "");
    limitLine.setLineWidth(Utils.convertPixelsToDp(1.5f));
    limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
    int currentHighLightColor = chartConfig.getThemeColors().highlightColor.value;
    limitLine.setLineColor(currentHighLightColor);
    limitLine.setXOffset(12.0F);
    limitLine.setYOffset(0.0F);
    int currentThemeTextColor = chartConfig.getThemeColors().textColor.value;
    limitLine.setTextColor(currentThemeTextColor);
    limitLine.enableDashedLine(Utils.convertDpToPixel(3.0F), Utils.convertDpToPixel(3.0F), Utils.convertDpToPixel(3.0F));
    limitLine.setTextSize(11.0F);
    rightYAxis.addLimitLine(limitLine);

    rightYAxis.setDrawLimitLinesBehindData(true);
    rightYAxis.setDrawTopYLabelEntry(false);
  }

  @Override
  protected void drawLineValues(Canvas canvas) {
    super.drawLineValues(canvas);
    if (showLineValues) {
      // Adding 0.5 before rounding picks the next whole index. For example, a highest visible X of
      // 41.3 gives round(41.8), which is 42.
      int currentX = Math.round(getHighestVisibleX() + 0.5f);
      final LineData lineData = getLineData();
      if (lineData != null && ListUtils.hasElements(lineData.getDataSets())) {
        final List<ILineDataSet> dataSets = lineData.getDataSets();
        rightYRenderer.drawValueLabels(canvas, dataSets, currentX);
      }
    }
    // The listener is told the renderer's min and max and the axis bounds on every draw, whether
    // or not they changed.
    if (yRendererListener != null) {
      float[] yMinMax = rightYRenderer.getMinMax();
      yRendererListener.onMinMaxChange(yMinMax[0], yMinMax[1],
          rightYAxis.getAxisMinimum(), rightYAxis.getAxisMaximum());
    }
  }

  @Override
  public void refreshAxes() {
    updateAxes();
  }

  @Override
  protected void calcMinMax() {
    // The Y min and max come only from entries within the visible X window, so the Y scale follows
    // the current pan and zoom.
    final float minX = getLowestVisibleX();
    final float maxX = getHighestVisibleX();
    mData.calcMinMaxY(minX, maxX);
    mXAxis.calculate(mData.getXMin(), mData.getXMax());
    if (isRsiIndicator) {
      // Worked example: with RSI data from 35 to 65, the maximum is fixed at 80 and the minimum at
      // 23. Data above 70 resets the maximum, and data below 30 or at 70 or above resets the
      // minimum to automatic.
      if (mData.getYMax(YAxis.AxisDependency.LEFT) <= 70.0F) {
        mAxisLeft.setAxisMaximum(80.0F);
        rightYAxis.setAxisMaximum(80.0F);
      } else {
        mAxisLeft.resetAxisMaximum();
        rightYAxis.resetAxisMaximum();
      }

      float dataMin = mData.getYMin(YAxis.AxisDependency.LEFT);
      if (dataMin >= 30.0F && dataMin < 70.0F) {
        rightYAxis.setAxisMinimum(23.0F);
        mAxisLeft.setAxisMinimum(23.0F);
      } else {
        rightYAxis.resetAxisMinimum();
        mAxisLeft.resetAxisMinimum();
      }
    }
    if (mAxisLeft.isEnabled()) {
      mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT),
          mData.getYMax(YAxis.AxisDependency.LEFT));
    }
    if (mAxisRight.isEnabled()) {
      mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT),
          mData.getYMax(YAxis.AxisDependency.RIGHT));
    }
    // Offsets are recalculated after the axes, because label widths depend on the new ranges.
    calculateOffsets();
  }

  /**
   * The labels are added to existing limit lines without clearing them, and the normal axis labels
   * are turned off, so only these lines show values.
   */
  public void addLabels(float[] labels, boolean labelShow) {
    for (final float value : labels) {
      rightYAxis.addLimitLine(buildLabel(value, labelShow));
    }

    rightYAxis.setDrawLabels(false);
    rightYAxis.setDrawLimitLinesBehindData(true);
    rightYAxis.setDrawTopYLabelEntry(true);
  }

  public LimitLine buildLabel(float value, boolean labelShow) {
    int currentTcodeScaleColor = chartConfig.getDashedLineColor();
    int currentThemeTextColor = chartConfig.getThemeColors().textColor.value;
    float lineWith = chartConfig.getLineWidth();
    final String label = String.valueOf(value);
    // With labelShow true, the text is the rounded value, for example 70.0 shows as "70";
    // otherwise it is the full float text "70.0".
    LimitLine limitLine = new LimitLine(value, labelShow ? String.valueOf(Math.round(value)) : label);
    limitLine.setLineWidth(lineWith);
    limitLine.setLineColor(currentTcodeScaleColor);
    limitLine.setXOffset(chartConfig.getChartMetrics().axisLabelOffset);
    limitLine.setYOffset(0.0F);
    limitLine.setTextColor(currentThemeTextColor);
    limitLine.enableDashedLine(Utils.convertDpToPixel(3.0F), Utils.convertDpToPixel(3.0F), Utils.convertDpToPixel(3.0F));
    limitLine.setTextSize(11.0F);
    // Only shown labels with a positive value switch to the highlight color and the thicker line;
    // zero and negative values keep the dashed-line style.
    if (labelShow && value > 0) {
      limitLine.setLineWidth(Utils.convertPixelsToDp(1.5f));
      int currentHighLightColor = chartConfig.getThemeColors().highlightColor.value;
      limitLine.setLineColor(currentHighLightColor);
    }
    return limitLine;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (ChartSettings.getInstance().isGradientEnabled()) {
      int topColor = ColorUtils.applyAlpha(0.16F,
          ChartSettings.getInstance().getThemeColors().gradientStartColor.value);
      int bottomColor = ColorUtils.applyAlpha(0.16F,
          ChartSettings.getInstance().getThemeColors().gradientEndColor.value);
      // The gradient runs from the content top to the content bottom at 16% alpha. It depends on
      // the content rect, so it is rebuilt whenever the size changes.
      final LinearGradient maGradient = new LinearGradient(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
          mViewPortHandler.contentLeft(), mViewPortHandler.contentTop() + mViewPortHandler.contentHeight(), topColor, bottomColor,
          Shader.TileMode.CLAMP);
      gradientPaint.setShader(maGradient);
    }
  }
}
