package com.talvidor.dynamicmodule.community.usercenter.fragment;

import android.os.Bundle;

import java.util.ArrayList;

public final class UserDetailSettingFragmentLauncher {

    /**
     * Keys are namespaced by the fragment package, so they differ from the activity launcher's
     * keys with the same names.
     */
    public static final String USER_U_U_I_D_INTENT_KEY = "com.talvidor.dynamicmodule.community.usercenter.fragment.userUUIDIntentKey";
    public static final String HIDE_TAB_LIST_INTENT_KEY = "com.talvidor.dynamicmodule.community.usercenter.fragment.hideTabListIntentKey";

    /**
     * Inject extras in the bundle to the fragment. Extras that do not exist in the bundle will
     * be left unchanged.
     * @param fragment Fragment to inject extras.
     */
    public static void bind(UserDetailSettingFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        // The string under the uuid key is forwarded as the current tab key.
        if (bundle.containsKey(USER_U_U_I_D_INTENT_KEY) && bundle.getString(USER_U_U_I_D_INTENT_KEY) != null) {
            fragment.setCurrentTabKey(bundle.getString(USER_U_U_I_D_INTENT_KEY));
        }
        // A null list is skipped, so setHiddenTabs never receives null.
        if (bundle.containsKey(HIDE_TAB_LIST_INTENT_KEY) && bundle.getStringArrayList(HIDE_TAB_LIST_INTENT_KEY) != null) {
            fragment.setHiddenTabs(bundle.getStringArrayList(HIDE_TAB_LIST_INTENT_KEY));
        }
    }

    /**
     * Create Fragment of this class and its arguments by the given parameters.
     */
    public static UserDetailSettingFragment newInstance(String source, ArrayList<String> selectedTab) {
        UserDetailSettingFragment fragment = new UserDetailSettingFragment();
        fragment.setArguments(getBundleFrom(source, selectedTab));
        return fragment;
    }

    public static Bundle getBundleFrom(String source, ArrayList<String> selectedTab) {
        Bundle bundle = new Bundle();
        // Null values are omitted, so bind leaves the matching fragment fields untouched.
        if (source != null) {
            bundle.putString(USER_U_U_I_D_INTENT_KEY, source);
        }
        if (selectedTab != null) {
            // The list is stored in the bundle as given.
            bundle.putStringArrayList(HIDE_TAB_LIST_INTENT_KEY, selectedTab);
        }
        return bundle;
    }
}
