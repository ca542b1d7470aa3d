/*
 * Puts a string under the "grouplist_show_own" key in a GroupListFragment's arguments and passes
 * it to setNeedReload in bind; a null input leaves the key out, and bind then does nothing.
 */
package com.talvidor.group.grouplist.fragment;

import android.os.Bundle;

public final class GroupListFragmentLauncher {
    public static final String SHOW_MY_GROUPS_INTENT_KEY = "grouplist_show_own";

    public static void bind(GroupListFragment instance) {
        Bundle extras = instance.getArguments();
        if (extras == null) {
            return;
        }
        // The value is passed on as a string without parsing, so whatever text newInstance
        // received reaches setNeedReload unchanged.
        if (extras.containsKey(SHOW_MY_GROUPS_INTENT_KEY) && extras.getString(SHOW_MY_GROUPS_INTENT_KEY) != null) {
            instance.setNeedReload(extras.getString(SHOW_MY_GROUPS_INTENT_KEY));
        }
    }

    public static GroupListFragment newInstance(String needReload) {
        GroupListFragment fragment = new GroupListFragment();
        fragment.setArguments(getBundleFrom(needReload));
        return fragment;
    }

    public static Bundle getBundleFrom(String needReload) {
        Bundle bundle = new Bundle();
        if (needReload != null) {
            bundle.putString(SHOW_MY_GROUPS_INTENT_KEY, needReload);
        }
        return bundle;
    }
}
