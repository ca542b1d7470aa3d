/*
 * Entry in an option chain list, holding display text, a float weight, a label, a sort index and a
 * value string, usually an option id. Instances order by ascending sortIndex through compareTo,
 * which delegates to compareSortIndex.
 */
package com.talvidor.library.broker.talvidor.option.viewmodel;

import java.math.BigDecimal;

public class OptionItem implements Comparable {
    private String text;
    private float weight;
    private String label;
    private int sortIndex;   //排序标志
    private String value;

    /**
     * Uses the raw Comparable type; an argument that is not an OptionItem throws
     * ClassCastException, since the cast is outside compareSortIndex's try.
     */
    @Override
    public int compareTo(Object o) {
        return compareSortIndex((OptionItem) o);
    }

    public String getText() {
        return text;
    }

    public float getWeight() {
        return weight;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getValue() {
        return value;
    }

    /**
     * The argument becomes value, not text, so getText returns null and label is null for items
     * built this way.
     */
    public OptionItem(String text) {
        this.value = text;
    }

    public OptionItem(String text, String label, int sortIndex, float weight, String optionId) {
        this.label = label;
        this.sortIndex = sortIndex;
        this.text = text;
        this.weight = weight;
        this.value = optionId;
    }

    /**
     * The text is BigDecimal.toString, which can come out in exponent form, for example "1E+3".
     */
    public OptionItem(BigDecimal value, String label, int sortIndex, float weight, String optionId) {
        this.label = label;
        this.sortIndex = sortIndex;
        this.text = String.valueOf(value);
        this.weight = weight;
        this.value = optionId;
    }

    /**
     * The weight is taken from the number itself: BigDecimal 12.5 gives text "12.5" and weight
     * 12.5f.
     */
    public OptionItem(BigDecimal value, String label, int sortIndex, String optionId) {
        this.label = label;
        this.sortIndex = sortIndex;
        this.text = String.valueOf(value);
        this.weight = value.floatValue();
        this.value = optionId;
    }

    /**
     * Sort indexes 3 and 5 give -2, so the item with the lower index sorts first. A null argument
     * is caught and yields 0, treating it as equal.
     */
    public int compareSortIndex(OptionItem toCompareValue) {
        try {
            return this.sortIndex - toCompareValue.sortIndex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
