/*
 * Carries five optional string arguments into a BaseMarketDetailListFragment through its arguments
 * Bundle. newInstance and getBundleFrom write them, and bind, called on the fragment, reads them
 * back into its setters. A null argument is left out of the Bundle, and bind skips any key that is
 * absent or null, so the matching fragment field keeps whatever value it already had.
 */
package com.talvidor.marketmodule.list.view.base.viewmodel;

import android.os.Bundle;

public final class BaseMarketDetailListFragmentLauncher {

    public final static String REGION_ID_INTENT_KEY = "regionId";
    public final static String REFER_TYPE_INTENT_KEY = "tabId";
    public final static String TITLE_INTENT_KEY = "title";
    public final static String GROUP_TYPE_INTENT_KEY = "groupType";
    public final static String GROUP_ID_INTENT_KEY = "groupId";

    /**
     * Returns without changes when the fragment has no arguments, for example one made with its
     * own constructor instead of newInstance. Each key feeds one setter: "regionId" feeds
     * setRegionCode, "tabId" feeds setSourceTag, "title" feeds setKeyword, "groupId" feeds
     * setCategoryCode and "groupType" feeds setSubCategoryCode.
     */
    public static void bind(BaseMarketDetailListFragment fragment) {
        final Bundle extras = fragment.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(REGION_ID_INTENT_KEY) && extras.getString(REGION_ID_INTENT_KEY) != null) {
            fragment.setRegionCode(extras.getString(REGION_ID_INTENT_KEY));
        }
        if (extras.containsKey(REFER_TYPE_INTENT_KEY) && extras.getString(REFER_TYPE_INTENT_KEY) != null) {
            fragment.setSourceTag(extras.getString(REFER_TYPE_INTENT_KEY));
        }
        if (extras.containsKey(TITLE_INTENT_KEY) && extras.getString(TITLE_INTENT_KEY) != null) {
            fragment.setKeyword(extras.getString(TITLE_INTENT_KEY));
        }
        if (extras.containsKey(GROUP_ID_INTENT_KEY) && extras.getString(GROUP_ID_INTENT_KEY) != null) {
            fragment.setCategoryCode(extras.getString(GROUP_ID_INTENT_KEY));
        }
        if (extras.containsKey(GROUP_TYPE_INTENT_KEY) && extras.getString(GROUP_TYPE_INTENT_KEY) != null) {
            fragment.setSubCategoryCode(extras.getString(GROUP_TYPE_INTENT_KEY));
        }
    }


    /**
     * The parameter order here, with groupId before groupType, must match getBundleFrom's order;
     * swapping them would store the two values under each other's keys.
     */
    public static BaseMarketDetailListFragment newInstance(String regionId, String tabId, String title, String groupId, String groupType) {
        BaseMarketDetailListFragment fragment = new BaseMarketDetailListFragment();
        fragment.setArguments(getBundleFrom(regionId, tabId, title, groupId, groupType));
        return fragment;
    }

    public static Bundle getBundleFrom(String regionId, String tabId, String title, String groupId, String groupType) {

        Bundle extras = new Bundle();

        if (regionId != null) {
            extras.putString(REGION_ID_INTENT_KEY, regionId);
        }

        if (tabId != null) {
            extras.putString(REFER_TYPE_INTENT_KEY, tabId);
        }

        if (title != null) {
            extras.putString(TITLE_INTENT_KEY, title);
        }

        if (groupId != null) {
            extras.putString(GROUP_ID_INTENT_KEY, groupId);
        }

        if (groupType != null) {
            extras.putString(GROUP_TYPE_INTENT_KEY, groupType);
        }

        return extras;
    }
}
