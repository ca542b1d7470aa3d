/*
 * Wraps an AccountInfo as an order selection option and builds its display text.
 */
package com.talvidor.library.base.item;

import com.talvidor.library.trade.order.common.views.input.OrderSelectItem;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class AccountInfoItem extends OrderSelectItem {
    public AccountInfo accountInfo;

    public AccountInfoItem(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        // With a null account the label is empty; otherwise it is, for example, "Broker(123)".
        if (accountInfo == null) {
            itemTextDesc = "";
        } else {
            itemTextDesc = String.format("%s(%s)", accountInfo.brokerName, accountInfo.brokerAccountId);
        }
    }

}
