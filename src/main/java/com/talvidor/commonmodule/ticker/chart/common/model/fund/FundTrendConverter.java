/*
 * Converts a list of fund trend records (a date string and a value string each) into a single
 * complete BarSeries of ChartPoints. fillSeries picks one of three modes: a seven-day annualized
 * figure over sliding windows of eight records, values indexed so that the newest record equals
 * 10000, or the raw values. Points are built newest first and then sorted by ascending time.
 * Conversion overwrites the chartType field with the precision it derives, so the field changes
 * with each convert call.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.fund;

import android.util.Log;
import android.util.LongSparseArray;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundTrendInfo;
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries;
import com.talvidor.commonmodule.ticker.chart.common.data.ChartPoint;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FundTrendConverter {

    private String tickerId;
    private TimeZone timeZone;
    private int chartType;
    private int period;
    private boolean showVolume;
    private boolean isDayTrade;
    private boolean isNightSession;
    private boolean isPreMarket;
    private int displayType;
    private boolean isAnnualized;

    /**
     * chartType only seeds the precision; fillSeries replaces it with a value derived from the
     * data before it sets precision.
     */
    public FundTrendConverter(String tickerId, TimeZone timeZone, int chartType, int period
            , boolean showVolume, boolean isDayTrade, boolean isNightSession
            , boolean isPreMarket, int displayType, boolean isAnnualized) {
        this.tickerId = tickerId;
        this.timeZone = timeZone;
        this.chartType = chartType;
        this.period = period;
        this.showVolume = showVolume;
        this.isDayTrade = isDayTrade;
        this.isNightSession = isNightSession;
        this.isPreMarket = isPreMarket;
        this.displayType = displayType;
        this.isAnnualized = isAnnualized;
    }

    public BarSeries convert(List<FundTrendInfo> chartInfos) {
        return buildSeries(chartInfos);
    }

    /**
     * hasMore is fixed at false, because the whole history arrives in one list.
     */
    private BarSeries buildSeries(List<FundTrendInfo> chartInfos) {
        BarSeries barSeries = new BarSeries();
        barSeries.setTickerId(tickerId);
        barSeries.setHasMore(false);
        barSeries.setTimeZone(timeZone);
        fillSeries(barSeries, chartInfos);
        return barSeries;
    }

    private void fillSeries(BarSeries chartSeries, List<FundTrendInfo> result) {
        // 空处理
        if (ListUtils.isEmpty(result)) {
            return;
        }
        // The last record supplies the current price and the first the start price; the branches
        // below may overwrite the current price.
        FundTrendInfo chartData = result.get(result.size() - 1);
        FundTrendInfo startData = result.get(0);
        chartSeries.setCurrentPrice(chartData.getValue());
        // Base for the indexed mode and the value carried by each point in the raw mode.
        float currentPrice = 0.0F;
        chartSeries.setCurrentPrice(ChartValueParser.parseFloat(chartData.getValue(), 0.0F));
        chartSeries.setStartPrice(startData.getValue());
        List<ChartPoint> data = new ArrayList<>();
        List<String> orderLpList = new ArrayList<>();
        List<String> orderBuyPxList = new ArrayList<>();
        List<String> orderSellPxList = new ArrayList<>();
        LongSparseArray<Integer> count = new LongSparseArray<>();
        if (isAnnualized) {
            // With fewer than eight records this mode adds no points at all.
            if (result.size() >= 8) {
                FundTrendInfo tempDate = result.get(result.size() - 8);
                FundTrendInfo startTempDate = result.get(result.size() - 1);
                float dw = ChartValueParser.toFloat(tempDate.getValue());
                float sw = ChartValueParser.toFloat(startTempDate.getValue());
                Date endDate = DateUtils2.parse(tempDate.getDate(), "yyyy-MM-dd");
                Date startDate = DateUtils2.parse(startTempDate.getDate(), "yyyy-MM-dd");
                // Milliseconds between the two dates divided by 86400000 and rounded: a gap of
                // 604800000 ms gives 7.
                int day = (int) Math.round((endDate.getTime() - startDate.getTime()) / 86400000.0);
                // Example: dw 1.0014, sw 1.0000 and day 7 give 0.0014 / 7 * 365 * 100 = 7.3.
                float annualized = (dw - sw) / (sw * day) * 365 * 100;    // 7日年化收益率
                // Precision is the decimal count of the value string at size - 8.
                chartType = NumberUtils.getDecimalCount(tempDate.getValue());
                chartSeries.setCurrentPrice(annualized);
                chartSeries.setCurrentPrice(String.valueOf(annualized));
                // Pairs record i with record i + 7, so ten records give three points (i = 0, 1,
                // 2). Each window's figure fills the four value arguments, and the series-level
                // annualized figure is passed just after the date.
                for (int i = 0; i <= result.size() - 8; i++) {
                    FundTrendInfo chartInfo = result.get(i);
                    FundTrendInfo chartNextInfo = result.get(i + 7);
                    float lastVal = ChartValueParser.toFloat(chartInfo.getValue());
                    float lastNextVal = ChartValueParser.toFloat(chartNextInfo.getValue());
                    Date lastDate = DateUtils2.parse(chartInfo.getDate(), "yyyy-MM-dd");
                    Date lastNextDate = DateUtils2.parse(chartNextInfo.getDate(), "yyyy-MM-dd");
                    int lastDay = (int) Math.round((lastDate.getTime() - lastNextDate.getTime()) / 86400000.0);
                    float lastAnnualized = (lastVal - lastNextVal) / (lastNextVal * lastDay) * 365 * 100;    // 7日年化收益率
                    String lastValStr = String.valueOf(lastAnnualized);
                    ChartPoint mChartPoint = new ChartPoint(lastDate, annualized, lastAnnualized, lastAnnualized, lastAnnualized, lastAnnualized, 0, ChartExport.ChartExportHelper.buildLabel(lastValStr, lastValStr, lastValStr, lastValStr));
                    chartSeries.setPrecision(chartType);
                    data.add(mChartPoint);
                }
            }
        } else if (displayType == 1001) {
            // Walks from the newest record to the oldest. The newest value becomes the base at
            // 10000, and every other value becomes (nav - base) / base + 1, times 10000. Example:
            // with a base of 2.00, a nav of 1.90 gives (-0.05 + 1) * 10000 = 9500.
            float lastVal = 0;
            for (int i = result.size() - 1; i >= 0; i--) {
                FundTrendInfo chartInfo = result.get(i);
                if (chartInfo == null) {
                    continue;
                }
                Date lastDate = DateUtils2.parse(chartInfo.getDate(), "yyyy-MM-dd");
                float nav = ChartValueParser.toFloat(chartInfo.getValue());
                float annualized;
                // This test is true only on the first pass, which handles the newest record; a
                // null newest record is skipped, so the base stays at 0.
                if (i + 1 == result.size()) {
                    // the newest value is the base, indexed at 10000
                    currentPrice = nav;
                    annualized = 10000;
                } else {
                    annualized = ((nav - currentPrice) / currentPrice + 1.0F) * 10000.0F;
                }
                orderLpList.add(chartInfo.getValue());
                orderBuyPxList.add(chartInfo.getValue());
                orderSellPxList.add(chartInfo.getValue());
                if (i + 1 == result.size()) {
                    lastVal = annualized;
                    // Indexed values always use a precision of 2.
                    chartType = 2;
                    chartSeries.setCurrentPrice(annualized);
                    chartSeries.setCurrentPrice(String.valueOf(annualized));
                }
                String lastValStr = String.valueOf(annualized);
                // lastVal stays at the newest record's 10000, so every point carries that value
                // after the date.
                ChartPoint mChartPoint = new ChartPoint(lastDate, lastVal, annualized, annualized, annualized, annualized, 0, ChartExport.ChartExportHelper.buildLabel(lastValStr, lastValStr, lastValStr, lastValStr));
                chartSeries.setPrecision(chartType);
                data.add(mChartPoint);
            }
        } else {
            // Raw mode: the newest record sets the current price and the precision. For example, a
            // value string of "1.2345" gives a precision of 4. Every point carries that newest
            // value after its date, and its own value fills the four value arguments.
            for (int i = result.size() - 1; i >= 0; i--) {
                FundTrendInfo chartInfo = result.get(i);
                if (chartInfo == null) {
                    continue;
                }
                Date lastDate = DateUtils2.parse(chartInfo.getDate(), "yyyy-MM-dd");
                float currentPriceTemp = ChartValueParser.toFloat(chartInfo.getValue());
                orderLpList.add(chartInfo.getValue());
                orderBuyPxList.add(chartInfo.getValue());
                orderSellPxList.add(chartInfo.getValue());
                if (i + 1 == result.size()) {
                    chartType = NumberUtils.getDecimalCount(chartInfo.getValue());
                    chartSeries.setCurrentPrice(currentPriceTemp);
                    chartSeries.setCurrentPrice(String.valueOf(currentPriceTemp));
                    currentPrice = currentPriceTemp;
                }
                ChartPoint mChartPoint = new ChartPoint(lastDate, currentPrice, currentPriceTemp, currentPriceTemp, currentPriceTemp, currentPriceTemp, 0,
                        ChartExport.ChartExportHelper.buildLabel(chartInfo.getValue(), chartInfo.getValue(), chartInfo.getValue(), chartInfo.getValue()));
                chartSeries.setPrecision(chartType);
                data.add(mChartPoint);
            }
        }
        // Points were added newest first, so this sort puts them into ascending time order before
        // they are stored.
        sortByDate(data);
        for (int i = 0; i < data.size(); i++) {
            count.put(data.get(i).getDate().getTime(), i);
        }
        Log.i("convertData", "setAllData: InitDataHandler");
        chartSeries.setPoints(data);
    }


    /**
     * Sorts by ascending milliseconds, and any point with a null date goes before dated points.
     * Collections.sort is stable, so points with equal times keep the order in which they were
     * built.
     */
    private void sortByDate(List<ChartPoint> list) {
        Collections.sort(list, new Comparator<ChartPoint>() {
            @Override
            public int compare(ChartPoint entry1, ChartPoint entry2) {
                Date value1 = entry1.getDate();
                Date value2 = entry2.getDate();
                if (value1 != null) {
                    if (value2 == null) {
                        return 1;
                    }
                    return value1.getTime() > value2.getTime() ? 1 : (value1.getTime() >= value2.getTime() ? 0 : -1);
                }
                return -1;
            }
        });
    }

}
