// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: the tickers of data/tickers.json and everything
 * computed from their bars. The last day of each ticker is replayed minute by minute: the session
 * starts at {@link #START_MINUTE} of its 390 minute bars and {@link #advance()} moves it one bar
 * on, so quotes, charts, rankings and the MQTT push all follow the same clock.
 */
public class MarketData {

    static final int START_MINUTE = 360;
    static final ZoneId NEW_YORK = ZoneId.of("America/New_York");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx");

    /**
     * One bar: its start time and prices.
     */
    public static class Bar {
        final ZonedDateTime time;
        final double open, close, high, low;
        final long volume;

        Bar(ZonedDateTime time, double open, double close, double high, double low, long volume) {
            this.time = time;
            this.open = open;
            this.close = close;
            this.high = high;
            this.low = low;
            this.volume = volume;
        }
    }

    /**
     * One ticker: its identity as the data file gives it, and its daily and minute bars.
     */
    public static class Ticker {
        final JsonObject identity;
        final List<Bar> daily = new ArrayList<>();
        final List<Bar> minutes = new ArrayList<>();
        final LocalDate today;

        Ticker(JsonObject json) {
            identity = new JsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (!e.getKey().equals("daily") && !e.getKey().equals("minutes") && !e.getKey().equals("minuteDate")) {
                    identity.add(e.getKey(), e.getValue());
                }
            }
            for (JsonElement row : json.getAsJsonArray("daily")) {
                String[] f = row.getAsString().split(",");
                daily.add(new Bar(LocalDate.parse(f[0]).atStartOfDay(NEW_YORK), d(f[1]), d(f[2]), d(f[3]), d(f[4]), Long.parseLong(f[5])));
            }
            today = LocalDate.parse(json.get("minuteDate").getAsString());
            for (JsonElement row : json.getAsJsonArray("minutes")) {
                String[] f = row.getAsString().split(",");
                minutes.add(new Bar(today.atTime(LocalTime.parse(f[0])).atZone(NEW_YORK), d(f[1]), d(f[2]), d(f[3]), d(f[4]), Long.parseLong(f[5])));
            }
        }

        public String id() {
            return identity.get("tickerId").getAsString();
        }

        public String symbol() {
            return identity.get("symbol").getAsString();
        }

        public String name() {
            return identity.get("name").getAsString();
        }
    }

    private final Map<String, Ticker> tickers = new LinkedHashMap<>();
    private volatile int minute = START_MINUTE;

    public MarketData(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("tickers")) {
            Ticker t = new Ticker(e.getAsJsonObject());
            tickers.put(t.id(), t);
        }
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    /**
     * Every ticker but the OTC stocks (exchange OTC or PINC): the lists, rankings, searches and
     * the screener's stock universe take these, and only the OTC lists take {@link #otc()}; a
     * ticker id finds either.
     */
    public Collection<Ticker> all() {
        List<Ticker> listed = new ArrayList<>(tickers.values());
        listed.removeAll(otc());
        return listed;
    }

    /**
     * The OTC stocks: those of exchange OTC or PINC.
     */
    public Collection<Ticker> otc() {
        List<Ticker> otc = new ArrayList<>();
        for (Ticker t : tickers.values()) {
            String exchange = t.identity.get("exchangeCode").getAsString();
            if ("OTC".equals(exchange) || "PINC".equals(exchange)) otc.add(t);
        }
        return otc;
    }

    public Ticker get(String tickerId) {
        return tickerId == null ? null : tickers.get(tickerId.trim());
    }

    public Ticker require(String tickerId) throws Routes.ApiError {
        Ticker t = get(tickerId);
        if (t == null) throw new Routes.ApiError(404, "ticker.not.exist", "no ticker " + tickerId);
        return t;
    }

    /**
     * Moves the session one minute bar on; false once the day's last bar is reached.
     */
    public synchronized boolean advance() {
        int max = tickers.values().stream().mapToInt(t -> t.minutes.size()).min().orElse(0);
        if (minute >= max) return false;
        minute++;
        return true;
    }

    public boolean isTrading() {
        int max = tickers.values().stream().mapToInt(t -> t.minutes.size()).min().orElse(0);
        return minute < max;
    }

    /**
     * The minute bars of today so far.
     */
    public List<Bar> todayMinutes(Ticker t) {
        return t.minutes.subList(0, Math.min(minute, t.minutes.size()));
    }

    /**
     * Today's bar so far, made from its minute bars.
     */
    public Bar todayBar(Ticker t) {
        return merge(todayMinutes(t), t.today.atStartOfDay(NEW_YORK));
    }

    private static Bar merge(List<Bar> bars, ZonedDateTime time) {
        double high = Double.MIN_VALUE, low = Double.MAX_VALUE;
        long volume = 0;
        for (Bar b : bars) {
            high = Math.max(high, b.high);
            low = Math.min(low, b.low);
            volume += b.volume;
        }
        return new Bar(time, bars.get(0).open, bars.get(bars.size() - 1).close, high, low, volume);
    }

    public double price(Ticker t) {
        List<Bar> m = todayMinutes(t);
        return m.get(m.size() - 1).close;
    }

    public double preClose(Ticker t) {
        return t.daily.get(t.daily.size() - 1).close;
    }

    public double changeRatio(Ticker t) {
        return (price(t) - preClose(t)) / preClose(t);
    }

    public long volume(Ticker t) {
        return todayBar(t).volume;
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String ratio(double v) {
        return BigDecimal.valueOf(v).setScale(4, RoundingMode.HALF_UP).toPlainString();
    }

    static String iso(ZonedDateTime time) {
        return ISO.format(time.withZoneSameInstant(ZoneId.of("UTC")));
    }

    /**
     * The ticker's identity fields only (the TickerBase of the app).
     */
    public JsonObject base(Ticker t) {
        return t.identity.deepCopy();
    }

    /**
     * The ticker with its quote as of the session's current minute (the TickerQuote of the app).
     */
    public JsonObject quote(Ticker t) {
        JsonObject q = base(t);
        Bar day = todayBar(t);
        double preClose = preClose(t);
        List<Bar> m = todayMinutes(t);
        ZonedDateTime last = m.get(m.size() - 1).time.plusMinutes(1);
        q.addProperty("close", money(day.close));
        q.addProperty("price", money(day.close));
        q.addProperty("change", money(day.close - preClose));
        q.addProperty("changeRatio", ratio((day.close - preClose) / preClose));
        q.addProperty("open", money(day.open));
        q.addProperty("high", money(day.high));
        q.addProperty("low", money(day.low));
        q.addProperty("preClose", money(preClose));
        q.addProperty("volume", String.valueOf(day.volume));
        q.addProperty("status", isTrading() ? "T" : "C");
        q.addProperty("tradeStatus", isTrading() ? "T" : "C");
        q.addProperty("tradeTime", iso(last));
        q.addProperty("tradeStamp", last.toInstant().toEpochMilli());
        q.addProperty("utcOffset", "-05:00");
        q.addProperty("tzName", t.identity.get("timeZone").getAsString());
        double hi = day.high, lo = day.low;
        long vol10 = 0;
        int n10 = 0;
        for (int i = t.daily.size() - 1; i >= 0; i--) {
            Bar b = t.daily.get(i);
            hi = Math.max(hi, b.high);
            lo = Math.min(lo, b.low);
            if (n10 < 10) {
                vol10 += b.volume;
                n10++;
            }
        }
        q.addProperty("fiftyTwoWkHigh", money(hi));
        q.addProperty("fiftyTwoWkLow", money(lo));
        q.addProperty("avgVol10D", String.valueOf(n10 == 0 ? 0 : vol10 / n10));
        q.addProperty("vibrateRatio", ratio((day.high - day.low) / preClose));
        q.add("askList", depth(day.close, 0.01));
        q.add("bidList", depth(day.close, -0.01));
        return q;
    }

    private static JsonArray depth(double price, double step) {
        JsonArray list = new JsonArray();
        JsonObject level = new JsonObject();
        level.addProperty("price", money(price + step));
        level.addProperty("volume", "100");
        list.add(level);
        return list;
    }

    /**
     * The chart rows of a ticker, oldest first, each "time in seconds,open,close,high,low,avg,
     * volume,amount" as the app's KLineDataConverter reads them. type is the app's period key
     * (m1, m5, m15, m30, m60, m120, m240, d1, w1, mth1, mth3, y1); count limits to the newest rows.
     */
    public List<String> rows(Ticker t, String type, int count) {
        List<Bar> bars;
        String key = type == null || type.isEmpty() ? "d1" : type;
        if (key.startsWith("mth")) {
            bars = group(days(t), Integer.parseInt(key.substring(3)), "month");
        } else if (key.startsWith("m")) {
            bars = groupMinutes(todayMinutes(t), Integer.parseInt(key.substring(1)));
        } else if (key.startsWith("w")) {
            bars = group(days(t), 1, "week");
        } else if (key.startsWith("y")) {
            bars = group(days(t), 1, "year");
        } else {
            bars = days(t);
        }
        if (count > 0 && bars.size() > count) {
            bars = bars.subList(bars.size() - count, bars.size());
        }
        List<String> rows = new ArrayList<>();
        double amount = 0;
        long volume = 0;
        boolean intraday = key.startsWith("m") && !key.startsWith("mth");
        for (Bar b : bars) {
            double typical = (b.high + b.low + b.close) / 3;
            double avg;
            if (intraday) {
                // The average line of a minute chart is the running volume-weighted price.
                amount += typical * b.volume;
                volume += b.volume;
                avg = volume == 0 ? b.close : amount / volume;
            } else {
                avg = typical;
            }
            rows.add(b.time.toEpochSecond() + "," + money(b.open) + "," + money(b.close) + "," + money(b.high) + ","
                    + money(b.low) + "," + money(avg) + "," + b.volume + "," + money(typical * b.volume));
        }
        return rows;
    }

    /**
     * The minute rows of a period code (d1 one day, d5 five days): only today is in the data.
     */
    public List<String> periodRows(Ticker t, String period) {
        if (period == null || period.isEmpty() || period.startsWith("d") || "F".equals(period) || "A".equals(period)) {
            return rows(t, "m1", 0);
        }
        switch (period) {
            case "m1":
                return rows(t, "d1", 22);
            case "m3":
                return rows(t, "d1", 66);
            default:
                return rows(t, "d1", 0);
        }
    }

    private List<Bar> days(Ticker t) {
        List<Bar> all = new ArrayList<>(t.daily);
        all.add(todayBar(t));
        return all;
    }

    private static List<Bar> groupMinutes(List<Bar> minutes, int size) {
        if (size <= 1) return new ArrayList<>(minutes);
        List<Bar> out = new ArrayList<>();
        for (int i = 0; i < minutes.size(); i += size) {
            List<Bar> part = minutes.subList(i, Math.min(i + size, minutes.size()));
            out.add(merge(part, part.get(0).time));
        }
        return out;
    }

    private static List<Bar> group(List<Bar> days, int months, String unit) {
        List<Bar> out = new ArrayList<>();
        List<Bar> part = new ArrayList<>();
        String current = null;
        for (Bar b : days) {
            String key;
            if ("week".equals(unit)) {
                key = b.time.get(IsoFields.WEEK_BASED_YEAR) + "-" + b.time.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            } else if ("year".equals(unit)) {
                key = String.valueOf(b.time.getYear());
            } else {
                key = b.time.getYear() + "-" + ((b.time.getMonthValue() - 1) / months);
            }
            if (current != null && !current.equals(key)) {
                out.add(merge(part, part.get(0).time));
                part = new ArrayList<>();
            }
            current = key;
            part.add(b);
        }
        if (!part.isEmpty()) out.add(merge(part, part.get(0).time));
        return out;
    }

    /**
     * One chart series of the app's KLineData shape.
     */
    public JsonObject kline(Ticker t, List<String> rows) {
        JsonObject k = new JsonObject();
        k.addProperty("tickerId", t.id());
        k.addProperty("timeZone", t.identity.get("timeZone").getAsString());
        k.addProperty("preClose", money(preClose(t)));
        k.addProperty("realPreClose", money(preClose(t)));
        k.addProperty("hasMore", 0);
        k.addProperty("delayMinutes", 0);
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        k.add("data", data);
        return k;
    }

    /**
     * The milliseconds of a time written as {@link #iso} writes it.
     */
    static long parseIso(String text) {
        return java.time.OffsetDateTime.parse(text, ISO).toInstant().toEpochMilli();
    }
}
