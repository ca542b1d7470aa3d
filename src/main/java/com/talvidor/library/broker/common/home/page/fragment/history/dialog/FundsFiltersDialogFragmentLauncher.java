/*
 * Packs the arguments of FundsFiltersDialogFragment into a Bundle and later unpacks them onto the
 * fragment. newInstance builds the Bundle with getBundleFrom and attaches it as the fragment's
 * arguments; bind reads the same keys back and passes each stored value to the matching setter, so
 * it has an effect only after arguments have been set. The key constants are the only link between
 * the two sides, so a key changed in one method must be changed in the other.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.dialog;

import android.os.Bundle;

import com.talvidor.library.tradenetwork.bean.CapitalDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 历史-出入金 筛选 Launch
 */

public final class FundsFiltersDialogFragmentLauncher {
    public static final String BROKER_ID_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.history.dialog.brokerIdIntentKey";
    public static final String GROUP_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.history.dialog.groupIntentKey";
    public static final String SELECT_MAP_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.history.dialog.selectMapIntentKey";
    public static final String M_LAST_START_TIME_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.history.dialog.mLastStartTimeIntentKey";
    public static final String M_LAST_END_TIME_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.history.dialog.mLastEndTimeIntentKey";

    public static void bind (FundsFiltersDialogFragment target) {
        Bundle data = target.getArguments();
        // Without arguments no setter is called. The int stored under BROKER_ID_INTENT_KEY is
        // handed to setItemsPerRow.
        if (data == null) return;if (data.containsKey(BROKER_ID_INTENT_KEY)) {
            target.setItemsPerRow(data.getInt(BROKER_ID_INTENT_KEY));
        }
         if (data.containsKey(GROUP_INTENT_KEY)) {
            // The groups list and the selection map are absent when null was passed to
            // getBundleFrom, and the unchecked casts rely on the stored objects being the
            // ArrayList and HashMap written there.
            if (data.getSerializable(GROUP_INTENT_KEY) != null) {
                target.setGroups((ArrayList<CapitalDetails.ConditionGroup>) data.getSerializable(GROUP_INTENT_KEY));
            }
        }
         if (data.containsKey(SELECT_MAP_INTENT_KEY)) {
            if (data.getSerializable(SELECT_MAP_INTENT_KEY) != null) {
                target.setSelectedFilters((HashMap<String, List<CapitalDetails.Condition>>) data.getSerializable(SELECT_MAP_INTENT_KEY));
            }
        }
         // getBundleFrom always writes both times, so with a Bundle from newInstance both time
         // setters are always called.
         if (data.containsKey(M_LAST_START_TIME_INTENT_KEY)) {
            target.setSelectedMin(data.getLong(M_LAST_START_TIME_INTENT_KEY));
        }
         if (data.containsKey(M_LAST_END_TIME_INTENT_KEY)) {
            target.setSelectedMax(data.getLong(M_LAST_END_TIME_INTENT_KEY));
        }
    }

    public static FundsFiltersDialogFragment newInstance(int brokerId, ArrayList<CapitalDetails.ConditionGroup> groups, HashMap<String, List<CapitalDetails.Condition>> selectMap, long mLastStartTime, long mLastEndTime) {
        FundsFiltersDialogFragment target = new FundsFiltersDialogFragment();
        Bundle data = getBundleFrom(brokerId, groups, selectMap, mLastStartTime, mLastEndTime);
        target.setArguments(data);
        return target;
    }

    /**
     * brokerId and both times are always stored; groups and selectMap are stored as Serializable
     * values only when they are not null.
     */
    public static Bundle getBundleFrom(int brokerId, ArrayList<CapitalDetails.ConditionGroup> groups, HashMap<String, List<CapitalDetails.Condition>> selectMap, long mLastStartTime, long mLastEndTime) {
        Bundle data = new Bundle();
        data.putInt(BROKER_ID_INTENT_KEY, brokerId);
        if (groups != null) {
        data.putSerializable(GROUP_INTENT_KEY, groups);
        }
        if (selectMap != null) {
        data.putSerializable(SELECT_MAP_INTENT_KEY, selectMap);
        }
        data.putLong(M_LAST_START_TIME_INTENT_KEY, mLastStartTime);
        data.putLong(M_LAST_END_TIME_INTENT_KEY, mLastEndTime);
        return data;
    }

}
