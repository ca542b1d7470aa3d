/*
 * Follows the same pattern as BottomInfoDialogLauncher for a PaddingBottomInfoDialog, carrying
 * only a title and a plain String content. getBundleFrom writes only non-null values, and
 * newInstance attaches that Bundle as the dialog's arguments. bind copies the present, non-null
 * values back into the dialog's setters.
 */
package com.talvidor.core.framework.baseui.dialog;

import android.os.Bundle;

public final class PaddingBottomInfoDialogLauncher {

    /**
     * Both key strings equal those in BottomInfoDialogLauncher, so the title sits under the same
     * key in Bundles built by either class.
     */
    public static final String TITLE_INTENT_KEY = "com.talvidor.core.framework.baseui.dialog.titleIntentKey";
    public static final String CONTENT_INTENT_KEY = "com.talvidor.core.framework.baseui.dialog.contentIntentKey";

    public static PaddingBottomInfoDialog newInstance(final String title, final String content) {
        final PaddingBottomInfoDialog dialog = new PaddingBottomInfoDialog();
        dialog.setArguments(getBundleFrom(title, content));
        return dialog;
    }

    public static Bundle getBundleFrom(final String title, final String content) {
        final Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (content != null) {
            bundle.putString(CONTENT_INTENT_KEY, content);
        }
        return bundle;
    }

    public static void bind(final PaddingBottomInfoDialog dialog) {
        final Bundle bundle = dialog.getArguments();
        // A dialog created without arguments keeps its defaults.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(TITLE_INTENT_KEY) && bundle.getString(TITLE_INTENT_KEY) != null) {
            dialog.setTitle(bundle.getString(TITLE_INTENT_KEY));
        }
        if (bundle.containsKey(CONTENT_INTENT_KEY) && bundle.getString(CONTENT_INTENT_KEY) != null) {
            dialog.setContent(bundle.getString(CONTENT_INTENT_KEY));
        }
    }
}
