/*
 * Packs an optional enterprise id into a fragment's arguments, and in bind hands it to
 * EnterprisePostFragment.setEnterpriseId. bind does nothing when the arguments or the value are
 * absent.
 */
package com.talvidor.enterprise.fragment;

import android.os.Bundle;

public final class EnterprisePostFragmentLauncher {
  public static final String ENTERPRISE_UUID_INTENT_KEY = "com.talvidor.enterprise.fragment.enterpriseUuidIntentKey";

  public static void bind(EnterprisePostFragment fragment) {
    Bundle arguments = fragment.getArguments();

    if (arguments == null) {
       return;
    }
    if (arguments.containsKey(ENTERPRISE_UUID_INTENT_KEY) && arguments.getString(ENTERPRISE_UUID_INTENT_KEY) != null) {
      fragment.setEnterpriseId(arguments.getString(ENTERPRISE_UUID_INTENT_KEY));
     }
  }

  public static EnterprisePostFragment newInstance(String uuid) {
    EnterprisePostFragment fragment = new EnterprisePostFragment();
    fragment.setArguments(getBundleFrom(uuid));
    return fragment;
  }

  public static Bundle getBundleFrom(String uuid) {
    Bundle bundle = new Bundle();
    // A null id writes no key, which gives an empty bundle.
    if (uuid != null) {
      bundle.putString(ENTERPRISE_UUID_INTENT_KEY, uuid);
    }
    return bundle;
  }
}
