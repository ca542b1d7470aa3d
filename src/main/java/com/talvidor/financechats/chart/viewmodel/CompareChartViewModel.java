package com.talvidor.financechats.chart.viewmodel;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * 对比图数据: the compare chart (two tickers in one chart) as one chart model, with one state per
 * compared ticker, keyed by ticker id.
 */
public class CompareChartViewModel extends ChartViewModel {
    private final HashMap<String, CryptoChartState> dataMap = new HashMap<>();

    public CompareChartViewModel(int chartType) {
        super(chartType);
    }

    public HashMap<String, CryptoChartState> getDataMap() {
        return dataMap;
    }

    /**
     * One compared ticker's bars, with the colour of its line and whether it is a crypto coin
     * (whose rise and fall colours differ from the stock ones).
     */
    public static class CryptoChartState extends ChartViewModel {
        private final String tickerId;
        private final TimeZone timeZone;
        private int lineColor;
        private boolean crypto;

        public CryptoChartState(int chartType, String tickerId, TimeZone timeZone) {
            super(chartType);
            this.tickerId = tickerId;
            this.timeZone = timeZone;
        }

        public String getTickerId() {
            return tickerId;
        }

        public TimeZone getTimeZone() {
            return timeZone;
        }

        public void setLineColor(int lineColor) {
            this.lineColor = lineColor;
        }

        public void setCrypto(boolean crypto) {
            this.crypto = crypto;
        }
    }
}
