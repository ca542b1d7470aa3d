/*
 * Stores one AccountInfo in a Bundle for AuCopyAccountInfoDialog, and bind restores it onto the
 * dialog. A null account is never written, and bind calls setAccountInfo only when a non-null
 * value is found, so a dialog created without an account keeps its default field.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.dialog.au;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * Dialog fragment launcher.
 */
public final class AuCopyAccountInfoDialogLauncher {
  /**
   * Same string as the key in AuJoinAccountGuideDialogLauncher, so a bundle from either launcher
   * binds the same way into either dialog.
   */
  public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.assets.dialog.au.mAccountInfoIntentKey";

  /**
   * Bind arguments from bundle to fields.
   *
   * @param instance the dialog fragment whose arguments are bound.
   */
  public static void bind(AuCopyAccountInfoDialog instance) {
    Bundle bundle = instance.getArguments();
    if (bundle == null) {
      return;
    }
    // A missing key and a stored null both leave the dialog's account untouched.
    if (bundle.containsKey(M_ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY) != null) {
      instance.setAccountInfo((AccountInfo) bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY));
    }
  }

  public static AuCopyAccountInfoDialog newInstance(AccountInfo accountInfo) {
    AuCopyAccountInfoDialog fragment = new AuCopyAccountInfoDialog();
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
