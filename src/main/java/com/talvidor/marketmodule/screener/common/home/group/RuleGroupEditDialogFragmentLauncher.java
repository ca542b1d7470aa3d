/*
 * Passes a screener type and an optional group id to RuleGroupEditDialogFragment through its
 * arguments. newInstance attaches the Bundle from getBundleFrom, and bind reads it back into
 * setScreenerType and setGroupId.
 */
package com.talvidor.marketmodule.screener.common.home.group;

import android.os.Bundle;

public final class RuleGroupEditDialogFragmentLauncher {

    public static final String GROUP_ID_INTENT_KEY = "com.talvidor.marketmodule.screener.common.home.group.groupIdIntentKey";
    public static final String SCREENER_TYPE_INTENT_KEY = "com.talvidor.marketmodule.screener.common.home.group.screenerTypeIntentKey";

    /**
     * Returns early without arguments. The type is applied whenever its key exists, while the
     * group id is applied only when present and non-null.
     */
    public static void bind(RuleGroupEditDialogFragment target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }

        if (extras.containsKey(SCREENER_TYPE_INTENT_KEY)) {
            target.setScreenerType(extras.getInt(SCREENER_TYPE_INTENT_KEY));
        }

        if (extras.containsKey(GROUP_ID_INTENT_KEY) && extras.getString(GROUP_ID_INTENT_KEY) != null) {
            target.setGroupId(extras.getString(GROUP_ID_INTENT_KEY));
        }
    }

    public static RuleGroupEditDialogFragment newInstance(int screenerType, String groupId) {
        RuleGroupEditDialogFragment fragment = new RuleGroupEditDialogFragment();
        fragment.setArguments(RuleGroupEditDialogFragmentLauncher.getBundleFrom(screenerType, groupId));
        return fragment;
    }

    public static Bundle getBundleFrom(int screenerType, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putInt(SCREENER_TYPE_INTENT_KEY, screenerType);
        // A null group id leaves its key out, so bind skips setGroupId.
        if (groupId != null) {
            bundle.putString(GROUP_ID_INTENT_KEY, groupId);
        }

        return bundle;
    }

}
