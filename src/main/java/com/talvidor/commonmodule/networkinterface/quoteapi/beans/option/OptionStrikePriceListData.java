package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import android.text.TextUtils;
import android.util.Pair;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The strike prices of one expiration date, ascending, as texts ("95", "97.5", "100").
 * Searches compare the prices as numbers.
 */
public class OptionStrikePriceListData implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final double EPS = 1e-6;
    /** Step used when fewer than two strikes are known. */
    private static final float DEFAULT_STEP = 2.5f;

    private List<String> strikePriceList;
    /** False while the list was only built from the legs ({@link #buildDefaultData}). */
    private boolean loaded;

    private transient double[] values;

    public OptionStrikePriceListData() {
    }

    public OptionStrikePriceListData(List<String> strikePriceList) {
        setStrikePriceList(strikePriceList);
    }

    public List<String> getStrikePriceList() {
        return strikePriceList;
    }

    /** Sets the list (kept ascending by value) and marks the data as loaded. */
    public void setStrikePriceList(List<String> list) {
        this.strikePriceList = sorted(list);
        this.values = null;
        this.loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** No strikes known. */
    public boolean isInvalid() {
        return strikePriceList == null || strikePriceList.isEmpty();
    }

    /** A list made of the legs' own strikes, so that a chart can draw before the chain loads. */
    public void buildDefaultData(List<OptionLeg> legs) {
        List<String> list = new ArrayList<>();
        if (legs != null) {
            for (OptionLeg leg : legs) {
                if (leg != null && !TextUtils.isEmpty(leg.getStrikePriceText())) {
                    list.add(leg.getStrikePriceText());
                }
            }
        }
        this.strikePriceList = sorted(list);
        this.values = null;
        this.loaded = false;
    }

    /**
     * Index of the strike equal to {@code price}; otherwise (-(insertion point) - 1) as
     * {@link java.util.Collections#binarySearch} gives it.
     */
    public int binarySearchStrikePrice(double price) {
        double[] v = values();
        int low = 0;
        int high = v.length - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (Math.abs(v[mid] - price) < EPS) {
                return mid;
            } else if (v[mid] < price) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return -(low + 1);
    }

    public int binarySearchStrikePrice(float price) {
        return binarySearchStrikePrice(Double.parseDouble(Float.toString(price)));
    }

    public int binarySearchStrikePrice(String price) {
        Double d = parse(price);
        return d == null ? -1 : binarySearchStrikePrice(d.doubleValue());
    }

    /** Index and text of the strike nearest to {@code price} (the lower one on a tie); null when empty. */
    public Pair<Integer, String> getFixStrikePriceByBinarySearch(double price) {
        double[] v = values();
        if (v.length == 0) {
            return null;
        }
        int index = binarySearchStrikePrice(price);
        if (index < 0) {
            int insertion = -index - 1;
            if (insertion <= 0) {
                index = 0;
            } else if (insertion >= v.length) {
                index = v.length - 1;
            } else {
                index = (price - v[insertion - 1]) <= (v[insertion] - price) ? insertion - 1 : insertion;
            }
        }
        return new Pair<>(index, strikePriceList.get(index));
    }

    public Pair<Integer, String> getFixStrikePriceByBinarySearch(float price) {
        return getFixStrikePriceByBinarySearch(Double.parseDouble(Float.toString(price)));
    }

    /** Text of the strike nearest to {@code price}; the price itself when no strikes are known. */
    public String fixStrikePriceByBinarySearch(double price) {
        Pair<Integer, String> found = getFixStrikePriceByBinarySearch(price);
        return found != null ? found.second : BigDecimal.valueOf(price).stripTrailingZeros().toPlainString();
    }

    public String fixStrikePriceByBinarySearch(Double price) {
        return price == null ? null : fixStrikePriceByBinarySearch(price.doubleValue());
    }

    /** Smallest gap between neighbouring strikes; 2.5 when fewer than two are known. */
    public float getStrikePriceShowMinStep() {
        double[] v = values();
        double min = Double.MAX_VALUE;
        for (int i = 1; i < v.length; i++) {
            double gap = v[i] - v[i - 1];
            if (gap > EPS && gap < min) {
                min = gap;
            }
        }
        return min == Double.MAX_VALUE ? DEFAULT_STEP : (float) min;
    }

    private double[] values() {
        if (values == null) {
            List<String> list = strikePriceList;
            int n = list == null ? 0 : list.size();
            double[] v = new double[n];
            for (int i = 0; i < n; i++) {
                Double d = parse(list.get(i));
                v[i] = d == null ? Double.NaN : d;
            }
            values = v;
        }
        return values;
    }

    /** Ascending by value, duplicates (by value) dropped; the texts are kept as given. */
    private static List<String> sorted(List<String> list) {
        if (list == null) {
            return null;
        }
        TreeMap<BigDecimal, String> byValue = new TreeMap<>();
        for (String s : list) {
            if (parse(s) != null) {
                BigDecimal key = new BigDecimal(s.trim());
                if (!byValue.containsKey(key.stripTrailingZeros())) {
                    byValue.put(key.stripTrailingZeros(), s.trim());
                }
            }
        }
        if (byValue.isEmpty()) {
            return new ArrayList<>(list);
        }
        return new ArrayList<>(byValue.values());
    }

    private static Double parse(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
