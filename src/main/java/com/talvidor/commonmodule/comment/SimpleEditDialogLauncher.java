/*
 * Creates a SimpleEditDialog whose text template, request code and layout id travel in its
 * arguments Bundle, and restores them onto the dialog through bind. getBundleFrom always stores
 * both ints but skips a null template. A Bundle built here therefore always restores the ints,
 * while a null template leaves the dialog's own template untouched.
 */
package com.talvidor.commonmodule.comment;

import android.os.Bundle;

public final class SimpleEditDialogLauncher {
    public static final String DRAFT_ID_INTENT_KEY = "com.talvidor.commonmodule.comment.draftIdIntentKey";
    public static final String EDIT_PAGE_URL_INTENT_KEY = "com.talvidor.commonmodule.comment.editPageUrlIntentKey";
    public static final String REQUEST_CODE_INTENT_KEY = "com.talvidor.commonmodule.comment.requestCodeIntentKey";

    public static void bind(SimpleEditDialog result) {
        Bundle bundle = result.getArguments();
        if (bundle == null) return;
        if (bundle.containsKey(EDIT_PAGE_URL_INTENT_KEY) && bundle.getString(EDIT_PAGE_URL_INTENT_KEY) != null) {
            result.setTextTemplate(bundle.getString(EDIT_PAGE_URL_INTENT_KEY));
        }
        // Checked with containsKey because getInt returns 0 for an absent key, which would
        // overwrite the dialog's request code.
        if (bundle.containsKey(REQUEST_CODE_INTENT_KEY)) {
            result.setRequestCode(bundle.getInt(REQUEST_CODE_INTENT_KEY));
        }
        if (bundle.containsKey(DRAFT_ID_INTENT_KEY)) {
            // The layout id is stored under the draft-id key, so getBundleFrom and bind must keep
            // using that same key for it.
            result.setLayoutId(bundle.getInt(DRAFT_ID_INTENT_KEY));
        }
    }

    public static SimpleEditDialog newInstance(String editPageUrl, int requestCODE, int layoutId) {
        SimpleEditDialog result = new SimpleEditDialog();
        result.setArguments(getBundleFrom(editPageUrl, requestCODE, layoutId));
        return result;
    }

    public static Bundle getBundleFrom(String editPageUrl, int requestCODE, int layoutId) {
        Bundle bundle = new Bundle();
        if(editPageUrl != null) bundle.putString(EDIT_PAGE_URL_INTENT_KEY, editPageUrl);
        bundle.putInt(REQUEST_CODE_INTENT_KEY, requestCODE);
        // Written even when zero, so bind always passes the caller's layout id on.
        bundle.putInt(DRAFT_ID_INTENT_KEY, layoutId);
        return bundle;
    }
}
