/*
 * Data for a two-column confirmation row with viewType 2, which ConfirmRowAdapter binds to its
 * double-line layout; a null leftSubValue hides the sub-value line in both columns.
 */
package com.talvidor.library.trade.order.common.confirm.adapter;

import com.talvidor.core.framework.baseui.model.ListItem;

public class TwoColumnRow extends ListItem {
    public String leftKey;
    public CharSequence leftValue;
    public CharSequence leftSubValue;

    public String rightKey;
    public String rightValue;

    public TwoColumnRow(String leftKey, CharSequence leftValue, CharSequence leftSubValue, String rightKey,
                        String rightValue) {
        super.viewType = 2;
        this.leftKey = leftKey;
        this.leftValue = leftValue;
        this.leftSubValue = leftSubValue;
        this.rightKey = rightKey;
        this.rightValue = rightValue;
    }

    /**
     * This form leaves leftValue null, so the left column shows only its key and sub-value.
     */
    public TwoColumnRow(String leftKey, CharSequence leftSubValue, String rightKey, String rightValue) {
        this(leftKey, null, leftSubValue, rightKey, rightValue);
    }

}
