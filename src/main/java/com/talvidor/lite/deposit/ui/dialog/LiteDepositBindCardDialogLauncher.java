/*
 * Builds argument Bundles for LiteDepositBindCardDialog from an account, an int mode and a
 * needsVerify flag, and applies them back with setAccount, setMode and setNeedsVerify. Four
 * newInstance and getBundleFrom pairs cover each mix of the optional mode and flag. Each
 * newInstance attaches its Bundle with setArguments for bind to read. The account key string
 * equals the account key of the other two dialog launchers in this package.
 */
package com.talvidor.lite.deposit.ui.dialog;

import android.os.Bundle;

public final class LiteDepositBindCardDialogLauncher {
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.lite.deposit.ui.dialog.accountInfoIntentKey";

  public static final String TYPE_INTENT_KEY = "com.talvidor.lite.deposit.ui.dialog.typeIntentKey";

  public static final String REPLACEABLE_INTENT_KEY = "com.talvidor.lite.deposit.ui.dialog.replaceableIntentKey";

  /**
   * The account is applied only when present and non-null. Mode and flag are primitives, so only
   * key presence is checked: a dialog built without them keeps its own defaults, while an explicit
   * 0 or false still calls the setter.
   */
  public static void bind(LiteDepositBindCardDialog target) {
    Bundle args = target.getArguments();
    if (args == null) return;
    if (args.containsKey(ACCOUNT_INFO_INTENT_KEY) && args.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null) {
      target.setAccount((com.talvidor.library.tradenetwork.bean.AccountInfo)args.getSerializable(ACCOUNT_INFO_INTENT_KEY));
    }
    if (args.containsKey(TYPE_INTENT_KEY)) {
      target.setMode(args.getInt(TYPE_INTENT_KEY));
    }
    if (args.containsKey(REPLACEABLE_INTENT_KEY)) {
      target.setNeedsVerify(args.getBoolean(REPLACEABLE_INTENT_KEY));
    }
  }

  /**
   * All three values are written. For example, newInstance(account, 2, true) leads bind to call
   * setMode(2) and setNeedsVerify(true).
   */
  public static LiteDepositBindCardDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo account, int mode, boolean needsVerify) {
    LiteDepositBindCardDialog instance = new LiteDepositBindCardDialog();
    instance.setArguments(getBundleFrom(account, mode, needsVerify));
    return instance;
  }

  public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo account,
      int mode, boolean needsVerify) {
    Bundle args = new Bundle();
    if (account != null) {
      args.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
    }
    args.putInt(TYPE_INTENT_KEY, mode);
    args.putBoolean(REPLACEABLE_INTENT_KEY, needsVerify);
    return args;
  }

  public static LiteDepositBindCardDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo account, int mode) {
    LiteDepositBindCardDialog instance = new LiteDepositBindCardDialog();
    instance.setArguments(getBundleFrom(account, mode));
    return instance;
  }

  /**
   * Writes no REPLACEABLE key, so bind skips setNeedsVerify.
   */
  public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo account,
      int mode) {
    Bundle args = new Bundle();
    if (account != null) {
      args.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
    }
    args.putInt(TYPE_INTENT_KEY, mode);
    return args;
  }

  public static LiteDepositBindCardDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo account, boolean needsVerify) {
    LiteDepositBindCardDialog instance = new LiteDepositBindCardDialog();
    instance.setArguments(getBundleFrom(account, needsVerify));
    return instance;
  }

  /**
   * Writes no TYPE key, so bind skips setMode.
   */
  public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo account,
      boolean needsVerify) {
    Bundle args = new Bundle();
    if (account != null) {
      args.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
    }
    args.putBoolean(REPLACEABLE_INTENT_KEY, needsVerify);
    return args;
  }

  public static LiteDepositBindCardDialog newInstance(
      com.talvidor.library.tradenetwork.bean.AccountInfo account) {
    LiteDepositBindCardDialog instance = new LiteDepositBindCardDialog();
    instance.setArguments(getBundleFrom(account));
    return instance;
  }

  /**
   * Only the account is stored, and only if non-null. A null account yields an empty Bundle, and
   * bind then sets nothing.
   */
  public static Bundle getBundleFrom(com.talvidor.library.tradenetwork.bean.AccountInfo account) {
    Bundle args = new Bundle();
    if (account != null) {
      args.putSerializable(ACCOUNT_INFO_INTENT_KEY, account);
    }
    return args;
  }
}
