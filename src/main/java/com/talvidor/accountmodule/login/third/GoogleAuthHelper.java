/*
 * Wraps Google sign-in and token retrieval in two asynchronous stages. connectAndSignOut builds a
 * new API client requesting email, ID token, id and profile. Once connected, it signs out any
 * earlier session and launches the sign-in screen on request code 9001, and the result listener
 * reports the outcome to a GoogleSignInCallback and disconnects the client. fetchAuthToken then
 * asks the Android AccountManager for an OAuth token for the signed-in email and reports it
 * through the same callback. The static apiClient is shared between these steps, and
 * clearAuthToken lets a caller invalidate a cached token.
 */
package com.talvidor.accountmodule.login.third;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

public class GoogleAuthHelper {

    /**
     * onAccountGetFailed serves both the sign-in stage and the token stage, so one implementation
     * handles failures from either.
     */
    public interface GoogleSignInCallback {
        void onAccountGetSuccess(GoogleSignInResult result);

        void onAccountGetFailed();

        void onTockenGetSuccess(String authToken);
    }

    /**
     * Holds the client from the most recent connectAndSignOut; each call replaces it, and the
     * sign-in result listener clears it only while it still points at the client that launched
     * that sign-in.
     */
    private static GoogleApiClient apiClient;

    public static void connectAndSignOut(BaseActivity activity, final GoogleSignInCallback callback) {
        GoogleSignInOptions mGoogleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(BaseApplication.config.getGoogleServerClientId())
                .requestId()
                .requestProfile()
                .build();

        // A previous client is disconnected before it is replaced.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        apiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, mGoogleSignInOptions)
                .build();
        apiClient.connect();

        apiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // Signing out first clears the previously chosen Google account, so the sign-in
                // screen that follows does not silently reuse it.
                if (apiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            handleSignOutResult((Status) result);
                        }

                        // The sign-out status is only logged; sign-in is launched whatever the
                        // status is.
                        public void handleSignOutResult(Status status) {
                            Logger2.info("GoogleSignIn", "Status is:" + status.getStatusMessage());
                            launchSignInIntent(activity, callback);
                        }
                    });
                }
            }

            @Override
            public void onConnectionSuspended(int i) {
                Logger2.info("GoogleSignInActivity", "Google API Client Connection Suspended");
            }
        });
    }

    /**
     * Invalidating the token in AccountManager under the "com.google" account type makes the next
     * getAuthToken call fetch a fresh token instead of returning the cached one; a null activity
     * or an empty token does nothing.
     */
    public static void clearAuthToken(SuperBaseActivity activity, String authToken) {
        if (activity != null && !CollectionUtils.isEmpty(authToken)) {
            AccountManager manager = AccountManager.get(activity);
            manager.invalidateAuthToken("com.google", authToken);
        }
    }

    /**
     * Builds an Account for the email under the "com.google" type and requests a token for scope.
     * With an empty email or a null activity nothing happens and no callback fires. Passing the
     * activity lets AccountManager show any consent screen itself.
     */
    public static void fetchAuthToken(String email, final String scope, final SuperBaseActivity activity, final GoogleSignInCallback callback) {
        Logger2.info("GoogleSignInActivity", "getTocken, email:" + email);
        if (!StringUtils.isEmpty(email) && activity != null) {
            final AccountManager manager = AccountManager.get(activity);
            final Account[] accounts = {new Account(email, "com.google")};
            // The null handler makes AccountManager run the callback on the main thread.
            manager.getAuthToken(accounts[0], scope, null, activity, new AccountManagerCallback<Bundle>() {
                @Override
                public void run(AccountManagerFuture<Bundle> future) {
                    if (callback != null) {
                        try {
                            // getResult() throws on cancellation, authenticator or IO failures,
                            // and every one of these ends in onAccountGetFailed.
                            Bundle bundle = future.getResult();
                            final String tocken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                            callback.onTockenGetSuccess(tocken);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger2.error("GoogleSignInActivity", "google sign failed, exception = " + e);
                            callback.onAccountGetFailed();
                        }
                    }
                }
            }, null);
        }
    }

    private static void launchSignInIntent(final BaseActivity activity, final GoogleSignInCallback callback) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        // The client is captured at launch so the listener disconnects exactly the client it
        // started with, even if a later connectAndSignOut has since replaced the static field.
        final GoogleApiClient client = apiClient;
        activity.addActivityResultListener(new ActivityResultListener() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                // 9001 matches the code passed to startActivityForResult below; results with other
                // codes are ignored, and the listener stays registered for them.
                if (requestCode == 9001) {
                    // Only RESULT_OK with data is decoded into a sign-in result; any other result
                    // code, for example the user backing out, is reported as a failure.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        if (callback != null) {
                            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                            if (result != null && result.isSuccess()) {
                                callback.onAccountGetSuccess(result);
                            } else {
                                callback.onAccountGetFailed();
                                Logger2.error("GoogleSignInActivity", "onResult: google sign failed, result = " + result);
                            }
                        }
                    } else if (callback != null) {
                        Logger2.error("GoogleSignInActivity", "onResult: google sign failed, resultCode = " + resultCode);
                        callback.onAccountGetFailed();
                    }
                    // After handling one 9001 result the listener removes itself, so later results
                    // no longer reach it.
                    activity.removeActivityResultListener(this);
                    client.disconnect();
                    if (apiClient == client) {
                        apiClient = null;
                    }
                }
            }
        });
        activity.startActivityForResult(signInIntent, 9001);
    }
}
