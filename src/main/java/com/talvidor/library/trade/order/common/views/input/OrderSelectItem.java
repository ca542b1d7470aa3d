/*
 * A selectable popup row whose equals and hashCode depend only on itemTextDesc, so two items with
 * the same display text count as equal whatever their help text or color.
 */
package com.talvidor.library.trade.order.common.views.input;

import android.text.TextUtils;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.Objects;

public class OrderSelectItem extends ListItem {
    public String itemTextDesc;
    public String itemHelpDesc;
    public int itemTextColor = -1;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof OrderSelectItem) {
            return TextUtils.equals(itemTextDesc, ((OrderSelectItem) obj).itemTextDesc);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemTextDesc);
    }
}
