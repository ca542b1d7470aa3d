/*
 * A time-in-force choice held as a string value, together with its display texts. Equality and
 * hash use only the value, so items with the same value but different descriptions are
 * interchangeable in collections. TextUtils.equals treats two null values as equal, and
 * Objects.hash gives them the same hash.
 */
package com.talvidor.library.trade.order.common.views.input.timeinforce;

import android.text.TextUtils;

import com.talvidor.library.trade.order.common.views.input.OrderSelectItem;

import java.io.Serializable;
import java.util.Objects;

public class TimeInForceTextItem extends OrderSelectItem implements Serializable {
    public String value;

    public TimeInForceTextItem(String itemTextDesc, String value) {
        this.itemTextDesc = itemTextDesc;
        this.value = value;
    }

    public TimeInForceTextItem(String itemTextDesc, String itemHelpDesc, String value) {
        this.itemTextDesc = itemTextDesc;
        this.itemHelpDesc = itemHelpDesc;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TimeInForceTextItem) {
            return TextUtils.equals(((TimeInForceTextItem) o).value, this.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
