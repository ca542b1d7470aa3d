/*
 * Builds a copy of replay data in which every minute of each range in dates has a point list,
 * padding gaps so playback always finds points. fillGaps copies time zone, start price, group
 * count and dates, and takes its grouped points from fillMissingMinutes. That method walks each
 * range minute by minute, end included. It fills each minute from the received data or from the
 * previous minute's already-filled result, so range starts must be minute-aligned millisecond
 * times that match the map keys. Received minutes outside every range are left out of the output.
 */
package com.talvidor.ticker.chart.replay.model.processor;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ReplayNetChartData;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.chart.replay.model.bean.ReplayChartInfo;
import com.talvidor.ticker.chart.replay.model.bean.TradePoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 类描述：回放数据填充者
 */
public class ReplayDataFiller {

    /**
     * 给定起始时间和结束时间，进行数据填充
     *
     * @param replayChartInfo ReplayChartInfo
     */
    public ReplayChartInfo fillGaps(ReplayChartInfo replayChartInfo) {
        ReplayChartInfo result = new ReplayChartInfo();
        result.setTimeZone(replayChartInfo.getTimeZone());
        result.setStartPrice(replayChartInfo.getStartPrice());
        result.setGroupCount(replayChartInfo.getGroupCount());
        result.setGroupedPoints(fillMissingMinutes(replayChartInfo));
        result.setDates(replayChartInfo.getDates());
        return result;
    }

    /**
     * 按交易时段逐分钟填充缺失的数据
     *
     * @param replayChartInfo replayChartInfo
     * @return value
     */
    private LinkedHashMap<Long, List<TradePoint>> fillMissingMinutes(ReplayChartInfo replayChartInfo) {
        LinkedHashMap<Long, List<TradePoint>> result = new LinkedHashMap<>();
        List<ReplayNetChartData.DatesBean> dates = replayChartInfo.getDates();
        // Each received list is copied into a new list, so the padding below appends to the copies
        // and not to the caller's lists; the TradePoint objects are still shared.
        LinkedHashMap<Long, List<TradePoint>> receivedPoints = new LinkedHashMap<>();
        LinkedHashMap<Long, List<TradePoint>> valueGroup = replayChartInfo.getGroupedPoints();
        for (Long time : valueGroup.keySet()) {
            List<TradePoint> pointList = new ArrayList<>();
            if (valueGroup.get(time) != null) {
                pointList.addAll(valueGroup.get(time));
            }
            receivedPoints.put(time, pointList);
        }

        // A null dates list yields an empty map.
        for (int i = 0; dates != null && i < dates.size(); i++) {
            ReplayNetChartData.DatesBean dateBean = dates.get(i);
            long start = dateBean.getStart();
            long end = dateBean.getEnd();


            //对每分钟进行循环
            for (long time = start; time <= end; time += 60 * 1000L) {
                if (!receivedPoints.containsKey(time)) {
                    //该分钟没有数据
                    List<TradePoint> filledPoints = new ArrayList<>();
                    if (time == start) {
                        //时段开始，以前收价填入20个点，间隔2s
                        for (long j = 0; j <= 19; j++) {
                            // Twenty points at the start price, at 0, 2, 4 … 38 seconds into the
                            // minute, with zero volume and turnover.
                            filledPoints.add(new TradePoint(new Date(2 * j * 1000 + time), replayChartInfo.getStartPrice(), 0, 0));
                        }
                    } else {
                        //不是开始则向前补上一分钟的值，前后差值2s
                        List<TradePoint> lastMinuteList = result.get(time - 60 * 1000L);
                        if (!CollectionUtils.isEmpty(lastMinuteList)) {
                            TradePoint point = lastMinuteList.get(lastMinuteList.size() - 1);
                            for (int i1 = 0; i1 < lastMinuteList.size(); i1++) {
                                // The previous minute's last point is copied once for each point
                                // that minute had, spaced 2 s apart from this minute's start.
                                filledPoints.add(new TradePoint(new Date(i1 * 2 * 1000 + time), point.getPrice(), point.getVolume(), point.getTurnover()));
                            }
                        }
                    }
                    result.put(time, filledPoints);
                } else {
                    //该分钟有数据，需要检查是否有缺失
                    List<TradePoint> points = receivedPoints.get(time);
                    // A key that is present with an empty list becomes one copy of the previous
                    // minute's last point, moved to this minute's start.
                    if (CollectionUtils.isEmpty(points)) {
                        points = new ArrayList<>();
                        List<TradePoint> lastMinuteList = result.get(time - 60 * 1000L);
                        if (!CollectionUtils.isEmpty(lastMinuteList)) {
                            TradePoint point = new TradePoint(lastMinuteList.get(lastMinuteList.size() - 1));
                            point.setTime(new Date(time));
                            points.add(point);
                        }
                    }

                    //对一分钟中少于20个数据的点进行补点
                    if (points.size() < 20 && points.size() > 0) {
                        //以最后一个点补齐，时间依次加1毫秒
                        TradePoint tempPoint = points.get(points.size() - 1);
                        int size = points.size();
                        for (int i1 = 0; i1 < 20 - size; i1++) {
                            // Copy times step by 1 ms from the last point's time, and the first
                            // copy has the same time as that point.
                            points.add(new TradePoint(new Date(tempPoint.getTime().getTime() + i1), tempPoint.getPrice(), tempPoint.getVolume(), tempPoint.getTurnover()));
                        }
                    }
                    result.put(time, points);
                }
            }
        }
        return result;
    }
}
