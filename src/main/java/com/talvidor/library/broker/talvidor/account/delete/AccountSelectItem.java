/*
 * Wraps one AccountInfo as a list item for the account picker; the adapter reads accountInfo
 * directly and skips rows where it is null.
 */
package com.talvidor.library.broker.talvidor.account.delete;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class AccountSelectItem extends ListItem {

    public AccountInfo accountInfo;

    public AccountSelectItem(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
}
