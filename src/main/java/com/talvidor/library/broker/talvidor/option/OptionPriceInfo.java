package com.talvidor.library.broker.talvidor.option;

/**
 * Prices worked out from an option's best bid and ask: the mid price, and its change and change
 * ratio against the previous close. Values are display strings.
 */
public class OptionPriceInfo {

    public String mid;

    public String change;

    public String changeRadio;

    public OptionPriceInfo(String mid, String change, String changeRadio) {
        this.mid = mid;
        this.change = change;
        this.changeRadio = changeRadio;
    }
}
