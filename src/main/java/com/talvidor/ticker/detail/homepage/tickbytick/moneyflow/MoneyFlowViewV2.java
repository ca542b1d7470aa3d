/*
 * Builds a capital-flow panel from a CapitalFlow record: a pie chart of inflow and outflow ratios
 * by order size, two three-column charts of today's inflow and outflow amounts, and a bar chart of
 * net inflow over the historical days. initViews must run first, because it inflates the layout
 * and binds every child view that the other methods use. setData then picks one of two paths. It
 * either fills the empty-state pie or rebuilds the pie and column charts from the latest
 * MoneyFlow, and in both cases it rebuilds the history bars and the unit captions. Two divisor and
 * unit pairs are shared state: the inflow pair scales today's amounts, and the outflow pair scales
 * the history bar values and their axis labels.
 */
package com.talvidor.ticker.detail.homepage.tickbytick.moneyflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.commonmodule.comment.chart.renderer.ColorPieChartRenderer;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.CapitalFlow;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.LatestCapitalFlow;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MoneyFlow;
import com.talvidor.commonmodule.ticker.view.TickerVisibleListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.chart.RoundedBarRenderer;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.TypefaceCache;
import com.talvidor.ticker.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;

/**
 * 大单净流入
 */
public class MoneyFlowViewV2 extends LinearLayout {

    /**
     * One static preference service shared by every instance; colorStyle, textScale, the language
     * check and the dark-theme check all read from it.
     */
    private final static PreferenceService configService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    LinearLayout titleLayout; // 标题栏
    PieChart pieChart; //饼图
    TextView todayUnit;// 今日流入流出的单位
    MoneyFlow moneyFlow;
    private View cleanTimeRoot;
    private TextView cleanTimeText;
    TextView inOutFlowUnit;
    private OrderFlowVolView orderFlowVolView;
    /**
     * Parallel to dateLabels: setData appends to both together, so index i of each list describes
     * the same historical day and the bar entry at x = i.
     */
    private final ArrayList<MoneyFlow> moneyFlowHistory = new ArrayList<>();
    List<String> dateLabels = new ArrayList<>();  // 存储日期标签
    // 用于计算label的高度
    private Rect textBounds;
    /**
     * When this equals 1, each inflow/outflow color pair in the pie, column and bar charts is
     * swapped.
     */
    private final int colorStyle;
    private TextView inflowLabel;
    private TextView outflowLabel;
    private TextView inflowCount;
    private TextView outflowCount;
    private TickerVisibleListener visibleListener;
    /**
     * -1 means no margin is waiting; any other value was requested before the layout existed and
     * is applied at the end of initViews.
     */
    private int pendingBottomMargin;
    private float maxValue;// 流入流出的最大值，用来在展示数据时判断单位多大。
    private boolean hkWarrant;

    /**
     * The constructors do not inflate anything. Both divisors start at 1, so any formatting done
     * before data arrives divides by 1, and the unit suffixes start empty.
     */
    public MoneyFlowViewV2(Context context) {
        super(context);
        colorStyle = configService.getStatus();
        textScale = configService.getInterval();
        inFlowUnit = "";
        outFlowUnit = "";
        inflowDivisor = 1;
        outflowDivisor = 1;
        pendingBottomMargin = -1;
    }

