/*
 * Packs the list type, count and user uuid for FollowListV2Fragment into a Bundle and copies them
 * back into the fragment in bind. The type is stored as an int and the count as a long, so bind
 * reads them with the matching getters. A null user uuid is left out, and bind then does not call
 * setUserUuid.
 */
package com.talvidor.dynamicmodule.community.ideas.fragment;

import android.os.Bundle;

public final class FollowListV2FragmentLauncher {
    public static final String M_GROUP_TYPE_INTENT_KEY = "key_type";

    public static final String M_COUNT_INTENT_KEY = "key_follow_count";

    public static final String M_USER_U_U_I_D_INTENT_KEY = "key_user_uuid";

    public static void bind(FollowListV2Fragment myfragment) {
        Bundle mArguments = myfragment.getArguments();
        if (mArguments == null) {
            return;
        }
        // Each setter runs only when its key is present. A missing key leaves the fragment's own
        // default in place instead of passing 0.
        if (mArguments.containsKey(M_GROUP_TYPE_INTENT_KEY)) {
            myfragment.setType(mArguments.getInt(M_GROUP_TYPE_INTENT_KEY));
        }
        if (mArguments.containsKey(M_COUNT_INTENT_KEY)) {
            myfragment.setFollowCount(mArguments.getLong(M_COUNT_INTENT_KEY));
        }
        if (mArguments.containsKey(M_USER_U_U_I_D_INTENT_KEY) && mArguments.getString(M_USER_U_U_I_D_INTENT_KEY)!=null) {
            myfragment.setUserUuid(mArguments.getString(M_USER_U_U_I_D_INTENT_KEY));
        }
    }

    public static FollowListV2Fragment newInstance(int type, long count, String userUuid) {
        FollowListV2Fragment fragment = new FollowListV2Fragment();
        fragment.setArguments(getBundleFrom(type, count, userUuid));
        return fragment;
    }

    public static Bundle getBundleFrom(int type, long count, String userUuid) {
        Bundle mBundle = new Bundle();
        mBundle.putInt(M_GROUP_TYPE_INTENT_KEY, type);
        // The count is always stored, even when it is negative.
        mBundle.putLong(M_COUNT_INTENT_KEY, count);
        if (userUuid!=null) {
            mBundle.putString(M_USER_U_U_I_D_INTENT_KEY, userUuid);
        }
        return mBundle;
    }
}
