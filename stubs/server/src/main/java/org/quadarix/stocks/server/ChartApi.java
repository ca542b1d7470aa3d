// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The chart screens' calls that QuoteApi does not serve (FastjsonQuoteGwInterface): the replay of
 * a ticker's trading day, from the minute bars of data/tickers.json, and the trading days of an
 * exchange, from its tickers' daily bars.
 */
public class ChartApi {

    /** The replay takes a minute as 20 trades, 3 s apart. */
    private static final int TRADES_PER_MINUTE = 20;

    private final MarketData market;

    public ChartApi(MarketData market) {
        this.market = market;
    }

    public void register(Routes routes) {
        // The replay screen (ReplayChartModel): the day's trades, newest first.
        routes.get("api/information/replay/ticker", r -> replay(market.require(r.param("tickerId")), r.param("date")));
        // The trading calendar (TradeCalendarModel): the days up to endDate.
        routes.get("api/quotes/tradeCalendar/queryPeriod", r -> calendar(r.param("exchangeCode"), r.param("endDate"),
                Boolean.parseBoolean(r.param("includeEnd", "true")), Integer.parseInt(r.param("days", "30"))));
    }

    /**
     * The trades of the ticker's day so far (only the last day has minute bars; another date has
     * none): each minute bar gives a trade every 3 s (the step the replay plays), whose prices go
     * from its open to its high, its low and its close, with an even part of its volume each and
     * the running average price. Rows are "seconds,price,volume,average".
     */
    private JsonObject replay(MarketData.Ticker t, String date) {
        JsonObject response = new JsonObject();
        response.addProperty("preClose", MarketData.money(market.preClose(t)));
        response.addProperty("timeZone", MarketData.NEW_YORK.getId());
        JsonArray rows = new JsonArray();
        JsonArray dates = new JsonArray();
        if (date == null || date.isEmpty() || LocalDate.parse(date).equals(t.today)) {
            List<MarketData.Bar> minutes = market.todayMinutes(t);
            List<String> trades = new ArrayList<>();
            double turnover = 0;
            long volume = 0;
            for (MarketData.Bar bar : minutes) {
                long second = bar.time.toEpochSecond();
                long part = Math.max(1, bar.volume / TRADES_PER_MINUTE);
                for (int i = 0; i < TRADES_PER_MINUTE; i++) {
                    double price = priceAt(bar, i);
                    turnover += price * part;
                    volume += part;
                    trades.add((second + 3L * i) + "," + MarketData.money(price) + "," + part + ","
                            + MarketData.money(turnover / volume));
                }
            }
            for (int i = trades.size() - 1; i >= 0; i--) {
                rows.add(trades.get(i));
            }
            if (!t.minutes.isEmpty()) {
                JsonObject session = new JsonObject();
                session.addProperty("start", t.minutes.get(0).time.toEpochSecond());
                session.addProperty("end", t.minutes.get(t.minutes.size() - 1).time.toEpochSecond());
                dates.add(session);
            }
        }
        response.add("data", rows);
        response.add("dates", dates);
        return response;
    }

    /** The price of a minute's i-th trade: straight lines from open to high (i 0 to 6), to low (13), to close (19). */
    private static double priceAt(MarketData.Bar bar, int i) {
        double[] anchors = {bar.open, bar.high, bar.low, bar.close};
        int[] at = {0, 6, 13, TRADES_PER_MINUTE - 1};
        for (int k = 1; k < at.length; k++) {
            if (i <= at[k]) {
                double f = (i - at[k - 1]) / (double) (at[k] - at[k - 1]);
                return anchors[k - 1] + (anchors[k] - anchors[k - 1]) * f;
            }
        }
        return bar.close;
    }

    /**
     * The days the exchange's tickers traded up to endDate (with it when includeEnd), the last
     * `days` of them, oldest first.
     */
    private JsonObject calendar(String exchangeCode, String endDate, boolean includeEnd, int days) {
        LocalDate end = endDate == null || endDate.isEmpty() ? null : LocalDate.parse(endDate.substring(0, 10));
        List<String> found = new ArrayList<>();
        for (MarketData.Ticker t : market.all()) {
            if (exchangeCode != null && !exchangeCode.equals(t.identity.get("exchangeCode").getAsString())) continue;
            List<LocalDate> tickerDays = new ArrayList<>();
            for (MarketData.Bar bar : t.daily) tickerDays.add(bar.time.toLocalDate());
            tickerDays.add(t.today);
            for (LocalDate day : tickerDays) {
                if (end != null && (day.isAfter(end) || (!includeEnd && day.equals(end)))) continue;
                if (!found.contains(day.toString())) found.add(day.toString());
            }
        }
        found.sort(null);
        List<String> last = found.subList(Math.max(0, found.size() - days), found.size());
        JsonObject response = new JsonObject();
        response.addProperty("tz", MarketData.NEW_YORK.getId());
        response.addProperty("exchangeCode", exchangeCode);
        response.addProperty("startDate", last.isEmpty() ? null : last.get(0));
        response.addProperty("endDate", last.isEmpty() ? null : last.get(last.size() - 1));
        JsonArray dates = new JsonArray();
        last.forEach(dates::add);
        response.add("dates", dates);
        return response;
    }
}
