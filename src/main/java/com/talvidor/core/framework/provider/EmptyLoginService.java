/*
 * Implements LoginService with no account behind it. Every setter, every listener add or remove
 * and every login request does nothing, and every query returns empty text, false or null. No call
 * keeps a reference, so a listener or callback given here is never called back, and the matching
 * remove has nothing to drop. Callers can pass this object around freely, but they must handle the
 * members that return null.
 */
package com.talvidor.core.framework.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import androidx.activity.result.ActivityResult;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.services.account.UserInfoListener;
import com.talvidor.core.framework.service.services.account.VoidCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The LoginService of a process that has no account: nobody is logged in, every answer is empty
 * (blank text, false, no session) and every request is dropped.
 */
public class EmptyLoginService implements LoginService {
    @Override
    public void setEmail(String value) {
    }

    @Override
    public void setPhone(String value) {
    }

    @Override
    public String getUsername() {
        return "";
    }

    @Override
    public void setUsername(String value) {
    }

    @Override
    public void setAvatarUrl(String value) {
    }

    @Override
    public void setToken(String value) {
    }

    @Override
    public void setRememberMe(boolean value) {
    }

    @Override
    public void setAutoLogin(boolean value) {
    }

    /**
     * isLoggedIn, isVip and isSessionValid all return false, whatever setLoginState, setGuest or
     * setToken were called with earlier, because those setters keep nothing.
     */
    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public void setLoginState(boolean arg0, boolean arg1) {
    }

    @Override
    public void setGuest(boolean value) {
    }

    @Override
    public void addSessionListener(UserInfo value) {
    }

    @Override
    public void removeSessionListener(UserInfo value) {
    }

    /**
     * This returns null, not an empty UserInfo, so a caller that reads fields from the session has
     * to check for null first.
     */
    @Override
    public UserInfo getSession() {
        return null;
    }

    @Override
    public boolean hasAccountFlag(boolean value) {
        return false;
    }

    @Override
    public void addActionCallback(VoidCallback value) {
    }

    @Override
    public void removeActionCallback(VoidCallback value) {
    }

    /**
     * The listener is not kept, so it is never told of a login. The same holds for
     * addUserInfoListener, addSessionListener and addActionCallback.
     */
    @Override
    public void addLoginListener(LoginListener value) {
    }

    @Override
    public void removeLoginListener(LoginListener value) {
    }

    @Override
    public void addUserInfoListener(UserInfoListener value) {
    }

    @Override
    public void removeUserInfoListener(UserInfoListener value) {
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public void refreshAccount() {
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getAccountId() {
        return "";
    }

    @Override
    public void logout() {
    }

    @Override
    public void restoreSession() {
    }

    @Override
    public void initAccount(Context value) {
    }

    @Override
    public void clearAccount() {
    }

    @Override
    public void openAccountCenter() {
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLogoutSuccess() {
    }

    @Override
    public void bindView(View value) {
    }

    @Override
    public void onCancelLogin() {
    }

    @Override
    public void onRegisterSuccess() {
    }

    /**
     * startLogin, showLoginDialog and startLoginForResult open nothing. In particular,
     * startLoginForResult never invokes its result callback (arg7), so a caller that relies on
     * that callback gets no result.
     */
    @Override
    public void startLogin(Activity arg0, String arg1, int arg2, int arg3, String arg4, int arg5, String arg6, String arg7) {
    }

    @Override
    public void showLoginDialog() {
    }

    @Override
    public void startLoginForResult(FragmentActivity arg0, String arg1, int arg2, int arg3, String arg4, String arg5, String arg6, Function1<ActivityResult, Unit> arg7) {
    }

    /**
     * Both fragment factories return null instead of a Fragment, and
     * createLoginFragmentWithCallback never calls its callback. A caller must check the result
     * before adding it to a FragmentManager.
     */
    @Override
    public Fragment createLoginFragment(String arg0, String arg1, String arg2, Integer arg3, boolean arg4, String arg5) {
        return null;
    }

    @Override
    public Fragment createLoginFragmentWithCallback(String arg0, String arg1, String arg2, Integer arg3, boolean arg4, Function1<String, Unit> arg5) {
        return null;
    }
}
