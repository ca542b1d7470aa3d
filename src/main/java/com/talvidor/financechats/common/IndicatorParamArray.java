package com.talvidor.financechats.common;

/**
 * One keyed chart parameter: key is the setting id (-1 when the value is not bound to a setting)
 * and value the colour, text or number it holds.
 */
public class IndicatorParamArray<T> {
    public int key;
    public T value;

    public IndicatorParamArray(int key, T value) {
        this.key = key;
        this.value = value;
    }
}
