package com.talvidor.commonmodule.option;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers about option legs and single-option figures.
 * <ul>
 * <li>Legs: which leg leads a strategy, its side ("BUY"/"SELL") and direction ("call"/"put"),
 * flipping sides.</li>
 * <li>Prices: mid price of bid and ask, spread, intrinsic value, break-even.</li>
 * <li>Model values (Black-Scholes, no interest rate or dividends, as no rate is quoted):
 * the probability of expiring in the money and the theoretical price, from the underlying's
 * price, the strike, the expiration date (yyyy-MM-dd, expiring 16:00 New York time), the implied
 * volatility (a fraction such as "0.35"; values above 3 are taken as percents) and the direction.
 * They return null when an input is missing or not a number.</li>
 * </ul>
 * Prices come in as texts; a text that is not a number counts as missing.
 */
public final class LegUtils {

    public static final String BUY = OptionLeg.SIDE_BUY;
    public static final String SELL = OptionLeg.SIDE_SELL;
    private static final double MIN_YEARS = 1.0 / (365 * 24 * 60);

    private LegUtils() {
    }

    // ---------------------------------------------------------------- legs

    /** The first leg, or null. */
    public static OptionLeg getFirstLeg(List<OptionLeg> legs) {
        if (legs == null) {
            return null;
        }
        for (OptionLeg leg : legs) {
            if (leg != null) {
                return leg;
            }
        }
        return null;
    }

    /** The first option (non-stock) leg; the first leg when all are stock legs. */
    public static OptionLeg getFirstOptionLeg(List<OptionLeg> legs) {
        if (legs == null) {
            return null;
        }
        for (OptionLeg leg : legs) {
            if (leg != null && leg.isOption()) {
                return leg;
            }
        }
        return getFirstLeg(legs);
    }

    public static OptionLeg findFirstOptionLeg(List<OptionLeg> legs) {
        return getFirstOptionLeg(legs);
    }

    /** The leg that gives a strategy its side and direction. */
    public static OptionLeg getPrimaryLeg(List<OptionLeg> legs) {
        return getFirstOptionLeg(legs);
    }

    public static OptionLeg getTargetLeg(List<OptionLeg> legs) {
        return getFirstOptionLeg(legs);
    }

    /** The only option leg of a single-option list; null when there is not exactly one. */
    public static OptionLeg getSingleLeg(List<OptionLeg> legs) {
        if (legs == null) {
            return null;
        }
        OptionLeg found = null;
        for (OptionLeg leg : legs) {
            if (leg != null && leg.isOption()) {
                if (found != null) {
                    return null;
                }
                found = leg;
            }
        }
        return found;
    }

    /** Underlying ticker id of the legs (the stock leg's ticker, else the option legs' underlying). */
    public static String getStockTickerId(List<OptionLeg> legs) {
        if (legs == null) {
            return null;
        }
        for (OptionLeg leg : legs) {
            if (leg != null && leg.isStock() && !TextUtils.isEmpty(leg.getTickerId())) {
                return leg.getTickerId();
            }
        }
        for (OptionLeg leg : legs) {
            if (leg != null && !TextUtils.isEmpty(leg.getBelongTickerId())) {
                return leg.getBelongTickerId();
            }
        }
        return null;
    }

    /**
     * Side of a strategy: the side of its leading option leg, "BUY" when unknown. The strategy
     * name is accepted for the callers' sake; strategies are described by their leading leg.
     */
    public static String getMainSide(List<OptionLeg> legs, String strategy) {
        OptionLeg leg = getPrimaryLeg(legs);
        return leg != null && SELL.equalsIgnoreCase(leg.getSide()) ? SELL : BUY;
    }

    public static String getAction(List<OptionLeg> legs, String strategy) {
        return getMainSide(legs, strategy);
    }

    public static String getLegSide(List<OptionLeg> legs, String strategy) {
        return getMainSide(legs, strategy);
    }

