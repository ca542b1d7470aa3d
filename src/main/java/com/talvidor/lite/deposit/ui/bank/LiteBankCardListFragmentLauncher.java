/*
 * Packs an AccountInfo, a starting index and a card-selection flag into a
 * LiteBankCardListFragment's arguments, and bind unpacks them into the fragment's setters. There
 * are two builders: one writes all three values, and the other leaves out the selection flag. Only
 * the AccountInfo is skipped when null, since the int and boolean always have a value.
 */
package com.talvidor.lite.deposit.ui.bank;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class LiteBankCardListFragmentLauncher {
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.lite.deposit.ui.bank.accountInfoIntentKey";

  public static final String FROM_PAGE_INTENT_KEY = "com.talvidor.lite.deposit.ui.bank.fromPageIntentKey";

  public static final String SELECT_CARD_INTENT_KEY = "com.talvidor.lite.deposit.ui.bank.selectCardIntentKey";

  /**
   * Primitive values are checked only with containsKey because they cannot be null. A Bundle from
   * the two-argument builder has no selection key, so setSelectMode is not called and the fragment
   * keeps its own default.
   */
  public static void bind(LiteBankCardListFragment target) {
    Bundle data = target.getArguments();
    if (data == null) return;
    if (data.containsKey(ACCOUNT_INFO_INTENT_KEY) && data.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null)
    target.setAccount((AccountInfo)data.getSerializable(ACCOUNT_INFO_INTENT_KEY));
    // The index is stored under the from-page key and applied through setSelectedIndex.
    if (data.containsKey(FROM_PAGE_INTENT_KEY))
    target.setSelectedIndex(data.getInt(FROM_PAGE_INTENT_KEY));
    if (data.containsKey(SELECT_CARD_INTENT_KEY))
    target.setSelectMode(data.getBoolean(SELECT_CARD_INTENT_KEY));
  }

  public static LiteBankCardListFragment newInstance(AccountInfo accountInfo, int initIndex,
      boolean selectCard) {
    LiteBankCardListFragment fragment = new LiteBankCardListFragment();
    fragment.setArguments(getBundleFrom(accountInfo, initIndex, selectCard));
    return fragment;
  }

  /**
   * The literal keys equal the class constants; both primitives are written even when they are 0
   * or false, so bind always applies them.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, int initIndex, boolean selectCard) {
    Bundle data = new Bundle();
    if (accountInfo != null)
    data.putSerializable("com.talvidor.lite.deposit.ui.bank.accountInfoIntentKey", accountInfo);
    data.putInt("com.talvidor.lite.deposit.ui.bank.fromPageIntentKey", initIndex);
    data.putBoolean("com.talvidor.lite.deposit.ui.bank.selectCardIntentKey", selectCard);
    return data;
  }

  public static LiteBankCardListFragment newInstance(AccountInfo accountInfo, int initIndex) {
    LiteBankCardListFragment fragment = new LiteBankCardListFragment();
    fragment.setArguments(getBundleFrom(accountInfo, initIndex));
    return fragment;
  }

  /**
   * For example, newInstance(info, 2) stores the account and index 2, and bind then calls
   * setAccount and setSelectedIndex(2) only.
   */
  public static Bundle getBundleFrom(AccountInfo accountInfo, int initIndex) {
    Bundle data = new Bundle();
    if (accountInfo != null)
    data.putSerializable("com.talvidor.lite.deposit.ui.bank.accountInfoIntentKey", accountInfo);
    data.putInt("com.talvidor.lite.deposit.ui.bank.fromPageIntentKey", initIndex);
    return data;
  }
}
