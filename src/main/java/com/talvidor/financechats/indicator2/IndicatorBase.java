package com.talvidor.financechats.indicator2;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Texts and colours of one indicator, registered in IndicatorInfoProvider by the app: a title, a
 * short name of its lines and a description (string resources read through the provider's
 * context), and the names, colour keys and colours of its lines. The lines themselves are computed
 * by the built-in indicator of the same type.
 */
public abstract class IndicatorBase implements Indicator {

    /**
     * Gives the context that the string resources are read from.
     */
    public interface Provider {
        WeakReference<Context> getContextRef();
    }

    protected final Provider provider;
    protected final int titleResId;
    protected final int linesResId;
    protected final int describeResId;
    int indicatorType;

    public IndicatorBase(Provider provider, int titleResId, int linesResId, int describeResId) {
        this.provider = provider;
        this.titleResId = titleResId;
        this.linesResId = linesResId;
        this.describeResId = describeResId;
    }

    public abstract String[] getNames();

    @Override
    public abstract String[] getColorKeys();

    @Override
    public abstract int[] getColors();

    private String getString(int resId) {
        WeakReference<Context> ref = provider == null ? null : provider.getContextRef();
        Context context = ref == null ? null : ref.get();
        if (context == null || resId == 0) {
            return "";
        }
        return context.getString(resId);
    }

    @Override
    public String getTitle() {
        return getString(titleResId);
    }

    @Override
    public String getSubtitle() {
        return getString(linesResId);
    }

    @Override
    public String getDescription() {
        return getString(describeResId);
    }

    @Override
    public String getName() {
        String[] names = getNames();
        return names == null || names.length == 0 ? getSubtitle() : names[0];
    }

    /**
     * The line names as labels: the built-in indicator's labels when there is one, else the names.
     */
    @Override
    public String[] getLabels() {
        BaseIndicator indicator = IndicatorInfoProvider.find(indicatorType);
        return indicator != null ? indicator.getLabels() : getNames();
    }

    @Override
    public void reset() {
        BaseIndicator indicator = IndicatorInfoProvider.find(indicatorType);
        if (indicator != null) {
            indicator.reset();
        }
    }

    @Override
    public void updateLabels(List<Integer> params) {
        BaseIndicator indicator = IndicatorInfoProvider.find(indicatorType);
        if (indicator != null) {
            indicator.updateLabels(params);
        }
    }

    @Override
    public ArrayMap<Integer, List<Entry>> computeEntries(List<Double> closes, List<Double> highs, List<Double> lows,
                                                         List<Double> volumes, List<Double> opens, List<Float> xValues) {
        BaseIndicator indicator = IndicatorInfoProvider.find(indicatorType);
        if (indicator != null) {
            return indicator.computeEntries(closes, highs, lows, volumes, opens, xValues);
        }
        return com.talvidor.financechats.indicator.IndicatorCalculator.computeIndicator(indicatorType, closes, highs, lows, volumes, opens, xValues);
    }

    @Override
    public List<BarEntry> computeBars(List<Double> closes, List<Double> highs, List<Double> lows,
                                      List<Double> volumes, List<Double> opens, List<Float> xValues) {
        BaseIndicator indicator = IndicatorInfoProvider.find(indicatorType);
        if (indicator != null) {
            return indicator.computeBars(closes, highs, lows, volumes, opens, xValues);
        }
        return com.talvidor.financechats.indicator.IndicatorCalculator.computeBars(indicatorType, closes, highs, lows, volumes, opens, xValues);
    }
}
