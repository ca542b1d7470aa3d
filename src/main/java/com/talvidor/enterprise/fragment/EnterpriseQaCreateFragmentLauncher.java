/*
 * Stores an optional enterprise id and a boolean in EnterpriseQaCreateFragment arguments, and bind
 * copies them to setEnterpriseId and setAnonymous.
 */
package com.talvidor.enterprise.fragment;

import android.os.Bundle;

public final class EnterpriseQaCreateFragmentLauncher {
  public static final String ENTERPRISE_UUID_INTENT_KEY = "enterprise_uuid";

  public static final String EXIST_POSITION_INTENT_KEY = "enterprise_exist_postion";

  public static void bind(EnterpriseQaCreateFragment fragment) {
    Bundle arguments = fragment.getArguments();

    if (arguments == null) {
       return;
    }
    if (arguments.containsKey(ENTERPRISE_UUID_INTENT_KEY) && arguments.getString(ENTERPRISE_UUID_INTENT_KEY) != null) {
      fragment.setEnterpriseId(arguments.getString(ENTERPRISE_UUID_INTENT_KEY));
     }
    // A boolean cannot be null, so only the key is checked; it is missing only when the arguments
    // were built somewhere other than getBundleFrom.
    if (arguments.containsKey(EXIST_POSITION_INTENT_KEY)) {
      fragment.setAnonymous(arguments.getBoolean(EXIST_POSITION_INTENT_KEY));
     }
  }

  public static EnterpriseQaCreateFragment newInstance(String uuid, boolean position) {
    EnterpriseQaCreateFragment fragment = new EnterpriseQaCreateFragment();
    fragment.setArguments(getBundleFrom(uuid, position));
    return fragment;
  }

  public static Bundle getBundleFrom(String uuid, boolean position) {
    Bundle bundle = new Bundle();
    if (uuid != null) {
      bundle.putString(ENTERPRISE_UUID_INTENT_KEY, uuid);
    }
    // The boolean is always written, even when false, so a bundle built here always makes bind
    // call setAnonymous.
    bundle.putBoolean(EXIST_POSITION_INTENT_KEY, position);
    return bundle;
  }
}
