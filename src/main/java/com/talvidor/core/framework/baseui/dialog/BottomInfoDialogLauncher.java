/*
 * Packs a title, a content text and an optional minimum height into an argument Bundle for a
 * BottomInfoDialog, and later reads them back onto the dialog. newInstance builds the dialog and
 * attaches the Bundle made by getBundleFrom, and bind is the reverse step that copies each stored
 * value into the dialog's setters. A value that was null when packed is never written, so bind
 * finds no key for it and leaves the dialog's own default in place.
 */
package com.talvidor.core.framework.baseui.dialog;

import android.os.Bundle;

public final class BottomInfoDialogLauncher {

    public static final String TITLE_INTENT_KEY = "com.talvidor.core.framework.baseui.dialog.titleIntentKey";
    public static final String CONTENT_INTENT_KEY = "com.talvidor.core.framework.baseui.dialog.contentIntentKey";
    public static final String MINIMUM_HEIGHT_INTENT_KEY = "com.talvidor.core.framework.baseui.dialog.minimumHeightIntentKey";

    public static BottomInfoDialog newInstance(final String title, final CharSequence content) {
        final BottomInfoDialog dialog = new BottomInfoDialog();
        dialog.setArguments(getBundleFrom(title, content));
        return dialog;
    }

    /**
     * Same as the two-argument version, except that a non-null minimumHeight is also stored and
     * later applied by bind.
     */
    public static BottomInfoDialog newInstance(final String title, final CharSequence content, final Integer minimumHeight) {
        final BottomInfoDialog dialog = new BottomInfoDialog();
        dialog.setArguments(getBundleFrom(title, content, minimumHeight));
        return dialog;
    }

    public static Bundle getBundleFrom(final String title, final CharSequence content) {
        final Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (content != null) {
            bundle.putCharSequence(CONTENT_INTENT_KEY, content);
        }
        return bundle;
    }

    public static Bundle getBundleFrom(final String title, final CharSequence content, final Integer mimimumHeight) {
        final Bundle bundle = new Bundle();
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (content != null) {
            bundle.putCharSequence(CONTENT_INTENT_KEY, content);
        }
        if (mimimumHeight != null) {
            // The height goes in as a Serializable Integer, which is why bind casts the result of
            // getSerializable back to Integer.
            bundle.putSerializable(MINIMUM_HEIGHT_INTENT_KEY, mimimumHeight);
        }
        return bundle;
    }

    public static void bind(final BottomInfoDialog dialog) {
        final Bundle bundle = dialog.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(TITLE_INTENT_KEY) && bundle.getString(TITLE_INTENT_KEY) != null) {
            dialog.setTitle(bundle.getString(TITLE_INTENT_KEY));
        }
        if (bundle.containsKey(CONTENT_INTENT_KEY) && bundle.getCharSequence(CONTENT_INTENT_KEY) != null) {
            dialog.setContent(bundle.getCharSequence(CONTENT_INTENT_KEY));
        }
        // Both the key check and the null check must pass. A Bundle built by the two-argument
        // overload has no height key, so setMinHeight is not called for it.
        if (bundle.containsKey(MINIMUM_HEIGHT_INTENT_KEY) && bundle.getSerializable(MINIMUM_HEIGHT_INTENT_KEY) != null) {
            dialog.setMinHeight((Integer) bundle.getSerializable(MINIMUM_HEIGHT_INTENT_KEY));
        }
    }
}
