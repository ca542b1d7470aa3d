/*
 * Declares the account service: session fields such as email, phone, username, token and avatar,
 * login and guest state, observer registration, and entry points that start login screens or build
 * login fragments. Observers are kept in add/remove pairs of four kinds: LoginListener for account
 * events, UserInfoListener for profile changes, VoidCallback for completed actions and UserInfo
 * objects passed to addSessionListener. startLoginForResult hands its ActivityResult back through
 * a Kotlin Function1, and createLoginFragmentWithCallback hands back a String the same way. In
 * startLogin, createLoginFragment and createLoginFragmentWithCallback, only the parameters marked
 * @Nullable may be null.
 */
package com.talvidor.core.framework.service.services.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.core.framework.service.BaseService;

import javax.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 与账户系统交互的业务接口。
 */
public interface LoginService extends BaseService {

    /**
     * 更新用户的邮箱。
     */
    void setEmail(String email);

    /**
     * 更新用户的手机号。
     */
    void setPhone(String phone);

    /**
     * 获取用户名。
     */
    String getUsername();

    /**
     * 更新用户名。
     */
    void setUsername(String username);

    /**
     * 更新头像 URL。
     */
    void setAvatarUrl(String url);

    /**
     * 设置令牌。
     */
    void setToken(String token);

    /**
     * 设置是否记住密码。
     */
    void setRememberMe(boolean flag);

    /**
     * 设置是否自动登录。
     */
    void setAutoLogin(boolean flag);

    /**
     * 获取登录状态。
     */
    boolean isLoggedIn();

    /**
     * 获取账户是否为高级账户。
     */
    boolean isVip();

    /**
     * 更新登录状态。
     */
    void setLoginState(boolean user, boolean mode);

    /**
     * 更新用户类型。
     */
    void setGuest(boolean flag);

    /**
     * 添加用户信息。
     */
    void addSessionListener(UserInfo user);

    /**
     * 移除用户信息。
     */
    void removeSessionListener(UserInfo user);

    /**
     * 获取用户信息。
     */
    UserInfo getSession();

    /**
     * 获取指定的账户标志。
     */
    boolean hasAccountFlag(boolean request);

    /**
     * 注册一个观察者。
     */
    void addActionCallback(VoidCallback user);

    /**
     * 移除观察者。
     */
    void removeActionCallback(VoidCallback user);

    /**
     * 注册用于检测账户状态变化的观察者。
     */
    void addLoginListener(LoginListener listener);

    /**
     * 移除观察者。
     */
    void removeLoginListener(LoginListener listener);

    /**
     * 注册用于接收用户信息变更的观察者。
     */
    void addUserInfoListener(UserInfoListener listener);

    /**
     * 移除用户信息观察者。
     */
    void removeUserInfoListener(UserInfoListener listener);
    /**
     * 检查用户信息是否有效。
     */
    boolean isSessionValid();

    /**
     * Reloads the signed-in user's account data from the server.
     */
    void refreshAccount();

    /**
     * The signed-in user's id, or null when signed out.
     */
    String getUserId();

    /**
     * The id of the account (user domain) the session belongs to, or null.
     */
    String getAccountId();

    /**
     * 执行登出。
     */
    void logout();

    /**
     * 恢复会话。
     */
    void restoreSession();

    /**
     * 初始化账户。
     */
    void initAccount(Context context);

    /**
     * 清除账户。
     */
    void clearAccount();

    /**
     * 打开账户主页。
     */
    void openAccountCenter();

    /**
     * 登录成功时调用。
     */
    void onLoginSuccess();

    /**
     * 登出成功时调用。
     */
    void onLogoutSuccess();

    /**
     * 绑定视图。
     */
    void bindView(View source);

    /**
     * 取消登录时调用。
     */
    void onCancelLogin();

    /**
     * 注册成功时调用。
     */
    void onRegisterSuccess();

    /**
     * 开始登录流程。
     */
    void startLogin(Activity context, String token, int sessionType, int uin, String mkey, int screen, @Nullable String user, @Nullable String code);

    /**
     * 打开登录界面。
     */
    void showLoginDialog();

    /**
     * 启动登录流程并接收结果。
     */
    void startLoginForResult(FragmentActivity source, String account, int tab, int subTab, String authMethod,
                             String mail, String phone, Function1<ActivityResult, Unit> callback);

    /**
     * 创建登录界面。
     */
    Fragment createLoginFragment(String token, @Nullable String phone, @Nullable String user, Integer code, boolean tab, String subTab);

    /**
     * 创建带回调的登录界面。
     */
    Fragment createLoginFragmentWithCallback(String lastName, @Nullable String mail, @Nullable String image, Integer codeType, boolean direction, Function1<String, Unit> callback);

    /**
     * Third-party sign-in providers, each with a fixed integer code from 0 to 6; the codes are set
     * explicitly, so reordering or adding constants does not change existing values the way
     * ordinal() would.
     */
    enum ThirdPartyType {

        THIRD_TYPE_NONE(0),
        THIRD_TYPE_XIAOMI(1),
        THIRD_TYPE_WECHAT(2),
        THIRD_TYPE_WEIBO(3),
        THIRD_TYPE_FACEBOOK(4),
        THIRD_TYPE_GOOGLE(5),
        THIRD_TYPE_TWITTER(6);

        /**
         * The explicit code passed in by each constant; it matches ordinal() for the current
         * order, but only this value is tied to the constant.
         */
        private final int mType;

        ThirdPartyType(int type) {
            mType = type;
        }

        /**
         * Returns the explicit code, for example THIRD_TYPE_GOOGLE gives 5 and THIRD_TYPE_NONE
         * gives 0.
         */
        public int getThirdAccountType() {
            return mType;
        }
    }
}
