/*
 * Shows the capital flow of one ticker as a pie chart, two column charts for today's inflow and
 * outflow, and a bar chart of daily net flow. initData reads the ticker id and builds the
 * MoneyFlowModel, and loadData and swipe-refresh then ask it to load; each result comes back
 * through onLoadFinish. That method either draws a placeholder pie with zero columns when the flow
 * is marked clear, or draws from the latest item, and it always rebuilds the daily bar chart from
 * the historical items. latestFlow, the index-aligned flows and dates lists, and maxValue are
 * shared between these steps.
 */
package com.talvidor.ticker.detailsub.activity.overview;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.commonmodule.comment.chart.renderer.ColorPieChartRenderer;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.CapitalFlow;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.LatestCapitalFlow;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MoneyFlow;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.chart.RoundedBarRenderer;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.model.MoneyFlowModel;
import com.talvidor.ticker.detailsub.activity.overview.view.ColumnChartRenderer;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * 资金流向
 */
public class MoneyFlowActivity extends BaseActivity implements BaseModel.ModelListener {
    // 今日资金流向 饼状图
    PieChart pieChart;
    // 今日资金流入 柱状图
    ColumnChartView incomeChart;
    // 今日资金流出 柱状图
    ColumnChartView outcomeChart;
    // 每日资金流变化 条形图
    BarChart decreaseChart;

    //今日大单急袭
    MoneyFlow latestFlow;

    /**
     * Made visible only in onLoadFinish once the loaded flow reports that data exists.
     */
    LinearLayout parentLayout;
    LinearLayout todayTitleLayout;
    /**
     * buySellUnit, inOutFlowUnit and todayUnit are filled in onLoadFinish with the unit string, a
     * space and the currency symbol; applyCapitalFlow also sets buySellUnit, but without the
     * space.
     */
    TextView buySellUnit;
    TextView inOutFlowUnit;
    TextView todayUnit;

    //日线List 只有date和两个金额(net)
    private ArrayList<MoneyFlow> flows = new ArrayList<>();
    //日线时间list
    List<String> dates = new ArrayList<>();

    /**
     * Created in initData from the ticker id; loadData and the refresh listener call it, so
     * initData has to run before either of them.
     */
    public MoneyFlowModel model;

    WbSwipeRefreshLayout refreshLayout;
    private FrameLayout popLayout;
    public String tickerId;

    /**
     * Looked up once for the class and shared by every instance; MoneyFormatter and
     * getValueShowByLanguage read its account name on each call, so a language change applies to
     * the next label drawn.
     */
    private static PreferenceService languageService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    /**
     * When this equals 1, every chart swaps its paired theme color attributes, so inflow and
     * outflow colors flip together across the pie, column and bar charts.
     */
    private int colorMode = languageService.getStatus();
    /**
     * Passed to DensityUtils.spToPx when sizing the pie chart's center text.
     */
    private int density = languageService.getInterval();


    @Override
    protected void initData() {
        // The result listener is registered straight after construction, so onLoadFinish receives
        // every load and refresh of this model.
        tickerId = getIntentExtra("ticker_key_id");
        model = new MoneyFlowModel(tickerId);
        model.register(this);
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.fragment_money_flow_tab;
    }

