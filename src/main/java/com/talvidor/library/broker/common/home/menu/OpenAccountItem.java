/*
 * A list row carrying the account info shown by the open-account entry, tagged OPEN_ACCOUNT so
 * MenuAdapter builds an open-account holder. The constructor always overwrites the field default
 * of true for showNewIcon.
 */
package com.talvidor.library.broker.common.home.menu;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.broker.common.home.menu.adapter.MenuViewType;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class OpenAccountItem extends ListItem {
    public AccountInfo accountInfo;
    public boolean showNewIcon = true;

    public OpenAccountItem(AccountInfo accountInfo, boolean showNewIcon) {
        viewType = MenuViewType.OPEN_ACCOUNT.ordinal();
        this.accountInfo = accountInfo;
        this.showNewIcon = showNewIcon;
    }
}
