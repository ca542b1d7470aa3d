/*
 * Data for a single-line key/value confirmation row. Its viewType of 1 sends it to
 * ConfirmRowAdapter's key/value layout, where null colors fall back to theme colors and a non-null
 * descAction shows the help icon.
 */
package com.talvidor.library.trade.order.common.confirm.adapter;

import com.talvidor.core.framework.baseui.model.ListItem;

public class KeyValueRow extends ListItem {
    public CharSequence key;
    public CharSequence value;
    public Integer keyColor;
    public Integer valueColor;
    public boolean isMajor;

    // 帮助说明
    public DescAction descAction;

    public String id;

    public KeyValueRow(CharSequence key, CharSequence value) {
        this.viewType = 1;
        this.key = key;
        this.value = value;
    }

    public KeyValueRow(CharSequence key, CharSequence value, boolean isMajor) {
        this.viewType = 1;
        this.key = key;
        this.value = value;
        this.isMajor = isMajor;
    }
}
