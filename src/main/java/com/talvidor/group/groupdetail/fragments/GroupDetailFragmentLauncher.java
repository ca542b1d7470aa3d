/*
 * Builds the argument bundle for a GroupDetailFragment and later copies those arguments back into
 * the fragment. newInstance creates the fragment and attaches a bundle from getBundleFrom. bind
 * reads the fragment's own arguments, so it sees values only after setArguments has run. Null
 * inputs are left out of the bundle, and bind skips keys that are absent or null, so the
 * fragment's setters are called only for values that were supplied.
 */
package com.talvidor.group.groupdetail.fragments;

import android.os.Bundle;

public final class GroupDetailFragmentLauncher {
    public static final String GROUP_UUID_INTENT_KEY = "com.talvidor.group.groupdetail.fragments.groupUuidIntentKey";
    public static final String POST_UUID_INTENT_KEY = "com.talvidor.group.groupdetail.fragments.postUuidIntentKey";

    /**
     * Returns without calling any setter when the fragment has no arguments; the value under the
     * post-uuid key is handed to setGroupSource.
     */
    public static void bind(GroupDetailFragment instance) {
        Bundle extras = instance.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(GROUP_UUID_INTENT_KEY) && extras.getString(GROUP_UUID_INTENT_KEY) != null) {
            instance.setGroupUuid(extras.getString(GROUP_UUID_INTENT_KEY));
        }
        if (extras.containsKey(POST_UUID_INTENT_KEY) && extras.getString(POST_UUID_INTENT_KEY) != null) {
            instance.setGroupSource(extras.getString(POST_UUID_INTENT_KEY));
        }
    }

    public static GroupDetailFragment newInstance(String groupUuid, String postUuid) {
        GroupDetailFragment fragment = new GroupDetailFragment();
        fragment.setArguments(getBundleFrom(groupUuid, postUuid));
        return fragment;
    }

    public static Bundle getBundleFrom(String groupUuid, String postUuid) {
        Bundle bundle = new Bundle();
        if (groupUuid != null) {
            bundle.putString(GROUP_UUID_INTENT_KEY, groupUuid);
        }
        if (postUuid != null) {
            bundle.putString(POST_UUID_INTENT_KEY, postUuid);
        }
        return bundle;
    }

    /**
     * The bundle from this form has no post uuid, so bind leaves setGroupSource uncalled for this
     * fragment.
     */
    public static GroupDetailFragment newInstance(String groupUuid) {
        GroupDetailFragment fragment = new GroupDetailFragment();
        fragment.setArguments(getBundleFrom(groupUuid));
        return fragment;
    }

    public static Bundle getBundleFrom(String groupUuid) {
        Bundle bundle = new Bundle();
        if (groupUuid != null) {
            bundle.putString(GROUP_UUID_INTENT_KEY, groupUuid);
        }
        return bundle;
    }
}
