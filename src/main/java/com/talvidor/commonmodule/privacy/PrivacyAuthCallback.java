package com.talvidor.commonmodule.privacy;

import com.talvidor.networkapi.http.NetworkError;

/**
 * Result of a privacy auth started through PrivacyAuthManager. onStart runs when the auth begins
 * and onFinish once it has ended, whatever the outcome, so a loading dialog can be paired on them.
 * onSuccess gets whether the auth page was answered, the auth result (the tdid) and the trade
 * password the page reported.
 */
public abstract class PrivacyAuthCallback {

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(boolean answered, String authResult, String tradePwd);

    public void onError(NetworkError error) {
    }

    public void onCancel() {
    }
}
