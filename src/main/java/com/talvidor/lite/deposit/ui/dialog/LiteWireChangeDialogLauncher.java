/*
 * Stores an account and an optional string in a LiteWireChangeDialog's argument Bundle, and later
 * applies them with setAccountInfo and setAmount. newInstance builds the Bundle with getBundleFrom
 * and sets it as the arguments, which bind reads back.
 */
package com.talvidor.lite.deposit.ui.dialog;

import android.os.Bundle;

public final class LiteWireChangeDialogLauncher {
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.lite.deposit.ui.dialog.accountInfoIntentKey";

  /**
   * Same "selectId" string as in LiteDepositTypeSelectDialogLauncher.
   */
  public static final String SELECT_ID_INTENT_KEY = "selectId";

  /**
   * The string stored under the selection key reaches the dialog through setAmount. Absent or null
   * entries skip their setter.
   */
  public static void bind(LiteWireChangeDialog target) {
    Bundle args = target.getArguments();
    if (args == null) return;
    if (args.containsKey(ACCOUNT_INFO_INTENT_KEY) && args.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
      target.setAccountInfo((com.talvidor.library.tradenetwork.bean.AccountInfo)args.getSerializable(ACCOUNT_INFO_INTENT_KEY));
    }
    if (args.containsKey(SELECT_ID_INTENT_KEY) && args.getString(SELECT_ID_INTENT_KEY) != null) {
      target.setAmount(args.getString(SELECT_ID_INTENT_KEY));
    }
  }

  public static LiteWireChangeDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo account, String type) {
    LiteWireChangeDialog instance = new LiteWireChangeDialog();
    instance.setArguments(getBundleFrom(account, type));
    return instance;
  }

  /**
   * Null arguments are left out, so newInstance(account, null) gives the same Bundle as
   * newInstance(account).
   */
  public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo account,
      String type) {
    Bundle args = new Bundle();
    if (account != null) {
      args.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
    }
    if (type != null) {
      args.putString(SELECT_ID_INTENT_KEY, type);
    }
    return args;
  }

  public static LiteWireChangeDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo account) {
    LiteWireChangeDialog instance = new LiteWireChangeDialog();
    instance.setArguments(getBundleFrom(account));
    return instance;
  }

  public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo account) {
    Bundle args = new Bundle();
    if (account != null) {
      args.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
    }
    return args;
  }
}
