/*
 * Packs an optional AccountInfo and statement type into fragment arguments and reads them back.
 * newInstance creates AUStatementListFragment with the bundle from getBundleFrom, and bind copies
 * present values from those arguments into the fragment's setters. The keys match the activity
 * launcher's extras.
 */
package com.talvidor.library.broker.wbau.statement;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class AUStatementListFragmentLauncher {
  public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.wbau.statement.accountInfoIntentKey";

  public static final String TYPE_INTENT_KEY = "com.talvidor.library.broker.wbau.statement.typeIntentKey";

  public static void bind(AUStatementListFragment fragment) {
    // The fragment must be non-null, because getArguments is called on it directly. A fragment
    // without arguments is left unchanged.
    Bundle bundle = fragment.getArguments();
    if (bundle == null) {
      return;
    }
    // Each value is set only when its key exists and holds a non-null value.
    if ((bundle.containsKey(ACCOUNT_INFO_INTENT_KEY)) && (bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY) != null)) {
      fragment.setAccountInfo((AccountInfo)bundle.getSerializable(ACCOUNT_INFO_INTENT_KEY));
    }
    if ((bundle.containsKey(TYPE_INTENT_KEY)) && (bundle.getString(TYPE_INTENT_KEY) != null)) {
      fragment.setStatementType(bundle.getString(TYPE_INTENT_KEY));
    }
  }

  public static AUStatementListFragment newInstance(AccountInfo accountInfo, String type) {
    AUStatementListFragment fragment = new AUStatementListFragment();
    fragment.setArguments(getBundleFrom(accountInfo, type));
    return fragment;
  }

  public static Bundle getBundleFrom(AccountInfo accountInfo, String type) {
    Bundle bundle = new Bundle();
    // Null inputs are left out of the bundle instead of being stored as null entries.
    if (accountInfo != null) {
      bundle.putSerializable(ACCOUNT_INFO_INTENT_KEY, accountInfo);
    }
    if (type != null) {
      bundle.putString(TYPE_INTENT_KEY, type);
    }
    return bundle;
  }
}
