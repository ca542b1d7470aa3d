/*
 * Packs a boolean isFromRegister flag into a fragment's arguments Bundle and reads it back.
 * newInstance attaches the Bundle built by getBundleFrom. bind, called with the fragment, passes
 * the stored boolean to setFromTrade.
 */
package com.talvidor.portfoliosmodule.guide;

import android.os.Bundle;

public final class PortfolioGuideFragmentLauncher {

    /**
     * This key differs from the activity launcher's plain key, so an extra written under one is
     * not found under the other.
     */
    public static final String IS_FROM_REGISTER_INTENT_KEY = "com.talvidor.portfoliosmodule.guide.isFromRegisterIntentKey";

    public static PortfolioGuideFragment newInstance(boolean isFromRegister) {
        PortfolioGuideFragment fragment = new PortfolioGuideFragment();
        fragment.setArguments(getBundleFrom(isFromRegister));
        return fragment;
    }

    public static Bundle getBundleFrom(boolean isFromRegister) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_REGISTER_INTENT_KEY, isFromRegister);
        return bundle;
    }

    public static void bind(com.talvidor.portfoliosmodule.guide.PortfolioGuideFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            return;
        }

        // If the key is absent, for example on a fragment not built by newInstance, setFromTrade
        // is not called.
        if (args.containsKey(IS_FROM_REGISTER_INTENT_KEY)) {
            fragment.setFromTrade(args.getBoolean(IS_FROM_REGISTER_INTENT_KEY));
        }
    }
}
