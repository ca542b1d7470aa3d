/*
 * Stores one AccountInfo in a Bundle for AuJoinAccountGuideDialog, and bind restores it onto the
 * dialog through setAccountInfo. A null account is never written, and bind reads nothing when the
 * fragment has no arguments, so the dialog then keeps its own default account.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.dialog.au;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * Dialog fragment launcher.
 */
public final class AuJoinAccountGuideDialogLauncher {
  /**
   * Identical to the key in AuCopyAccountInfoDialogLauncher, so bundles are interchangeable
   * between the two dialogs.
   */
  public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.assets.dialog.au.mAccountInfoIntentKey";

  /**
   * Bind arguments from bundle to fields.
   *
   * @param instance the dialog fragment whose arguments are bound.
   */
  public static void bind(AuJoinAccountGuideDialog instance) {
    Bundle bundle = instance.getArguments();
    if (bundle == null) {
      return;
    }
    // The value is read twice, once for the null check and once for the cast, so both reads must
    // see the same bundle entry.
    if (bundle.containsKey(M_ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY) != null) {
      instance.setAccountInfo((AccountInfo) bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY));
    }
  }

  public static AuJoinAccountGuideDialog newInstance(AccountInfo accountInfo) {
    AuJoinAccountGuideDialog fragment = new AuJoinAccountGuideDialog();
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(M_ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(AccountInfo accountInfo) {
    Bundle bundle = new Bundle();
    if (accountInfo != null) {
      bundle.putSerializable(M_ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    return bundle;
  }
}
