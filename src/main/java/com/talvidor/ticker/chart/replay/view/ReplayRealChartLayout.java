package com.talvidor.ticker.chart.replay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.replay.adapter.TradeInfoAdapter;
import com.talvidor.ticker.chart.replay.model.bean.TradePoint;
import com.talvidor.ticker.chart.replay.model.slice.ReplaySlice;

import java.util.ArrayList;
import java.util.List;

/**
 * The replay chart: the price line played back so far over the bars of the turnover traded in
 * each step (the replay model's line and bars), and beside it the latest trades.
 */
public class ReplayRealChartLayout extends LinearLayout {
    /** Trades the list shows, newest first. */
    private static final int TRADE_ROWS = 50;

    private final CombinedChart chart;
    private final View detailLayout;
    private final TradeInfoAdapter tradeAdapter;

    public ReplayRealChartLayout(Context context) {
        this(context, null);
    }

    public ReplayRealChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_replay_real_chart, this);
        chart = findViewById(R.id.replay_combined_chart);
        detailLayout = findViewById(R.id.replay_trade_layout);
        RecyclerView tradeList = findViewById(R.id.replay_trade_list);
        tradeList.setLayoutManager(new LinearLayoutManager(context));
        tradeAdapter = new TradeInfoAdapter(tradeList);
        tradeAdapter.setHasLoadMore(false);
        tradeList.setAdapter(tradeAdapter);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        // The x axis counts the day's minutes and the left axis the volume: neither is labelled.
        chart.getXAxis().setDrawLabels(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002));
    }

    /** Draws the replay up to its current time; the x axis spans the whole day. */
    public void showChart(ChartState<ChartModel> state) {
        ChartModel model = state.getModel();
        if (model == null || model.getReplayLineEntry() == null) {
            return;
        }
        int color = ColorUtils.getChangeColor(getContext(), model.getLineColor());
        LineDataSet line = new LineDataSet(new ArrayList<Entry>(model.getReplayLineEntry()), "replay_line");
        line.setColor(color);
        line.setDrawCircles(false);
        line.setDrawValues(false);
        line.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT);
        CombinedData data = new CombinedData();
        data.setData(new LineData(line));
        List<BarEntry> bars = model.getReplayVolumeEntry();
        if (!CollectionUtils.isEmpty(bars)) {
            BarDataSet volume = new BarDataSet(new ArrayList<>(bars), "replay_volume");
            volume.setColor(color);
            volume.setDrawValues(false);
            volume.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
            data.setData(new BarData(volume));
        }
        // The price line fills the chart's height; the volume bars keep to its lowest quarter.
        float low = Float.MAX_VALUE;
        float high = -Float.MAX_VALUE;
        for (Entry entry : model.getReplayLineEntry()) {
            low = Math.min(low, entry.getY());
            high = Math.max(high, entry.getY());
        }
        if (low <= high) {
            float pad = Math.max((high - low) * 0.1f, high * 0.001f);
            chart.getAxisRight().setAxisMinimum(low - pad);
            chart.getAxisRight().setAxisMaximum(high + pad);
        }
        float maxVolume = 0;
        if (!CollectionUtils.isEmpty(bars)) {
            for (BarEntry bar : bars) {
                maxVolume = Math.max(maxVolume, bar.getY());
            }
        }
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setAxisMaximum(Math.max(maxVolume, 1f) * 4);
        chart.getXAxis().setAxisMinimum(0f);
        chart.getXAxis().setAxisMaximum(Math.max(model.getAxisMaxWidth(), 1));
        chart.setData(data);
        chart.invalidate();
    }

    /** The trades up to the replay time; the list shows the latest of them. */
    public void showReplayData(ReplaySlice slice) {
        List<TradePoint> points = slice.getTradePoints();
        if (points == null) {
            return;
        }
        List<TradePoint> latest = new ArrayList<>(points.subList(Math.max(0, points.size() - TRADE_ROWS), points.size()));
        tradeAdapter.setData(latest, slice.getGroupCount(), slice.getStartPrice(), slice.getTimeZone());
    }

    public void clearChart() {
        chart.clear();
        tradeAdapter.setData(new ArrayList<TradePoint>(), 2, 0f, null);
    }

    /** The trade list shows for exchanges whose trades the app keeps. */
    public void setCloseDetailVisible(boolean visible) {
        detailLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void destroy() {
        chart.clear();
    }
}
