/*
 * Implements the app's LoginService as a lazily created singleton. It keeps the signed-in session
 * in a UserInfoManager and broadcasts login, register, logout and account events through a
 * LoginListenerManager. The login path (addSessionListener) and the register path
 * (removeSessionListener) can pass through a third-party interceptor before and after
 * persistUserInfo stores the session and the matching notification fires. A domainOverride string,
 * set during third-party flows and cleared on persist, takes precedence over the session's own
 * domain in getAccountId. Most navigation methods use the foreground activity, or fall back to the
 * application context and mark that case as from-launcher when opening a login screen.
 */
package com.talvidor.accountmodule.login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvidor.accountmodule.login.third.GoogleSignInHelper;
import com.talvidor.accountmodule.login.third.FacebookLogin;
import com.talvidor.accountmodule.login.third.LoginUiHelper;
import com.talvidor.accountmodule.login.third.ThirdLoginHelper;
import com.talvidor.accountmodule.login.third.ThirdLoginListener;
import com.talvidor.accountmodule.login.ui.login.LastLoginStore;
import com.talvidor.accountmodule.login.ui.login.page.LoginActivity;
import com.talvidor.accountmodule.login.ui.login.page.PreLoginActivity;
import com.talvidor.accountmodule.login.ui.login.page.PreLoginActivityJp;
import com.talvidor.accountmodule.login.ui.other.page.register.RegisterActivity;
import com.talvidor.accountmodule.menu.items.MenuFeedbackHelper;
import com.talvidor.accountmodule.network.AccountApi;
import com.talvidor.accountmodule.userinfo.bind.PasswordVerifyActivityV2Launcher;
import com.talvidor.accountmodule.userinfo.bind.PasswordVerifyFragment;
import com.talvidor.accountmodule.userinfo.bind.PasswordVerifyFragmentLauncher;
import com.talvidor.basicdata.BasicDataManager;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.lv2free.Lv2FreeDialog;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.userapi.beans.RefreshToken;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.account.BrokerAccount;
import com.talvidor.core.framework.service.services.account.InstanceListCallback;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.framework.service.services.account.UserInfoListener;
import com.talvidor.core.framework.service.services.account.VoidCallback;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.ui.permission.ActivityResultAnywhereKt;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.xiaomi.XiaomiLogin;
import com.talvidor.datamodule.ticker.TickerManager;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LoginManager implements LoginService {
    /**
     * Epoch milliseconds of the last session-detail refresh done in logout; it is 0 until the
     * first refresh.
     */
    private long lastRefreshTime;
    private LoginListenerManager sessionManager = new LoginListenerManager();
    /**
     * Holds the current UserInfo, the related accounts and the user-info listeners. It is built
     * with a reference back to this manager.
     */
    private UserInfoManager accountStore = new UserInfoManager(this);
    /**
     * A non-empty value wins over the session domain in getAccountId and makes isVip and
     * isDomainOverridden true. It is cleared by persistUserInfo, onLoginSuccess and
     * setDomainOverride(null).
     */
    private String domainOverride;
    /**
     * Created on the first onRegisterSuccess and reused for every later token-expiry check.
     */
    private TokenExpireHandler listenerHolder;
    private static LoginManager instance;

    /**
     * The instance is built on the first call and returned on every later one. init(context) hands
     * the context to the account store.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Optional hook around the persist and notify steps of login and registration; when it is
     * null, those steps run immediately.
     */
    private ThirdLoginListener thirdInterceptor;

    private LoginManager() {
    }

    @Override
    public boolean hasAccountFlag(boolean handleIfAnonymous) {
        boolean success = isLoggedIn();
        if (!success && handleIfAnonymous) {
            refreshAccount();
        }
        return success;
    }

    @Override
    public boolean isLoggedIn() {
        return accountStore.isUserInfoValid();
    }

    @Override
    public boolean isSessionValid() {
        // With the migration flag on, the answer is the stored session's security-password flag.
        // Otherwise the trade service's trade-on state decides. A missing store, session or trade
        // service gives false.
        if (ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()) {
            if (accountStore == null) {
                return false;
            }
            UserInfo userInfo = accountStore.getUserInfo();
            if (userInfo == null) {
                return false;
            } else {
                return userInfo.isHasSecurityPwd();
            }
        } else {
            TradeService tradeService = ServiceKt.getService(TradeService.class);
            if (tradeService == null) return false;
            return tradeService.isTradeOn();
        }
    }

    @Override
    public UserInfo getSession() {
        return accountStore.getUserInfo();
    }

    /**
     * The value returned here is the store's token, and getUsername returns the store's uuid.
     */
    @Override
    public String getUserId() {
        return accountStore.getToken();
    }

    @Override
    public String getUsername() {
        return accountStore.getUuid();
    }


    @Override
    public void setAutoLogin(boolean isAutoLogin) {
        // Does nothing when no session is stored. Otherwise it changes the session's have-account
        // flag and writes the session back through the store.
        UserInfo userInfo = accountStore.getUserInfo();
        if (userInfo != null) {
            userInfo.setHaveAccount(isAutoLogin);
            accountStore.saveUserInfo(userInfo);
        }
    }

    public void init(Context context) {
        accountStore.init(context);
    }

    @Override
    public void setRememberMe(boolean isRemember) {
        // The value is stored as the session's security-password flag, which isSessionValid reads
        // when the migration flag is on.
        UserInfo userInfo = accountStore.getUserInfo();
        if (userInfo != null) {
            userInfo.setHasSecurityPwd(isRemember);
            accountStore.saveUserInfo(userInfo);
        }
    }

    @Override
    public void logout() {
        // Re-fetches and saves the session details at most once per 10 s (10000 ms); calls inside that window are
        // dropped. lastRefreshTime starts at 0, so the first call while logged in always saves.
        if (isLoggedIn() && (System.currentTimeMillis() - lastRefreshTime > 10000L)) {
            accountStore.refreshUserDetailInfo(getSession());
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    public void saveAccountRels(UserInfo.ThirdAccount[] userAccountRels) {
        accountStore.updateThirdAccounts(userAccountRels);
    }

    /**
     * These setters forward to store updates with other names: account type goes to the password
     * flag, access token to phone, user id to email, and setToken to language.
     */
    public void setAccountType(int type) {
        accountStore.updatePwdFlag(type);
    }

    public void setAccessToken(String token) {
        accountStore.updatePhone(token);
    }

    public void setUserId(String userId) {
        accountStore.updateEmail(userId);
    }

    @Override
    public void setToken(String accToken) {
        accountStore.updateLanguage(accToken);
    }

    /**
     * 第三方登录拦截器
     * 第三方登录、注册成功后【调用{@link #addSessionListener}、{@link #removeSessionListener} 的后续流程前】增加一个拦截
     */
    public void setThirdInterceptor(ThirdLoginListener thirdInterceptor) {
        // Only one interceptor is held. A new call replaces the previous one, and passing null
        // turns interception off for later logins and registrations.
        this.thirdInterceptor = thirdInterceptor;
    }

    public void setKeepLogin(boolean isKeepLogin) {
        accountStore.checkRefreshToken(isKeepLogin);
    }

    @Override
    public void refreshAccount() {
        // Opens the login flow as setGuest(false). setGuest works out its own from-launcher flag
        // from the foreground activity, so the false passed here is not what reaches the screen.
        setGuest(false);
    }

    @Override
    public void setUsername(String username) {
        // When no activity is in front, the application context is used and fromLauncher is set to
        // true. The pre-login screen is chosen by the Japan theme, and the username is passed
        // through to it.
        ContextWrapper topActivity = BaseApplication.instance.getTopActivity();
        boolean fromLauncher = false;
        if (topActivity == null) {
            fromLauncher = true;
            topActivity = BaseApplication.instance;
        }
        if (ThemeUtils.isJapanThemeActive()) {
            PreLoginActivityJp.start(topActivity, fromLauncher, false, username);
        } else {
            PreLoginActivity.start(topActivity, fromLauncher, false, username);
        }
    }

    @Override
    public void restoreSession() {
        // Logs the current stack trace so the log shows which caller started the login.
        Logger2.info("LoginManager", "logintrack, start login and thread is :\n" + Log.getStackTraceString(new Throwable()));
        ContextWrapper activity = BaseApplication.instance.getTopActivity();
        boolean fromLauncher = false;
        if (activity == null) {
            fromLauncher = true;
            activity = BaseApplication.instance;
        }
        LoginActivity.start(activity, fromLauncher);
    }

    @Override
    public void initAccount(Context context) {
        if (ThemeUtils.isJapanThemeActive()) {
            // ContextUtils.getActivity must resolve the context to an activity. The screen is
            // started for a result with request code 0.
            Intent intent = new Intent(context, PreLoginActivityJp.class);
            ContextUtils.getActivity(context).startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(context, PreLoginActivity.class);
            ContextUtils.getActivity(context).startActivityForResult(intent, 0);
        }
    }

    @Override
    public void clearAccount() {
        ContextWrapper topActivity = BaseApplication.instance.getTopActivity();
        boolean fromLauncher = false;
        if (topActivity == null) {
            fromLauncher = true;
            topActivity = BaseApplication.instance;
        }
        if (ThemeUtils.isJapanThemeActive()) {
            // Unlike setUsername, the third argument here is the CN flavor flag and the username
            // is empty.
            PreLoginActivityJp.start(topActivity, fromLauncher, BaseApplication.instance.isCnFlavor(), "");
        } else {
            PreLoginActivity.start(topActivity, fromLauncher, BaseApplication.instance.isCnFlavor(), "");
        }
    }

    @Override
    public void openAccountCenter() {
        ContextWrapper activity = BaseApplication.instance.getTopActivity();
        boolean fromLauncher = false;
        if (activity == null) {
            fromLauncher = true;
            activity = BaseApplication.instance;
        }
        RegisterActivity.launch(activity, fromLauncher);
    }

    @Override
    public void setGuest(boolean fromLauncher) {
        ContextWrapper activity = BaseApplication.instance.getTopActivity();
        boolean fromLauncherActivity = false;
        // The same stack-trace log as restoreSession, recording who opened the login flow.
        Logger2.info("LoginManager", "logintrack, start login and thread is :\n" + Log.getStackTraceString(new Throwable()));
        if (activity == null) {
            fromLauncherActivity = true;
            activity = BaseApplication.instance;
        }
        // A recorded last login goes straight to the login screen. Otherwise the pre-login screen
        // for the active theme opens.
        if (LastLoginStore.isLoggedIn()) {
            LoginActivity.start(activity, fromLauncherActivity);
        } else if (ThemeUtils.isJapanThemeActive()) {
            PreLoginActivityJp.start(activity, fromLauncherActivity, false, "");
        } else {
            PreLoginActivity.start(activity, fromLauncherActivity, false, "");
        }
    }

    @Override
    public void showLoginDialog() {
        try {
            // The key is the uuid followed by "audit_avatar"; for example, uuid "u1" gives
            // "u1audit_avatar". Any exception is only printed, so sign-out continues.
            AppSettings.getInstance().setString(accountStore.getUuid() + "audit_avatar", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The username is read here, before clearUserInfo, so the report still carries the leaving
        // user.
        TalvidorReportManager.reportEvent(4, getUsername());
        // Pre-logout listeners run while the session still exists. The logout notification comes
        // only after the session and region relations are cleared.
        sessionManager.notifyPreLogout();
        accountStore.clearUserInfo();
        RegionManager.getInstance().onUserAccountRelations(null, false);
        sessionManager.notifyLogoutOnMainThread();
        TickerManager.getInstance().clear();
        BasicDataManager.getInstance(BaseApplication.instance, BaseApplication.instance.isCnLegacy()).updateDataFromNetwork(BaseApplication.instance);
    }

    @Override
    public void addSessionListener(UserInfo userInfo) {
        // Region relations are applied only in the SG region with the cross-package flag on.
        // Settings are reset and replaced by the session's own before any listener hears of the
        // login.
        if (userInfo != null && userInfo.isValid()) {
            if (BaseApplication.instance.isSgRegion() && ABTestManager.getInstance().isSgCrossPackageEnabled()) {
                RegionManager.getInstance().onUserAccountRelations(userInfo.userAccountRels, false);
            }
            //更新用户settings到本地
            AppSettings.getInstance().resetSettings();
            UserSettingsApplier.applySettings(userInfo.getSettings());
            Logger2.info("LoginManager", "onLoginSuccess, success");
            if (thirdInterceptor != null) {
                Logger2.info("LoginManager", "onLoginSuccess, be intercept before");
                // With an interceptor, persisting waits for interceptBefore to complete, and
                // notifyLogin waits for interceptAfter. The field is read again inside the
                // callback, so clearing it in between skips interceptAfter and notifies at once.
                thirdInterceptor.interceptBefore(new ThirdLoginListener.ThirdLoginCallback() {
                    @Override
                    public void onComplete() {
                        persistUserInfo(userInfo);
                        if (thirdInterceptor != null) {
                            Logger2.info("LoginManager", "onLoginSuccess, be intercept after");
                            thirdInterceptor.interceptAfter(new ThirdLoginListener.ThirdLoginCallback() {
                                @Override
                                public void onComplete() {
                                    sessionManager.notifyLogin();
                                }
                            });
                        } else {
                            sessionManager.notifyLogin();
                        }
                    }
                });
            } else {
                persistUserInfo(userInfo);
                sessionManager.notifyLogin();
            }
            // These two calls do not wait for interceptBefore to complete.
            Lv2FreeDialog.loadStatus((BaseModel.ModelListener) null);
            Lv2FreeDialog.updateStatus(5);
        } else {
            Logger2.error("LoginManager", "userInfo is null");
        }
        // Tickers are cleared whether or not the session was valid.
        TickerManager.getInstance().clear();
    }

    public void persistUserInfo(UserInfo userInfo) {
        // Set, save and refresh happen in that order. Clearing domainOverride afterwards makes
        // getAccountId fall back to the session's own domain.
        accountStore.setUserInfo(userInfo);
        accountStore.saveUserInfo(userInfo);
        accountStore.refreshUserDetailInfo(userInfo);
        domainOverride = null;
        // Basic data is reloaded after the new session is in place, from the application context.
        BasicDataManager.getInstance(BaseApplication.instance, BaseApplication.instance.isCnLegacy()).updateDataFromNetwork(BaseApplication.instance);
    }

    public void setDomainOverride(String domain) {
        domainOverride = domain;
    }

    public String getDomainOverride() {
        return domainOverride;
    }

    public boolean isDomainOverridden() {
        // Any non-empty override counts; null and "" both count as no override.
        return !CollectionUtils.isEmpty(domainOverride);
    }

    @Override
    public String getAccountId() {
        // In the JP region, while the app is in the background on a known environment, a fixed
        // domain wins even over an override. Otherwise the order is the override, then the
        // logged-in session's domain, else null.
        if (BaseApplication.instance.isJpRegion()) {
            if (BaseApplication.instance.isInBackground() && HostConfig.isKnownEnvironment()) {
                return "j1puser";
            }
        }
        if (!CollectionUtils.isEmpty(domainOverride)) {
            return domainOverride;
        }
        if (isLoggedIn()) {
            UserInfo session = getSession();
            if (session != null) {
                return session.getUserDomain();
            }
        }
        return null;
    }

    @Override
    public boolean isVip() {
        // Applies the same test as isDomainOverridden.
        return !CollectionUtils.isEmpty(domainOverride);
    }

    @Override
    public void setEmail(String username) {
        // The domain is changed only on the session object from getSession; no saveUserInfo call
        // follows, unlike setPhone.
        if (isLoggedIn()) {
            UserInfo userInfo = getSession();
            if (userInfo != null) {
                userInfo.setUserDomain(username);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        // Clears any override so that getAccountId falls back to the session domain.
        setDomainOverride(null);
    }

    @Override
    public void onLogoutSuccess() {
        sessionManager.notifyCancel();
    }

    protected void onAutoLoginSuccess(UserInfo userInfo) {
        // Only logs; nothing is stored or notified here.
        if (userInfo != null && userInfo.isValid()) {
            Logger2.info("LoginManager", "onAutoLoginSuccess, success");
        } else {
            Logger2.error("LoginManager", "onLoginSuccess, param is null");
        }
    }

    @Override
    public void removeSessionListener(UserInfo userInfo) {
        // Follows the same interceptor sequence as addSessionListener but ends with
        // notifyRegister. It has no settings reset, region relations or ticker clearing, and
        // reports the Firebase token once the interceptor has been invoked.
        if (userInfo != null && userInfo.isValid()) {
            Logger2.info("LoginManager", "onRegisterSuccess, success");
            if (thirdInterceptor != null) {
                Logger2.info("LoginManager", "onRegisterSuccess, be intercept before");
                thirdInterceptor.interceptBefore(new ThirdLoginListener.ThirdLoginCallback() {
                    @Override
                    public void onComplete() {
                        persistUserInfo(userInfo);
                        if (thirdInterceptor != null) {
                            Logger2.info("LoginManager", "onRegisterSuccess, be intercept after");
                            thirdInterceptor.interceptAfter(new ThirdLoginListener.ThirdLoginCallback() {
                                @Override
                                public void onComplete() {
                                    sessionManager.notifyRegister();
                                }
                            });
                        } else {
                            sessionManager.notifyRegister();
                        }
                    }
                });
            } else {
                persistUserInfo(userInfo);
                sessionManager.notifyRegister();
            }
            StatisticsManager.reportFirebaseToken();
        } else {
            Logger2.error("LoginManager", "onRegisterSuccess, param is null");
        }
    }

    public void thirdPartyLogin(LoginService.ThirdPartyType type, BaseActivity baseActivity) {
        // Dispatches on the provider type; any type not listed does nothing.
        if (type == LoginService.ThirdPartyType.THIRD_TYPE_GOOGLE) {
            GoogleSignInHelper.login(baseActivity);
        } else if (type == LoginService.ThirdPartyType.THIRD_TYPE_FACEBOOK) {
            FacebookLogin.login(baseActivity);
        } else if (type == LoginService.ThirdPartyType.THIRD_TYPE_WECHAT) {
            LoginUiHelper.prepareLogin(baseActivity);
        } else if (type == LoginService.ThirdPartyType.THIRD_TYPE_XIAOMI) {
            XiaomiLogin.login(baseActivity, ThirdLoginHelper.LoginActionType.LOGIN);
        }
    }

    public void thirdPartyLogout(LoginService.ThirdPartyType type, BaseActivity baseActivity) {
        // Same dispatch as thirdPartyLogin, but each provider gets its second action: bind for
        // Google and Facebook, finishLogin for WeChat.
        if (type == LoginService.ThirdPartyType.THIRD_TYPE_GOOGLE) {
            GoogleSignInHelper.bind(baseActivity);
        } else if (type == LoginService.ThirdPartyType.THIRD_TYPE_FACEBOOK) {
            FacebookLogin.bind(baseActivity);
        } else if (type == LoginService.ThirdPartyType.THIRD_TYPE_WECHAT) {
            LoginUiHelper.finishLogin(baseActivity);
        } else if (type == LoginService.ThirdPartyType.THIRD_TYPE_XIAOMI) {
            //小米无需退出
        }
    }

    @Override
    public void onRegisterSuccess() {
        if (listenerHolder == null) {
            listenerHolder = new TokenExpireHandler();
        }
        // The handler is kept across calls, so every check uses the same instance.
        TokenExpireChecker.INSTANCE.checkTokenExpire(listenerHolder);
    }

    @Override
    public void addLoginListener(LoginListener loginListener) {
        sessionManager.addLoginListener(loginListener);
    }

    @Override
    public void removeLoginListener(LoginListener loginListener) {
        sessionManager.removeLoginListener(loginListener);
    }

    @Override
    public void addUserInfoListener(UserInfoListener userInfoListener) {
        accountStore.addUserInfoListener(userInfoListener);
    }

    @Override
    public void removeUserInfoListener(UserInfoListener listener) {
        accountStore.removeUserInfoListener(listener);
    }

    @Override
    public void addActionCallback(VoidCallback callback) {
        sessionManager.addAccountListener(callback);
    }

    @Override
    public void removeActionCallback(VoidCallback callback) {
        sessionManager.removeAccountListener(callback);
    }

    @Override
    public void onCancelLogin() {
        sessionManager.notifyAccountBindingDone();
    }

    @Override
    public void setLoginState(boolean forceBindPhone, boolean forceBindEmail) {
        Logger2.debug("LoginManager", "startOpenAccount, forceBindPhoneNumber:" + forceBindPhone);
        // With no session, the login flow opens instead. With password flag 1, a missing phone is
        // checked before a missing email, and each leads to binding only when its force flag is
        // set. For example, phone empty with forceBindPhone false and email empty with
        // forceBindEmail true gives email binding. Any other flag, including null, opens account
        // setup.
        UserInfo userInfo = getSession();
        if (userInfo == null) {
            Logger2.debug("LoginManager", "startOpenAccount, userInfo is null, do login");
            refreshAccount();
            return;
        }
        // The null check comes first because the comparison unboxes the flag.
        if (userInfo.getPwdFlag() != null && userInfo.getPwdFlag() == 1) {
            if (TextUtils.isEmpty(userInfo.getPhoneNumber()) && forceBindPhone) {
                Logger2.debug("LoginManager", "startOpenAccount, PhoneNumber is null, bind phone");
                jumpToBindAccount(true);
            } else if (TextUtils.isEmpty(userInfo.getEmailAddress()) && forceBindEmail) {
                Logger2.debug("LoginManager", "startOpenAccount, Enail is null, bind Enail");
                jumpToBindAccount(false);
            }
        } else {
            Logger2.debug("LoginManager", "startOpenAccount, not set pwd");
            jumpToOpenAccount(true);
        }
    }

    @Override
    public void bindView(View unbindTargetView) {
        //反馈弹窗
        MenuFeedbackHelper.openFeedback(unbindTargetView);
    }

    @Override
    public void startLogin(
            Activity activity, String type, int serverStep, int sceneType, String enail, int requestCode, String loginVcode, String toToken
    ) {
        Intent intent = PasswordVerifyActivityV2Launcher.getIntentFrom(
                activity, type, enail, serverStep, sceneType, loginVcode, toToken, null
        );
        activity.startActivityForResult(
                intent, requestCode
        );
    }

    @Override
    public void startLoginForResult(
            FragmentActivity activity, String type, int serverStep, int sceneType, String enail, String loginVcode, String toToken, Function1<ActivityResult, Unit> lambda
    ) {
        // The launcher is registered at call time. If registration returns null, the intent is
        // built but never launched and the lambda is never called.
        ActivityResultLauncher<Intent> activityResultLauncher = ActivityResultAnywhereKt.registerActivityResultAnywhere(
                activity,
                new ActivityResultContracts.StartActivityForResult(),
                lambda
        );
        Intent intent = PasswordVerifyActivityV2Launcher.getIntentFrom(
                activity, type, enail, serverStep, sceneType, loginVcode, toToken, null
        );
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(
                    intent
            );
        }
    }

    @Override
    public Fragment createLoginFragmentWithCallback(
            String username, String title,
            String type,
            Integer titleTextView,
            boolean serverStep,
            Function1<String, Unit> callback
    ) {
        PasswordVerifyFragment fragment = PasswordVerifyFragmentLauncher.newInstance(
                username,
                title,
                titleTextView,
                type,
                serverStep
        );
        // The callback is attached after the launcher builds the fragment, so it is in place
        // before the fragment is returned.
        fragment.setCallback(callback);
        return fragment;
    }

    @Override
    public Fragment createLoginFragment(
            String enaigl,
            @Nullable String title,
            @Nullable String desc,
            Integer sceneType,
            boolean serverStep,
            String loginVCode
    ) {
        return PasswordVerifyFragmentLauncher.newInstance(
                enaigl,
                title,
                sceneType,
                desc,
                serverStep,
                loginVCode
        );
    }

    @Override
    public void setPhone(String phone) {
        UserInfo userInfo = getSession();
        if (userInfo != null) {
            // The phone value is written to the session's uType field and saved; with no session
            // the call does nothing.
            userInfo.setuType(phone);
            accountStore.saveUserInfo(userInfo);
        }
    }

    public void fetchAccountList(final InstanceListCallback callback) {
        // A failure hands the callback an empty list. A response passes response.body() through
        // unchanged, which Retrofit leaves null for a non-2xx status. A null callback is ignored
        // on both paths.
        AccountApi.queryUserAccountInfos(new Callback<List<BrokerAccount>>() {
            @Override
            public void onResponse(Call<List<BrokerAccount>> call, Response<List<BrokerAccount>> response) {
                if (callback != null) {
                    callback.onResult(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<BrokerAccount>> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(new ArrayList<>());
                }
            }
        });
    }


    private void jumpToOpenAccount(boolean isNameOrEmail) {
        Context context = BaseApplication.instance;
        // true picks the phone action and false the email action. The jump starts from the
        // application context, so NEW_TASK is set.
        JumpRouter.jumpWithFlags(context, ActionCollection.openAccountUrl(isNameOrEmail ? "action_phone" : "action_email", "is_open_account"), Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void jumpToBindAccount(boolean isNameOrEmail) {
        Context context = BaseApplication.instance;
        JumpRouter.jumpWithFlags(context, ActionCollection.bindAccountCommentUrl(isNameOrEmail ? "action_phone" : "action_email", "is_open_account", false), Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void saveRefreshToken(RefreshToken refreshToken) {
        accountStore.updateToken(refreshToken);
    }

    /**
     * 获取相关联的account
     */
    public ArrayList<UserInfo> getRelatedAccounts(String name) {
        // When the store has no related accounts, the list is reset to hold just the current
        // session, both in the store and in the returned list. That entry is whatever getSession
        // returns at that moment.
        ArrayList<UserInfo> userInfos = accountStore.getRelatedUserInfos(name);
        if (CollectionUtils.isEmpty(userInfos)) {
            clearRelatedAccounts();
            addRelatedAccount(getSession());
            userInfos = new ArrayList<>();
            userInfos.add(getSession());
        }
        //打印列表
        Logger2.debug("LoginManager", "getRelatedAccounts, start ");
        for (UserInfo info : userInfos) {
            Logger2.debug("LoginManager", "getRelatedAccounts, " + info);
        }
        Logger2.debug("LoginManager", "getRelatedAccounts, end");
        return userInfos;
    }

    public void clearRelatedAccounts() {
        Logger2.debug("LoginManager", "removeRelatedAccounts");
        accountStore.clearRelatedAccounts();
    }

    public void removeRelatedAccount(UserInfo userInfo) {
        Logger2.debug("LoginManager", "removeRelatedAccount, " + userInfo);
        // Removal is by uuid, so userInfo must not be null.
        accountStore.removeRelatedAccount(userInfo.getUuid());
    }

    public void addRelatedAccount(UserInfo userInfo) {
        Logger2.debug("LoginManager", "addRelatedAccount, " + userInfo);
        accountStore.addRelatedAccount(userInfo);
    }

    public void switchAccount(UserInfo userInfo) {
        Logger2.debug("LoginManager", "switchAccount, " + userInfo);
        // The stored account is cleared and logout is notified before the new session logs in, so
        // listeners see a logout followed by a login.
        accountStore.clearAccount();
        sessionManager.notifyLogout();
        addSessionListener(userInfo);
    }

    public void resetAccountState() {
        // The same clear-and-notify as switchAccount, with no new session afterwards.
        accountStore.clearAccount();
        sessionManager.notifyLogout();
    }

    /**
     * 设置RefreshToken
     *
     * @param accessTokenJson accessToken json串
     */
    @Override
    public void setAvatarUrl(String accessTokenJson) {
        // Empty input, or JSON that JsonUtils turns into null, leaves the stored refresh token
        // unchanged.
        if (!TextUtils.isEmpty(accessTokenJson)) {
            RefreshToken refreshToken = JsonUtils.fromJson(accessTokenJson, RefreshToken.class);
            if (refreshToken != null) {
                LoginManager.getInstance().saveRefreshToken(refreshToken);
            }
        }
    }
}
