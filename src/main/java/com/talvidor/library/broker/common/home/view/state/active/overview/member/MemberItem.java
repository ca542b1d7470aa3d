/*
 * Mutable cell model: builders fix position, key and label, and later updates fill in the data,
 * the formatted value and the color.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.member;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.tradenetwork.bean.submit.AccountMember;

public class MemberItem extends ListItem {
    public int position;
    public String key;
    public String keyStr;
    public String iconStr;
    public AccountMember data;
    /**
     * This text is shown until an update finds a member with this key; a valueColor of 0 means the
     * theme color is used.
     */
    public String formatValue = "--";
    public int valueColor;
    public MemberUpdateAction updateAction;

    public MemberItem(int position, String key, String keyStr) {
        this.position = position;
        this.key = key;
        this.keyStr = keyStr;
    }
}
