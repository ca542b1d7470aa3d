/*
 * Implements LoginService as one shared instance that passes account state and login actions to
 * the content provider through ProviderDataReader. Reads map to fixed numeric value types. Actions
 * with parameters pass them as string selection arguments through the WithArgs variants: booleans
 * become "true" or "false", and UserInfo objects are sent as JSON. The session arrives as a JSON
 * string and is parsed back into UserInfo. Methods that take activities, fragments, views or
 * listener callbacks send nothing to the provider and either do nothing or return null.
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
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import javax.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class UserAccountProvider extends ProviderDataReader implements LoginService {

    private static final UserAccountProvider instance = new UserAccountProvider();

    public static UserAccountProvider getInstance() {
        return instance;
    }

    @Override
    public boolean hasAccountFlag(boolean isOnline) {
        // The isOnline argument is ignored and an empty argument array is sent, so the result
        // depends only on type 149.
        return queryBooleanWithArgs(149, new String[] {});
    }

    @Override
    public boolean isLoggedIn() {
        return queryBoolean(150);
    }

    @Override
    public boolean isSessionValid() {
        return queryBoolean(174);
    }

    @Override
    public UserInfo getSession() {
        // The session is stored on the provider side as JSON, so it is fetched as a plain string
        // first.
        String json = queryString(151);
        if (!CollectionUtils.isEmpty(json)) {
            // Deserialized into a new UserInfo on each call.
            return JsonUtils.fromJson(json, UserInfo.class);
        }
        return null;
    }

    @Override
    public String getUserId() {
        return queryString(153);
    }

    @Override
    public String getUsername() {
        return queryString(154);
    }

    @Override
    public void setToken(String token) {
        // The token travels as the single selection argument for type 155.
        queryVoidWithArgs(155, new String[]{token});
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        // String.valueOf(true) gives "true", so the provider receives exactly "true" or "false".
        queryVoidWithArgs(176, new String[]{String.valueOf(autoLogin)});
    }

    @Override
    public void setRememberMe(boolean rememberMe) {
        queryVoidWithArgs(175, new String[]{String.valueOf(rememberMe)});
    }

    @Override
    public void logout() {
        queryVoid(156);
    }

    @Override
    public void setUsername(String username) {
        // The username argument is dropped; the call only triggers refreshAccount, which sends
        // type 157.
        refreshAccount();
    }

    @Override
    public void restoreSession() {
        queryVoid(157);
    }

    @Override
    public void initAccount(Context context) {
        // The context is not used; this sends the same type 157 as restoreSession and
        // refreshAccount.
        queryVoid(157);
    }

    @Override
    public void refreshAccount() {
        queryVoid(157);
    }

    @Override
    public void clearAccount() {
        queryVoid(168);
    }

    @Override
    public void openAccountCenter() {
        queryVoid(164);
    }

    @Override
    public void setGuest(boolean force) {
        // Also type 157, but with one argument, for example setGuest(true) sends {"true"}, so the
        // provider sees this type both with and without arguments.
        queryVoidWithArgs(157, new String[]{String.valueOf(force)});
    }

    @Override
    public void showLoginDialog() {
        queryVoid(158);
    }

    @Override
    public void addSessionListener(UserInfo listener) {
        // Only the JSON form of the object crosses the provider boundary, never the object itself;
        // removal uses type 161 with the same encoding.
        queryVoidWithArgs(159, new String[] {JsonUtils.toJson(listener)});
    }

    /**
     * Sends nothing, unlike onLogoutSuccess, which sends type 160.
     */
    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLogoutSuccess() {
        queryVoid(160);
    }

    @Override
    public void removeSessionListener(UserInfo listener) {
        queryVoidWithArgs(161, new String[] {JsonUtils.toJson(listener)});
    }

    @Override
    public void onRegisterSuccess() {
        queryVoid(162);
    }

    @Override
    public void onCancelLogin() {
        queryVoid(163);
    }

    @Override
    public boolean isVip() {
        // Constant false; no provider value is consulted.
        return false;
    }

    @Override
    public String getAccountId() {
        return queryString(172);
    }

    @Override
    public void setLoginState(boolean b, boolean isLogin) {
        // Arguments keep parameter order, so setLoginState(true, false) sends {"true", "false"}.
        queryVoidWithArgs(165, new String[]{String.valueOf(b), String.valueOf(isLogin)});
    }

    /**
     * Does nothing, so no login screen opens and no result ever arrives for requestCode.
     */
    @Override
    public void startLogin(Activity activity, String extraSourceID, int requestCode, int loginTab, String region, int canDismiss, @Nullable String loginGwActivityExtroString, @Nullable String entrance) {

    }

    @Override
    public Fragment createLoginFragment(String extraSourceID, @Nullable String region, @Nullable String loginGwActivityExtroString, Integer loginTab, boolean hideClose, String resultKey) {
        // Returns null, so callers must handle a missing fragment.
        return null;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void setEmail(String email) {

    }

    /**
     * The onActivityResult callback is never invoked.
     */
    @Override
    public void startLoginForResult(FragmentActivity activity, String extraSourceID, int requestCode, int loginTab, String region, String tag, @Nullable String loginGwActivityExtroString, Function1<ActivityResult, Unit> onActivityResult) {

    }

    @Override
    public Fragment createLoginFragmentWithCallback(String extraSourceID, @Nullable String region, @Nullable String loginGwActivityExtroString, Integer loginTab, boolean hideClose, Function1<String, Unit> function1) {
        return null;
    }

    /**
     * Listeners are not stored, so none of the add or remove methods below changes any
     * notifications.
     */
    @Override
    public void addLoginListener(LoginListener listener) {

    }

    @Override
    public void addActionCallback(VoidCallback voidCallback) {

    }

    @Override
    public void addUserInfoListener(UserInfoListener listener) {

    }

    @Override
    public void removeUserInfoListener(UserInfoListener listener) {

    }

    @Override
    public void removeLoginListener(LoginListener listener) {

    }

    @Override
    public void removeActionCallback(VoidCallback voidCallback) {

    }

    @Override
    public void setPhone(String mobile) {

    }

    @Override
    public void setAvatarUrl(String avatarUrl) {

    }
}
