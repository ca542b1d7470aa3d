/*
 * Stores a transfer result and an account in a LiteDepositSuccessFragment's argument Bundle and
 * copies them back with setResult and setAccount. newInstance builds the arguments through
 * getBundleFrom, and bind sees them only after setArguments has run.
 */
package com.talvidor.lite.deposit.ui.deposit;

import android.os.Bundle;

public final class LiteDepositSuccessFragmentLauncher {
  public static final String RESULT_INTENT_KEY = "com.talvidor.lite.deposit.ui.deposit.resultIntentKey";

  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.lite.deposit.ui.deposit.accountInfoIntentKey";

  /**
   * Keys that are absent or hold null are ignored, so the matching setter is not called. With no
   * arguments, no setter runs.
   */
  public static void bind(LiteDepositSuccessFragment target) {
    Bundle args = target.getArguments();
    if (args == null) return;
    if (args.containsKey(RESULT_INTENT_KEY) && args.getSerializable(RESULT_INTENT_KEY) != null) {
      target.setResult((com.talvidor.library.tradenetwork.bean.TransferResult)args.getSerializable(RESULT_INTENT_KEY));
    }
    if (args.containsKey(ACCOUNT_INFO_INTENT_KEY) && args.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
      target.setAccount((com.talvidor.library.tradenetwork.bean.AccountInfo)args.getSerializable(ACCOUNT_INFO_INTENT_KEY));
    }
  }

  public static LiteDepositSuccessFragment newInstance(
      com.talvidor.library.tradenetwork.bean.TransferResult result,
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo) {
    LiteDepositSuccessFragment instance = new LiteDepositSuccessFragment();
    instance.setArguments(getBundleFrom(result, accountInfo));
    return instance;
  }

  /**
   * Null inputs are left out of the Bundle, so a call with both null yields an empty Bundle.
   */
  public static Bundle getBundleFrom(
      com.talvidor.library.tradenetwork.bean.TransferResult result,
      com.talvidor.library.tradenetwork.bean.AccountInfo accountInfo) {
    Bundle args = new Bundle();
    if (result != null) {
      args.putSerializable(RESULT_INTENT_KEY, result);
    }
    if (accountInfo != null) {
      args.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    return args;
  }
}
