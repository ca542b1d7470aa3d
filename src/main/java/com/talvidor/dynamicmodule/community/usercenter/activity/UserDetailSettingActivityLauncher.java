package com.talvidor.dynamicmodule.community.usercenter.activity;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class UserDetailSettingActivityLauncher {

    /**
     * The value stored under this key is the source string, which bind passes to setSource.
     */
    public static final String USER_U_U_I_D_INTENT_KEY = "com.talvidor.dynamicmodule.community.usercenter.activity.userUUIDIntentKey";
    public static final String HIDE_TAB_LIST_INTENT_KEY = "com.talvidor.dynamicmodule.community.usercenter.activity.hideTabListIntentKey";

    /**
     * Inject extras in the intent to the {@link UserDetailSettingActivity}. Extras that do not
     * exist in the intent will be left unchanged.
     * @param activity Activity to inject extras.
     */
    public static void bind(UserDetailSettingActivity activity) {
        // A null activity is a no-op. The intent itself is used without a null check.
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        // Extras that are present but null are skipped, so the setters never receive null.
        if (intent.hasExtra(USER_U_U_I_D_INTENT_KEY) && intent.getStringExtra(USER_U_U_I_D_INTENT_KEY) != null) {
            activity.setSource(intent.getStringExtra(USER_U_U_I_D_INTENT_KEY));
        }
        if (intent.hasExtra(HIDE_TAB_LIST_INTENT_KEY) && intent.getStringArrayListExtra(HIDE_TAB_LIST_INTENT_KEY) != null) {
            activity.setSelectedTabs(intent.getStringArrayListExtra(HIDE_TAB_LIST_INTENT_KEY));
        }
    }

    /**
     * Intent builder for {@link UserDetailSettingActivity}.
     */
    public static Intent getIntentFrom(Context context, String source, ArrayList<String> selectedTabs) {
        Intent intent = new Intent(context, UserDetailSettingActivity.class);
        // Null arguments are left out of the intent rather than stored as null extras.
        if (source != null) {
            intent.putExtra(USER_U_U_I_D_INTENT_KEY, source);
        }
        if (selectedTabs != null) {
            intent.putStringArrayListExtra(HIDE_TAB_LIST_INTENT_KEY, selectedTabs);
        }
        return intent;
    }

    /**
     * Start activity {@link UserDetailSettingActivity} by the given parameters.
     * @param context Android context.
     */
    public static void startActivity(Context context, String source, ArrayList<String> selectedTabs) {
        // A null context does nothing. The intent has no new-task flag, so the context is expected
        // to be an Activity.
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, source, selectedTabs));
    }
}
