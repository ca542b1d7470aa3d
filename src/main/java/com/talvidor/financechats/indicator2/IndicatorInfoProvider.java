package com.talvidor.financechats.indicator2;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the indicators: the built-in ones that compute their lines, by type, and the texts
 * and colours that the app registers for a type.
 */
public class IndicatorInfoProvider {
    private static final SparseArray<BaseIndicator> BUILT_IN = new SparseArray<>();
    private static final SparseArray<IndicatorBase> REGISTERED = new SparseArray<>();

    static {
        add(new MovingAverageIndicator());
        add(new MacdIndicator());
        add(new FastStochastic());
        add(new IchimokuCloud());
        add(new ElderForceIndex());
        add(new StochRsiIndicator());
        add(new ChaikinOscillator());
        add(new PercentBIndicator());
        add(new DonchianChannel());
        add(new SmiIndicator());
        add(new SuperTrendIndicator());
        add(new TrixIndicator());
        add(new ElliottWaveOscillator());
        add(new SlowKdIndicator());
        add(new StochIndicator());
        add(new FibonacciLevels());
        add(new EnvelopeIndicator());
        add(new StdDevIndicator());
        add(new KnowSureThing());
    }

    private static void add(BaseIndicator indicator) {
        BUILT_IN.put(indicator.getIndicatorType(), indicator);
    }

    public static synchronized void register(int type, IndicatorBase info) {
        info.indicatorType = type;
        REGISTERED.put(type, info);
    }

    /**
     * The built-in indicator of this type, or null.
     */
    public static synchronized BaseIndicator find(int type) {
        return BUILT_IN.get(type);
    }

    public static BaseIndicator obtain(int type) {
        return find(type);
    }

    /**
     * The registered texts and colours of this type when the app registered them, else the
     * built-in indicator, else null.
     */
    public static synchronized Indicator getIndicator(int type) {
        IndicatorBase info = REGISTERED.get(type);
        return info != null ? info : BUILT_IN.get(type);
    }

    public static Indicator getIndicator(Integer type) {
        return type == null ? null : getIndicator(type.intValue());
    }

    private static final Map<String, String[]> VALUES = new HashMap<>();
    private static final Map<String, String[]> COLORS = new HashMap<>();

    /**
     * The parameter values of an indicator as a shared chart (a post's snapshot) gives them, kept
     * under the chart's key followed by the indicator code.
     */
    public static synchronized void setValues(String key, String[] values) {
        VALUES.put(key, values);
    }

    /**
     * The line colours (#RRGGBB) of an indicator as a shared chart gives them, under the same key
     * as its values.
     */
    public static synchronized void setColors(String key, String[] colors) {
        COLORS.put(key, colors);
    }
}