    public MoneyFlowViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorStyle = configService.getStatus();
        textScale = configService.getInterval();
        inFlowUnit = "";
        outFlowUnit = "";
        inflowDivisor = 1;
        outflowDivisor = 1;
        pendingBottomMargin = -1;
    }

    public MoneyFlowViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorStyle = configService.getStatus();
        textScale = configService.getInterval();
        inFlowUnit = "";
        outFlowUnit = "";
        inflowDivisor = 1;
        outflowDivisor = 1;
        pendingBottomMargin = -1;
    }

    /**
     * Must be called before setData, setCleanTimeValue, setCleanTimeVisible or setBottomMargin can
     * do any work, because every view field stays null until the layout is inflated and looked up
     * here.
     */
    public void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.money_flow_viewv2, this);
        titleLayout = findViewById(R.id.today_title_ll);
        pieChart = findViewById(R.id.pie_chart);
        barChart = findViewById(R.id.bc_decrease_chart);
        inOutFlowUnit = findViewById(R.id.in_out_flow_unit);
        orderFlowVolView = findViewById(R.id.new_order_flow_vol);
        // On small screens the history title is shrunk to the dd16 dimension; any exception in the
        // lookup is printed and the rest of the binding still runs.
        try {
            TextView last5dayTitle = findViewById(R.id.last5day_title);
            if (DeviceUtils.isSmallScreen()) {
                last5dayTitle.setTextSize(0, getResources().getDimension(com.talvidor.resource.R.dimen.dd16));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        todayUnit = findViewById(R.id.today_unit);
        TextView tv_today_title_view = findViewById(R.id.tv_today_title_view);
        // The dialog body is the title view's current text, read at click time rather than at bind
        // time.
        titleLayout.setOnClickListener(v -> onTodayTitleClick(tv_today_title_view, v));
        inflowCount = findViewById(R.id.inflow_count);
        outflowCount = findViewById(R.id.outflow_count);
        inflowLabel = findViewById(R.id.inflow_label);
        outflowLabel = findViewById(R.id.outflow_label);
        inflowLabel.setTextColor(ColorUtils.getFlowColor(getContext(), true));
        outflowLabel.setTextColor(ColorUtils.getFlowColor(getContext(), false));
        cleanTimeRoot = findViewById(R.id.market_open_count_down_root);
        cleanTimeText = findViewById(R.id.market_count_down_time);
        // Replays a margin that setBottomMargin could not apply because the child views did not
        // exist yet.
        if (pendingBottomMargin != -1) {
            setBottomMargin(pendingBottomMargin);
        }
    }

    // 大单净流入标题栏字
    private void onTodayTitleClick(TextView textView, View v) {
        showUnitDialog(textView.getText().toString());
    }

    // 设置一些数据
    public void setData(CapitalFlow capitalFlow) {
        // A null record leaves the view untouched. Any other record makes the view visible and
        // notifies the listener before the isDataExist check, so a record without data still shows
        // the panel but changes no chart.
        if (capitalFlow == null) return;
        setVisibility(VISIBLE);
        if (visibleListener != null) {
            visibleListener.onVisibleChanged(true, this);
        }
        if (!capitalFlow.isDataExist()) return;
        // When clear is TRUE, only the empty pie and the unit caption are set up, and moneyFlow
        // and the column charts keep their previous state. Otherwise the latest flow replaces
        // moneyFlow. If latest is null, the previous moneyFlow is kept, and an all-zero MoneyFlow
        // is created only when none exists yet.
        if (capitalFlow.clear != null && capitalFlow.clear) {
            applyCurrencyUnit(capitalFlow);
        } else {
            if (capitalFlow.latest != null)
                moneyFlow = capitalFlow.latest.item;
            if (moneyFlow == null) {
                moneyFlow = new MoneyFlow();
            }
            updateCharts();
        }
        // The history is rebuilt from scratch on every call. Null entries are skipped, and entries
        // with a null item get an all-zero MoneyFlow, so they still produce a zero bar.
        moneyFlowHistory.clear();
        dateLabels.clear();
        // 加载历史数据
        if (capitalFlow.historical != null) {
            for (LatestCapitalFlow item : capitalFlow.historical) {
                if (item == null) {
                    continue;
                }
                if (item.item == null) {
                    item.item = new MoneyFlow();
                }
                // Dates arrive as yyyyMMdd and are shown as MM/dd. A date that fails to parse is
                // printed and leaves the label empty.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd");
                String formattedDate = "";
                try {
                    // A bar without a parsed date gets an empty label, so dateLabels stays the
                    // same length as moneyFlowHistory.
                    if (item.date != null) {
                        Date date = inputFormat.parse(item.date);
                        if (date != null) {
                            formattedDate = outputFormat.format(date);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dateLabels.add(formattedDate);
                moneyFlowHistory.add(item.item);
            }
        }
        // This must run before the unit captions below, because updateBarChart assigns outFlowUnit
        // from the history's largest absolute net value.
        setupBarChart();
        // currencyId must be a decimal integer string, otherwise parseInt throws. The inflow
        // caption is written only on the non-clear path, because applyCurrencyUnit has already set
        // its own caption on the clear path.
        if (capitalFlow.currencyId != null) {
            //获取货币符号
            String currencyId = CurrencyUtils.getCurrencySymbol(Integer.parseInt(capitalFlow.currencyId));
            String fundFlowText = String.format("%s %s", inFlowUnit, currencyId);
            if (capitalFlow.clear == null || !capitalFlow.clear) {
                todayUnit.setText(fundFlowText);
            }
            String string = String.format("%s %s", outFlowUnit, currencyId);
            inOutFlowUnit.setText(string);
        }
    }

    // 更新图表
    private void updateCharts() {
        if (moneyFlow == null) return;
        setupPieChart();
        // The unit is chosen from the largest of the six today amounts, so inflow and outflow
        // columns share one scale. maxOf starts at 0, so an all-negative or all-zero flow gives
        // maxValue 0 and divisor 1.
        maxValue = maxOf((float) moneyFlow.getNewLargeInflow(), (float) moneyFlow.mediumInflow, (float) moneyFlow.smallInflow, (float) moneyFlow.getNewLargeOutflow(), (float) moneyFlow.mediumOutflow, (float) moneyFlow.smallOutflow);
        inflowDivisor = getUnitDivisor(maxValue);
        inFlowUnit = getUnitSuffix(maxValue);
        ColumnChartData newInflowColumnChartData = getInFlowColumnChartData();
        ColumnChartData newOutFlowColumnChartData = getOutFlowColumnChartData();
        orderFlowVolView.setChartData(newInflowColumnChartData, newOutFlowColumnChartData, maxValue);
        try {
            updateEmptyState(
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 两种单位方式：中文以万、亿、万亿为单位；其他语言以千、百万、十亿、万亿为单位
    private long getUnitDivisor(float maxValue) {
        // Chinese locales step by 10^4 (1, 10^4, 10^8, 10^12), other locales by 10^3 (1, 10^3,
        // 10^6, 10^9, 10^12). Example for zh: 25,000,000 is at least 10000, and 25,000,000/10000 =
        // 2500 is below 10000, so the divisor is 10000. Example for English: 2,500,000/1000 = 2500
        // is at least 1000, and /10^6 = 2.5 is below 1000, so the divisor is 1,000,000.
        boolean zhLanguage = "zh".equals(configService.getAccountName()) || "zh-hant".equals(configService.getAccountName());
        if (zhLanguage) {
            if (!(maxValue >= 10000)) {
                return 1;
            } else if (!(maxValue / 10000 >= 10000)) {
                return 10000;
            } else if (!(maxValue / 10000 / 10000 >= 10000)) {
                return 100000000;
            } else {
                return 1000000000000L;
            }
        } else {
            if (maxValue < 1000) {
                return 1;
            }
            if (maxValue / 1000 < 1000) {
                return 1000;
            }
            if (maxValue / 1000 / 1000 < 1000) {
                return 1000000;
            }
            if (maxValue / 1000 / 1000 / 1000 < 1000) {
                return 1000000000;
            }
            return 1000000000000L;
        }
    }

    private String getUnitSuffix(float maxValue) {
        // Uses the same thresholds as getUnitDivisor, so the suffix matches the divisor:
        // 25,000,000 gives "万" under zh and "萬" under zh-hant, and 2,500,000 gives "Million" in
        // other languages. Values below the first threshold get an empty suffix.
        boolean zhLanguage = "zh".equals(configService.getAccountName());
        boolean zhTwLanguage = "zh-hant".equals(configService.getAccountName());
        if (zhLanguage) {
            return maxValue < 10000 ? "" : maxValue / 10000 < 10000 ? "万" : maxValue / 10000 / 10000 < 10000 ? "亿" : "万亿";
        } else if (zhTwLanguage) {
            return maxValue < 10000 ? "" : maxValue / 10000 < 10000 ? "萬" : maxValue / 10000 / 10000 < 10000 ? "億" : "萬億";
        } else {
            if (maxValue < 1000) {
                return "";
            }
            if (maxValue / 1000 < 1000) {
                return "Thousand";
            }
            if (maxValue / 1000 / 1000 < 1000) {
                return "Million";
            }
            if (maxValue / 1000 / 1000 / 1000 < 1000) {
                return "Billion";
            }
            return "Trillion";
        }
    }

    // 是否完全为空(流入流出为0)
    private void updateEmptyState() {
        // isAllZero returns false for a null flow, so a null moneyFlow leads to hideEmptyState,
        // not the empty view.
        if (isAllZero(moneyFlow)) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    private boolean isAllZero(MoneyFlow flow) {
        return flow != null && flow.getNewLargeInflow() == 0 && flow.mediumInflow == 0 && flow.smallInflow == 0 && flow.getNewLargeOutflow() == 0 && flow.mediumOutflow == 0 && flow.smallOutflow == 0;
    }

    private void hideEmptyState() {
        LoadingLayoutV2 view_search_empty = findViewById(R.id.money_flow_empty);
        // Acts only when the empty view is currently visible, so repeated calls with non-zero data
        // do not touch the chart visibility.
        if (view_search_empty.getVisibility() == VISIBLE) {
            view_search_empty.setVisibility(GONE);
            orderFlowVolView.setVisibility(VISIBLE);
            findViewById(R.id.moneyflow_subtile).setVisibility(VISIBLE);
            findViewById(R.id.layout_peichart).setVisibility(VISIBLE);
        }
    }

    private void showEmptyState() {
        LoadingLayoutV2 view_search_empty = findViewById(R.id.money_flow_empty);
        // Always forces the empty view on and hides the column charts, the subtitle and the pie
        // container, whatever their current state.
        view_search_empty.setVisibility(VISIBLE);
        view_search_empty.showEmpty();
        orderFlowVolView.setVisibility(GONE);
        findViewById(R.id.moneyflow_subtile).setVisibility(GONE);
        findViewById(R.id.layout_peichart).setVisibility(GONE);
    }

    // 可以显示的数值
    public ColumnChartData getInFlowColumnChartData() {
        List<Column> columns = new ArrayList<>();
        // Colors are resolved from theme attributes on each call. Columns are added large, medium,
        // small, which matches the axis values 0, 1, 2 from getAxisValues. The caller must ensure
        // moneyFlow is non-null, which updateCharts does.
        int c601 = ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c601);
        int c605 = ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c605);
        int c603 = ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c603);
        int c607 = ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c607);
        int c602 = ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c602);
        int c606 = ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c606);
        // 大单流入
        columns.add(createColumn((float) moneyFlow.getNewLargeInflow(), colorStyle == 1 ? c607 : c603));
        // 中单流入
        columns.add(createColumn((float) moneyFlow.mediumInflow, colorStyle == 1 ? c606 : c602));
        // 小单流入
        columns.add(createColumn((float) moneyFlow.smallInflow, colorStyle == 1 ? c605 : c601));
        ColumnChartData data = new ColumnChartData(columns);
        // getLabelHeight(10) returns twice the pixel height of a 10sp sample string, cached after
        // the first call.
        data.c(getLabelHeight(10));
        data.d(16f);
        data.setValueLabelTextSize(10);
        data.setValueLabelBackgroundEnabled(false);
        data.setFillRatio(0.5f);
        data.setValueLabelTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        // 配置坐标轴
        configureAxis(data, true);
        // Side effect: writes the scaled total inflow into inflowCount. formatAmount returns "0"
        // for a total at or below zero.
        inflowCount.setText(formatAmount((float) moneyFlow.getNewLargeInflow() + (float) moneyFlow.mediumInflow + (float) moneyFlow.smallInflow));
        return data;
    }

    // 取最大值
    private float maxOf(float... values) {
        // The running maximum starts at 0, so the result is never negative. For example, maxOf(-5,
        // -2) returns 0.
        float max = 0;
        for (float v : values) {
            max = Math.max(v, max);
        }
        return max;
    }

    public ColumnChartData getOutFlowColumnChartData() {
        // Mirrors the inflow builder: under colorStyle 1, large outflow takes c603 while large
        // inflow takes c607, and the other styles reverse this, so each size pair always uses
        // opposite colors.
        List<Column> columns = new ArrayList<>();
        int c601 = ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c601);
        int c605 = ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c605);
        int c603 = ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c603);
        int c607 = ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c607);
        int c602 = ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c602);
        int c606 = ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c606);
        // 大单流出
        columns.add(createColumn((float) moneyFlow.getNewLargeOutflow(), colorStyle == 1 ? c603 : c607));
        // 中单流出
        columns.add(createColumn((float) moneyFlow.mediumOutflow, colorStyle == 1 ? c602 : c606));
        // 小单流出
        columns.add(createColumn((float) moneyFlow.smallOutflow, colorStyle == 1 ? c601 : c605));
        ColumnChartData data = new ColumnChartData(columns);
        data.setValueLabelBackgroundEnabled(false);
        data.d(16f);
        data.c(getLabelHeight(10));
        data.setValueLabelTextSize(10);
        data.setFillRatio(0.5f);
        data.setValueLabelTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        // 配置坐标轴
        configureAxis(data, false);
        // The outflow labels and total also go through formatAmount, which divides by
        // inflowDivisor. That divisor came from the maximum over all six amounts, so both column
        // charts use one scale.
        outflowCount.setText(formatAmount((float) moneyFlow.getNewLargeOutflow() + (float) moneyFlow.mediumOutflow + (float) moneyFlow.smallOutflow));
        return data;
    }

    private void configureAxis(lecho.lib.hellocharts.model.AbstractChartData data, boolean isIn) {
        // The name is a single space rather than empty, and the axis text takes the inflow or
        // outflow color from isIn.
        Axis axis = new Axis();
        axis.setValues(getAxisValues());
        axis.setName(" ");
        axis.setTextSize(10);
        axis.setTextColor(ColorUtils.getFlowColor(getContext(), isIn));
        axis.setLineColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c302));
        data.setAxisXBottom(axis);
    }

    private List<AxisValue> getAxisValues() {
        // The label positions 0, 1 and 2 must stay aligned with the order in which createColumn is
        // called in both column builders.
        List<AxisValue> axisValues = new ArrayList<>();
        axisValues.add(createAxisValue(0, getContext().getResources().getString(R.string.GGXQ_SY_ZJLX_261_1004))); // 大单
        axisValues.add(createAxisValue(1, getContext().getResources().getString(R.string.GGXQ_SY_ZJLX_261_1005))); // 中单
        axisValues.add(createAxisValue(2, getContext().getResources().getString(R.string.GGXQ_SY_ZJLX_261_1006))); // 小单
        return axisValues;
    }

    private AxisValue createAxisValue(float value, String label) {
        AxisValue axisValue = new AxisValue(value);
        axisValue.setLabel(label);
        return axisValue;
    }

    BarChart barChart;

    private void setupBarChart() {
        // Touch, zoom and scaling are all disabled, so the chart is display-only, and the chart
        // setup is reapplied on every setData call.
        barChart.setExtraTopOffset(25f); // 额外的顶部间距
        barChart.setExtraBottomOffset(20f); // 额外的底部间距
        barChart.setExtraLeftOffset(12f); // 额外的左部间距
        barChart.setExtraRightOffset(12f); // 额外的右部间距
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.setScaleEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setTouchEnabled(false);
        barChart.setMinOffset(0f);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setYOffset(16f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        // The label count follows the number of history days. Granularity stops labels from
        // falling between integer bar positions, which formatXAxisLabel then maps back to
        // dateLabels.
        xAxis.setLabelCount(dateLabels.size());
        xAxis.setTextSize(11f);
        xAxis.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
        xAxis.setTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        // Bars sit at x = 0, 1, 2, and so on. Fixing the maximum at 4.5 keeps bar indexes up to 4
        // inside the axis with half a slot to spare.
        xAxis.setAxisMaximum(4.5f);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setLabelCount(5);
        leftAxis.setDrawGridLines(false);
        // The labels are hidden, but the zero line is drawn so positive and negative bars share a
        // visible baseline. applyLeftAxisBounds keeps zero inside the axis range.
        leftAxis.setDrawZeroLine(true);
        leftAxis.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
        leftAxis.setZeroLineColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx004));
        leftAxis.setZeroLineWidth(0.5f);
        leftAxis.setSpaceTop(15f);
        leftAxis.setSpaceBottom(10f);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false); // 隐藏右侧Y轴
        barChart.getLegend().setEnabled(false); // 隐藏图例
        // A new renderer is installed on each setup, carrying the theme's bar background and line
        // colors.
        RoundedBarRenderer renderer = new RoundedBarRenderer(barChart, barChart.getAnimator(), barChart.getViewPortHandler());
        renderer.setBarBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.chart_bg)); // 设置背景色
        renderer.setLineColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc120));// 设置线条颜色
        barChart.setRenderer(renderer);
        updateBarChart();
    }

    private void updateBarChart() {
        // Builds one bar per history day from the net of majorInflow minus majorOutflow. These are
        // different fields from the large, medium and small amounts used by the pie and column
        // charts.
        ArrayList<BarEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<Integer> valueColors = new ArrayList<>();
        // The bar color is chosen per bar by sign: zero or positive takes increaseColor, negative
        // takes decreaseColor, and the two swap when colorStyle is 1.
        int increaseColor = colorStyle == 1 ?
                ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.cg002) :
                ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.cg001);
        int decreaseColor = colorStyle == 1 ?
                ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.cg001) :
                ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.cg002);
        // The local maximum starts at 1, not 0, and tracks absolute values, so a large negative
        // day drives the unit as much as a large positive one. For example, nets of 3,500,000 and
        // -1,200,000 give 3,500,000, which means divisor 10^6 and "Million" outside Chinese
        // locales.
        float maxValue = 1;
        for (int i = 0; i < moneyFlowHistory.size(); i++) {
            float netInflow = moneyFlowHistory.get(i).majorInflow - moneyFlowHistory.get(i).majorOutflow;
            maxValue = Math.max(maxValue, Math.abs(netInflow));
            entries.add(new BarEntry(i, netInflow));
            if (netInflow >= 0) {
                colors.add(increaseColor);
            } else {
                colors.add(decreaseColor);
            }
        }
        // These two assignments feed toDisplayValue, which drives both the bar value labels and
        // the left-axis labels, and the outflow caption set later in setData.
        outflowDivisor = getUnitDivisor(maxValue);
        outFlowUnit = getUnitSuffix(maxValue);
        // On later calls only the first data set's entries and colors are replaced. The value
        // formatter, axis formatters and the one-entry spacer set are set only on the
        // first build.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet set = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set.setColors(colors);
            set.setValues(entries);
            barChart.getData().notifyDataChanged();
            applyLeftAxisBounds(barChart.getData());
            barChart.notifyDataSetChanged();
        } else {
            // First build only: creates the value formatter, the left-axis formatter, the spacer
            // set and the x-axis formatter, all bound to this view's current divisor fields.
            BarDataSet set = new BarDataSet(entries, "Values");
            set.setColors(colors);
            valueColors.add(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx001));
            set.setValueTextColors(valueColors);
            set.setValueTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
            BarData data = new BarData(set);
            data.setValueTextSize(11f);
            data.setValueFormatter(new DecimalValueFormatter());
            barChart.getAxisLeft().setValueFormatter((value, axis) -> formatYAxisLabel(value, axis));
            data.setBarWidth(0.4f);
            // 这里是为了只有一条数据时，就把另一侧加了一个不可见的数据；达到位置居中
            if (entries.size() == 1) {
                // The spacer is a zero-height invisible entry at the same x as the only real bar.
                BarEntry entry = entries.get(0);
                if (entry != null) {
                    BarEntry blankEntry = new BarEntry(entry.getX(), 0f);
                    ArrayList<BarEntry> temp = new ArrayList<>();
                    temp.add(blankEntry);
                    BarDataSet blankSet = new BarDataSet(temp, "Hidden Values");
                    blankSet.setVisible(false);
                    data.addDataSet(blankSet);
                }
            }
            // The bounds must be applied before setData so the first draw already includes zero in
            // the axis range.
            applyLeftAxisBounds(data);
            barChart.setData(data);
            barChart.getXAxis().setValueFormatter((value, axis) -> formatXAxisLabel(value, axis));
            barChart.invalidate();
        }
    }

    private void applyLeftAxisBounds(BarData data) {
        // Stretches the range to include zero. For example, yMax 300 and yMin 120 become max 300
        // and min 0, and yMax -50 and yMin -200 become max 0 and min -200.
        float left = data.getYMax();
        float right = data.getYMin();
        // 根据数据范围调整左轴的两个边界
        if (left < 0) {
            left = 0f;
        }
        if (right > 0) {
            right = 0f;
        }
        barChart.getAxisLeft().setAxisMaximum(left);
        barChart.getAxisLeft().setAxisMinimum(right);
    }

    private class DecimalValueFormatter implements IValueFormatter {
        private final DecimalFormat decimalFormat;

        public DecimalValueFormatter() {
            decimalFormat = new DecimalFormat("#.##");
        }

        /**
         * Divides by outflowDivisor and keeps at most two decimals, dropping trailing zeros. For
         * example, 3,500,000 with divisor 10^6 shows "3.5", and 2,000,000 shows "2".
         */
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            //这里是保留两位小数
            float displayValue = toDisplayValue(value);
            return decimalFormat.format(displayValue);
        }
    }

    // 计算label的高度
    public int getLabelHeight(int maxLabelWidth) {
        // The parameter is used as a text size in sp, not a width. The bounds are measured only on
        // the first call, so later calls return the first result whatever they pass.
        if (textBounds == null) {
            textBounds = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(ChartUtils.sp2px(getResources().getDisplayMetrics().scaledDensity, maxLabelWidth));
            String text = "13.43Kpt";
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }
        return textBounds.height() * 2;
    }


    private Column createColumn(float value, int color) {
        // Each column holds a single subcolumn whose label is the value scaled by inflowDivisor.
        List<SubcolumnValue> values = new ArrayList<>();
        SubcolumnValue subcolumnValue = new SubcolumnValue(value, color);
        String chartBarLabel = formatAmount(value);
        subcolumnValue.setLabel(chartBarLabel);
        values.add(subcolumnValue);
        Column column = new Column();
        column.setValues(values);
        column.setHasLabels(true);
        return column;
    }

    // 将inflowDivisor折算，对应上面chart的数据
    private String formatAmount(float value) {
        // Zero and negative amounts print "0" before any division. For example, 25,000,000 with
        // divisor 10000 becomes 2500, which takes the integer path in formatAmountValue.
        if (value <= 0) return "0";
        value = value / (float) inflowDivisor;
        return formatAmountValue(value);
    }

    private String formatAmountValue(float value) {
        if (value <= 0) return "0";
        // Values under 100 keep two decimals, so 45.678 shows "45.68". Larger values are truncated
        // to an int and passed as a string to NumberUtils.formatNumber, so 1234.9 is passed as
        // "1234".
        if (Math.abs(value) < 100) {
            return StringUtils.format("%.2f", (double) value);
        } else {
            return NumberUtils.formatNumber((Object) ("" + ((int) value)));
        }
    }

    /**
     * inflowDivisor and inFlowUnit come from today's six amounts in updateCharts. outflowDivisor
     * and outFlowUnit come from the history net values in updateBarChart, not from today's
     * outflow.
     */
    private long inflowDivisor;
    private long outflowDivisor;
    private String inFlowUnit;
    private String outFlowUnit;
    /**
     * Read once at construction and used only to scale the empty pie's center text.
     */
    private final int textScale;

    void setupPieChart() {
        // The renderer and the chart styling are reset on each call, and highlights are cleared so
        // no stale selection survives a data change.
        ColorPieChartRenderer colorPieChartRenderer = new ColorPieChartRenderer(pieChart, pieChart.getAnimator(), pieChart.getViewPortHandler());
        pieChart.setRenderer(colorPieChartRenderer);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);
        pieChart.setTouchEnabled(false);
        pieChart.setDescription(null);
        pieChart.highlightValues((Highlight[]) null);
        pieChart.setRotationEnabled(false);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setExtraOffsets(0, 12, 0, 12); //setExtraOffsets
        pieChart.setHoleColor(0);
        pieChart.setHoleRadius(50f);
        // Slices run outflow large, medium, small, then inflow small, medium, large, with matching
        // colors appended in the same order. Any ratio at zero or below is skipped, so the color
        // list always stays the same length as the entry list.
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        if (moneyFlow != null) {
            if (moneyFlow.getNewLargeOutflowRatio() > 0) {
                entries.add(new PieEntry((float) moneyFlow.getNewLargeOutflowRatio(), formatPieLabel((float) moneyFlow.getNewLargeOutflowRatio(), getContext().getResources().getString(R.string.GGXQ_SY_ZJLX_261_1004))));
                colors.add(colorStyle == 1 ? ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c603) : ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c607));
            }
            if (moneyFlow.mediumOutflowRatio > 0) {
                entries.add(new PieEntry((float) moneyFlow.mediumOutflowRatio, formatPieLabel((float) moneyFlow.mediumOutflowRatio, getContext().getResources().getString(R.string.GGXQ_SY_ZJLX_261_1005))));
                colors.add(colorStyle == 1 ? ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c602) : ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c606));
            }
            if (moneyFlow.smallOutflowRatio > 0) {
                entries.add(new PieEntry((float) moneyFlow.smallOutflowRatio, formatPieLabel((float) moneyFlow.smallOutflowRatio, getContext().getResources().getString(R.string.GGXQ_SY_ZJLX_261_1006))));
                colors.add(colorStyle == 1 ? ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c601) : ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c605));
            }
            if (moneyFlow.smallInflowRatio > 0) {
                entries.add(new PieEntry((float) moneyFlow.smallInflowRatio, formatPieLabel((float) moneyFlow.smallInflowRatio, getContext().getResources().getString(R.string.GGXQ_SY_ZJLX_261_1006))));
                colors.add(colorStyle == 1 ? ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c605) : ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c601));
            }
            if (moneyFlow.mediumInflowRatio > 0) {
                entries.add(new PieEntry((float) moneyFlow.mediumInflowRatio, formatPieLabel((float) moneyFlow.mediumInflowRatio, getContext().getResources().getString(R.string.GGXQ_SY_ZJLX_261_1005))));
                colors.add(colorStyle == 1 ? ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c606) : ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c602));
            }
            if (moneyFlow.getNewLargeInflowRatio() > 0) {
                entries.add(new PieEntry((float) moneyFlow.getNewLargeInflowRatio(), formatPieLabel((float) moneyFlow.getNewLargeInflowRatio(), getContext().getResources().getString(R.string.GGXQ_SY_ZJLX_261_1004))));
                colors.add(colorStyle == 1 ? ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c607) : ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c603));
            }
        }
        // If every ratio is zero or below, the method returns before setData, so the pie keeps
        // whatever data it showed before.
        if (entries.isEmpty()) return;
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.5f);
        dataSet.setValueLinePart2Length(0.6f);
        dataSet.setValueTextColor(0xFFFF0000);
        dataSet.setValueLineColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c301));
        dataSet.setValueTextSize(10f);
        dataSet.setValueLineWidth(1f);
        dataSet.setValueTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        dataSet.setColors(colors);
        dataSet.setSliceSpace(1f);
        dataSet.setDrawValues(false);
        PieData data = new PieData(dataSet);
        pieChart.getLegend().setEnabled(false); // 关闭图例
        pieChart.setData(data);
    }

    private void showUnitDialog(String title) {
        // The dialog title depends on the hkWarrant flag set through setIsHkWarrant. The body is
        // the text passed in from the title view.
        String dialogTitle = hkWarrant ? getResources().getString(R.string.HK_Distribution_Fund_1002) : getResources().getString(R.string.Trade_Analysis_Gain_1011);
        AlertDialogKt.showBottomInfoWithTitle(getContext(), dialogTitle, title);
    }

    private float toDisplayValue(float rawValue) {
        // Shared by the bar value formatter and the left-axis formatter, so both always use the
        // divisor from the most recent updateBarChart.
        return rawValue / (float) outflowDivisor;
    }

    private String formatXAxisLabel(float valueIndex, AxisBase axis) {
        // The x value is rounded to the nearest index. Indexes outside dateLabels, or days whose
        // date did not parse, show an empty label.
        int index = Math.round(valueIndex);
        if (dateLabels == null || index < 0 || index >= dateLabels.size()) {
            return "";
        }
        try {
            return dateLabels.get(index);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    private String formatYAxisLabel(float value, AxisBase axis) {
        // Uses the same scale and "#.##" pattern as DecimalValueFormatter, so axis labels and bar
        // labels agree.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        float displayValue = toDisplayValue(value);
        return decimalFormat.format(displayValue);
    }

    private String formatPieLabel(float value, String title) {
        // The label joins the order-size title and the ratio text formatted by
        // NumberUtils.formatRatio, with "::" between them.
        return title + "::" + NumberUtils.formatRatio((Object) ("" + value));
    }

    // 清空数据时显示默认状态
    public void applyCurrencyUnit(CapitalFlow capitalFlow) {
        // Returns without touching anything if currencyId is null. Otherwise currencyId must be a
        // decimal integer string for parseInt. The caption uses the Android_unit string in place
        // of a computed magnitude unit.
        if (capitalFlow.currencyId == null)
            return;
        String fundFlowText = String.format("%s %s", getResources().getString(R.string.Android_unit), CurrencyUtils.getCurrencySymbol(Integer.parseInt(capitalFlow.currencyId)));
        todayUnit.setText(fundFlowText);
        setupEmptyPieChart();
        resetMaxValue();
    }

    private void setupEmptyPieChart() {
        ColorPieChartRenderer colorPieChartRenderer = new ColorPieChartRenderer(pieChart, pieChart.getAnimator(), pieChart.getViewPortHandler());
        pieChart.setRenderer(colorPieChartRenderer);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(10f);
        pieChart.setTouchEnabled(false);
        pieChart.setDescription(null);
        pieChart.highlightValues((Highlight[]) null);
        pieChart.setRotationEnabled(false);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setExtraOffsets(0, 10, 0, 10); //setExtraOffsets
        pieChart.setCenterTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c302));
        pieChart.setCenterTextSize(DensityUtils.scaleTextSize(12f, textScale));
        pieChart.setCenterText(getContext().getResources().getString(R.string.GGXQ_SY_ZJLX_261_1003));
        pieChart.setHoleColor(0);
        pieChart.setHoleRadius(70f);
        pieChart.setNoDataText(getResources().getString(R.string.GGXQ_SY_Chart_241_1022));
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // One entry of weight 1 fills the whole ring. Its color is a 5% white overlay in the dark
        // theme and a fixed light grey otherwise, and the center shows the GGXQ_SY_ZJLX_261_1003
        // text.
        entries.add(new PieEntry(1f));
        if (ThemeUtils.isDarkTheme(configService.getCount())) {
            colors.add(DensityUtils.applyAlpha(0.05f, Color.parseColor("#ffffff")));
        } else {
            colors.add(Color.parseColor("#EAEAEA"));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.5f);
        dataSet.setValueLinePart2Length(0.6f);
        dataSet.setValueTextColor(0xFFFF0000);
        dataSet.setValueLineColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c301));
        dataSet.setValueTextSize(10f);
        dataSet.setValueTypeface(TypefaceCache.loadTypeface("OpenSansRegular.ttf", getContext()));
        dataSet.setValueLineWidth(0.5f);
        dataSet.setColors(colors);
        dataSet.setSliceSpace(1f);
        dataSet.setDrawValues(false);
        PieData data = new PieData(dataSet);
        pieChart.getLegend().setEnabled(false); // 关闭图例
        pieChart.setData(data);
    }

    // 重置最大值
    private void resetMaxValue() {
        // Only updateCharts otherwise assigns this field, from the six amounts of today's flow.
        maxValue = 10;
    }

    public void setIsHkWarrant(boolean hkWarrant) {
        this.hkWarrant = hkWarrant;
    }

    public void setCleanTimeValue(String cleanTimeValue) {
        // Requires initViews to have run, because cleanTimeText is bound there.
        cleanTimeText.setText(cleanTimeValue);
    }

    public void setCleanTimeVisible(boolean visible) {
        // Hides or shows the whole countdown container, not just its text. Like setCleanTimeValue,
        // it needs initViews first.
        if (!visible) {
            cleanTimeRoot.setVisibility(GONE);
        } else {
            cleanTimeRoot.setVisibility(VISIBLE);
        }
    }

    public void setVisibleListener(TickerVisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    public void setBottomMargin(int bottomMargin) {
        // Before initViews the lookups fail; the exception is caught and the value is kept in
        // pendingBottomMargin for initViews to apply. An exception raised after the first
        // assignment also leaves the pie container's margin already changed.
        try {
            ((MarginLayoutParams) findViewById(R.id.lPeiChartRoot).getLayoutParams()).bottomMargin = bottomMargin;
            ((MarginLayoutParams) findViewById(R.id.lBarChartRoot).getLayoutParams()).bottomMargin = bottomMargin;
        } catch (Exception e) {
            pendingBottomMargin = bottomMargin;
        }
    }
}
