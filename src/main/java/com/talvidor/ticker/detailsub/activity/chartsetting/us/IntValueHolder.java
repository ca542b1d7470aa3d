/*
 * Wraps one public, mutable int so that holders of the same object share its value.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us;

public class IntValueHolder {
    public int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
