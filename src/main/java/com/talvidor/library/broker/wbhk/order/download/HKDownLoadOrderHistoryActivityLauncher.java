/*
 * Launches HKDownLoadOrderHistoryActivity with an account, a history type, a list of funds filter
 * groups and a params map, all passed as Serializable extras, and restores them into the activity.
 * getIntentFrom writes only the non-null arguments. bind calls a setter only when its extra is
 * present and non-null, in the order account, history type, capital details, params. startActivity
 * is a thin wrapper over getIntentFrom that returns early on a null context.
 */
package com.talvidor.library.broker.wbhk.order.download;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.broker.common.home.page.fragment.history.HistoryType;
import com.talvidor.library.broker.talvidor.account.model.BaseGetCapitalDetailsModel;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class HKDownLoadOrderHistoryActivityLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.wbhk.order.download.accountInfoIntentKey";
    public static final String HISTORY_TYPE_INTENT_KEY = "com.talvidor.library.broker.wbhk.order.download.historyTypeIntentKey";
    /**
     * The filter-group list stored under this key reaches the activity through setCapitalDetails,
     * not a setter named after funds conditions.
     */
    public static final String FUNDS_CONDITIONS_INTENT_KEY = "com.talvidor.library.broker.wbhk.order.download.fundsConditionsIntentKey";
    public static final String PARAMS_INTENT_KEY = "com.talvidor.library.broker.wbhk.order.download.paramsIntentKey";

    /**
     * A null activity is ignored. Each missing extra leaves its field in the activity as it was.
     */
    public static void bind(HKDownLoadOrderHistoryActivity activity) {
        if (activity == null) return;
        Intent intent = activity.getIntent();

        if (intent.hasExtra(ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY) != null) {
            activity.setAccount((AccountInfo) intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
        }

        if (intent.hasExtra(HISTORY_TYPE_INTENT_KEY) && intent.getSerializableExtra(HISTORY_TYPE_INTENT_KEY) != null) {
            // The history type is set here, before setCapitalDetails and setParams.
            activity.setHistoryType((HistoryType)intent.getSerializableExtra(HISTORY_TYPE_INTENT_KEY));
        }

        if (intent.hasExtra(FUNDS_CONDITIONS_INTENT_KEY) && intent.getSerializableExtra(FUNDS_CONDITIONS_INTENT_KEY) != null) {
            // The cast to ArrayList of FilterGroup is unchecked because of erasure. A list holding
            // other element types would pass this line and fail only where its elements are read.
            activity.setCapitalDetails((ArrayList<BaseGetCapitalDetailsModel.FilterGroup>) intent.getSerializableExtra(FUNDS_CONDITIONS_INTENT_KEY));
        }

        if (intent.hasExtra(PARAMS_INTENT_KEY) && intent.getSerializableExtra(PARAMS_INTENT_KEY) != null) {
            // The params map is cast the same unchecked way, so its key and value types are not
            // verified here.
            activity.setParams((HashMap<String, Object>) intent.getSerializableExtra(PARAMS_INTENT_KEY));
        }
    }

    /**
     * The list and map are declared as ArrayList and HashMap, which are Serializable, so putExtra
     * stores them as Serializable extras. Every value inside params must itself be serializable,
     * or writing the extra fails.
     */
    public static Intent getIntentFrom(Context context, AccountInfo info, HistoryType historyType, ArrayList<BaseGetCapitalDetailsModel.FilterGroup> filterGroups, HashMap<String, Object> params) {
        Intent intent = new Intent(context, HKDownLoadOrderHistoryActivity.class);
        if (info != null) {
            intent.putExtra(ACCOUNT_INFO_INTENT_KEY, info);
        }
        if (historyType != null) {
            intent.putExtra(HISTORY_TYPE_INTENT_KEY, historyType);
        }
        if (filterGroups != null) {
            intent.putExtra(FUNDS_CONDITIONS_INTENT_KEY, filterGroups);
        }

        if (params != null) {
            intent.putExtra(PARAMS_INTENT_KEY, params);
        }

        return intent;
    }

    public static void startActivity(Context context, AccountInfo info, HistoryType historyType, ArrayList<BaseGetCapitalDetailsModel.FilterGroup> filterGroups, HashMap<String, Object> params) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, info, historyType, filterGroups, params));
    }

}
