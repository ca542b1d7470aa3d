package com.talvidor.ticker.detailsub.activity.option.analysis;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ProbabilityLotData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.ticker.detailsub.activity.option.analysis.data.LotChartData;

/**
 * The price band of the probability analysis. The underlying is taken to move log-normally with
 * its one-year volatility, so after t days the price stays, with the chosen confidence, between
 * price * exp(-n * vol * sqrt(t / 365)) and price * exp(n * vol * sqrt(t / 365)), where n is the
 * range picked (1, 2, 3 ... standard deviations).
 */
public final class ProbabilityCalculator {
    private static final double DAYS_PER_YEAR = 365d;

    private ProbabilityCalculator() {
    }

    public static LotChartData buildLotChartData(ProbabilityLotData data) {
        LotChartData chartData = new LotChartData();
        if (data == null) {
            return chartData;
        }
        chartData.expireDate = data.getExpireDate();
        chartData.price = NumberUtils.parseFloat(data.getClose(), 0f);
        chartData.volatility = NumberUtils.parseDouble(data.getVol1y(), 0d);
        return chartData;
    }

    /**
     * The upper price of the band after the given number of days.
     */
    public static double upperProbability(int day, LotChartData data, int range) {
        return data.price * Math.exp(range * deviation(day, data));
    }

    /**
     * The lower price of the band after the given number of days.
     */
    public static double lowerProbability(int day, LotChartData data, int range) {
        return data.price * Math.exp(-range * deviation(day, data));
    }

    private static double deviation(int day, LotChartData data) {
        return data.volatility * Math.sqrt(day / DAYS_PER_YEAR);
    }
}
