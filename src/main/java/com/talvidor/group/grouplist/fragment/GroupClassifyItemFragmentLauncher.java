/*
 * Passes a category uuid to a GroupClassifyItemFragment as an argument, and in bind hands it to
 * setGroupType; a null uuid gives an empty bundle, and bind then calls no setter.
 */
package com.talvidor.group.grouplist.fragment;

import android.os.Bundle;

public final class GroupClassifyItemFragmentLauncher {
    public static final String CATEGORY_UUID_INTENT_KEY = "com.talvidor.group.grouplist.fragment.categoryUuidIntentKey";

    public static void bind(GroupClassifyItemFragment instance) {
        Bundle extras = instance.getArguments();
        if (extras == null) {
            return;
        }
        // Both the key and a non-null string are required; any other bundle leaves setGroupType
        // uncalled.
        if (extras.containsKey(CATEGORY_UUID_INTENT_KEY) && extras.getString(CATEGORY_UUID_INTENT_KEY) != null) {
            instance.setGroupType(extras.getString(CATEGORY_UUID_INTENT_KEY));
        }
    }

    public static GroupClassifyItemFragment newInstance(String categoryUuid) {
        GroupClassifyItemFragment fragment = new GroupClassifyItemFragment();
        fragment.setArguments(getBundleFrom(categoryUuid));
        return fragment;
    }

    public static Bundle getBundleFrom(String categoryUuid) {
        Bundle bundle = new Bundle();
        if (categoryUuid != null) {
            bundle.putString(CATEGORY_UUID_INTENT_KEY, categoryUuid);
        }
        return bundle;
    }
}
