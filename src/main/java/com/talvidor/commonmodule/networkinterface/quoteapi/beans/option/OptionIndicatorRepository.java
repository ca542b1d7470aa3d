package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import android.text.TextUtils;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.option.payoff.BlackScholesCalculator;
import com.talvidor.commonmodule.option.payoff.Greeks;
import com.talvidor.commonmodule.option.utils.RiskFreeRateManager;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The greek curves of one strategy on the strategy chart: for each strike of the chain (the x
 * positions, as prices) the strategy's delta, gamma, theta, vega or rho if the underlying stood
 * there, from Black-Scholes with each leg's implied volatility, strike, expiration and the
 * risk-free rate of that date. Indicator types follow the chart's menu: 1 delta, 2 gamma,
 * 3 theta, 4 vega, 5 rho (0 draws no curve). calculate fills the curves; until then the
 * repository is not ready.
 */
public class OptionIndicatorRepository {

    public interface IGreekCalculateCallBack {
        void onGreekCalculateFinish(List<OptionLeg> legs);

        void onGreekCalculateFailed(List<OptionLeg> legs);
    }

    private static final TimeZone EXPIRY_ZONE = TimeZone.getTimeZone("America/New_York");
    private static final double MILLIS_PER_YEAR = 365d * 24 * 60 * 60 * 1000;

    private final List<String> strikePrices;
    /** Curve per indicator type, x the price and y the strategy's greek there. */
    private final Map<Integer, List<Entry>> curves = new ConcurrentHashMap<>();
    private volatile boolean ready;

    public OptionIndicatorRepository(List<String> strikePrices) {
        this.strikePrices = strikePrices != null ? new ArrayList<>(strikePrices) : new ArrayList<>();
    }

    /**
     * Greeks can be worked out only when every option leg has a strike, an expiration date and
     * an implied volatility above zero; stock legs need nothing.
     */
    public static boolean isCalculateParamsValid(List<OptionLeg> legs) {
        if (CollectionUtils.isEmpty(legs)) {
            return false;
        }
        boolean hasOption = false;
        for (OptionLeg leg : legs) {
            if (leg == null) {
                return false;
            }
            if (!leg.isOption()) {
                continue;
            }
            hasOption = true;
            if (TextUtils.isEmpty(leg.getDate()) || !NumberUtils.isNumeric(leg.getStrikePriceText())) {
                return false;
            }
            if (NumberUtils.parseDouble(leg.getImpVol()) <= 0d) {
                return false;
            }
        }
        return hasOption;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The curve of the indicator type for these legs, or null before calculate has run or for a
     * type without a curve.
     */
    public List<Entry> getGreekEntryList(int type, List<OptionLeg> legs) {
        if (!ready) {
            return null;
        }
        List<Entry> entries = curves.get(type);
        return entries != null ? new ArrayList<>(entries) : null;
    }

    /**
     * Works out all five curves for the legs. False when the legs or the strikes do not allow
     * it; the repository then stays not ready.
     */
    public boolean calculate(List<OptionLeg> legs) {
        if (!isCalculateParamsValid(legs) || strikePrices.isEmpty()) {
            return false;
        }
        long now = System.currentTimeMillis();
        Map<Integer, List<Entry>> result = new ConcurrentHashMap<>();
        for (int type = 1; type <= 5; type++) {
            result.put(type, new ArrayList<>());
        }
        for (String strike : strikePrices) {
            if (!NumberUtils.isNumeric(strike)) {
                continue;
            }
            double price = NumberUtils.parseDouble(strike);
            if (price <= 0d) {
                continue;
            }
            double[] sums = new double[6];
            for (OptionLeg leg : legs) {
                addLegGreeks(leg, price, now, sums);
            }
            for (int type = 1; type <= 5; type++) {
                result.get(type).add(new Entry((float) price, (float) sums[type]));
            }
        }
        curves.putAll(result);
        curves.keySet().retainAll(result.keySet());
        ready = true;
        return true;
    }

    private static void addLegGreeks(OptionLeg leg, double price, long now, double[] sums) {
        int size = leg.getGravity() * leg.getAction();
        if (leg.isStock()) {
            // A share moves one for one with the underlying and has no other greek.
            sums[1] += size;
            return;
        }
        if (!leg.isOption()) {
            return;
        }
        Date expiry = DateUtils2.parseDate(leg.getDate(), "yyyy-MM-dd", EXPIRY_ZONE);
        if (expiry == null) {
            return;
        }
        // An expiring contract is valued one day before expiry, so the curves stay finite.
        double years = Math.max(expiry.getTime() - now, 24L * 60 * 60 * 1000) / MILLIS_PER_YEAR;
        Double rate = RiskFreeRateManager.getInstance().getRiskFreeRate2(leg.getDate());
        Greeks greeks = BlackScholesCalculator.Companion.greeks(leg.getCallOrPut() != null ? leg.getCallOrPut() : "",
                price, leg.getStrikePrice(), years, rate != null ? rate : 0.02d, NumberUtils.parseDouble(leg.getImpVol()));
        sums[1] += size * valueOf(greeks.getDelta());
        sums[2] += size * valueOf(greeks.getGamma());
        sums[3] += size * valueOf(greeks.getTheta());
        sums[4] += size * valueOf(greeks.getVega());
        sums[5] += size * valueOf(greeks.getRho());
    }

    private static double valueOf(Double value) {
        return value == null || value.isNaN() || value.isInfinite() ? 0d : value;
    }
}
