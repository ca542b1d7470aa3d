/*
 * Gives the message fragment its group ID: newInstance stores it in the arguments under
 * "group_uuid" and bind hands it back through setGroupId.
 */
package com.talvidor.group.groupcontrol.fragment;

import android.os.Bundle;

public final class GroupMsgFragmentLauncher {
  /**
   * Unlike the package-prefixed keys of the other launchers, this key is the bare text
   * "group_uuid"; readers of these arguments must match it exactly.
   */
  public static final String GROUP_UUID_INTENT_KEY = "group_uuid";

  public static void bind(GroupMsgFragment owner) {
    Bundle bundle = owner.getArguments();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey(GROUP_UUID_INTENT_KEY) && bundle.getString(GROUP_UUID_INTENT_KEY) != null) {
      owner.setGroupId(bundle.getString(GROUP_UUID_INTENT_KEY));
    }
  }

  public static GroupMsgFragment newInstance(String groupId) {
    GroupMsgFragment frag = new GroupMsgFragment();
    Bundle bundle = getBundleFrom(groupId);
    frag.setArguments(bundle);
    return frag;
  }

  public static Bundle getBundleFrom(String groupId) {
    Bundle bundle = new Bundle();
    if (groupId != null) {
      bundle.putString(GROUP_UUID_INTENT_KEY, groupId);
    }
    return bundle;
  }
}
