/*
 * Callback that receives the AchAccount the user picked from the list.
 */
package com.talvidor.library.trade.funds.talvidor.bank.adapter;

import com.talvidor.library.tradenetwork.bean.AchAccount;

public interface BankAccountSelectListener {

    void onAccountSelected(AchAccount bankAccount);
}
