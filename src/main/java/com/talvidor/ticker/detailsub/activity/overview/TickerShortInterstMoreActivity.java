/*
 * Shows a ticker's shorting data as two bar charts over the same settlement dates, one of days to
 * cover and one of short interest, plus a help dialog opened from the action bar. initData reads
 * the ticker id for the presenter, initListeners finds the views, and loadData shows the loading
 * state and asks the presenter to load. getShortingDataLayout exposes the summary layout through
 * the presenter's view interface. showShortInterestData takes the history list, builds the value
 * and date lists both charts share, and configures each chart through setupAxes and setChartData.
 */
package com.talvidor.ticker.detailsub.activity.overview;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerShortInterestData;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.render.axis.AbstractChartRenderer;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.activity.overview.view.TickerShortingDataLayout;
import com.talvidor.ticker.detailsub.presenter.TickerShortingDataMorePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TickerShortInterstMoreActivity extends MvpActivity implements TickerShortingDataMorePresenter.TickerShortingDataView {
    private TickerShortingDataLayout shortingDataLayout;
    private BarChart dtcChart;
    private BarChart shortInterestChart;
    /**
     * Parallel lists filled in the same order by showShortInterestData: entry i of each belongs to
     * the bar at x = i, and onSubscribeData holds the settlement dates used as x-axis labels.
     */
    private List<String> daysToCoverLabels = new ArrayList<>();
    private List<String> shortInterestLabels = new ArrayList<>();
    private List<String> onSubscribeData = new ArrayList<>();
    private String tickerId;
    /**
     * Pixel width of the largest short-interest value as formatted; days-to-cover y-axis labels
     * are padded with spaces to at least this width.
     */
    int labelWidth = 0;
    /**
     * A default Paint, so measurements use its default text size rather than the axis text size.
     */
    Paint measurePaint = new Paint();
    private static PreferenceService tickerService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    private int userLevel = tickerService.getStatus();

    @Override
    protected MvpPresenter createPresenter() {
        return createShortingPresenter();
    }

    @Override
    protected void initData() {
        tickerId = getIntentExtra("key_ticker_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticker_short_interst;
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.Android_ticker_shorting_data_section_label);
        showActionBar();
        getCustomActionBar().setR1Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.bullv_icon_help;
            }

            @Override
            public void performAction(View view) {
                showHelpDialog(R.layout.ticker_shorting_interest_more_dialog_text);
            }
        });

        shortingDataLayout = findViewById(R.id.ticker_shorting_data_layout);
        dtcChart = findViewById(R.id.dtc_chart);
        shortInterestChart = findViewById(R.id.short_interest_chart);
        // The divider inside the shorting layout is hidden on this screen.
        View dividerView = shortingDataLayout.findViewById(R.id.divider_view);
        dividerView.setVisibility(View.GONE);
    }

    /**
     * Window attributes are adjusted after show(). Portrait uses 7/8 of the screen width and caps
     * height at 3/4 of the screen height; landscape takes the sizes from the other sides, so
     * 1080x2400 portrait and 2400x1080 landscape both give width 945 and a height cap of 1800.
     */
    public void showHelpDialog(int resId) {
        CommonDialogBuilder builder = new CommonDialogBuilder(this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(resId, null);
        builder.setCustomView(dialogView);
        builder.setPositiveButton(getString(R.string.Operate_Button_Prs_1007), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        DialogHelper.adjustTextSizes(dialog);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        final int maxHeight = screenHeight * 3 / 4;
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        if (screenWidth < screenHeight) {// 竖屏 宽度*7/8, 高度不超过屏幕高度*3/4
            params.width = screenWidth * 7 / 8;
            // Height is known only after layout, so the cap is applied in a layout listener
            // whenever the content grows past maxHeight.
            dialogView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int height = v.getHeight();
                    if (height > maxHeight) {
                        try {
                            params.height = maxHeight;
                            window.setAttributes(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Sets the width at once; the height stays as created unless the listener caps it.
            window.setAttributes(params);
        } else {//横屏 宽度为屏幕高度*7/8, 高度不超过屏幕宽度*3/4
            params.width = screenHeight * 7 / 8;
            final int maxLandHeight = screenWidth * 3 / 4;
            dialogView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (v.getHeight() > maxLandHeight) {
                        params.height = maxLandHeight;
                        window.setAttributes(params);
                    }
                }
            });
            window.setAttributes(params);
        }
    }

    /**
     * Receives tickerId as it is when the presenter is created, so the id is set only if initData
     * has already run.
     */
    protected TickerShortingDataMorePresenter createShortingPresenter() {
        return new TickerShortingDataMorePresenter(tickerId);
    }

    @Override
    protected void loadData() {
        // Loading is hidden again in showShortInterestData, including when the list is empty.
        showLoading();
        ((TickerShortingDataMorePresenter) presenter).loadData();
    }

    @Override
    public TickerShortingDataLayout getShortingDataLayout() {
        return shortingDataLayout;
    }

    public void showShortInterestData(List<TickerShortInterestData> data) {
        hideLoading();
        // Null or empty input only hides loading and leaves both charts unset.
        if (CollectionUtils.isEmpty(data))
            return;
        // Reversed for building the charts, so bar 0 is the last item received; the second reverse
        // at the end restores the caller's list order.
        Collections.reverse(data);
        String largestShortInterst = "";
        for (int i = 0; i < data.size(); i++) {
            daysToCoverLabels.add(data.get(i).daysToCover);
            // The empty string seeds the search with the first item; later items replace it when
            // their parsed value is larger.
            if (largestShortInterst.isEmpty() || NumberUtils.parseFloat(data.get(i).shortInterst) > NumberUtils.parseFloat(largestShortInterst)) {
                largestShortInterst = data.get(i).shortInterst;
            }
            shortInterestLabels.add(data.get(i).shortInterst);
            onSubscribeData.add(data.get(i).settlementDate);
        }
        labelWidth = (int) (measurePaint.measureText(NumberUtils.formatValue(largestShortInterst, "--", 1)));//留出Y轴宽度
        setupAxes(dtcChart, daysToCoverLabels, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String displayValue = NumberUtils.formatValue(NumberUtils.formatFloat(value), "--", 1);
                float labelLen = measurePaint.measureText(displayValue);
                // Left-pads with spaces until the measured width reaches labelWidth, e.g. a label
                // measuring 30 px against a labelWidth of 60 gains spaces until it measures at
                // least 60.
                while ((int)labelLen < labelWidth) {
                    displayValue = " " + displayValue;
                    labelLen = measurePaint.measureText(displayValue);
                }
                return displayValue;
            }
        }, com.talvidor.resource.R.attr.c602);
        setupAxes(shortInterestChart, shortInterestLabels, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return NumberUtils.formatValue(value, "--", 1);
            }
        }, com.talvidor.resource.R.attr.c612);
        Collections.reverse(data);
    }

    /**
     * Applies the same static, non-interactive bar layout to either chart and then loads its
     * values; only the y-axis formatter and the bar colour attribute differ.
     */
    private void setupAxes(BarChart chart, List<String> chartData, IAxisValueFormatter yAxisValueFormatter, int chartHighColorAttr) {
        chart.setExtraTopOffset(10);
        chart.setExtraBottomOffset(30);
        chart.setExtraLeftOffset(10);
        chart.setExtraRightOffset(10);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setTouchEnabled(false);

        /**X轴**/
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c303));
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        // Exactly 3 evenly spaced x labels are forced whatever the bar count.
        xAxis.setLabelCount(3, true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c303));

        // X-axis labels are the settlement dates
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                try {
                    // Axis values are bar positions, so the truncated index picks the settlement
                    // date, e.g. 2.7 gives date 2; any index outside the list yields an empty
                    // label.
                    return onSubscribeData.get((int) value);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        });


        /**左Y轴**/
        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setDrawLabels(true);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setDrawZeroLine(false);
        leftYAxis.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c303));
        leftYAxis.setDrawTopYLabelEntry(true);
        leftYAxis.setSpaceTop(0f);
        leftYAxis.setSpaceBottom(15f);
        // The axis starts at 0 and shows exactly 5 evenly spaced labels.
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setLabelCount(5, true);

        leftYAxis.setValueFormatter(yAxisValueFormatter);

        chart.getAxisRight().setEnabled(false);

        chart.getLegend().setEnabled(false);

        // The custom x-axis renderer uses the left-axis transformer, the only y axis left enabled.
        AbstractChartRenderer renderer = new AbstractChartRenderer(chart.getViewPortHandler(), xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT));
        chart.setXAxisRenderer(renderer);
        setChartData(chart, chartData, chartHighColorAttr);
    }

    /**
     * Bar i sits at x = i with the parsed value of valueList[i], matching the index the x-axis
     * formatter uses for dates; every bar gets the same theme colour.
     */
    private void setChartData(BarChart chart, List<String> valueList, int chartHighColorAttr) {
        ArrayList<BarEntry> chartData = new ArrayList<>();
        List<Integer> chartColor = new ArrayList<>();
        List<Integer> chartTextColor = new ArrayList<>();
        float i = 0f;
        for (int j = 0; j < valueList.size(); j++) {
            float val = NumberUtils.parseFloat(valueList.get(j));
            chartData.add(new BarEntry(i, val));
            chartColor.add(ThemeUtils.resolveThemeColor(chart.getContext(), chartHighColorAttr));
            i = i + 1;
        }
        // The first call creates the data set; later calls replace the values of data set 0 and
        // notify the chart instead of rebuilding it.
        if (chart.getData() == null || ((BarData) chart.getData()).getDataSetCount() <= 0) {
            BarDataSet set;
            set = new BarDataSet(chartData, "Values");
            set.setDrawValues(false);
            set.setColors(chartColor);
            chartTextColor.add(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c302));
            set.setValueTextColors(chartTextColor);

            BarData data = new BarData(set);
            data.setValueTextSize(10);
            // The value formatter and text colour apply only if values are drawn, which this set
            // turns off.
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float v, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return v + "";
                }
            });
            data.setBarWidth(0.7f);
            chart.setData(data);
            chart.invalidate();
        } else {
            BarDataSet set = (BarDataSet) ((BarData) chart.getData())
                    .getDataSetByIndex(0);
            set.setValues(chartData);
            set.setDrawValues(false);

            ((BarData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        }
    }

    @Override
    protected void initObservers() {

    }

}
