/*
 * A selectable order-type option for an order input list. It holds a string value plus display
 * extras: parent type, select title, image, and split and enable flags. Identity is the value
 * alone, since equals and hashCode ignore the description texts and every display field. Two items
 * with the same value therefore match in sets, maps and list lookups.
 */
package com.talvidor.library.trade.order.common.views.input.ordertype;

import android.text.TextUtils;

import com.talvidor.library.trade.order.common.views.input.OrderSelectItem;

import java.io.Serializable;
import java.util.Objects;

public class OrderTypeItem extends OrderSelectItem implements Serializable {
    public String value;
    public int realIndex;

    public String parentType;
    public String selectTitle;
    public OrderTypeHelper.OrderTypeImage image = null;
    public boolean showSplit = true;
    public boolean enable = true;

    public OrderTypeItem() {
    }

    public OrderTypeItem(String itemTextDesc, String value) {
        this.itemTextDesc = itemTextDesc;
        this.value = value;
    }

    public OrderTypeItem(String itemTextDesc, String itemHelpDesc, String value) {
        this.itemTextDesc = itemTextDesc;
        this.itemHelpDesc = itemHelpDesc;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null values as equal, so two items without a value are
        // equal, and Objects.hash gives them one hash.
        if (o instanceof OrderTypeItem) {
            return TextUtils.equals(((OrderTypeItem) o).value, this.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }
}
