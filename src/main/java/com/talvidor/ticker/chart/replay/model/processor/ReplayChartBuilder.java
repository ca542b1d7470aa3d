/*
 * Turns grouped per-minute replay data into a chart model for one playback moment. buildChartState
 * picks the points visible at displayTime and stores each point's turnover change from the point
 * before it as its ratio. It then passes the list to createChartState, which fills line, bar,
 * indicator, label and reference-line data on a new ChartModel. getReplayValue reads the single
 * price shown at a moment with the same minute-and-index lookup. The grouped map must hold minute
 * keys in ascending order, because the scan stops at the first key that is not before the current
 * minute.
 */
package com.talvidor.ticker.chart.replay.model.processor;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.financechats.chart.time.TimeMarker;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.chart.viewmodel.ChartModel;
import com.talvidor.financechats.indicator.IndicatorCalculator;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.replay.model.bean.ReplayChartInfo;
import com.talvidor.ticker.chart.replay.model.bean.TradePoint;
import com.talvidor.ticker.chart.ChartHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 类描述：回放走势图建造者
 */
public class ReplayChartBuilder {

    /**
     * 根据走势图切片数据构建模型
     *
     * @param replayChartInfo replayChartInfo
     * @param displayTime     displayTime
     * @return ChartState
     */
    public static ChartState<ChartModel> buildChartState(ReplayChartInfo replayChartInfo, long displayTime) {
        List<TradePoint> displayPointList = new ArrayList<>();
        // Start of the minute that contains displayTime. It is both the stop key for the scan and
        // the key of the minute whose points are picked by offset.
        long timeKey = ChartHelper.truncateToMinute(replayChartInfo.getTimeZone(), displayTime);
        LinkedHashMap<Long, List<TradePoint>> minuteList = replayChartInfo.getGroupedPoints();
        //遍历分钟数据，生成待显示的数据
        if (minuteList != null) {
            for (Long time : minuteList.keySet()) {
                // Depends on the map iterating in ascending time order: every minute from the
                // current one on is skipped, and a null key also ends the scan.
                if (time == null || time >= timeKey) {
                    break;
                }
                //低于动画显示时间的直接取对应时间的分钟数据集合最后一个数据点
                List<TradePoint> tempList = minuteList.get(time);
                if (!CollectionUtils.isEmpty(tempList)) {
                    // Each fully elapsed minute adds only its last point, so the line shows one
                    // point per past minute.
                    displayPointList.add(tempList.get(tempList.size() - 1));
                }
            }
            //动画显示时间所在的分钟，取对应分钟的某一个点
            List<TradePoint> tempList = minuteList.get(timeKey);
            if (!CollectionUtils.isEmpty(tempList)) {
                // The index goes up by one for every 3000 ms into the minute; 7,500 ms past the
                // minute start gives 7500 / 3000 = 2, the third point. The largest offset, 59,999
                // ms, gives 19, so a minute padded to 20 points covers every offset.
                int index = (int) ((displayTime - timeKey) / 3000L); //取需要显示的对应的下标的点
                if (index >= tempList.size()) {//出现偶然拿不到的情况，用最后一个点
                    displayPointList.add(tempList.get(tempList.size() - 1));
                } else {
                    displayPointList.add(tempList.get(index));
                }
            }
        }
        //遍历设置每一个点与前一个点的差值
        for (int i = 0; i < displayPointList.size(); i++) {
            TradePoint tradePoint = displayPointList.get(i);
            float diffValue = 0;
            if (i == 0) {
                // The first point has no predecessor, so its whole turnover becomes its bar value;
                // turnovers 100, 130, 125 give ratios 100, 30, -5.
                diffValue = tradePoint.getTurnover();
            } else {
                TradePoint lastPoint = displayPointList.get(i - 1);
                diffValue = tradePoint.getTurnover() - lastPoint.getTurnover();
            }
            tradePoint.setRatio(diffValue);
        }

        //model构建
        return createChartState(displayPointList, replayChartInfo, displayTime);
    }

