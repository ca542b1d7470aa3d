/*
 * Creates the profile-editing dialog with its profile text stored in the fragment's arguments
 * Bundle, and later copies that text back into the dialog through setProfile when bind is called
 * on it.
 */
package com.talvidor.group.groupcontrol.dialogs;

import android.os.Bundle;

public final class GroupProfileEditDialogLauncher {
  public static final String PROFILE_INTENT_KEY =
      "com.talvidor.group.groupcontrol.dialogs.profileIntentKey";

  public static void bind(GroupProfileEditDialog owner) {
    Bundle bundle = owner.getArguments();
    if (bundle == null) {
      return;
    }
    // Passing null to newInstance leaves the key out, so the Bundle is empty but not null, and
    // setProfile is skipped here.
    if (bundle.containsKey(PROFILE_INTENT_KEY) && bundle.getString(PROFILE_INTENT_KEY) != null) {
      owner.setProfile(bundle.getString(PROFILE_INTENT_KEY));
    }
  }

  public static GroupProfileEditDialog newInstance(String profile) {
    GroupProfileEditDialog frag = new GroupProfileEditDialog();
    Bundle bundle = getBundleFrom(profile);
    frag.setArguments(bundle);
    return frag;
  }

  public static Bundle getBundleFrom(String profile) {
    Bundle bundle = new Bundle();
    if (profile != null) {
      bundle.putString(PROFILE_INTENT_KEY, profile);
    }
    return bundle;
  }
}