    @Override
    protected void initListeners() {
        parentLayout = findViewById(R.id.ll_parent);
        todayTitleLayout = findViewById(R.id.today_title_ll);
        pieChart = findViewById(R.id.pie_chart);
        incomeChart = findViewById(R.id.income_chart);
        outcomeChart = findViewById(R.id.outcome_chart);
        decreaseChart = findViewById(R.id.bc_decrease_chart);

        buySellUnit = findViewById(R.id.buy_sell_unit);
        inOutFlowUnit = findViewById(R.id.in_out_flow_unit);
        // Pads get a larger title size; any exception here, such as a null view, is printed and
        // view setup continues.
        try {
            TextView mLast5dayTitle = findViewById(R.id.last5day_title);
            if (DeviceUtils.isPad()) {
                mLast5dayTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.talvidor.resource.R.dimen.dd17));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        todayUnit = findViewById(R.id.today_unit);
        refreshLayout = (WbSwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        popLayout = (FrameLayout) findViewById(R.id.money_flow_pop_fl);
        // Each column chart gets its own renderer, held in a field; refreshCharts and
        // updateColumnCharts set the maximum on these renderers, so they must exist before the
        // first load result is handled.
        outcomeRenderer =
                new ColumnChartRenderer(this, outcomeChart, outcomeChart);
        outcomeChart.setChartRenderer(outcomeRenderer);
        incomeRenderer = new ColumnChartRenderer(this, incomeChart, incomeChart);
        incomeChart.setChartRenderer(incomeRenderer);

        setTitle(getString(R.string.GGXQ_SY_ZJLX_261_1001));
        showActionBar();
    }

    @Override
    protected void initObservers() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // onLoadFinish stops the refresh spinner when the result arrives.
                if (model != null)
                    model.refresh();
            }
        });
        todayTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing()) return;
                showTipsDialog();
            }
        });
    }

    @Override
    protected void loadData() {
        // The loading state is hidden in onLoadFinish only when data exists; otherwise that method
        // calls onUnload.
        showLoading();
        model.load();
    }

    @Override
    public void onLoadFinish(BaseModel m, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Results that arrive while the activity is finishing are dropped before any view is
        // touched.
        if (isFinishing()) return;
        refreshLayout.setRefreshing(false);
        CapitalFlow flow = model.getCapitalFlow();
        // A null flow and a flow that reports no data both go to onUnload, and parentLayout keeps
        // its visibility.
        if (flow == null) {
            onUnload();
        } else {
            if (!flow.isDataExist()) {
                onUnload();
            } else {
                hideLoading();
                parentLayout.setVisibility(View.VISIBLE);
                // clear is a Boolean, so null counts as not clear; a clear flow draws the
                // placeholder pie and zero columns, and any other flow draws from its latest item.
                if (flow.clear != null && flow.clear) {
                    applyCapitalFlow(flow);
                } else {
                    // If latest is null, latestFlow keeps the item from an earlier load, and
                    // refreshCharts draws that one; if there has never been one, refreshCharts
                    // calls onUnload.
                    if (flow.latest != null) {
                        latestFlow = model.getCapitalFlow().latest.item;
                    }
                    refreshCharts();
                }
                // Both lists are emptied before refilling so that repeated refreshes do not append
                // duplicates. Historical entries with a null item are skipped for both lists, so
                // the lists stay paired: three entries with the middle item null give two flows
                // and two dates.
                flows.clear();
                dates.clear();
                if (flow.historical != null) {
                    for (LatestCapitalFlow f : flow.historical) {
                        if (f.item != null) {
                            // Dates arrive as yyyyMMdd and are shown as MM/dd. A date that fails
                            // to parse gets an empty label, so dates stays aligned with flows.
                            DateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
                            DateFormat outputFormat = new SimpleDateFormat("MM/dd");
                            try {
                                dates.add(outputFormat.format(inputFormat.parse(f.date)));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                dates.add("");
                            }
                            flows.add(f.item);
                        }
                    }
                }
                // Runs after the lists are refilled, because the axis label count and the bar
                // entries are read from them.
                setupBarChart();
                if (flow.currencyId != null) {
                    // currencyId is a string parsed with Integer.valueOf; a non-numeric value
                    // throws NumberFormatException here.
                    todayUnit.setText(getString(R.string.Android_unit) + " " + CurrencyUtils.getCurrencySymbol(Integer.valueOf(model.getCapitalFlow().currencyId)));
                    buySellUnit.setText(getString(R.string.Android_unit) + " " + CurrencyUtils.getCurrencySymbol(Integer.valueOf(model.getCapitalFlow().currencyId)));
                    inOutFlowUnit.setText(getString(R.string.Android_unit) + " " + CurrencyUtils.getCurrencySymbol(Integer.valueOf(model.getCapitalFlow().currencyId)));
                }
            }
        }
    }

    /**
     * The pie is rebuilt first. maxValue is then reset to 0 and raised by both column builders, so
     * the two renderers get the same maximum and share one scale. Inflows 5, 3, 1 and outflows 8,
     * 2, 0 give 8 for both.
     */
    private void refreshCharts() {
        if (latestFlow == null) {
            this.onUnload();
            return;
        }
        this.onNotEnrolled();
        maxValue = 0;
        ColumnChartData inChartData = this.onSucceeded();
        ColumnChartData outChartData = this.onNoHardware();
        incomeRenderer.setMaxValue(maxValue);
        incomeRenderer.refresh();
        outcomeRenderer.setMaxValue(maxValue);
        outcomeRenderer.refresh();

        this.incomeChart.setColumnChartData(inChartData);
        this.outcomeChart.setColumnChartData(outChartData);

        this.incomeChart.setInteractive(false);
        this.outcomeChart.setInteractive(false);
    }


    /**
     * Builds the inflow columns in the order large, medium, small, at x positions 0, 1 and 2,
     * which line up with the three labels from buildLegendEntries. Each column's label text comes
     * from getValueShowByLanguage.
     */
    public ColumnChartData onSucceeded() {
        List<Column> columns = new ArrayList<>();
        Column col1 = createColumn((float) latestFlow.getNewLargeInflow(),
                colorMode == 1 ? ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c607) : ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c603));
        Column col2 = createColumn((float) latestFlow.mediumInflow,
                colorMode == 1 ? ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c606) : ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c602));
        Column col3 = createColumn((float) latestFlow.smallInflow,
                colorMode == 1 ? ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c605) : ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c601));
        columns.add(col1);
        columns.add(col2);
        columns.add(col3);

        ColumnChartData data = new ColumnChartData(columns);
        data.c(getLabelHeight(10));
        data.d(16f);
        data.setValueLabelTextSize(10);
        data.setValueLabelBackgroundEnabled(false);
        data.setFillRatio(0.4f);
        applyAxis(data);
        // Raises the shared maximum only, so it keeps the larger of this chart's top value and
        // whatever was already there; negative values cannot lower it.
        maxValue = Math.max(maxValue, getMaxValue((float) latestFlow.getNewLargeInflow(), (float) latestFlow.mediumInflow, (float) latestFlow.smallInflow));
        return data;
    }

    // 取各值与0中的最大值
    private float getMaxValue(float... values) {
        float max = 0f;
        for (float v : values) {
            max = Math.max(v, max);
        }
        return max;
    }


    /**
     * Mirrors onSucceeded with the three outflow values, and each pair of color attributes is
     * swapped against the inflow chart's.
     */
    public ColumnChartData onNoHardware() {
        List<Column> columns = new ArrayList<>();
        Column col1 = createColumn((float) latestFlow.getNewLargeOutflow(),
                colorMode == 1 ? ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c603) : ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c607));
        Column col2 = createColumn((float) latestFlow.mediumOutflow,
                colorMode == 1 ? ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c602) : ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c606));
        Column col3 = createColumn((float) latestFlow.smallOutflow,
                colorMode == 1 ? ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c601) : ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c605));
        columns.add(col1);
        columns.add(col2);
        columns.add(col3);

        ColumnChartData data = new ColumnChartData(columns);
        data.setValueLabelBackgroundEnabled(false);
        data.d(16f);
        data.c(getLabelHeight(10));
        data.setValueLabelTextSize(10);
        data.setFillRatio(0.4f);
        applyAxis(data);
        maxValue = Math.max(maxValue, getMaxValue((float) latestFlow.getNewLargeOutflow(), (float) latestFlow.mediumOutflow, (float) latestFlow.smallOutflow));
        return data;
    }

    /**
     * Every column dataset gets a fresh bottom axis with the same three labelled values, so the
     * inflow, outflow and empty charts show matching labels.
     */
    private void applyAxis(lecho.lib.hellocharts.model.AbstractChartData data) {
        Axis bottomAxis = new Axis();
        List<AxisValue> entries = buildLegendEntries();
        bottomAxis.setValues(entries);
        bottomAxis.setName(" ");
        bottomAxis.setTextSize(10);
        bottomAxis.setLineColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c302));
        data.setAxisXBottom(bottomAxis);
    }

    /**
     * Positions 0, 1 and 2 are the indices of the three columns added by the column builders, so
     * each label sits under its column.
     */
    private List<AxisValue> buildLegendEntries() {
        List<AxisValue> result = new ArrayList<>();

        result.add(createLegendEntry(0, getString(R.string.GGXQ_SY_ZJLX_261_1004)));
        result.add(createLegendEntry(1, getString(R.string.GGXQ_SY_ZJLX_261_1005)));
        result.add(createLegendEntry(2, getString(R.string.GGXQ_SY_ZJLX_261_1006)));

        return result;
    }

    private AxisValue createLegendEntry(float v, String text) {
        AxisValue a1 = new AxisValue(v);
        a1.setLabel(text);
        return a1;
    }

    ColumnChartRenderer outcomeRenderer;
    ColumnChartRenderer incomeRenderer;

    /**
     * Runs on every load with data: it sets offsets, turns off touch and zoom, sizes the x labels
     * to dates.size() and installs a new rounded-bar renderer before filling the data. With
     * entries at x = 0 to 4, the fixed axis maximum of 4.5 ends the range half a slot after the
     * last bar.
     */
    private void setupBarChart() {
        decreaseChart.setExtraTopOffset(10);
        decreaseChart.setExtraBottomOffset(30);
        decreaseChart.setExtraLeftOffset(23);
        decreaseChart.setExtraRightOffset(25);
        decreaseChart.setDrawBarShadow(false);

        decreaseChart.setDrawValueAboveBar(true);

        // disable the description text
        decreaseChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        decreaseChart.setPinchZoom(false);
        decreaseChart.setDrawGridBackground(false);

        decreaseChart.setScaleEnabled(false);
        decreaseChart.setDoubleTapToZoomEnabled(false);
        decreaseChart.setTouchEnabled(false);

        XAxis xAxis = decreaseChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelCount(dates.size());
        xAxis.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c302));
        xAxis.setAxisMaximum(4.5f);


        YAxis leftAxis = decreaseChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // Bars are drawn up or down from this zero line, since the net values can be negative.
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c303));
        leftAxis.setZeroLineWidth(0.5f);
        leftAxis.setSpaceTop(15f);
        leftAxis.setSpaceBottom(15f);

        YAxis rightAxis = decreaseChart.getAxisRight();
        rightAxis.setEnabled(false);

        decreaseChart.getLegend().setEnabled(false);

        decreaseChart.setRenderer(new RoundedBarRenderer(decreaseChart, decreaseChart.getAnimator(),
                decreaseChart.getViewPortHandler()));
        // setting data
        updateBarData();
    }

    /**
     * Each bar's value is majorInflow minus majorOutflow, and its x is its list index, so the
     * x-axis formatter's dates.get(round(x)) finds the same day. Zero or more takes redColor,
     * which uses the same attribute choice as the inflow columns. Example: inflow 120000 and
     * outflow 150000 give -30000 and greenColor.
     */
    private void updateBarData() {
        ArrayList<BarEntry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<Integer>();
        List<Integer> textColors = new ArrayList<Integer>();
        int redColor = colorMode == 1 ? ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c607) : ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c603);
        int greenColor = colorMode == 1 ? ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c603) : ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c607);
        float index = 0f;
        for (int i = 0; i < flows.size(); i++) {
            float s = flows.get(i).majorInflow - flows.get(i).majorOutflow;
            values.add(new BarEntry(index, s));
            if (s >= 0) {
                colors.add(redColor);
            } else {
                colors.add(greenColor);
            }
            index += 1f;
        }
        // When the chart already holds a data set, its entries and colors are replaced and the
        // chart is notified. The text colors and formatters from the first build stay as they were.
        if (decreaseChart.getData() != null && ((BarData) decreaseChart.getData()).getDataSetCount() > 0) {
            BarDataSet set = (BarDataSet) ((BarData) decreaseChart.getData()).getDataSetByIndex(0);
            set.setValues(values);
            set.setColors(colors);
            ((BarData) decreaseChart.getData()).notifyDataChanged();
            decreaseChart.notifyDataSetChanged();
        } else {
            // On the first build, the single text color applies to all value labels, values pass
            // through MoneyFormatter, and bars take 0.3 of each x slot.
            BarDataSet set = new BarDataSet(values, "Values");
            set.setColors(colors);
            textColors.add(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c302));
            set.setValueTextColors(textColors);

            BarData data = new BarData(set);
            data.setValueTextSize(10f);
            data.setValueFormatter(new MoneyFormatter());
            data.setBarWidth(0.3f);

            decreaseChart.setData(data);
            // The formatter reads the dates field when it draws, so labels refilled by later loads
            // show up although the formatter is set only once. An index that falls outside the
            // list is caught and shown as an empty label.
            decreaseChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    try {
                        return dates.get(Math.round(value));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return "";
                }
            });
            decreaseChart.invalidate();
        }
    }




    /**
     * Filled on the first call to getLabelHeight and reused afterwards, so later calls return the
     * first measurement whatever spSize they pass.
     */
    private Rect textBounds;

    /**
     * Converts spSize from sp to pixels with the display's scaledDensity, measures a fixed sample
     * string at that size, and returns twice its bounding height.
     */
    public int getLabelHeight(int spSize) {
        if (textBounds == null) {
            textBounds = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(ChartUtils.sp2px(getResources().getDisplayMetrics().scaledDensity, spSize));
            paint.getTextBounds("13.43Kpt", 0, "13.43Kpt".length(), textBounds);
        }
        return textBounds.height() * 2;
    }

    /**
     * Scales bar values by the account language: 10000 for zh and zh-hant, 1000000 otherwise. A
     * scaled value under 100 in magnitude uses "#.##", which drops trailing zeros; larger ones are
     * cut to an int and passed to NumberUtils.formatInteger. Example: 1234567 gives "1.23" outside
     * Chinese, while in Chinese it scales to 123.4567 and goes to formatInteger("123").
     */
    private class MoneyFormatter implements IValueFormatter {
        private DecimalFormat mFormat;

        public MoneyFormatter() {
            mFormat = new DecimalFormat("#.##");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            //根据语言数据
            if ("zh".equals(languageService.getAccountName()) || "zh-hant".equals(languageService.getAccountName())) {
                float temp = value / 10000;
                if (Math.abs(temp) < 100) {
                    return mFormat.format(temp);
                }
                return NumberUtils.formatInteger((Object) ("" + (int) temp));
            } else {
                float temp = value / 1000000;
                if (Math.abs(temp) < 100) {
                    return mFormat.format(temp);
                }
                return NumberUtils.formatInteger((Object) ("" + (int) temp));
            }
        }
    }


    //一列数据
    private Column createColumn(float value, int color) {
        List<SubcolumnValue> values = new ArrayList<>();
        SubcolumnValue sv = new SubcolumnValue(value, color);
        sv.setLabel(getValueShowByLanguage(value));
        values.add(sv);
        Column col = new Column();
        col.setValues(values);
        col.setHasLabels(true);
        return col;
    }


    /**
     * Zero or negative values return "0" before any scaling, so the zero columns from
     * buildEmptyColumns read "0". Otherwise the value is divided by the same language-based factor
     * as MoneyFormatter: 2500000 becomes 2.5 outside Chinese and goes to getValueShow.
     */
    private String getValueShowByLanguage(float value) {
        if (value <= 0) {
            return "0";
        }
        //根据语言数据
        if ("zh".equals(languageService.getAccountName()) || "zh-hant".equals(languageService.getAccountName())) {
            return getValueShow(value / 10000);
        } else {
            return getValueShow(value / 1000000);
        }
    }

    /**
     * Takes an already-scaled value. Under 100 it is formatted with the %.2f pattern; from 100 up
     * it is cut to an int, so 150.7 becomes formatInteger("150").
     */
    private String getValueShow(float value) {
        if (value <= 0) {
            return "0";
        }
        if (Math.abs(value) < 100) {
            return StringUtils.format("%.2f", (double) value);
        }
        return NumberUtils.formatInteger((Object) ("" + (int) value));
    }

    /**
     * 按当日各类资金占比绘制饼图
     */
    private void onNotEnrolled() {
        ColorPieChartRenderer pieChartRenderer = new ColorPieChartRenderer(pieChart, pieChart.getAnimator(), pieChart.getViewPortHandler());
        pieChart.setRenderer(pieChartRenderer);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(10);
        pieChart.setTouchEnabled(false);
        pieChart.setDescription(null);
        pieChart.highlightValues(null);
        pieChart.setRotationEnabled(false);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setExtraOffsets(0, 12, 0, 12);
        pieChart.setCenterTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c301));
        pieChart.setCenterTextSize(DensityUtils.spToPx(12f, density));
        pieChart.setCenterText(getString(R.string.GGXQ_SY_ZJLX_261_1003));
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setHoleRadius(70);

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        if (null != latestFlow) {
            if (latestFlow.getNewLargeOutflowRatio() > 0) {
                // The entry label is an empty prefix, "::" and the ratio as formatted by
                // NumberUtils.formatDecimal, built by formatPieLabel.
                PieEntry entry1 = new PieEntry((float) latestFlow.getNewLargeOutflowRatio(), formatPieLabel((float) latestFlow.getNewLargeOutflowRatio(), ""));
                entries.add(entry1);
                colors.add(colorMode == 1 ? ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c603) : ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c607));
            }

            if (latestFlow.mediumOutflowRatio > 0) {
                PieEntry entry2 = new PieEntry((float) latestFlow.mediumOutflowRatio, formatPieLabel((float) latestFlow.mediumOutflowRatio, ""));
                entries.add(entry2);
                colors.add(colorMode == 1 ? ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c602) : ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c606));
            }

            if (latestFlow.smallOutflowRatio > 0) {
                PieEntry entry3 = new PieEntry((float) latestFlow.smallOutflowRatio, formatPieLabel((float) latestFlow.smallOutflowRatio, ""));
                entries.add(entry3);
                colors.add(colorMode == 1 ? ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c601) : ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c605));
            }

            if (latestFlow.smallInflowRatio > 0) {
                PieEntry entry4 = new PieEntry((float) latestFlow.smallInflowRatio, formatPieLabel((float) latestFlow.smallInflowRatio, ""));
                entries.add(entry4);
                colors.add(colorMode == 1 ? ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c605) : ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c601));
            }

            if (latestFlow.mediumInflowRatio > 0) {
                PieEntry entry5 = new PieEntry((float) latestFlow.mediumInflowRatio, formatPieLabel((float) latestFlow.mediumInflowRatio, ""));
                entries.add(entry5);
                colors.add(colorMode == 1 ? ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c606) : ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c602));
            }

            if (latestFlow.getNewLargeInflowRatio() > 0) {
                PieEntry entry6 = new PieEntry((float) latestFlow.getNewLargeInflowRatio(), formatPieLabel((float) latestFlow.getNewLargeInflowRatio(), ""));
                entries.add(entry6);
                colors.add(colorMode == 1 ? ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c607) : ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c603));
            }
        }

        PieDataSet set = new PieDataSet(entries, "");
        set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        set.setValueLinePart1OffsetPercentage(100f);
        set.setValueLinePart1Length(0.5f);
        set.setValueLinePart2Length(0.6f);
        set.setValueTextColor(Color.RED);
        set.setValueLineColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c301));
        set.setValueTextSize(10f);
        set.setValueLineWidth(0.5f);
        set.setColors(colors);
        set.setSliceSpace(1f);
        set.setDrawValues(false);

        PieData pData = new PieData(set);

        pieChart.getLegend().setEnabled(false);
        pieChart.setData(pData);
    }

    /**
     * 疑问弹窗
     */
    private void showTipsDialog() {
        // Size and text adjustments are applied after show(), to the dialog instance it returns;
        // the cancel view dismisses that same instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.talvidor.core.R.style.CommonDialogStyle);
        DialogHelper.bindKeyListener(builder);
        final View dialogView = View.inflate(this, R.layout.dialog_money_flow_tips, null);
        View btnCancel = dialogView.findViewById(R.id.dialog_money_flow_cancel);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        DialogHelper.applyDialogSize(dialog, this);

        DialogHelper.adjustTextSizes(dialog);
    }

    /**
     * Joins label, "::" and the value; the value is made a string by concatenation and then
     * formatted by NumberUtils.formatDecimal.
     */
    private String formatPieLabel(float value, String label) {
        return label + "::" + NumberUtils.formatDecimal((Object) (value + ""));
    }

    /**
     * Shared by both column renderers: refreshCharts resets it to 0 and the builders raise it,
     * while updateColumnCharts fixes it at 10 for the all-zero columns.
     */
    private float maxValue;


    /**
     * With a null currencyId it returns before touching any chart, so the previous pie and columns
     * stay on screen. Otherwise it sets the unit text, then draws the placeholder pie and the zero
     * columns.
     */
    public void applyCapitalFlow(CapitalFlow wlansCapitalFlow) {
        if (wlansCapitalFlow.currencyId == null) {
            return;
        }
        buySellUnit.setText(getResources().getString(R.string.Android_unit) + CurrencyUtils.getCurrencySymbol(Integer.valueOf(wlansCapitalFlow.currencyId)));
        this.onDrawPrepared();
        updateColumnCharts();

    }

    /**
     * 数据清空时显示的占位饼图
     */
    private void onDrawPrepared() {
        // A single entry of value 1 fills the whole ring with one neutral color, chosen by the
        // dark-theme check on the preference count. The no-data text is also set here.
        ColorPieChartRenderer pieChartRenderer = new ColorPieChartRenderer(pieChart, pieChart.getAnimator(), pieChart.getViewPortHandler());
        pieChart.setRenderer(pieChartRenderer);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(10);
        pieChart.setTouchEnabled(false);
        pieChart.setDescription(null);
        pieChart.highlightValues(null);
        pieChart.setRotationEnabled(false);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setExtraOffsets(0, 10, 0, 10);
        pieChart.setCenterTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c302));
        pieChart.setCenterTextSize(DensityUtils.spToPx(12f, density));
        pieChart.setCenterText(getString(R.string.GGXQ_SY_ZJLX_261_1003));
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setHoleRadius(70);
        pieChart.setNoDataText(getResources().getString(R.string.GGXQ_SY_Chart_241_1022));

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        PieEntry entry = new PieEntry(1);
        entries.add(entry);

        if ((ThemeUtils.isDarkTheme(languageService.getCount()))) {
            colors.add(DensityUtils.applyAlpha(0.05f, Color.parseColor("#ffffff")));
        } else {
            colors.add(Color.parseColor("#EAEAEA"));
        }

        PieDataSet set = new PieDataSet(entries, "");
        set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        set.setValueLinePart1OffsetPercentage(100f);
        set.setValueLinePart1Length(0.5f);
        set.setValueLinePart2Length(0.6f);
        set.setValueTextColor(Color.RED);
        set.setValueLineColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c301));
        set.setValueTextSize(10f);
        set.setValueLineWidth(0.5f);
        set.setColors(colors);
        set.setSliceSpace(1f);
        set.setDrawValues(false);
        PieData pData = new PieData(set);

        pieChart.getLegend().setEnabled(false);
        pieChart.setData(pData);
    }

    private void updateColumnCharts() {
        // A fixed maximum of 10 is used because every column is 0, so there is no measured
        // maximum. Both renderers also get 4 dp point spacing, which refreshCharts does not set.
        maxValue = 10;
        ColumnChartRenderer cr = (ColumnChartRenderer) incomeChart.getChartRenderer();
        cr.setPointSpacing(DensityUtils.dpToPx(4f));
        cr.setMaxValue(maxValue);
        ColumnChartRenderer cr2 = (ColumnChartRenderer) outcomeChart.getChartRenderer();
        cr2.setPointSpacing(DensityUtils.dpToPx(4f));
        cr2.setMaxValue(maxValue);

        // All three empty columns in a chart share one color, taken from the same attribute choice
        // as the first column of the matching chart in onSucceeded or onNoHardware.
        ColumnChartData inChartData
                = buildEmptyColumns(colorMode == 1 ? ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c607) : ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c603));
        ColumnChartData outChartData
                = buildEmptyColumns(colorMode == 1 ? ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c603) : ThemeUtils.resolveThemeColor(pieChart.getContext(), com.talvidor.resource.R.attr.c607));

        this.incomeChart.setColumnChartData(inChartData);
        this.outcomeChart.setColumnChartData(outChartData);

        this.incomeChart.setInteractive(false);
        this.outcomeChart.setInteractive(false);
    }

    /**
     * 重置列表数据
     *
     * @param color 列表的颜色
     */
    public ColumnChartData buildEmptyColumns(int color) {
        // Three columns of value 0, each labelled "0" by createColumn. Unlike the live builders,
        // no fill ratio is set here.
        List<Column> columns = new ArrayList<>();
        Column col1 = createColumn(0, color);
        Column col2 = createColumn(0, color);
        Column col3 = createColumn(0, color);
        columns.add(col1);
        columns.add(col2);
        columns.add(col3);

        ColumnChartData data = new ColumnChartData(columns);
        data.c(getLabelHeight(10));
        data.d(16f);
        data.setValueLabelTextSize(10);
        data.setValueLabelBackgroundEnabled(false);
        applyAxis(data);
        return data;
    }

    @Override
    protected String getPageName() {
        // Returns the fixed page name string for this screen.
        return "StockOrderflow";
    }
}
