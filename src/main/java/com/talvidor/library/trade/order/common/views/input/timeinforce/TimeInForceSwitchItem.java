/*
 * A time-in-force choice held as an on/off boolean, together with its display texts. Items compare
 * and hash only by that boolean. A set or map therefore holds at most two distinct items, one per
 * state, whatever their descriptions say.
 */
package com.talvidor.library.trade.order.common.views.input.timeinforce;

import com.talvidor.library.trade.order.common.views.input.OrderSelectItem;

import java.io.Serializable;
import java.util.Objects;

public class TimeInForceSwitchItem extends OrderSelectItem implements Serializable {
    public boolean value;

    public TimeInForceSwitchItem(String itemTextDesc, boolean value) {
        this.itemTextDesc = itemTextDesc;
        this.value = value;
    }

    public TimeInForceSwitchItem(String itemTextDesc, String itemHelpDesc, boolean value) {
        this.itemTextDesc = itemTextDesc;
        this.itemHelpDesc = itemHelpDesc;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TimeInForceSwitchItem) {
            return ((TimeInForceSwitchItem) o).value == this.value;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
