package com.talvidor.financechats.chart.minichart.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.talvidor.financechats.R;
import com.talvidor.financechats.chart.minichart.builder.ChartDataBuilder;
import com.talvidor.financechats.chart.minichart.event.ChartUpdateEvent;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.chart2.ChartDataCollection;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorConfigs;
import com.talvidor.financechats.uschart.indicator.ChartIndicator;
import com.talvidor.financechats.util.IndicatorHelper;
import com.talvidor.financechats.views.indicator.IndicatorFloatView;

import java.util.ArrayList;
import java.util.List;

/**
 * One sub indicator pane of the mini chart (MACD, KDJ, volume ...) under the main chart group:
 * a BatchSubChart with the indicator's float view, built from the same render as the main chart.
 */
public class BatchSubChartGroupView extends BatchChartGroupView<BatchSubChart> {

    public BatchSubChartGroupView(Context context) {
        super(context);
    }

    public BatchSubChartGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchSubChartGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.batch_chart_group_sub;
    }

    /**
     * The indicator type of this pane, -1 before one is set.
     */
    public int getIndicatorType() {
        return itemViewModel == null ? -1 : itemViewModel.type;
    }

    /**
     * Takes the pane's indicator and shows its item (title in the indicator's first colour) on the
     * float view.
     */
    @Override
    public void setupItemViewModel(ChartIndicator itemViewModel) {
        super.setupItemViewModel(itemViewModel);
        IndicatorFloatView.ItemInfo item = new IndicatorFloatView.ItemInfo();
        item.id = itemViewModel.type;
        item.values = new String[]{itemViewModel.title};
        // An indicator without a config of its own takes the general label colour.
        IndicatorConfig config = IndicatorConfigs.getConfig(itemViewModel.type);
        item.colors = new int[]{config != null ? config.getColor(0) : ChartSettings.getInstance().getGeneralStyle().selectedIndex.value};
        indicatorView.addItem(item, true);
    }

    @Override
    protected void applyChartData(ChartUpdateEvent event, boolean animate) {
        super.applyChartData(event, animate);
        if (itemViewModel == null || event.viewModel == null || event.config == null) {
            return;
        }
        ChartViewModel viewModel = event.viewModel;
        CombinedData indicatorData = ChartDataBuilder.buildIndicatorData(viewModel, itemViewModel.type,
                viewModel.getChartType(), false, event.config);
        // The pane's lines and bars go into a chart data of the kind the batch charts draw.
        ChartDataCollection data = new ChartDataCollection();
        if (indicatorData.getLineData() != null) {
            data.setData(indicatorData.getLineData());
        }
        if (indicatorData.getBarData() != null) {
            data.setData(indicatorData.getBarData());
        }
        if (indicatorData.getCandleData() != null) {
            data.setData(indicatorData.getCandleData());
        }
        chartView.applyChartData(data, event);
    }

    /**
     * The indicator's values at the bar index (Integer.MIN_VALUE: at no bar, the values are
     * cleared).
     */
    @Override
    public void updateSeries(int index, ChartViewModel chartViewModel, ChartConfig chartConfig) {
        if (itemViewModel == null || chartConfig == null) {
            return;
        }
        CombinedData data = chartView.getData();
        String[] labels = null;
        if (index != Integer.MIN_VALUE && data != null && data.getLineData() != null) {
            List<ILineDataSet> dataSets = new ArrayList<>(data.getLineData().getDataSets());
            labels = IndicatorHelper.buildLabels(index, dataSets, itemViewModel.type, chartConfig);
        }
        indicatorView.setValues(labels, itemViewModel.type, index != Integer.MIN_VALUE);
        indicatorView.invalidate();
    }

    /**
     * After a draw, or for the cross: the values at the given bar, or at the last drawn bar when
     * no bar is selected.
     */
    @Override
    public void updateSeriesSecondary(int index, ChartViewModel chartViewModel, ChartConfig chartConfig) {
        int barIndex = index == Integer.MIN_VALUE ? Math.round(chartView.getHighestVisibleX()) : index;
        updateSeries(barIndex, chartViewModel, chartConfig);
    }

    /**
     * A tap at the raw screen y: when it falls on this pane, its indicator float view switches
     * between the full info board and the title only.
     */
    public void onIndicatorTap(float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        if (rawY >= location[1] && rawY <= location[1] + getHeight()) {
            indicatorView.setDisplayState(!displayInfoBoard, true);
            displayInfoBoard = !displayInfoBoard;
        }
    }

    private boolean displayInfoBoard = true;
}
