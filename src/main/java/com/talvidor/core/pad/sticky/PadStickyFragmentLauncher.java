/*
 * Creates sticky fragments whose argument bundle carries a fragment name, and copies that name
 * back into a fragment as its back-stack name. newInstance builds the arguments with
 * getBundleFrom, and bind reads them later. A null name leaves the key out of the bundle, so
 * calling bind on such a fragment, or on one with no arguments at all, changes nothing.
 */
package com.talvidor.core.pad.sticky;

import android.os.Bundle;

public final class PadStickyFragmentLauncher {
    public static final String FRAGMENT_CLASS_NAME_INTENT_KEY = "key_app_container_fragment";

    public static void bind(PadStickyFragment fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) return;
        if (arguments.containsKey(FRAGMENT_CLASS_NAME_INTENT_KEY)) {
            if (arguments.getString(FRAGMENT_CLASS_NAME_INTENT_KEY) != null) {
                fragment.setBackStackName(arguments.getString(FRAGMENT_CLASS_NAME_INTENT_KEY));
            }
        }
    }

    public static PadStickyFragment newInstance(String fragmentName) {
        PadStickyFragment fragment = new PadStickyFragment();
        fragment.setArguments(getBundleFrom(fragmentName));
        return fragment;
    }

    public static Bundle getBundleFrom(String fragmentName) {
        Bundle bundle = new Bundle();
        if (fragmentName != null) {
            bundle.putString(FRAGMENT_CLASS_NAME_INTENT_KEY, fragmentName);
        }
        return bundle;
    }
}
