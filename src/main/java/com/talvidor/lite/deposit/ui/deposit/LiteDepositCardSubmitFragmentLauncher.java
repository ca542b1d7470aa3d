/*
 * Packs an account, a bank card and an optional amount string into a fragment argument Bundle, and
 * later copies them back onto a LiteDepositCardSubmitFragment. newInstance builds the Bundle with
 * getBundleFrom and attaches it with setArguments. bind then reads those arguments and calls the
 * fragment's setters, using the same key constants as the writing side.
 */
package com.talvidor.lite.deposit.ui.deposit;

import android.os.Bundle;

public final class LiteDepositCardSubmitFragmentLauncher {
  /**
   * Same string as the account key in LiteDepositContainerActivityLauncher.
   */
  public static final String ACCOUNT_INFO_INTENT_KEY = "account";

  public static final String BANK_CARD_INFO_INTENT_KEY = "ach";

  public static final String INIT_AMOUNT_INTENT_KEY = "amount";

  /**
   * A value is applied only when its key is present and non-null, so a missing or null value
   * leaves that fragment field untouched. With no arguments at all, nothing is set.
   */
  public static void bind(LiteDepositCardSubmitFragment target) {
    Bundle args = target.getArguments();
    if (args == null) return;
    if (args.containsKey(ACCOUNT_INFO_INTENT_KEY) && args.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
      target.setAccountInfo((com.talvidor.library.tradenetwork.bean.AccountInfo)args.getSerializable(ACCOUNT_INFO_INTENT_KEY));
    }
    if (args.containsKey(BANK_CARD_INFO_INTENT_KEY) && args.getSerializable(BANK_CARD_INFO_INTENT_KEY) != null) {
      target.setBankCardInfo((com.talvidor.library.tradenetwork.bean.AchAccount)args.getSerializable(BANK_CARD_INFO_INTENT_KEY));
    }
    if (args.containsKey(INIT_AMOUNT_INTENT_KEY) && args.getString(INIT_AMOUNT_INTENT_KEY) != null) {
      target.setInputAmount(args.getString(INIT_AMOUNT_INTENT_KEY));
    }
  }

  /**
   * For example, newInstance(account, null, "100") gives arguments holding only "account" and
   * "amount". bind then calls setAccountInfo and setInputAmount but never setBankCardInfo.
   */
  public static LiteDepositCardSubmitFragment newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.AchAccount bankCardInfo,
      String inputAmount) {
    LiteDepositCardSubmitFragment instance = new LiteDepositCardSubmitFragment();
    instance.setArguments(getBundleFrom(accountInfo, bankCardInfo, inputAmount));
    return instance;
  }

  /**
   * Null inputs are left out rather than stored as null, which matches bind's non-null check.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.AchAccount bankCardInfo,
      String inputAmount) {
    Bundle args = new Bundle();
    if (accountInfo != null) {
      args.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (bankCardInfo != null) {
      args.putSerializable(BANK_CARD_INFO_INTENT_KEY, bankCardInfo);
    }
    if (inputAmount != null) {
      args.putString(INIT_AMOUNT_INTENT_KEY, inputAmount);
    }
    return args;
  }

  public static LiteDepositCardSubmitFragment newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.AchAccount bankCardInfo) {
    LiteDepositCardSubmitFragment instance = new LiteDepositCardSubmitFragment();
    instance.setArguments(getBundleFrom(accountInfo, bankCardInfo));
    return instance;
  }

  /**
   * Matches the three-argument overload without the amount, so bind never calls setInputAmount on
   * a fragment built this way.
   */
  public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo,
      com.talvidor.library.tradenetwork.bean.AchAccount bankCardInfo) {
    Bundle args = new Bundle();
    if (accountInfo != null) {
      args.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (bankCardInfo != null) {
      args.putSerializable(BANK_CARD_INFO_INTENT_KEY, bankCardInfo);
    }
    return args;
  }
}
