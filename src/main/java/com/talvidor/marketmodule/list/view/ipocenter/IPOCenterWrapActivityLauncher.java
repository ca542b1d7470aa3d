/*
 * Carries the launch parameters of IPOCenterWrapActivity through Intent extras. The caller builds
 * the Intent with getIntentFrom, or starts the activity directly with startActivity. The activity
 * then calls bind to copy each extra into its setters. Both sides share the key constants, so a
 * key has to change in one place only.
 */
package com.talvidor.marketmodule.list.view.ipocenter;

import android.content.Context;
import android.content.Intent;

public final class IPOCenterWrapActivityLauncher {
    public final static String SHOW_REGION_SWITCH_INTENT_KEY = "intent_key_show_switch_region";
    public final static String M_SHOW_BUYING_STRING_INTENT_KEY = "intent_key_only_buying";
    public final static String M_CUR_REGION_ID_STR_INTENT_KEY = "regionId";
    public final static String M_TITLE_INTENT_KEY = "intent_key_title";
    public final static String M_STATUS_LIST_STR_INTENT_KEY = "intent_key_status_list";
    public final static String M_NAME_LIST_STR_INTENT_KEY = "intent_key_name_list";
    public final static String M_DEFAULT_STATUS_INTENT_KEY = "intent_key_select_status";

    /**
     * A null target is ignored. Each extra is applied only when it is present, so setters for
     * absent keys are never called and the activity keeps its own defaults.
     */
    public static void bind(IPOCenterWrapActivity target) {
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();
        // The hasExtra check matters here. getIntentFrom always writes this boolean, but an Intent
        // built elsewhere may leave it out, and then setDropdownMode is skipped instead of being
        // forced to false.
        if (intent.hasExtra(SHOW_REGION_SWITCH_INTENT_KEY)) {
            target.setDropdownMode(intent.getBooleanExtra(SHOW_REGION_SWITCH_INTENT_KEY, false));
        }
        if (intent.hasExtra(M_SHOW_BUYING_STRING_INTENT_KEY)) {
            // A key can be present with a null value. That case is skipped too, so setters never
            // receive null.
            if (intent.getStringExtra(M_SHOW_BUYING_STRING_INTENT_KEY) != null) {
                target.setBuyingValue(intent.getStringExtra(M_SHOW_BUYING_STRING_INTENT_KEY));
            }
        }
        if (intent.hasExtra(M_CUR_REGION_ID_STR_INTENT_KEY)) {
            if (intent.getStringExtra(M_CUR_REGION_ID_STR_INTENT_KEY) != null) {
                target.setTabParam(intent.getStringExtra(M_CUR_REGION_ID_STR_INTENT_KEY));
            }
        }
        if (intent.hasExtra(M_TITLE_INTENT_KEY)) {
            if (intent.getStringExtra(M_TITLE_INTENT_KEY) != null) {
                target.setDefaultTitle(intent.getStringExtra(M_TITLE_INTENT_KEY));
            }
        }
        if (intent.hasExtra(M_STATUS_LIST_STR_INTENT_KEY)) {
            if (intent.getStringExtra(M_STATUS_LIST_STR_INTENT_KEY) != null) {
                target.setMarket(intent.getStringExtra(M_STATUS_LIST_STR_INTENT_KEY));
            }
        }
        if (intent.hasExtra(M_NAME_LIST_STR_INTENT_KEY)) {
            if (intent.getStringExtra(M_NAME_LIST_STR_INTENT_KEY) != null) {
                target.setSource(intent.getStringExtra(M_NAME_LIST_STR_INTENT_KEY));
            }
        }
        if (intent.hasExtra(M_DEFAULT_STATUS_INTENT_KEY)) {
            if (intent.getStringExtra(M_DEFAULT_STATUS_INTENT_KEY) != null) {
                target.setTabType(intent.getStringExtra(M_DEFAULT_STATUS_INTENT_KEY));
            }
        }

    }


    /**
     * The region-switch flag is always written. Each string is written only when it is non-null,
     * and bind then leaves the matching setter uncalled.
     */
    public static Intent getIntentFrom(Context context, boolean showRegionSwitch, String showBuying, String curRegionId, String title,
                                       String statusList, String nameList, String defaultStatus) {
        Intent intent = new Intent(context, IPOCenterWrapActivity.class);
        intent.putExtra(SHOW_REGION_SWITCH_INTENT_KEY, showRegionSwitch);

        if (showBuying != null) {
            intent.putExtra(M_SHOW_BUYING_STRING_INTENT_KEY, showBuying);
        }
        if (curRegionId != null) {
            intent.putExtra(M_CUR_REGION_ID_STR_INTENT_KEY, curRegionId);
        }
        if (title != null) {
            intent.putExtra(M_TITLE_INTENT_KEY, title);
        }
        if (statusList != null) {
            intent.putExtra(M_STATUS_LIST_STR_INTENT_KEY, statusList);
        }
        if (nameList != null) {
            intent.putExtra(M_NAME_LIST_STR_INTENT_KEY, nameList);
        }
        if (defaultStatus != null) {
            intent.putExtra(M_DEFAULT_STATUS_INTENT_KEY, defaultStatus);
        }
        return intent;
    }

    public static void startActivity(Context context, boolean showRegionSwitch, String showBuying, String curRegionId, String title,
                                     String statusList, String nameList, String defaultStatus) {
        // With a null context nothing is built or started, and no error is raised.
        if (context == null) {
            return;
        }
        Intent intent = getIntentFrom(context, showRegionSwitch, showBuying, curRegionId, title,
                statusList, nameList, defaultStatus);
        context.startActivity(intent);
    }

}
