package com.talvidor.commonmodule.privacy;

/**
 * The security-question counterpart of PrivacyAuthManager: the question page (opened with the
 * source "source_question") reports its answer through submitAuth, or cancel when it closes
 * without one, and the callback waiting for the answer gets it once.
 */
public class SecurityAuthManager {
    private static volatile SecurityAuthManager instance;

    private PrivacyAuthCallback callback;

    public static SecurityAuthManager getInstance() {
        if (instance == null) {
            synchronized (SecurityAuthManager.class) {
                if (instance == null) {
                    instance = new SecurityAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * The callback that waits for the next answer; it replaces one still waiting, which only gets
     * onFinish.
     */
    public void setCallback(PrivacyAuthCallback callback) {
        PrivacyAuthCallback previous = takeCallback();
        if (previous != null) {
            previous.onFinish();
        }
        this.callback = callback;
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * Called by the page with the answer and the trade password it reported.
     */
    public void submitAuth(String data, String tradePwd) {
        PrivacyAuthCallback cb = takeCallback();
        if (cb != null) {
            cb.onSuccess(true, data, tradePwd);
            cb.onFinish();
        }
    }

    /**
     * Called by the page when it closes without an answer.
     */
    public void cancel() {
        PrivacyAuthCallback cb = takeCallback();
        if (cb != null) {
            cb.onCancel();
            cb.onFinish();
        }
    }

    private PrivacyAuthCallback takeCallback() {
        PrivacyAuthCallback cb = callback;
        callback = null;
        return cb;
    }
}