    public static String getSideLabel(List<OptionLeg> legs, String strategy) {
        return getMainSide(legs, strategy);
    }

    public static String getStrategySide(List<OptionLeg> legs, String strategy) {
        return getMainSide(legs, strategy);
    }

    /**
     * Direction of the leading option leg, "call" or "put" (as the strategies' sign texts start
     * with it); empty when there is no option leg.
     */
    public static String getDirection(List<OptionLeg> legs) {
        OptionLeg leg = getPrimaryLeg(legs);
        if (leg == null || !leg.isOption()) {
            return "";
        }
        String direction = leg.getDirection();
        return direction == null ? "" : direction.toLowerCase(Locale.US);
    }

    public static String getLegSign(List<OptionLeg> legs) {
        return getDirection(legs);
    }

    /** Turns every buy into a sell and back. */
    public static void reverseLegSides(List<OptionLeg> legs) {
        if (legs == null) {
            return;
        }
        for (OptionLeg leg : legs) {
            if (leg != null) {
                leg.setAction(leg.getAction() < 0 ? 1 : -1);
            }
        }
    }

    public static void reverseActions(List<OptionLeg> legs) {
        reverseLegSides(legs);
    }

    /** Clears what a leg carried from an earlier order (order and multi-leg ids). */
    public static void resetLegs(Collection<?> legs) {
        if (legs == null) {
            return;
        }
        for (Object o : legs) {
            if (o instanceof OptionLeg) {
                ((OptionLeg) o).setOrderId(null);
                ((OptionLeg) o).setMlegId(null);
            }
        }
    }

