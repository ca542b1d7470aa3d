/*
 * Holds one tooltip entry: its styled text, the ticker id taken from an optional key, two optional
 * float values and a note.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

import android.text.Spanned;

import com.talvidor.commonmodule.config2.TickerKey;

public class TooltipItem {
    public Spanned text;
    public String tickerId;
    public Float firstValue;
    public Float secondValue;
    public String note;

    public TooltipItem(Spanned text, TickerKey key, Float firstValue, Float secondValue, String note) {
        this.text = text;
        // A null key leaves tickerId null.
        if (key != null) {
            this.tickerId = key.tickerId;
        }
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.note = note;
    }
}