    private static ChartState<ChartModel> createChartState(List<TradePoint> displayPointList, ReplayChartInfo replayChartInfo, long displayTime) {
        ChartState<ChartModel> chartState = new ChartState<>();
        //走势图模型
        ChartModel chartModel = new ChartModel(101);
        //配置信息
        ChartConfig chartConfig = new ChartConfig();
        chartState.setTouchIndex(chartConfig);
        chartState.setModel(chartModel);

        chartConfig.setSubIndicator(601); //显示单个副指标
        chartConfig.setMainIndicator(501);//显示单个标线

        // 未到最后一个时间时，点需要闪烁
        long endDisplayTime = replayChartInfo.getEndTime();
        // Blinking stops only when displayTime equals the end time exactly; any other value keeps
        // it on.
        chartModel.setShowBlinkPoint(displayTime != endDisplayTime);

        //坐标相关
        chartModel.setAxisMaxWidth(replayChartInfo.getGroupedPoints().keySet().size());

        //模型构建
        List<Entry> replayLineList = new ArrayList<>();
        List<BarEntry> replayVolume = new ArrayList<>();
        List<Double> closeList = new ArrayList<>(displayPointList.size());
        List<Float> xValues = new ArrayList<>();

        for (int i = 0; i < displayPointList.size(); i++) {
            TradePoint tradePoint = displayPointList.get(i);
            // The same x value is used for the line entry, the bar entry and the indicator inputs,
            // which keeps them aligned by position.
            float x = ChartValueParser.indexToX(i);
            xValues.add(x);

            closeList.add(ChartValueParser.toDouble(tradePoint.getPrice()));

            Entry lineEntry = new Entry(x, tradePoint.getPrice());
            replayLineList.add(lineEntry);

            BarEntry volume = new BarEntry(x, tradePoint.getRatio());
            replayVolume.add(volume);
        }
        chartModel.setReplayLineEntry(replayLineList);
        chartModel.setReplayVolumeEntry(replayVolume);

        //技术指标
        if (ChartTipHelper.getInstance().isShowIndicator()) {
            chartModel.setMacdLineEntry(IndicatorCalculator.macd(closeList, xValues));
            chartModel.setMacdBarEntry(IndicatorCalculator.calculateMacdBar(closeList, xValues));
            chartModel.setRsiEntryList(IndicatorCalculator.calculateRsi(closeList, xValues));
        }

        //标签
        chartModel.setAllLabels(createLabels(displayPointList));

        //参考线
        chartModel.setDecimals(replayChartInfo.getGroupCount());
        // Set to 1 when the last price is above the start price, -1 when below, and left at 0 when
        // equal.
        int lineColorType = 0;
        float currentValue = replayChartInfo.getLastPrice();
        if (currentValue > replayChartInfo.getStartPrice()) {
            lineColorType = 1;
        } else if (currentValue < replayChartInfo.getStartPrice()) {
            lineColorType = -1;
        }

        chartModel.setLineColor(lineColorType);
        chartModel.setPreClose(replayChartInfo.getStartPrice());

        chartModel.setTimeZone(replayChartInfo.getTimeZone());
        chartModel.setDecimals(replayChartInfo.getGroupCount());

        int longLabelDecimals = replayChartInfo.getGroupCount();
        double maxVolume = Math.max(Math.max(replayChartInfo.getMaxPrice(), replayChartInfo.getMaxValue()), replayChartInfo.getMinPrice());
        // The label is the character 1 followed by the formatted value, with the group count used
        // as the number of decimals.
        chartModel.setLongLabel("1" + NumberFormatUtils.formatWithDecimals(Double.valueOf(maxVolume), longLabelDecimals));

        return chartState;
    }

    /**
     * 得到当前回放点的值
     * @param replayChartInfo replayChartInfo
     * @param displayTime displayTime
     * @return value
     */
    public static float getReplayValue(ReplayChartInfo replayChartInfo, long displayTime){
        // Uses the same minute truncation and 3000 ms index rule as buildChartState, so when the
        // minute exists the price matches the last point drawn there.
        long timeKey = ChartHelper.truncateToMinute(replayChartInfo.getTimeZone(), displayTime);
        LinkedHashMap<Long, List<TradePoint>> minuteList = replayChartInfo.getGroupedPoints();
        if (minuteList != null) {
            if (minuteList.containsKey(timeKey)){
                List<TradePoint> tempList = minuteList.get(timeKey);
                if (!CollectionUtils.isEmpty(tempList)) {
                    int index = (int) ((displayTime - timeKey) / 3000L); //取需要显示的对应的下标的点
                    if (index >= tempList.size()) {//出现偶然拿不到的情况，用最后一个点
                        return tempList.get(tempList.size() - 1).getPrice();
                    } else {
                        return tempList.get(index).getPrice();
                    }
                }
            }
        }
        // Returns 0 when the map is null, the minute is absent or its list is empty.
        return 0;
    }

    /**
     * 回放Label生成
     *
     * @param chartList chartList
     * @return labels
     */
    public static List<TimeMarker> createLabels(List<TradePoint> chartList) {
        List<TimeMarker> list = new ArrayList<>();
        int size = chartList.size();
        for (int i = 0; i < size; i++) {
            Date date = chartList.get(i).getTime();
            TimeMarker marker = new TimeMarker(i, date);
            // Each marker's position is the point's list index, the same index createChartState
            // passes to indexToX; only the first marker gets format type 10.
            marker.setFormatType(i == 0 ? 10 : 0);
            list.add(marker);
        }
        return list;
    }

}
