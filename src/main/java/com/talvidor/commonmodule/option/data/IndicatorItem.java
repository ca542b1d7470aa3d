package com.talvidor.commonmodule.option.data;

/**
 * One entry of the strategy chart's indicator menu: the value that identifies it (0 none, 1 to 5
 * the greeks and expiration curves, see OptionSettingsManager) and the string resource of its
 * name.
 */
public class IndicatorItem {
    public final int value;
    public final int nameResId;

    public IndicatorItem(int value, int nameResId) {
        this.value = value;
        this.nameResId = nameResId;
    }
}
