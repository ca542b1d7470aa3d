/*
 * Cuts replay data down to every point up to a playback time, keeping full detail instead of one
 * point per minute. It keeps all points of the minutes before the target minute, then the target
 * minute's points up to the index for that time. The result is packaged with group count, start
 * price and time zone as a ReplaySlice.
 */
package com.talvidor.ticker.chart.replay.model.processor;

import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.replay.model.bean.ReplayChartInfo;
import com.talvidor.ticker.chart.replay.model.bean.TradePoint;
import com.talvidor.ticker.chart.replay.model.slice.ReplaySlice;
import com.talvidor.ticker.chart.ChartHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 类描述：回放切片者
 */
public class ReplayDataSlicer {

    /**
     * 根据给到的时间点，对回放的数据进行切片
     *
     * @param chartInfo chartInfo
     * @param index     index
     * @return value
     */
    public static ReplaySlice sliceDataUntil(ReplayChartInfo chartInfo, long index) {
        List<TradePoint> displayPointList = new ArrayList<>();
        long timeKey = ChartHelper.truncateToMinute(chartInfo.getTimeZone(), index);
        // 从分钟数据中选点
        LinkedHashMap<Long, List<TradePoint>> minuteList = chartInfo.getGroupedPoints();
        //遍历分钟数据，生成待显示的数据
        if (minuteList != null) {
            // Keys after the target minute add nothing. The loop ends at the target minute, or
            // runs through every key if that minute is absent.
            for (Long time : minuteList.keySet()) {
                // Null keys are skipped and do not end the scan, unlike in buildChartState.
                if (time == null) {
                    continue;
                }
                //低于动画显示时间的直接取对应时间的分钟数据集合全部数据点
                if (time < timeKey) {
                    List<TradePoint> tempList = minuteList.get(time);
                    if (!CollectionUtils.isEmpty(tempList)) {
                        displayPointList.addAll(tempList);
                    }
                } else if (time == timeKey) {
                    //等于动画显示时间，取对应分钟到对应下标为止的点
                    List<TradePoint> tempList = minuteList.get(time);
                    if (!CollectionUtils.isEmpty(tempList)) {
                        // The index goes up by one for every 3000 ms; 7,500 ms into the minute
                        // gives 2, so points 0, 1 and 2 are added, inclusive. An index past the
                        // end adds the whole minute.
                        int index1 = (int) ((index - timeKey) / 3000L); //取需要显示的对应的下标的点
                        if (index1 >= tempList.size()) {
                            displayPointList.addAll(tempList);
                        } else {
                            for (int i = 0; i <= index1; i++) {
                                displayPointList.add(tempList.get(i));
                            }
                        }
                    }
                    break;
                }
            }
        }

        ReplaySlice replaySlice = new ReplaySlice();
        replaySlice.setTradePoints(displayPointList);
        replaySlice.setGroupCount(chartInfo.getGroupCount());
        replaySlice.setStartPrice(chartInfo.getStartPrice());
        replaySlice.setTimeZone(chartInfo.getTimeZone());
        return replaySlice;
    }
}
