package com.talvidor.library.broker.talvidor.option.chart.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.ActivityUtils;
import com.talvidor.library.broker.talvidor.option.chart.OptionStrategyChart;
import com.talvidor.library.broker.talvidor.option.chart.model.StrikeEntryGroup;
import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base data set for the option strategy chart. In single mode (chartType 1) the y bounds come from
 * the base set. Otherwise they are rebuilt from the strike groups of the visible x range and
 * always end up symmetric around zero.
 */
public abstract class OptionStrategyDataSet extends LineDataSet implements OptionChartDataSetListener {
    protected ChartDataProvider dataProvider;
    protected OptionStrategyChart.AxisFormatter valueFormatter;
    protected int chartType;
    protected final List<StrikeEntryGroup> entryGroups = new ArrayList<>();

    public OptionStrategyDataSet(int chartType, List<Entry> yVals1, String label, ChartDataProvider provider, OptionStrategyChart.AxisFormatter formatter) {
        super(yVals1, label);
        this.chartType = chartType;
        this.dataProvider = provider;
        this.valueFormatter = formatter;
        // Sorts the caller's list in place, ascending by getX(). Null entries sort before all others.
        // Two null entries give -1 both ways, so a list holding more than one null has no
        // consistent order.
        Collections.sort(yVals1, new Comparator<Entry>() {
            @Override
            public int compare(Entry lhs, Entry rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs.getX() > rhs.getX()) {
                    return 1;
                }
                if (lhs.getX() < rhs.getX()) {
                    return -1;
                }
                return 0;
            }
        });
    }

    /**
     * Any mode other than 1 rebuilds entryGroups for [fromX, toX] on every call, so groups from an
     * earlier range never survive.
     */
    @Override
    public void calcMinMaxY(float fromX, float toX) {
        if (isSingleMode()) {
            // Single mode returns early unless both bounds still hold the ±Float.MAX_VALUE
            // starting values.
            if (!ActivityUtils.floatEquals(mYMin, Float.MAX_VALUE) || !ActivityUtils.floatEquals(mYMax, -Float.MAX_VALUE)) {
                return;
            }
            int toIndex = getEntryCount();
            getEntryForIndex(0).getX();
            getEntryForIndex(toIndex).getX();
        } else {
            if (mValues == null || mValues.isEmpty()) {
                return;
            }
            buildStrikeGroups(this, fromX, toX);
            // The bounds restart from the opposite extremes before the group entries are passed to
            // calcMinMaxY. updateAxisBounds then turns the result into a symmetric range.
            mYMax = -Float.MAX_VALUE;
            mYMin = Float.MAX_VALUE;

            if (dataProvider == null) {
                return;
            }
            List<StrikeEntryGroup> groupList = getEntryGroups();
            if (groupList == null || groupList.size() <= 0) {
                return;
            }
            for (StrikeEntryGroup group : groupList) {
                if (group == null) {
                    continue;
                }
                List<OptionStrikePriceEntry> entryList = group.getEntries();
                if (entryList == null || entryList.isEmpty()) {
                    continue;
                }
                for (OptionStrikePriceEntry entry : entryList) {
                    if (entry == null) {
                        continue;
                    }
                    calcMinMaxY(entry);
                }
            }
        }
        updateAxisBounds(mYMin, mYMax);
    }

    /**
     * Splits the strike entries strictly inside (fromX, toX) into groups. The first group starts
     * with a synthetic entry at fromX and the last ends with one at toX. A split point closes its
     * group and also opens the next, so neighbouring groups share it. For strikes 10, 20 (split)
     * and 30 in the range 5..35, the groups are [5, 10, 20] and [20, 30, 35]. The groups stay
     * empty if getEntryCount() is negative, the argument is not an OptionStrategyDataSet, or there is no
     * strike list.
     */
    public void buildStrikeGroups(ILineDataSet rightEntry, float fromX, float toX) {
        entryGroups.clear();
        if (rightEntry.getEntryCount() < 0) {
            return;
        }
        // build left entries
        OptionStrikePriceEntry leftEntry = new OptionStrikePriceEntry(fromX, 0);
        OptionStrikePriceEntry endEntry = new OptionStrikePriceEntry(toX, 0);
        leftEntry.setData(formatLabel(leftEntry.getX()));
        endEntry.setData(formatLabel(endEntry.getX()));

        if (rightEntry instanceof OptionStrategyDataSet) {
            OptionStrategyDataSet dataSet = (OptionStrategyDataSet) rightEntry;
            OptionStrategyData.ChartDataHolder dataHolder = dataSet.getOptionData();
            leftEntry.setY(dataSet.mapValue(leftEntry.getOriginalX()));
            endEntry.setY(dataSet.mapValue(endEntry.getOriginalX()));

            List<OptionStrikePriceEntry> strikePriceEntryList = dataHolder != null ? dataHolder.getStrikeEntries() : null;
            if (strikePriceEntryList != null) {
                int count = strikePriceEntryList.size();
                float leftX = leftEntry.getOriginalX();
                float rightX = endEntry.getOriginalX();

                StrikeEntryGroup group = new StrikeEntryGroup();
                group.add(leftEntry);
                entryGroups.add(group);
                for (int i = 0; i < count; i++) {
                    OptionStrikePriceEntry entry = strikePriceEntryList.get(i);
                    float x = entry.getOriginalX();
                    if (x <= leftX) {
                        continue;
                    }
                    // The break assumes the strike list is sorted ascending by getOriginalX. Any
                    // strike after the first one at or beyond toX is never visited.
                    if (x >= rightX) {
                        break;
                    }

                    // gen axis values
                    entry.setX(scaleValue(x));
                    // gen y values
                    float y = dataSet.mapValue(x);
                    entry.setY(y);

                    if (entry.isBreakPoint()) {
                        entry.setY(0);
                        group.add(entry);
                        // need new group;
                        group = new StrikeEntryGroup();
                        group.add(entry);
                        entryGroups.add(group);
                    } else {
                        group.add(entry);
                    }
                }
                group.add(endEntry);
            }
        }
    }

    /**
     * Without a formatter every label is the literal "0".
     */
    protected String formatLabel(float leftX) {
        return valueFormatter != null ? valueFormatter.formatLabel(leftX) : "0";
    }

    /**
     * Without a formatter, x is returned unscaled.
     */
    protected float scaleValue(float x) {
        return valueFormatter != null ? valueFormatter.scale(x) : x;
    }

    protected boolean isSingleMode() {
        return chartType == 1;
    }

    protected boolean isSpreadMode() {
        return chartType == 3;
    }

    /**
     * Makes the bounds symmetric using the larger magnitude. For 5 and -3 the range becomes -5..5
     * and 5 is returned. If one magnitude is infinite, the smaller one is used instead, so +inf
     * and -3 give -3..3. Two infinite inputs stay infinite.
     */
    protected float updateAxisBounds(float t, float u) {
        float maxValue = Math.max(Math.abs(t), Math.abs(u));
        if (Float.isInfinite(maxValue)) {
            maxValue = Math.min(Math.abs(t), Math.abs(u));
        }
        this.mYMin = -maxValue;
        this.mYMax = maxValue;

        return maxValue;
    }

    @Override
    public void calcMinMax() {
        super.calcMinMax();
        // After the base recalculation the bounds are made symmetric. Entries at x 0 with y +bound
        // and -bound are then handed to calcMinMaxY; a bound of 5 gives y 5 and y -5.
        float singleEntryY = OptionStrategyDataSet.this.getYMax();
        float maxAxisBound = OptionStrategyDataSet.this.updateAxisBounds(OptionStrategyDataSet.this.getYMin(), singleEntryY);
        calcMinMaxY(new Entry(0, maxAxisBound));
        calcMinMaxY(new Entry(0, -maxAxisBound));
    }

    // calc new y axis by provided x values
    public float mapValue(float x) {
        // Returns 0 for every x when there is no provider.
        return dataProvider != null ? dataProvider.convertValue(x) : 0;
    }

    @Override
    public int getColor() {
        return isSingleMode() ? getAccentColor(0) : super.getColor();
    }

    public OptionStrategyData.ChartDataHolder getOptionData() {
        return dataProvider != null ? dataProvider.getOptionData() : null;
    }

    /**
     * The index is ignored; every index resolves to the same theme colour.
     */
    public int getAccentColor(int index) {
        return ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.nc609);
    }

    @Override
    public int getFillAlpha() {
        // Spread mode (chartType 3) returns the fixed value 204 instead of the base value.
        if(isSpreadMode()){
            return 204;
        }
        return super.getFillAlpha();
    }

    public List<StrikeEntryGroup> getEntryGroups() {
        return entryGroups;
    }

    public interface ChartDataProvider {
        String getTitle();

        float convertValue(float x);

        OptionStrategyData.ChartDataHolder getOptionData();

    }
}
