/*
 * Packs a dialog's title, two content texts, two button labels, an icon attribute id and a
 * hide-left-button flag into an Android Bundle under fixed keys, and later copies them back onto
 * the dialog. newInstance creates the dialog and attaches the Bundle from getBundleFrom as its
 * arguments. bind then reads that Bundle and pushes each stored value into the dialog's setters.
 * The key constants are the only link between writer and reader, so both sides must stay in step.
 */
package com.talvidor.library.broker.talvidor.option.dialog;

import android.os.Bundle;

public final class OpenAccountAndOptionDialogLauncher {

    /**
     * Keys shared by getBundleFrom and bind; because both use these constants, changing a string
     * here keeps writer and reader matched.
     */
    public static final String TITLE_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.titleIntentKey";
    public static final String FIRST_CONTENT_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.firstContentIntentKey";
    public static final String SECOND_CONTENT_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.secondContentIntentKey";
    public static final String LEFT_BUTTON_TEXT_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.leftButtonTextIntentKey";
    public static final String RIGHT_BUTTON_TEXT_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.rightButtonTextIntentKey";
    public static final String ICON_ATTR_ID_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.iconAttrIdIntentKey";
    public static final String NEED_HIDE_LEFT_INTENT_KEY = "com.talvidor.library.broker.talvidor.option.dialog.needHideLeftIntentKey";

    /**
     * A missing Bundle leaves the dialog untouched, and each value is applied on its own, so an
     * absent key keeps whatever the dialog already has.
     */
    public static void bind(OpenAccountAndOptionDialog openAccountAndOptionDialog) {
        Bundle bundle = openAccountAndOptionDialog.getArguments();
        if (bundle == null) {
            return;
        }
        // Strings are applied only when present and non-null. getBundleFrom skips null texts, so
        // an omitted text never overwrites the dialog's value with null.
        if (bundle.containsKey(TITLE_INTENT_KEY) && bundle.getString(TITLE_INTENT_KEY) != null) {
            openAccountAndOptionDialog.setTitle(bundle.getString(TITLE_INTENT_KEY));
        }
        if (bundle.containsKey(FIRST_CONTENT_INTENT_KEY) && bundle.getString(FIRST_CONTENT_INTENT_KEY) != null) {
            openAccountAndOptionDialog.setDescription(bundle.getString(FIRST_CONTENT_INTENT_KEY));
        }
        if (bundle.containsKey(SECOND_CONTENT_INTENT_KEY) && bundle.getString(SECOND_CONTENT_INTENT_KEY) != null) {
            openAccountAndOptionDialog.setSubtitle(bundle.getString(SECOND_CONTENT_INTENT_KEY));
        }
        if (bundle.containsKey(LEFT_BUTTON_TEXT_INTENT_KEY) && bundle.getString(LEFT_BUTTON_TEXT_INTENT_KEY) != null) {
            openAccountAndOptionDialog.setLeftButtonText(bundle.getString(LEFT_BUTTON_TEXT_INTENT_KEY));
        }
        if (bundle.containsKey(RIGHT_BUTTON_TEXT_INTENT_KEY) && bundle.getString(RIGHT_BUTTON_TEXT_INTENT_KEY) != null) {
            openAccountAndOptionDialog.setRightButtonText(bundle.getString(RIGHT_BUTTON_TEXT_INTENT_KEY));
        }
        // The int and boolean need no null check, because getBundleFrom always writes both; a
        // Bundle built elsewhere without them simply skips these setters.
        if (bundle.containsKey(ICON_ATTR_ID_INTENT_KEY)) {
            openAccountAndOptionDialog.setBackgroundResId(bundle.getInt(ICON_ATTR_ID_INTENT_KEY));
        }
        if (bundle.containsKey(NEED_HIDE_LEFT_INTENT_KEY)) {
            openAccountAndOptionDialog.setHideLeftButton(bundle.getBoolean(NEED_HIDE_LEFT_INTENT_KEY));
        }
    }

    public static OpenAccountAndOptionDialog newInstance(String title, String firstContent, String secondContent, String leftButtonText, String rightButtonText, int iconAttrResId, boolean needHideLeft) {
        OpenAccountAndOptionDialog dialog = new OpenAccountAndOptionDialog();
        // Arguments are set right after construction so that bind can find them later.
        dialog.setArguments(getBundleFrom(title, firstContent, secondContent, leftButtonText, rightButtonText, iconAttrResId, needHideLeft));
        return dialog;
    }

    public static Bundle getBundleFrom(String title, String firstContent, String secondContent, String leftButtonText
            , String rightButtonText, int iconAttrResId, boolean needHideLeft) {
        Bundle bundle = new Bundle();
        // Null texts are left out rather than stored, which is what lets bind tell "not given"
        // apart from a real value.
        if (title != null) {
            bundle.putString(TITLE_INTENT_KEY, title);
        }
        if (firstContent != null) {
            bundle.putString(FIRST_CONTENT_INTENT_KEY, firstContent);
        }
        if (secondContent != null) {
            bundle.putString(SECOND_CONTENT_INTENT_KEY, secondContent);
        }
        if (leftButtonText != null) {
            bundle.putString(LEFT_BUTTON_TEXT_INTENT_KEY, leftButtonText);
        }
        if (rightButtonText != null) {
            bundle.putString(RIGHT_BUTTON_TEXT_INTENT_KEY, rightButtonText);
        }
        // Both values are stored unconditionally, so passing 0 still leads to
        // setBackgroundResId(0) when bound; these two have no "unset" state.
        bundle.putInt(ICON_ATTR_ID_INTENT_KEY, iconAttrResId);
        bundle.putBoolean(NEED_HIDE_LEFT_INTENT_KEY, needHideLeft);
        return bundle;
    }
}
