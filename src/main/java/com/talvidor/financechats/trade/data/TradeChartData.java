package com.talvidor.financechats.trade.data;

/**
 * A point of the cumulative P/L chart, carried as the chart entry's data: the floating and the
 * realized P/L of the day, its date (yyyy-MM-dd), the currency code or symbol of the amounts and
 * the yield rate shown with it.
 */
public class TradeChartData {
    public double profitLoss;
    public double realizedProfitLoss;
    public String date;
    public String currency;
    public String yieldRate;

    public TradeChartData(double profitLoss, double realizedProfitLoss, String date, String currency, String yieldRate) {
        this.profitLoss = profitLoss;
        this.realizedProfitLoss = realizedProfitLoss;
        this.date = date;
        this.currency = currency;
        this.yieldRate = yieldRate;
    }

    /**
     * A point of a return curve (the wefolio performance charts): the value, its day (shown as
     * yyyy-MM-dd; null leaves the date empty) and the currency.
     */
    public TradeChartData(double profitLoss, java.util.Date date, String currency) {
        this(profitLoss, 0d, date == null ? null
                : new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(date), currency, null);
    }
}
