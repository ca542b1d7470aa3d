/*
 * A list item holding an account, an entry type, and whether an ACH account already exists.
 */
package com.talvidor.library.trade.funds.talvidor.bank.state;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class AddBankState extends ListItem {
    public AccountInfo accountInfo;
    public int enterType;
    public boolean hasAchAccount;
}
