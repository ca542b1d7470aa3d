/*
 * Packs a currency id and an AccountInfo into a Bundle for BuyingPowerExplainDialog, and bind
 * unpacks it onto the dialog. The int is always written, while the AccountInfo is stored as a
 * Serializable only when it is non-null. bind applies each value only when its key is present, so
 * a missing account leaves the dialog's own field unchanged.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.dialog;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * Dialog fragment launcher.
 */
public final class BuyingPowerExplainDialogLauncher {
  public static final String M_CURRENCY_ID_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.assets.dialog.mCurrencyIdIntentKey";

  public static final String M_ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.assets.dialog.mAccountInfoIntentKey";

  /**
   * Bind arguments from bundle to fields.
   *
   * @param instance the dialog fragment whose arguments are bound.
   */
  public static void bind(BuyingPowerExplainDialog instance) {
    Bundle bundle = instance.getArguments();
    if (bundle == null) {
      return;
    }
    // Only presence is checked because an int cannot be null; both builders in this class always
    // write this key, so a currency id of 0 is still set on the dialog.
    if (bundle.containsKey(M_CURRENCY_ID_INTENT_KEY)) {
      instance.setCurrencyId(bundle.getInt(M_CURRENCY_ID_INTENT_KEY));
    }
    if (bundle.containsKey(M_ACCOUNT_INFO_INTENT_KEY) && bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY) != null) {
      // The cast holds for bundles built here, since only an AccountInfo is ever written under
      // this key.
      instance.setAccountInfo((AccountInfo) bundle.getSerializable(M_ACCOUNT_INFO_INTENT_KEY));
    }
  }

  public static BuyingPowerExplainDialog newInstance(int currencyId, AccountInfo accountInfo) {
    BuyingPowerExplainDialog fragment = new BuyingPowerExplainDialog();
    Bundle bundle = new Bundle();
    // Written unconditionally, unlike the account, so the receiver cannot tell 0 apart from a real
    // id by the key's absence.
    bundle.putInt(M_CURRENCY_ID_INTENT_KEY, currencyId);
    if (accountInfo != null) {
      bundle.putSerializable(M_ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  public static Bundle getBundleFrom(int currencyId, AccountInfo accountInfo) {
    Bundle bundle = new Bundle();
    bundle.putInt(M_CURRENCY_ID_INTENT_KEY, currencyId);
    if (accountInfo != null) {
      bundle.putSerializable(M_ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    return bundle;
  }
}
