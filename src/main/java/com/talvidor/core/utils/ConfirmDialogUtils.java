package com.talvidor.core.utils;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.R;

/**
 * Shows the system biometric prompt to confirm the user. Only one prompt is kept; a new one
 * replaces the last.
 */
public class ConfirmDialogUtils {

    private static BiometricPrompt currentPrompt;

    /**
     * onConfirm after a recognised biometric, onCancel when the user picks the other way to
     * unlock (the prompt's cancel button), onDismiss when the prompt is closed otherwise.
     */
    public static void show(FragmentActivity activity, String title, String subtitle, final Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        BiometricPrompt.AuthenticationCallback authCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                currentPrompt = null;
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                currentPrompt = null;
                if (callback == null) {
                    return;
                }
                if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    callback.onCancel();
                } else {
                    callback.onDismiss();
                }
            }
        };
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title == null ? "" : title)
                .setSubtitle(subtitle)
                .setNegativeButtonText(activity.getString(R.string.Operate_Button_Prs_1003))
                .build();
        currentPrompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), authCallback);
        currentPrompt.authenticate(promptInfo);
    }

    public static void dismissDialog() {
        if (currentPrompt != null) {
            currentPrompt.cancelAuthentication();
            currentPrompt = null;
        }
    }

    public interface Callback {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }
}
