/*
 * Builds the argument Bundle for the unusual-option detail fragment and later copies it back into
 * that fragment. The newInstance overloads call getBundleFrom, which stores each non-null string
 * under a fixed key, and attach the result as the fragment's arguments. bind must run after those
 * arguments are set: it reads each key and passes the value to a setter whose name differs from
 * the key (groupId goes to setTickerId, groupType to setUnderlyingId, regionId to setMarket,
 * rankType to setInitialTab). The key constants are the only link between the writing side and the
 * reading side.
 */
package com.talvidor.option.unusual.detail;

import android.os.Bundle;

public final class UnusualOptionDetailFragmentLauncher {
    public static final String GROUP_ID_INTENT_KEY = "groupId";

    public static final String GROUP_TYPE_INTENT_KEY = "groupType";

    public static final String REGION_ID_INTENT_KEY = "regionId";

    public static final String TITLE_INTENT_KEY = "title";

    public static final String RANK_TYPE_INTENT_KEY = "rankType";

    /**
     * Returns without touching the fragment when it has no arguments. Otherwise it calls only the
     * setters whose key is present with a non-null string, so the fragment keeps its own value for
     * any argument that was omitted.
     */
    @SuppressWarnings("ConstantConditions")
    public static void bind(UnusualOptionDetailFragment target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }
        // Because both the containsKey test and the null test must pass, a setter is never given
        // null.
        if (extras.containsKey(GROUP_ID_INTENT_KEY) && extras.getString(GROUP_ID_INTENT_KEY) != null) {
            target.setTickerId(extras.getString(GROUP_ID_INTENT_KEY));
        }
        if (extras.containsKey(GROUP_TYPE_INTENT_KEY) && extras.getString(GROUP_TYPE_INTENT_KEY) != null) {
            target.setUnderlyingId(extras.getString(GROUP_TYPE_INTENT_KEY));
        }
        if (extras.containsKey(REGION_ID_INTENT_KEY) && extras.getString(REGION_ID_INTENT_KEY) != null) {
            target.setMarket(extras.getString(REGION_ID_INTENT_KEY));
        }
        if (extras.containsKey(TITLE_INTENT_KEY) && extras.getString(TITLE_INTENT_KEY) != null) {
            target.setTitle(extras.getString(TITLE_INTENT_KEY));
        }
        if (extras.containsKey(RANK_TYPE_INTENT_KEY) && extras.getString(RANK_TYPE_INTENT_KEY) != null) {
            target.setInitialTab(extras.getString(RANK_TYPE_INTENT_KEY));
        }
    }

    /**
     * Five-argument form: this is the only path that can supply a title, which bind later passes
     * to setTitle.
     */
    public static UnusualOptionDetailFragment newInstance(String groupId, String groupType, String regionId,
            String title, String rankType) {
        UnusualOptionDetailFragment fragment = new UnusualOptionDetailFragment();
        fragment.setArguments(getBundleFrom(groupId, groupType, regionId, title, rankType));
        return fragment;
    }

    /**
     * Any null argument is left out of the Bundle instead of being stored as null, so for that key
     * bind's containsKey test fails. For example, (groupId "A", null, "R", null, "T") yields just
     * the three keys groupId, regionId and rankType.
     */
    public static Bundle getBundleFrom(String groupId, String groupType, String regionId, String title,
            String rankType) {
        Bundle extras = new Bundle();
        if (groupId != null) {
            extras.putString(GROUP_ID_INTENT_KEY, groupId);
        }
        if (groupType != null) {
            extras.putString(GROUP_TYPE_INTENT_KEY, groupType);
        }
        if (regionId != null) {
            extras.putString(REGION_ID_INTENT_KEY, regionId);
        }
        if (title != null) {
            extras.putString(TITLE_INTENT_KEY, title);
        }
        if (rankType != null) {
            extras.putString(RANK_TYPE_INTENT_KEY, rankType);
        }
        return extras;
    }

    /**
     * Four-argument form: no title key is written, so bind never calls setTitle on the fragment.
     */
    public static UnusualOptionDetailFragment newInstance(String groupId, String groupType, String regionId,
            String rankType) {
        UnusualOptionDetailFragment fragment = new UnusualOptionDetailFragment();
        fragment.setArguments(getBundleFrom(groupId, groupType, regionId, rankType));
        return fragment;
    }

    public static Bundle getBundleFrom(String groupId, String groupType, String regionId, String rankType) {
        Bundle extras = new Bundle();
        if (groupId != null) {
            extras.putString(GROUP_ID_INTENT_KEY, groupId);
        }
        if (groupType != null) {
            extras.putString(GROUP_TYPE_INTENT_KEY, groupType);
        }
        if (regionId != null) {
            extras.putString(REGION_ID_INTENT_KEY, regionId);
        }
        if (rankType != null) {
            extras.putString(RANK_TYPE_INTENT_KEY, rankType);
        }
        return extras;
    }
}
