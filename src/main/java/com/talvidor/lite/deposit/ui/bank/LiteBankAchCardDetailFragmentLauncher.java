/*
 * Moves an AccountInfo and a bank account id into and out of a LiteBankAchCardDetailFragment's
 * arguments Bundle: newInstance and getBundleFrom pack them, and bind unpacks them into the
 * fragment's setters. Null values are left out of the Bundle, and bind calls a setter only when
 * its key holds a non-null value, so a missing value leaves the fragment's field untouched.
 */
package com.talvidor.lite.deposit.ui.bank;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class LiteBankAchCardDetailFragmentLauncher {
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.lite.deposit.ui.bank.accountInfoIntentKey";

  public static final String BANK_ACCOUNT_ID_INTENT_KEY = "com.talvidor.lite.deposit.ui.bank.bankAccountIdIntentKey";

  /**
   * Meant to be called once the fragment has its arguments; with no arguments it returns without
   * calling any setter.
   */
  public static void bind(LiteBankAchCardDetailFragment target) {
    Bundle data = target.getArguments();
    if (data == null) return;
    // The value comes back through Java serialization, so AccountInfo must stay Serializable for
    // the cast to work.
    if (data.containsKey(ACCOUNT_INFO_INTENT_KEY) && data.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null)
    target.setAccount((AccountInfo)data.getSerializable(ACCOUNT_INFO_INTENT_KEY));
    if (data.containsKey(BANK_ACCOUNT_ID_INTENT_KEY) && data.getString(BANK_ACCOUNT_ID_INTENT_KEY) != null)
    target.setCardId(data.getString(BANK_ACCOUNT_ID_INTENT_KEY));
  }

  public static LiteBankAchCardDetailFragment newInstance(AccountInfo accountInfo, String bankAccountId) {
    LiteBankAchCardDetailFragment fragment = new LiteBankAchCardDetailFragment();
    fragment.setArguments(getBundleFrom(accountInfo, bankAccountId));
    return fragment;
  }

  public static Bundle getBundleFrom(AccountInfo accountInfo, String bankAccountId) {
    Bundle data = new Bundle();
    if (accountInfo != null)
    data.putSerializable("com.talvidor.lite.deposit.ui.bank.accountInfoIntentKey", accountInfo);
    if (bankAccountId != null)
    data.putString("com.talvidor.lite.deposit.ui.bank.bankAccountIdIntentKey", bankAccountId);
    return data;
  }
}
