/*
 * Saves two strings into an OwnGroupFragment's arguments and restores them in bind; nulls are left
 * out, and bind calls a setter only for values that are present and non-null.
 */
package com.talvidor.group.grouplist.fragment;

import android.os.Bundle;

public final class OwnGroupFragmentLauncher {
    public static final String USER_UUID_INTENT_KEY = "user_uuid";
    public static final String USER_NAME_INTENT_KEY = "user_name";

    public static void bind(OwnGroupFragment instance) {
        Bundle extras = instance.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(USER_UUID_INTENT_KEY) && extras.getString(USER_UUID_INTENT_KEY) != null) {
            // The value under "user_uuid" goes to setCurrentUserName, matching getBundleFrom,
            // which writes currentUserName under that key.
            instance.setCurrentUserName(extras.getString(USER_UUID_INTENT_KEY));
        }
        if (extras.containsKey(USER_NAME_INTENT_KEY) && extras.getString(USER_NAME_INTENT_KEY) != null) {
            instance.setPosterNickname(extras.getString(USER_NAME_INTENT_KEY));
        }
    }

    public static OwnGroupFragment newInstance(String currentUserName, String posterNickname) {
        OwnGroupFragment fragment = new OwnGroupFragment();
        fragment.setArguments(getBundleFrom(currentUserName, posterNickname));
        return fragment;
    }

    public static Bundle getBundleFrom(String currentUserName, String posterNickname) {
        Bundle bundle = new Bundle();
        if (currentUserName != null) {
            bundle.putString(USER_UUID_INTENT_KEY, currentUserName);
        }
        if (posterNickname != null) {
            // posterNickname is stored under "user_name", and bind passes that value to
            // setPosterNickname.
            bundle.putString(USER_NAME_INTENT_KEY, posterNickname);
        }
        return bundle;
    }
}
