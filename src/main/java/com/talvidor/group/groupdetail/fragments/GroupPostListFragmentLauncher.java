/*
 * Packs a group id, a sort type, a GroupBean and a tab value into a GroupPostListFragment's
 * arguments, and unpacks them in bind. The three-argument getBundleFrom delegates to the
 * four-argument one with a null tab value, so one code path builds every bundle. Each null input
 * is omitted, and bind calls a setter only for keys that are present with non-null values. The
 * group-uuid and post-uuid key strings are the same as those in GroupDetailFragmentLauncher.
 */
package com.talvidor.group.groupdetail.fragments;

import android.os.Bundle;

import com.talvidor.group.bean.GroupBean;

public final class GroupPostListFragmentLauncher {
    public static final String GROUP_UUID_INTENT_KEY = "com.talvidor.group.groupdetail.fragments.groupUuidIntentKey";
    public static final String SORT_TYPE_INTENT_KEY = "com.talvidor.group.groupdetail.fragments.sortTypeIntentKey";
    public static final String GROUP_BEAN_INTENT_KEY = "com.talvidor.group.groupdetail.fragments.groupBeanIntentKey";
    public static final String POST_UUID_INTENT_KEY = "com.talvidor.group.groupdetail.fragments.postUuidIntentKey";

    /**
     * The GroupBean comes back through getSerializable and is cast; the value under the post-uuid
     * key goes to setTabType.
     */
    public static void bind(GroupPostListFragment instance) {
        Bundle extras = instance.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(GROUP_UUID_INTENT_KEY) && extras.getString(GROUP_UUID_INTENT_KEY) != null) {
            instance.setGroupId(extras.getString(GROUP_UUID_INTENT_KEY));
        }
        if (extras.containsKey(SORT_TYPE_INTENT_KEY) && extras.getString(SORT_TYPE_INTENT_KEY) != null) {
            instance.setSortType(extras.getString(SORT_TYPE_INTENT_KEY));
        }
        if (extras.containsKey(GROUP_BEAN_INTENT_KEY) && extras.getSerializable(GROUP_BEAN_INTENT_KEY) != null) {
            instance.setGroupInfo((GroupBean) extras.getSerializable(GROUP_BEAN_INTENT_KEY));
        }
        if (extras.containsKey(POST_UUID_INTENT_KEY) && extras.getString(POST_UUID_INTENT_KEY) != null) {
            instance.setTabType(extras.getString(POST_UUID_INTENT_KEY));
        }
    }

    public static GroupPostListFragment newInstance(String groupUuid, String sortType, GroupBean groupInfo) {
        GroupPostListFragment fragment = new GroupPostListFragment();
        fragment.setArguments(getBundleFrom(groupUuid, sortType, groupInfo));
        return fragment;
    }

    public static Bundle getBundleFrom(String groupUuid, String sortType, GroupBean groupInfo) {
        // A null tab value means the post-uuid key is absent, so bind leaves setTabType uncalled.
        return getBundleFrom(groupUuid, sortType, groupInfo, null);
    }

    public static GroupPostListFragment newInstance(String groupUuid, String sortType, GroupBean groupInfo, String tabType) {
        GroupPostListFragment fragment = new GroupPostListFragment();
        fragment.setArguments(getBundleFrom(groupUuid, sortType, groupInfo, tabType));
        return fragment;
    }

    public static Bundle getBundleFrom(String groupUuid, String sortType, GroupBean groupInfo, String tabType) {
        Bundle bundle = new Bundle();
        if (groupUuid != null) {
            bundle.putString(GROUP_UUID_INTENT_KEY, groupUuid);
        }
        if (sortType != null) {
            bundle.putString(SORT_TYPE_INTENT_KEY, sortType);
        }
        if (groupInfo != null) {
            // Stored as a Serializable, so GroupBean must implement Serializable for this call to
            // compile; bind receives it through getSerializable.
            bundle.putSerializable(GROUP_BEAN_INTENT_KEY, groupInfo);
        }
        if (tabType != null) {
            // The tab value is stored under the post-uuid key, which is where bind looks for it.
            bundle.putString(POST_UUID_INTENT_KEY, tabType);
        }
        return bundle;
    }
}
