/*
 * Builds EnterpriseCenterFragment instances whose arguments carry two optional strings, and copies
 * those arguments back onto the fragment in bind. newInstance stores the strings through
 * getBundleFrom, and bind later passes them to the fragment's setters.
 */
package com.talvidor.enterprise.fragment;

import android.os.Bundle;

public final class EnterpriseCenterFragmentLauncher {
  public static final String USER_UUID_INTENT_KEY = "com.talvidor.enterprise.fragment.userUuidIntentKey";

  public static final String USER_NAME_INTENT_KEY = "com.talvidor.enterprise.fragment.userNameIntentKey";

  public static void bind(EnterpriseCenterFragment fragment) {
    Bundle arguments = fragment.getArguments();

    // A fragment with no arguments is left untouched.
    if (arguments == null) {
       return;
    }
    if (arguments.containsKey(USER_UUID_INTENT_KEY) && arguments.getString(USER_UUID_INTENT_KEY) != null) {
      fragment.setEnterpriseUuid(arguments.getString(USER_UUID_INTENT_KEY));
     }
    if (arguments.containsKey(USER_NAME_INTENT_KEY) && arguments.getString(USER_NAME_INTENT_KEY) != null) {
      // The value stored under the user name key feeds setReportReason.
      fragment.setReportReason(arguments.getString(USER_NAME_INTENT_KEY));
     }
  }

  public static EnterpriseCenterFragment newInstance(String uuid, String name) {
    EnterpriseCenterFragment fragment = new EnterpriseCenterFragment();
    fragment.setArguments(getBundleFrom(uuid, name));
    return fragment;
  }

  public static Bundle getBundleFrom(String uuid, String name) {
    Bundle bundle = new Bundle();
    // Null values are left out of the bundle, so bind skips the matching setter.
    if (uuid != null) {
      bundle.putString(USER_UUID_INTENT_KEY, uuid);
    }
    if (name != null) {
      bundle.putString(USER_NAME_INTENT_KEY, name);
    }
    return bundle;
  }
}
