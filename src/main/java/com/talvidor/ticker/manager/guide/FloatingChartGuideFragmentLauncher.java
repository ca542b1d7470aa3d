/*
 * Creates FloatingChartGuideFragment instances that carry an optional title in their argument
 * Bundle, and reads that title back. newInstance builds the Bundle through getBundleFrom, and bind
 * copies a stored non-null title into the fragment with setGuideTitle. A null title is never
 * stored, so bind then leaves the fragment's title unchanged.
 */
package com.talvidor.ticker.manager.guide;

import android.os.Bundle;

public final class FloatingChartGuideFragmentLauncher {
    public static final String TITLE_INTENT_KEY = "com.talvidor.ticker.manager.guide.titleIntentKey";

    public static void bind(FloatingChartGuideFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) return;
        if (bundle.containsKey(TITLE_INTENT_KEY) && bundle.getString(TITLE_INTENT_KEY) != null) {
            fragment.setGuideTitle(bundle.getString(TITLE_INTENT_KEY));
        }
    }

    public static FloatingChartGuideFragment newInstance(String title) {
        FloatingChartGuideFragment fragment = new FloatingChartGuideFragment();
        Bundle args = getBundleFrom(title);
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle getBundleFrom(String title) {
        Bundle args = new Bundle();
        if (title != null) args.putString(TITLE_INTENT_KEY, title);
        return args;
    }
}
