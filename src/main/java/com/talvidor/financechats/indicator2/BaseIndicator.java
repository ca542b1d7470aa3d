package com.talvidor.financechats.indicator2;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.util.IndicatorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the indicators registered in IndicatorInfoProvider. Subclasses name their type in the
 * constructor, give their default periods, colour ids and labels, and compute their lines from the
 * bars. The older subclasses use the names getDefaultParams / getColorIds / setParams / getDataSet
 * / getAbbreviation / pollTask and the field dataSet; the newer ones use defaultParams /
 * settingIds / updateLabels / getIndicator / getDisplayName / updateConfig and indicatorConfig.
 * Each pair is one member under two names, so each name of a pair answers through the other.
 */
public abstract class BaseIndicator implements Indicator {
    protected final int indicatorType;
    protected final int indicatorId;
    protected String[] labels;
    protected IndicatorConfig dataSet;
    protected IndicatorConfig indicatorConfig;

    protected BaseIndicator(int indicatorType) {
        this.indicatorType = indicatorType;
        this.indicatorId = indicatorType;
        updateLabels(getDefaultParams());
    }

    public int getIndicatorType() {
        return indicatorType;
    }

    public List<Integer> getDefaultParams() {
        return defaultParams();
    }

    public List<Integer> defaultParams() {
        return getDefaultParams();
    }

    public List<Integer> getColorIds() {
        return settingIds();
    }

    public List<Integer> settingIds() {
        return getColorIds();
    }

    public void setParams(List<Integer> params) {
        updateLabels(params);
    }

    @Override
    public void updateLabels(List<Integer> params) {
        setParams(params);
    }

    public IndicatorConfig getDataSet(boolean updateParams) {
        return getIndicator(updateParams);
    }

    public IndicatorConfig getIndicator(boolean updateParams) {
        return getDataSet(updateParams);
    }

    public String getAbbreviation() {
        return getDisplayName();
    }

    public String getDisplayName() {
        return getAbbreviation();
    }

    /**
     * Brings the configuration up to date with the current periods and labels.
     */
    protected void pollTask() {
        IndicatorConfig config = dataSet != null ? dataSet : indicatorConfig;
        if (config != null) {
            config.setLabels(labels);
        }
    }

    protected void updateConfig() {
        pollTask();
    }

    public abstract ArrayMap<Integer, List<Entry>> calculate(List<Double> closes, List<Double> highs, List<Double> lows,
                                                             List<Double> volumes, List<Double> opens, List<Float> xValues);

