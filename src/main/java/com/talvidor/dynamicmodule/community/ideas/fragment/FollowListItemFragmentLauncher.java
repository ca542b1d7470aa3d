/*
 * Builds FollowListItemFragment instances and reads their arguments back. newInstance stores the
 * group uuid and list type in a Bundle, and bind later copies those values into the fragment
 * through its setters. A missing group uuid is never stored, so bind skips setSourceTag;
 * setListType is called whenever "key_type" is present.
 */
package com.talvidor.dynamicmodule.community.ideas.fragment;

import android.os.Bundle;

public final class FollowListItemFragmentLauncher {
    public static final String GROUP_UUID_INTENT_KEY = "group_uuid";

    public static final String M_TYPE_INTENT_KEY = "key_type";

    public static void bind(FollowListItemFragment myfragment) {
        Bundle mArguments = myfragment.getArguments();
        if (mArguments == null) {
            return;
        }
        // The null check matters because a key can be present with a null value; setSourceTag
        // receives only a real string.
        if (mArguments.containsKey(GROUP_UUID_INTENT_KEY) && mArguments.getString(GROUP_UUID_INTENT_KEY)!=null) {
            myfragment.setSourceTag(mArguments.getString(GROUP_UUID_INTENT_KEY));
        }
        if (mArguments.containsKey(M_TYPE_INTENT_KEY)) {
            // The type is stored with putInt, so it is read back with getInt.
            myfragment.setListType(mArguments.getInt(M_TYPE_INTENT_KEY));
        }
    }

    public static FollowListItemFragment newInstance(String groupUuid, int type) {
        FollowListItemFragment fragment = new FollowListItemFragment();
        fragment.setArguments(getBundleFrom(groupUuid, type));
        return fragment;
    }

    public static Bundle getBundleFrom(String groupUuid, int type) {
        Bundle mBundle = new Bundle();
        if (groupUuid!=null) {
            mBundle.putString(GROUP_UUID_INTENT_KEY, groupUuid);
        }
        mBundle.putInt(M_TYPE_INTENT_KEY, type);
        return mBundle;
    }
}
