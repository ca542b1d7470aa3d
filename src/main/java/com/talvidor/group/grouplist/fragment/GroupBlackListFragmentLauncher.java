/*
 * Stores a group uuid and an int role value in a GroupBlackListFragment's arguments, and restores
 * them in bind through setGroupUuid and setGroupRole.
 */
package com.talvidor.group.grouplist.fragment;

import android.os.Bundle;

public final class GroupBlackListFragmentLauncher {
    public static final String GROUP_UUID_INTENT_KEY = "group_uuid";
    public static final String IDENTIFY_INTENT_KEY = "group_identify";

    public static void bind(GroupBlackListFragment instance) {
        Bundle extras = instance.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(GROUP_UUID_INTENT_KEY) && extras.getString(GROUP_UUID_INTENT_KEY) != null) {
            instance.setGroupUuid(extras.getString(GROUP_UUID_INTENT_KEY));
        }
        // Only the key's presence is tested for the int; a bundle from getBundleFrom always
        // contains it, so setGroupRole is called even when the value is 0.
        if (extras.containsKey(IDENTIFY_INTENT_KEY)) {
            instance.setGroupRole(extras.getInt(IDENTIFY_INTENT_KEY));
        }
    }

    public static GroupBlackListFragment newInstance(String groupUuid, int identify) {
        GroupBlackListFragment fragment = new GroupBlackListFragment();
        fragment.setArguments(getBundleFrom(groupUuid, identify));
        return fragment;
    }

    public static Bundle getBundleFrom(String groupUuid, int identify) {
        Bundle bundle = new Bundle();
        if (groupUuid != null) {
            bundle.putString(GROUP_UUID_INTENT_KEY, groupUuid);
        }
        // Written unconditionally, because a primitive int cannot be null.
        bundle.putInt(IDENTIFY_INTENT_KEY, identify);
        return bundle;
    }
}
