/*
 * Packs an account, an int mode and an optional string selection into the argument Bundle of a
 * LiteDepositTypeSelectDialog, and copies them back with setAccount, setMode and setDepositType.
 * Four overload pairs cover each mix of mode and selection, and each newInstance hands its Bundle
 * to setArguments for bind to read. The account key string matches the other dialog launchers
 * here, and "selectId" is also the selection key of LiteWireChangeDialogLauncher.
 */
package com.talvidor.lite.deposit.ui.dialog;

import android.os.Bundle;

public final class LiteDepositTypeSelectDialogLauncher {
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.lite.deposit.ui.dialog.accountInfoIntentKey";

  public static final String FROM_TYPE_INTENT_KEY = "com.talvidor.lite.deposit.ui.dialog.fromTypeIntentKey";

  public static final String SELECT_ID_INTENT_KEY = "selectId";

  /**
   * Object values need a present, non-null entry, while the int mode needs only its key. An
   * explicitly passed 0 is therefore applied, but an absent mode leaves the dialog's default.
   */
  public static void bind(LiteDepositTypeSelectDialog target) {
    Bundle args = target.getArguments();
    if (args == null) return;
    if (args.containsKey(ACCOUNT_INFO_INTENT_KEY) && args.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
      target.setAccount((com.talvidor.library.tradenetwork.bean.AccountInfo)args.getSerializable(ACCOUNT_INFO_INTENT_KEY));
    }
    if (args.containsKey(FROM_TYPE_INTENT_KEY)) {
      target.setMode(args.getInt(FROM_TYPE_INTENT_KEY));
    }
    if (args.containsKey(SELECT_ID_INTENT_KEY) && args.getString(SELECT_ID_INTENT_KEY) != null) {
      target.setDepositType(args.getString(SELECT_ID_INTENT_KEY));
    }
  }

  public static LiteDepositTypeSelectDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo account, int mode, String type) {
    LiteDepositTypeSelectDialog instance = new LiteDepositTypeSelectDialog();
    instance.setArguments(getBundleFrom(account, mode, type));
    return instance;
  }

  /**
   * The mode is always written while a null type is dropped. For example, getBundleFrom(null, 1,
   * null) holds only the mode, so bind calls setMode(1) alone.
   */
  public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo account,
      int mode, String type) {
    Bundle args = new Bundle();
    if (account != null) {
      args.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
    }
    args.putInt(FROM_TYPE_INTENT_KEY, mode);
    if (type != null) {
      args.putString(SELECT_ID_INTENT_KEY, type);
    }
    return args;
  }

  public static LiteDepositTypeSelectDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo account, int mode) {
    LiteDepositTypeSelectDialog instance = new LiteDepositTypeSelectDialog();
    instance.setArguments(getBundleFrom(account, mode));
    return instance;
  }

  /**
   * No selection key is written, so bind never calls setDepositType.
   */
  public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo account,
      int mode) {
    Bundle args = new Bundle();
    if (account != null) {
      args.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
    }
    args.putInt(FROM_TYPE_INTENT_KEY, mode);
    return args;
  }

  public static LiteDepositTypeSelectDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo account, String type) {
    LiteDepositTypeSelectDialog instance = new LiteDepositTypeSelectDialog();
    instance.setArguments(getBundleFrom(account, type));
    return instance;
  }

  /**
   * No mode key is written, so bind skips setMode.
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

  public static LiteDepositTypeSelectDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo account) {
    LiteDepositTypeSelectDialog instance = new LiteDepositTypeSelectDialog();
    instance.setArguments(getBundleFrom(account));
    return instance;
  }

  /**
   * Holds at most the account; with a null account the Bundle is empty.
   */
  public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo account) {
    Bundle args = new Bundle();
    if (account != null) {
      args.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
    }
    return args;
  }
}
