/*
 * Packs a region id and a rank type into a fragment argument Bundle, and bind later copies them
 * back into the list fragment. A null argument is not stored, and bind skips any missing key. As a
 * result, the fragment's setPageSize and setRankType are called only for values that were
 * supplied. Values stored under regionId reach setPageSize, not a setter named after the region.
 */
package com.talvidor.option.unusual.detail;

import android.os.Bundle;

public final class UnusualOptionListFragmentLauncher {
    public static final String REGION_ID_INTENT_KEY = "regionId";

    public static final String RANK_TYPE_INTENT_KEY = "rankType";

    /**
     * Call this after setArguments. With null arguments nothing is applied, and each setter
     * receives only non-null strings.
     */
    @SuppressWarnings("ConstantConditions")
    public static void bind(UnusualOptionListFragment target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(REGION_ID_INTENT_KEY) && extras.getString(REGION_ID_INTENT_KEY) != null) {
            target.setPageSize(extras.getString(REGION_ID_INTENT_KEY));
        }
        if (extras.containsKey(RANK_TYPE_INTENT_KEY) && extras.getString(RANK_TYPE_INTENT_KEY) != null) {
            target.setRankType(extras.getString(RANK_TYPE_INTENT_KEY));
        }
    }

    /**
     * Builds the bundle first and then attaches it, so a later bind call on this fragment sees
     * both keys.
     */
    public static UnusualOptionListFragment newInstance(String regionId, String rankType) {
        UnusualOptionListFragment fragment = new UnusualOptionListFragment();
        fragment.setArguments(getBundleFrom(regionId, rankType));
        return fragment;
    }

    public static Bundle getBundleFrom(String regionId, String rankType) {
        Bundle extras = new Bundle();
        if (regionId != null) {
            extras.putString(REGION_ID_INTENT_KEY, regionId);
        }
        if (rankType != null) {
            extras.putString(RANK_TYPE_INTENT_KEY, rankType);
        }
        return extras;
    }
}