    public abstract ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> closes, List<Double> highs, List<Double> lows,
                                                                       List<Double> volumes, List<Double> opens, List<Float> xValues,
                                                                       String[] labels, String[] fetchedLabels, String indexKey);

    @Override
    public String[] getLabels() {
        return labels;
    }

    /**
     * Puts the labels back to those of the current periods (the saved ones, else the defaults).
     */
    @Override
    public void reset() {
        updateLabels(IndicatorHelper.getParams(indicatorType));
    }

    @Override
    public ArrayMap<Integer, List<Entry>> computeEntries(List<Double> closes, List<Double> highs, List<Double> lows,
                                                         List<Double> volumes, List<Double> opens, List<Float> xValues) {
        return calculate(closes, highs, lows, volumes, opens, xValues);
    }

    @Override
    public List<BarEntry> computeBars(List<Double> closes, List<Double> highs, List<Double> lows,
                                      List<Double> volumes, List<Double> opens, List<Float> xValues) {
        return calculateBars(closes, highs, lows, volumes, opens, xValues);
    }

    /**
     * The lines as bars: every computed entry becomes a bar at the same x.
     */
    public List<BarEntry> calculateBars(List<Double> closes, List<Double> highs, List<Double> lows,
                                        List<Double> volumes, List<Double> opens, List<Float> xValues) {
        ArrayMap<Integer, List<Entry>> map = calculate(closes, highs, lows, volumes, opens, xValues);
        if (map == null) {
            return null;
        }
        List<BarEntry> bars = new ArrayList<>();
        for (int i = 0; i < map.size(); i++) {
            List<Entry> entries = map.valueAt(i);
            if (entries == null) {
                continue;
            }
            for (Entry entry : entries) {
                bars.add(new BarEntry(entry.getX(), entry.getY()));
            }
        }
        return bars;
    }

    public List<BarEntry> calculateBarsWithLabels(List<Double> closes, List<Double> highs, List<Double> lows,
                                                  List<Double> volumes, List<Double> opens, List<Float> xValues,
                                                  String[] labels, String[] fetchedLabels) {
        return calculateBars(closes, highs, lows, volumes, opens, xValues);
    }

    /**
     * The lines computed from previous closes instead of opens, without volumes.
     */
    public ArrayMap<Integer, List<Entry>> calculateAlternate(List<Double> closes, List<Double> highs, List<Double> lows,
                                                             List<Double> preCloses, List<Float> xValues) {
        return calculate(closes, highs, lows, null, preCloses, xValues);
    }

    /**
     * The lines drawn over the price chart.
     */
    public ArrayMap<Integer, List<Entry>> calculateMainChart(List<Double> closes, List<Double> highs, List<Double> lows,
                                                             List<Double> opens, List<Float> xValues) {
        return calculate(closes, highs, lows, null, opens, xValues);
    }

    /**
     * Default names of the lines, used in the value templates ("Upper:%s" ...).
     */
    protected String[] getDefaultLabels() {
        switch (indicatorType) {
            case 37000:
            case 51000:
                return new String[]{"Upper", "Middle", "Lower"};
            case 47000:
                return new String[]{"EWO"};
            case 50000:
                return new String[]{"0%", "23.6%", "38.2%", "50%", "61.8%", "78.6%", "100%"};
            default:
                return getLineNames();
        }
    }

    protected String[] getLineNames() {
        switch (indicatorType) {
            case 31000:
                return new String[]{"K", "D"};
            case 35000:
                return new String[]{"%B"};
            case 38000:
                return new String[]{"SMI", "Signal"};
            case 41000:
                return new String[]{"ST"};
            case 42000:
                return new String[]{"TRIX"};
            case 48000:
            case 49000:
                return new String[]{"K", "D"};
            case 52000:
                return new String[]{"STDV"};
            default:
                return new String[]{getDisplayName()};
        }
    }

    /**
     * The labels array with room for at least index lastIndex, keeping its entries.
     */
    protected static String[] resizeLabels(String[] labels, int lastIndex) {
        if (labels != null && labels.length > lastIndex) {
            return labels;
        }
        String[] resized = new String[lastIndex + 1];
        if (labels != null) {
            System.arraycopy(labels, 0, resized, 0, labels.length);
        }
        return resized;
    }

    /**
     * Title and value template of a one-line indicator: name followed by the parameters in
     * paramFormat ("EFI(13)"), then valueTemplate. Null or empty params keep the current labels.
     */
    protected static String[] formatLabels(List<Integer> params, String[] current, String paramFormat, String valueTemplate, String name) {
        if (params == null || params.isEmpty()) {
            return current;
        }
        return new String[]{name + String.format(paramFormat, params.toArray()), valueTemplate};
    }

    @Override
    public String[] getColorKeys() {
        Indicator info = IndicatorInfoProvider.getIndicator(indicatorType);
        if (info != null && info != this) {
            return info.getColorKeys();
        }
        List<Integer> ids = getColorIds();
        String[] keys = new String[ids == null ? 0 : ids.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = String.valueOf(ids.get(i));
        }
        return keys;
    }

    @Override
    public int[] getColors() {
        Indicator info = IndicatorInfoProvider.getIndicator(indicatorType);
        if (info != null && info != this) {
            return info.getColors();
        }
        IndicatorConfig config = getDataSet(false);
        int count = config == null ? 0 : Math.max(config.getLineCount(), 0);
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            colors[i] = config.getColor(i);
        }
        return colors;
    }

    @Override
    public String getName() {
        Indicator info = IndicatorInfoProvider.getIndicator(indicatorType);
        if (info != null && info != this) {
            return info.getName();
        }
        return getDisplayName();
    }

    @Override
    public String getTitle() {
        return labels != null && labels.length > 0 ? labels[0] : getDisplayName();
    }

    @Override
    public String getSubtitle() {
        return getDisplayName();
    }

    @Override
    public String getDescription() {
        return getTitle();
    }
}