    /** The legs' strikes, "100/105/110". */
    public static String formatStrikes(List<OptionLeg> legs) {
        if (legs == null || legs.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (OptionLeg leg : legs) {
            if (leg == null || !leg.isOption()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(leg.getStrikePriceText());
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- prices

    /** (bid + ask) / 2 at two decimals; null when either is missing. */
    public static String calcMidPrice(String bid, String ask) {
        return calculateMidPrice(bid, ask, 2);
    }

    /** (bid + ask) / 2 at four decimals, trailing zeros dropped. */
    public static String calcHighScaleMidPrice(String bid, String ask) {
        BigDecimal mid = mid(bid, ask, 4);
        return mid == null ? null : mid.stripTrailingZeros().toPlainString();
    }

    public static String calculateMidPrice(String bid, String ask, int scale) {
        BigDecimal mid = mid(bid, ask, scale);
        return mid == null ? null : mid.toPlainString();
    }

    private static BigDecimal mid(String bid, String ask, int scale) {
        BigDecimal b = decimal(bid);
        BigDecimal a = decimal(ask);
        if (b == null || a == null) {
            return null;
        }
        return b.add(a).divide(BigDecimal.valueOf(2), Math.max(scale, 0), RoundingMode.HALF_UP);
    }

    /** ask - bid; zero when either is missing. */
    public static BigDecimal getSpread(String bid, String ask) {
        BigDecimal b = decimal(bid);
        BigDecimal a = decimal(ask);
        if (b == null || a == null) {
            return BigDecimal.ZERO;
        }
        return a.subtract(b);
    }

    /** max(underlying - strike, 0). */
    public static BigDecimal calcCallIntrinsic(String underlying, String strike) {
        BigDecimal u = orZero(decimal(underlying));
        BigDecimal k = orZero(decimal(strike));
        return u.subtract(k).max(BigDecimal.ZERO);
    }

    /** max(strike - underlying, 0). */
    public static BigDecimal calcPutIntrinsic(String underlying, String strike) {
        BigDecimal u = orZero(decimal(underlying));
        BigDecimal k = orZero(decimal(strike));
        return k.subtract(u).max(BigDecimal.ZERO);
    }

    /** Intrinsic value of one contract (value x multiplier), two decimals. */
    public static String formatIntrinsic(BigDecimal value, String multiplier) {
        if (value == null) {
            return "--";
        }
        BigDecimal m = decimal(multiplier);
        BigDecimal total = m == null ? value : value.multiply(m);
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Break-even price at expiration: strike + premium for a call, strike - premium for a put. */
    public static BigDecimal calcBreakEvenPrice(String direction, String premium, String strike) {
        BigDecimal p = orZero(decimal(premium));
        BigDecimal k = orZero(decimal(strike));
        return isCall(direction) ? k.add(p) : k.subtract(p);
    }

    /**
     * How far the underlying must move to reach break-even, as a percent text ("5.23%"); "--"
     * when the underlying price is missing or zero.
     */
    public static String calcBreakEvenPercent(String direction, String premium, String strike, String underlying) {
        BigDecimal u = decimal(underlying);
        if (u == null || u.signum() == 0) {
            return "--";
        }
        BigDecimal breakEven = calcBreakEvenPrice(direction, premium, strike);
        BigDecimal percent = breakEven.subtract(u).multiply(BigDecimal.valueOf(100)).divide(u, 2, RoundingMode.HALF_UP);
        return percent.toPlainString() + "%";
    }

    /** Unrounded mid of bid and ask (the quote's computed "close"). */
    public static String buildOptionKey(String bid, String ask) {
        BigDecimal mid = mid(bid, ask, 6);
        return mid == null ? null : mid.stripTrailingZeros().toPlainString();
    }

    /** Change of the mid against the previous close: mid - preClose; null when either is missing. */
    public static String getOptionPriceKey(String preClose, String mid) {
        BigDecimal c = decimal(preClose);
        BigDecimal m = decimal(mid);
        if (c == null || m == null) {
            return null;
        }
        return m.subtract(c).stripTrailingZeros().toPlainString();
    }

    /** Change ratio: change / preClose, four decimals (a fraction); null when preClose is missing or zero. */
    public static String getOptionDisplayKey(String preClose, String change) {
        BigDecimal c = decimal(preClose);
        BigDecimal ch = decimal(change);
        if (c == null || ch == null || c.signum() == 0) {
            return null;
        }
        return ch.divide(c, 4, RoundingMode.HALF_UP).toPlainString();
    }

    /** Mid of bid and ask at {@code scale} decimals. */
    public static String formatOptionKey(String bid, String ask, int scale) {
        return calculateMidPrice(bid, ask, scale);
    }

    /** mid - preClose at {@code scale} decimals. */
    public static String formatOptionPriceKey(String preClose, String mid, int scale) {
        BigDecimal c = decimal(preClose);
        BigDecimal m = decimal(mid);
        if (c == null || m == null) {
            return null;
        }
        return m.subtract(c).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Price to fill in an order form: the best ask when buying, the best bid when selling, the
     * last price when that side is empty. Reads the quote bean's getAskList/getBidList (first
     * level's getPrice) and getClose/getPrice.
     */
    public static String getPrice(Object quote, boolean isBuy) {
        if (quote == null) {
            return null;
        }
        Object list = call(quote, isBuy ? "getAskList" : "getBidList");
        if (list instanceof List && !((List<?>) list).isEmpty() && ((List<?>) list).get(0) != null) {
            Object price = call(((List<?>) list).get(0), "getPrice");
            if (price != null && decimal(String.valueOf(price)) != null) {
                return String.valueOf(price);
            }
        }
        Object close = call(quote, "getClose");
        if (close != null && decimal(String.valueOf(close)) != null) {
            return String.valueOf(close);
        }
        Object price = call(quote, "getPrice");
        return price == null ? null : String.valueOf(price);
    }

    public static String getDefaultLegPrice(Object quote, boolean isBuy) {
        return getPrice(quote, isBuy);
    }

    // ---------------------------------------------------------------- model values

    /** Probability (0..1) that the option expires in the money: N(d2) for a call, N(-d2) for a put. */
    public static Double calculateProbability(String underlying, String strike, String expireDate, String impVol,
                                              String direction) {
        double[] in = inputs(underlying, strike, expireDate, impVol);
        if (in == null) {
            return null;
        }
        double d2 = d2(in[0], in[1], in[2], in[3]);
        return isCall(direction) ? normCdf(d2) : normCdf(-d2);
    }

    public static Double calculateItmProbability(String underlying, String strike, String expireDate, String impVol,
                                                 String direction) {
        return calculateProbability(underlying, strike, expireDate, impVol, direction);
    }

    /**
     * Probability of a profit at expiration for the buyer. Without the premium it is the
     * probability of expiring in the money.
     */
    public static Double calculateProfitProbability(String underlying, String strike, String expireDate, String impVol,
                                                    String direction) {
        return calculateProbability(underlying, strike, expireDate, impVol, direction);
    }

    /** Black-Scholes price of one share's worth of the option. */
    public static Double calculateTheoPrice(String underlying, String strike, String expireDate, String impVol,
                                            String direction) {
        double[] in = inputs(underlying, strike, expireDate, impVol);
        if (in == null) {
            return null;
        }
        double s = in[0];
        double k = in[1];
        double t = in[2];
        double v = in[3];
        double d1 = (Math.log(s / k) + 0.5 * v * v * t) / (v * Math.sqrt(t));
        double d2 = d1 - v * Math.sqrt(t);
        if (isCall(direction)) {
            return s * normCdf(d1) - k * normCdf(d2);
        }
        return k * normCdf(-d2) - s * normCdf(-d1);
    }

    /** {spot, strike, years, volatility}, or null when one is missing or not positive. */
    private static double[] inputs(String underlying, String strike, String expireDate, String impVol) {
        BigDecimal s = decimal(underlying);
        BigDecimal k = decimal(strike);
        BigDecimal v = decimal(impVol);
        Double t = yearsTo(expireDate);
        if (s == null || k == null || v == null || t == null || s.signum() <= 0 || k.signum() <= 0 || v.signum() <= 0) {
            return null;
        }
        double vol = v.doubleValue();
        if (vol > 3) {
            vol = vol / 100;
        }
        return new double[]{s.doubleValue(), k.doubleValue(), Math.max(t, MIN_YEARS), vol};
    }

    private static double d2(double s, double k, double t, double v) {
        return (Math.log(s / k) - 0.5 * v * v * t) / (v * Math.sqrt(t));
    }

    private static Double yearsTo(String expireDate) {
        if (TextUtils.isEmpty(expireDate)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        TimeZone ny = TimeZone.getTimeZone("America/New_York");
        format.setTimeZone(ny);
        Date date;
        try {
            date = format.parse(expireDate.length() > 10 ? expireDate.substring(0, 10) : expireDate);
        } catch (ParseException e) {
            return null;
        }
        if (date == null) {
            return null;
        }
        Calendar close = Calendar.getInstance(ny);
        close.setTime(date);
        close.set(Calendar.HOUR_OF_DAY, 16);
        long millis = close.getTimeInMillis() - System.currentTimeMillis();
        return millis / (365.0 * 24 * 3600 * 1000);
    }

    /** Standard normal distribution function (Abramowitz-Stegun 26.2.17, error below 1e-7). */
    static double normCdf(double x) {
        if (x < 0) {
            return 1 - normCdf(-x);
        }
        double t = 1 / (1 + 0.2316419 * x);
        double poly = t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        return 1 - Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI) * poly;
    }

    // ---------------------------------------------------------------- helpers

    private static boolean isCall(String direction) {
        return "call".equalsIgnoreCase(direction) || "C".equalsIgnoreCase(direction);
    }

    private static BigDecimal decimal(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new BigDecimal(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal orZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    private static Object call(Object target, String getter) {
        try {
            Method m = target.getClass().getMethod(getter);
            return m.invoke(target);
        } catch (Exception e) {
            return null;
        }
    }
}
