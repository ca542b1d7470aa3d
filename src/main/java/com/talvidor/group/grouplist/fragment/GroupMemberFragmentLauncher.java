/*
 * Carries a group uuid and an Integer selection into a GroupMemberFragment's arguments, and
 * restores them in bind; null inputs are omitted, and bind calls a setter only for keys that are
 * present and non-null.
 */
package com.talvidor.group.grouplist.fragment;

import android.os.Bundle;

public final class GroupMemberFragmentLauncher {
    public static final String GROUP_UUID_INTENT_KEY = "group_uuid";
    public static final String IDENTITY_INTENT_KEY = "identity";

    public static void bind(GroupMemberFragment instance) {
        Bundle extras = instance.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(GROUP_UUID_INTENT_KEY) && extras.getString(GROUP_UUID_INTENT_KEY) != null) {
            instance.setGroupUuid(extras.getString(GROUP_UUID_INTENT_KEY));
        }
        if (extras.containsKey(IDENTITY_INTENT_KEY) && extras.getSerializable(IDENTITY_INTENT_KEY) != null) {
            // The Integer is stored with putSerializable and cast back here; a null selectedIndex
            // leaves the key out, so setSelectedIndex is skipped rather than given null.
            instance.setSelectedIndex((Integer) extras.getSerializable(IDENTITY_INTENT_KEY));
        }
    }

    public static GroupMemberFragment newInstance(String groupUuid, Integer selectedIndex) {
        GroupMemberFragment fragment = new GroupMemberFragment();
        fragment.setArguments(getBundleFrom(groupUuid, selectedIndex));
        return fragment;
    }

    public static Bundle getBundleFrom(String groupUuid, Integer selectedIndex) {
        Bundle bundle = new Bundle();
        if (groupUuid != null) {
            bundle.putString(GROUP_UUID_INTENT_KEY, groupUuid);
        }
        if (selectedIndex != null) {
            // Storing the boxed value as a Serializable lets an absent key mean that no selection
            // was passed, which putInt could not express.
            bundle.putSerializable(IDENTITY_INTENT_KEY, selectedIndex);
        }
        return bundle;
    }
}
