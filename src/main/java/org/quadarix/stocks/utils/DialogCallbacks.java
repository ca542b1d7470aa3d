package org.quadarix.stocks.utils;

import android.content.Context;

import org.quadarix.stocks.home.privacy.PrivacyDialog;

/**
 * Shows the privacy consent dialog and keeps the one on screen, so that a newer dialog replaces
 * it and the home page can close it when it goes away.
 */
public class DialogCallbacks {

    private static final DialogCallbacks instance = new DialogCallbacks();

    private PrivacyDialog privacyDialog;

    /**
     * The user's answer to the privacy dialog.
     */
    public interface PrivacyDialogCallback {
        void onAgree();

        void onDisagree();
    }

    private DialogCallbacks() {
    }

    public static DialogCallbacks getInstance() {
        return instance;
    }

    public void showPrivacyDialog(Context context, String title, String content, PrivacyDialogCallback callback) {
        dismiss();
        PrivacyDialog dialog = new PrivacyDialog(context);
        dialog.setPrivacyTitle(title);
        dialog.setPrivacyContent(content);
        dialog.setListener(callback);
        privacyDialog = dialog;
        dialog.show();
    }

    public void dismiss() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        privacyDialog = null;
    }
}
