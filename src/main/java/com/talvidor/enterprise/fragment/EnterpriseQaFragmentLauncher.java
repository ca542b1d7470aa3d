/*
 * Puts an optional id into EnterpriseQaFragment arguments, and in bind passes it to setCategory.
 */
package com.talvidor.enterprise.fragment;

import android.os.Bundle;

public final class EnterpriseQaFragmentLauncher {
  /**
   * This is the same key text as EnterprisePostFragmentLauncher's enterprise id key, so a bundle
   * built by either launcher is read by both bind methods.
   */
  public static final String ENTERPRISE_UUID_INTENT_KEY = "com.talvidor.enterprise.fragment.enterpriseUuidIntentKey";

  public static void bind(EnterpriseQaFragment fragment) {
    Bundle arguments = fragment.getArguments();

    // With no arguments, setCategory is never called.
    if (arguments == null) {
       return;
    }
    if (arguments.containsKey(ENTERPRISE_UUID_INTENT_KEY) && arguments.getString(ENTERPRISE_UUID_INTENT_KEY) != null) {
      fragment.setCategory(arguments.getString(ENTERPRISE_UUID_INTENT_KEY));
     }
  }

  public static EnterpriseQaFragment newInstance(String uuid) {
    EnterpriseQaFragment fragment = new EnterpriseQaFragment();
    fragment.setArguments(getBundleFrom(uuid));
    return fragment;
  }

  public static Bundle getBundleFrom(String uuid) {
    Bundle bundle = new Bundle();
    if (uuid != null) {
      bundle.putString(ENTERPRISE_UUID_INTENT_KEY, uuid);
    }
    return bundle;
  }
}
