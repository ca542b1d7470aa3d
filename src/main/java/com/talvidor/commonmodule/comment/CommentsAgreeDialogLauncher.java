/*
 * Builds a CommentsAgreeDialog with its message and title packed into an arguments Bundle, and
 * later copies those values back onto the dialog. newInstance fills the Bundle through
 * getBundleFrom, and bind reads the same two keys. A null message or title is left out of the
 * Bundle, so bind then leaves that property unset on the dialog.
 */
package com.talvidor.commonmodule.comment;

import android.os.Bundle;

public final class CommentsAgreeDialogLauncher {
    public static final String MESSAGE_INTENT_KEY = "com.talvidor.commonmodule.comment.messageIntentKey";
    public static final String TITLE_INTENT_KEY = "com.talvidor.commonmodule.comment.titleIntentKey";

    public static void bind(CommentsAgreeDialog result) {
        Bundle bundle = result.getArguments();
        if (bundle == null) return;
        if (bundle.containsKey(MESSAGE_INTENT_KEY) && bundle.getString(MESSAGE_INTENT_KEY) != null) {
            result.setContent(bundle.getString(MESSAGE_INTENT_KEY));
        }
        if (bundle.containsKey(TITLE_INTENT_KEY) && bundle.getString(TITLE_INTENT_KEY) != null) {
            result.setTitleText(bundle.getString(TITLE_INTENT_KEY));
        }
    }

    public static CommentsAgreeDialog newInstance(String message, String title) {
        CommentsAgreeDialog result = new CommentsAgreeDialog();
        result.setArguments(getBundleFrom(message, title));
        return result;
    }

    public static Bundle getBundleFrom(String message, String title) {
        Bundle bundle = new Bundle();
        if(message != null) bundle.putString(MESSAGE_INTENT_KEY, message);
        if(title != null) bundle.putString(TITLE_INTENT_KEY, title);
        return bundle;
    }
}
