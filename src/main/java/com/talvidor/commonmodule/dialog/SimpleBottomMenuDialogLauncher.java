/*
 * Builds SimpleBottomMenuDialog instances and carries one boolean flag through their argument
 * bundle. newInstance writes the flag, and bind reads it back and applies it with
 * setUseBaseLayout.
 */
package com.talvidor.commonmodule.dialog;

import android.os.Bundle;

public final class SimpleBottomMenuDialogLauncher {

    public static final String SHOW_SELECT_ITEM_INTENT_KEY = "com.talvidor.commonmodule.dialog.showSelectItemIntentKey";


    /**
     * Does nothing when there are no arguments or the key is absent, so the fragment keeps its
     * default layout choice.
     */
    public static void bind(SimpleBottomMenuDialog fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(SHOW_SELECT_ITEM_INTENT_KEY)) {
            boolean showSelectItemIntentKey = bundle.getBoolean(SHOW_SELECT_ITEM_INTENT_KEY);
            fragment.setUseBaseLayout(showSelectItemIntentKey);
        }
    }

    public static SimpleBottomMenuDialog newInstance(boolean showSelectItem) {
        SimpleBottomMenuDialog fragment = new SimpleBottomMenuDialog();
        fragment.setArguments(getBundleFrom(showSelectItem));
        return fragment;
    }

    public static Bundle getBundleFrom(boolean showSelectItem) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_SELECT_ITEM_INTENT_KEY, showSelectItem);
        return bundle;
    }

    /**
     * These overloads store no flag, so bind returns early or leaves the default in place.
     */
    public static SimpleBottomMenuDialog newInstance() {
        return new SimpleBottomMenuDialog();
    }

    public static Bundle getBundleFrom() {
        return new Bundle();
    }
}
