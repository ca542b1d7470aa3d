package com.talvidor.library.broker.talvidor.option.v2.chart.data;

import com.talvidor.library.broker.talvidor.option.chart.data.BaseOptionLegDataEntry;
import com.talvidor.library.broker.talvidor.option.chart.data.OptionStrikePriceEntry;
import com.talvidor.library.broker.talvidor.option.v2.chart.delegate.XValueConverter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The leg markers and strike points of one strategy, sorted by price after build. Chart x is the
 * price in cents, so one x step is one cent.
 */
public class OptionStrategyDrawData implements XValueConverter {
    private static final float X_SCALE = 100f;
    private static final int PRICE_SCALE = 2;

    private final List<BaseOptionLegDataEntry> legEntries = new ArrayList<>();
    private final List<OptionStrikePriceEntry> strikePriceEntries = new ArrayList<>();
    private final Comparator<OptionStrikePriceEntry> priceComparator = new Comparator<OptionStrikePriceEntry>() {
        @Override
        public int compare(OptionStrikePriceEntry lhs, OptionStrikePriceEntry rhs) {
            return Float.compare(lhs.getRealPrice(), rhs.getRealPrice());
        }
    };
    private final float[] legPriceRange = new float[2];

    public void clearLegEntries() {
        legEntries.clear();
    }

    public void clearStrikePriceEntries() {
        strikePriceEntries.clear();
    }

    public void addLegEntry(BaseOptionLegDataEntry entry) {
        if (entry != null && !legEntries.contains(entry)) {
            legEntries.add(entry);
        }
    }

    public void addStrikePriceEntry(OptionStrikePriceEntry entry) {
        if (entry != null && !strikePriceEntries.contains(entry)) {
            strikePriceEntries.add(entry);
        }
    }

    /**
     * Sorts both lists by price, moves every entry to the x of its price and keeps the price range
     * of the legs.
     */
    public void build() {
        Collections.sort(legEntries, priceComparator);
        Collections.sort(strikePriceEntries, priceComparator);
        for (BaseOptionLegDataEntry entry : legEntries) {
            entry.setX(priceToX(entry.getRealPrice()));
        }
        for (OptionStrikePriceEntry entry : strikePriceEntries) {
            entry.setX(priceToX(entry.getRealPrice()));
        }
        if (legEntries.isEmpty()) {
            legPriceRange[0] = 0f;
            legPriceRange[1] = 0f;
        } else {
            legPriceRange[0] = legEntries.get(0).getRealPrice();
            legPriceRange[1] = legEntries.get(legEntries.size() - 1).getRealPrice();
        }
    }

    public boolean hasData() {
        return !legEntries.isEmpty();
    }

    /**
     * Valid once there are legs and the highest leg price is above zero.
     */
    public boolean isValid() {
        return hasData() && legPriceRange[1] > 0f;
    }

    public List<BaseOptionLegDataEntry> getLegEntries() {
        return legEntries;
    }

    public List<OptionStrikePriceEntry> getStrikePriceEntryList() {
        return strikePriceEntries;
    }

    /**
     * Lowest and highest leg price of the last build.
     */
    public float[] getLegPriceRange() {
        return legPriceRange;
    }

    @Override
    public String xToPrice(float x) {
        return new BigDecimal(x / X_SCALE).setScale(PRICE_SCALE, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public float priceToX(float price) {
        return price * X_SCALE;
    }
}
