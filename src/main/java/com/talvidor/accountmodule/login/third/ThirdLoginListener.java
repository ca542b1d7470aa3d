package com.talvidor.accountmodule.login.third;

/**
 * Steps into a third-party login or registration after the server accepted it: interceptBefore
 * runs before the user is stored, interceptAfter before the login is announced. Each must call
 * onComplete on the callback it gets, or the login goes no further.
 */
public interface ThirdLoginListener {
    void interceptBefore(ThirdLoginCallback callback);

    void interceptAfter(ThirdLoginCallback callback);

    interface ThirdLoginCallback {
        void onComplete();
    }
}
