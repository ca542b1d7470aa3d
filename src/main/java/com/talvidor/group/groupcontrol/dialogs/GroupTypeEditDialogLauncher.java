/*
 * Carries a GroupType into the type-editing dialog: newInstance stores it as a Serializable under
 * GROUP_TYPE_INTENT_KEY, and bind later reads it back and passes it to setSelectedType.
 */
package com.talvidor.group.groupcontrol.dialogs;

import android.os.Bundle;

import com.talvidor.group.groupcontrol.adapter.GroupType;

public final class GroupTypeEditDialogLauncher {
  public static final String GROUP_TYPE_INTENT_KEY =
      "com.talvidor.group.groupcontrol.dialogs.groupTypeIntentKey";

  public static void bind(GroupTypeEditDialog owner) {
    Bundle bundle = owner.getArguments();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey(GROUP_TYPE_INTENT_KEY)
        && bundle.getSerializable(GROUP_TYPE_INTENT_KEY) != null) {
      // The value comes back as a Serializable and is cast; a value of another type stored under
      // this key would make the cast throw ClassCastException.
      owner.setSelectedType((GroupType) bundle.getSerializable(GROUP_TYPE_INTENT_KEY));
    }
  }

  public static GroupTypeEditDialog newInstance(GroupType type) {
    GroupTypeEditDialog frag = new GroupTypeEditDialog();
    Bundle bundle = getBundleFrom(type);
    frag.setArguments(bundle);
    return frag;
  }

  public static Bundle getBundleFrom(GroupType type) {
    Bundle bundle = new Bundle();
    if (type != null) {
      bundle.putSerializable(GROUP_TYPE_INTENT_KEY, type);
    }
    return bundle;
  }
}
