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
}
