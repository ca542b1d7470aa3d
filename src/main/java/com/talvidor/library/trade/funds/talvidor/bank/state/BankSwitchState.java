/*
 * A list item holding an account, one ACH card, an entry type and two display flags. The Extra and
 * Full subclasses add no fields.
 */
package com.talvidor.library.trade.funds.talvidor.bank.state;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.AchAccount;

public class BankSwitchState extends ListItem {
    public boolean isSwitchModel;
    public int enterType;
    public AccountInfo accountInfo;
    public boolean showChangeAccount;
    public AchAccount achAcct;
}
