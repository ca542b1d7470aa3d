package com.talvidor.dynamicmodule.community.usercenter;

import android.os.Bundle;

public final class OfficeNoticeDialogLauncher {

    /**
     * The value stored under this key is the market code passed to newInstance.
     */
    public static final String SHOW_TYPE_INTENT_KEY = "com.talvidor.dynamicmodule.community.usercenter.showTypeIntentKey";

    /**
     * Inject extras in the bundle to the fragment. Extras that do not exist in the bundle will
     * be left unchanged.
     * @param fragment Fragment to inject extras.
     */
    public static void bind(OfficeNoticeDialog fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        // A key present with a null value is skipped, so setMarketCode never receives null.
        if (bundle.containsKey(SHOW_TYPE_INTENT_KEY) && bundle.getString(SHOW_TYPE_INTENT_KEY) != null) {
            fragment.setMarketCode(bundle.getString(SHOW_TYPE_INTENT_KEY));
        }
    }

    /**
     * Create Fragment of this class and its arguments by the given parameters.
     */
    public static OfficeNoticeDialog newInstance(String marketCode) {
        OfficeNoticeDialog fragment = new OfficeNoticeDialog();
        fragment.setArguments(getBundleFrom(marketCode));
        return fragment;
    }

    public static Bundle getBundleFrom(String marketCode) {
        Bundle bundle = new Bundle();
        // A null market code leaves the key out entirely, which makes bind leave the fragment's
        // value unchanged.
        if (marketCode != null) {
            bundle.putString(SHOW_TYPE_INTENT_KEY, marketCode);
        }
        return bundle;
    }

    /**
     * With no arguments bundle, bind returns early and the market code keeps its default.
     */
    public static OfficeNoticeDialog newInstance() {
        return new OfficeNoticeDialog();
    }

    public static Bundle getBundleFrom() {
        return new Bundle();
    }
}
