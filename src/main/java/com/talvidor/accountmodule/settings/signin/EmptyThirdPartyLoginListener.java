/*
 * No-op GoogleAuthHelper sign-in callback. All three methods ignore their arguments, so it can be
 * passed where a callback is required but no result is used.
 */
package com.talvidor.accountmodule.settings.signin;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.talvidor.accountmodule.login.third.GoogleAuthHelper;

public class EmptyThirdPartyLoginListener implements GoogleAuthHelper.GoogleSignInCallback {
    @Override
    public void onAccountGetSuccess(GoogleSignInResult signInAccount) {

    }

    @Override
    public void onAccountGetFailed() {

    }

    @Override
    public void onTockenGetSuccess(String token) {

    }
}
