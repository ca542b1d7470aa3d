/*
 * Gates posting and commenting behind login, real-name authentication and treaty agreement, and
 * reads feature switches from the comment settings. Checks first look at per-user flags cached in
 * CommentConfig under the login username and call the social API's checkNeedAuth only when those
 * flags do not already allow the action. Network results and loading-dialog changes are posted
 * through a main-looper handler, so listeners run on the UI thread. When agreement is missing, a
 * CommentsAgreeDialog is shown; agreeing sends angreeTreadty, marks the user's flags, opens the
 * pending url and reloads settings. The *Sync getters answer from cached settings and start a
 * background refresh when the last request is two hours old.
 */
package com.talvidor.commonmodule.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.InquireTreatyInfo;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.NeedAuthBean;
import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.permission.ContextKt;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.ktx.ui.dialog.AlertDialogKt;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.CollectionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 评论网关管理类
 */
public class TreatyAuthManager implements Serializable {
    public static final String TYPE_COMMENT = "2";//检测评论权限
    public static final String TYPE_TOPIC = "1";// 检测发表权限
    /**
     * Used both as a type for showVerificationDialog and as the marker checkNeedAuth passes to
     * onTreaty when real-name auth is missing, so callers must compare a received message with it
     * before treating it as treaty text.
     */
    public static final String NEED_AUTH = "NEED_AUTH";//需要实名认证
    public static final String NEED_TREATY = "NEED_TREATY";//需要同意条约
    /**
     * Shared instance created on the first getInstance call; creating it also builds the two API
     * services in the constructor.
     */
    private static TreatyAuthManager ourInstance;
    /**
     * Every callback result and loading-dialog dismissal goes through this main-looper handler, so
     * listeners run on the UI thread whichever thread the network callback used.
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper());
    private UserApiInterface apiInterface;
    private CommunitySocialApiInterface socialInterface;
    public static final boolean NEED_BUILD_DEV_PACKAGE = true;

    public static TreatyAuthManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new TreatyAuthManager();
        }
        return ourInstance;
    }

    /**
     * Same as the five-argument form with the login tip dialog shown.
     */
    public void jumUrlNeedAuthOrLogin(Context context, String url, LoginTreatyCallback loginTreatyCallback, boolean needAuth) {
        jumUrlNeedAuthOrLogin(context, url, loginTreatyCallback, needAuth, true);
    }

    /**
     * Logged-in users go straight to the auth check when needAuth is set, or get
     * onTreatyAgreed(url) at once otherwise. Logged-out users are prompted to log in. The callback
     * is then given the context, url and needAuth through setPending and registered as a login
     * listener before the account is refreshed.
     */
    public void jumUrlNeedAuthOrLogin(Context context, String url, LoginTreatyCallback loginTreatyCallback, boolean needAuth, boolean showTipDialog) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService.isLoggedIn()) {
            if (needAuth) {
                checkUserAuthAndAgreeTreaty(context, url, loginTreatyCallback);
            } else {
                loginTreatyCallback.onTreatyAgreed(url);
            }
        } else {
            // Without a context no dialog can be shown, so a logged-out call with a null context
            // does nothing and the callback is not registered.
            if (context == null) {
                return;
            }

            // Runs when the user confirms the tip dialog, or immediately when showTipDialog is
            // false.
            Function1<DialogInterface, Unit> callback = (dialog) -> {
                loginTreatyCallback.setPending(context, url, needAuth);
                // Removed first so a repeated tap registers the callback only once.
                loginService.removeLoginListener(loginTreatyCallback);
                loginService.addLoginListener(loginTreatyCallback);
                loginService.refreshAccount();
                // Returning null satisfies the Kotlin Unit return type of Function1.
                return null;
            };

            if (showTipDialog) {
                AlertDialogKt.showOkDialog(context, "",
                        ResourceKt.getFormattedString(R.string.Community_Home_Nvgt_1024),
                        ResourceKt.getFormattedString(R.string.Community_Home_Nvgt_1022),
                        ResourceKt.getFormattedString(R.string.Community_Home_Nvgt_1023),
                        callback
                );
            } else {
                // No dialog exists here, so callback gets a null DialogInterface, which it does
                // not read.
                callback.invoke(null);
            }
        }
    }

    /**
     * Turns the auth check into UI. Missing real-name auth shows the verification dialog and never
     * calls loginTreatyCallback. Missing agreement shows the treaty dialog and calls back only
     * after the user agrees and the server accepts. Otherwise, and also on an auth error, the
     * callback gets the url right away.
     */
    public void checkUserAuthAndAgreeTreaty(Context context, String url, LoginTreatyCallback loginTreatyCallback) {
        // Delegates to the callback-based check on the shared instance, with the loading dialog
        // shown.
        getInstance().checkUserAuthAndAgreeTreaty(new TreatyAuthManager.AuthStatusCallback() {
            @Override
            public void onAuthResult(boolean needAuth, boolean needTreaty, String treatyContent) {
                if (needAuth) {
                    // NEED_AUTH takes the dialog branch, so the null listener is never used.
                    showVerificationDialog(context, NEED_AUTH, null);
                } else if (needTreaty) {
                    // Exceptions while creating or showing the treaty dialog are printed and
                    // swallowed, leaving loginTreatyCallback uncalled.
                    try {
                        showAgreeTreatyDialog(context, treatyContent, url, new TreatyAuthManager.AgreeTreatyCallback() {
                            @Override
                            public void onSuccess() {
                                if (loginTreatyCallback != null) {
                                    loginTreatyCallback.onTreatyAgreed(url);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (loginTreatyCallback != null) {
                        loginTreatyCallback.onTreatyAgreed(url);
                    }
                }
            }

            @Override
            public void onAuthError() {
                // A failed check does not block the user: the url is passed on as if the treaty
                // were agreed.
                if (loginTreatyCallback != null) {
                    loginTreatyCallback.onTreatyAgreed(url);
                }
            }
        });
    }

    /**
     * 地域控制
     */
    public boolean getRegionConfigSync() {
        // In the CN region the cached flag is returned without the two-hour refresh check below.
        if (BaseApplication.instance.isCnRegion()) {
            return CommentConfig.getInstance().isRegionOpen();
        }

        // 2 * 60 * 60 * 1000 ms is two hours. Once the last request is at least that old, a
        // refresh starts with no callback, and this method reads the cached flag without waiting
        // for that refresh.
        if (System.currentTimeMillis() - CommentConfig.getInstance().getLatestQuestTime() >= 2 * 60 * 60 * 1000L) {
            getRegionConfig(null);
        }
        return CommentConfig.getInstance().isRegionOpen();
    }

    /**
     * Reads the social domain from the currently loaded settings without checking their age.
     */
    public String getServerActivityUrl() {
        return CommentSettingsManager.Companion.getInstance().getSettings().getOpenVO().getSocialDomain();
    }

    public String getServerActivityUrlCn() {
        return CommentSettingsManager.Companion.getInstance().getSettings().getOpenVO().getCnActivityUrl();
    }

    /**
     * Follow is enabled only when the settings allow it and a user is logged in.
     */
    public boolean getFollowConfigSync() {
        if (System.currentTimeMillis() - CommentConfig.getInstance().getLatestQuestTime() >= 2 * 60 * 60 * 1000L) {
            getRegionConfig(null);
        }
        return CommentSettingsManager.Companion.getInstance().getSettings().getOpenVO().getFollowOpen() && isLogin();
    }

    /**
     * 订阅入口控制
     */
    public boolean getSubscribeOpenSync() {
        // Same two-hour refresh rule as getRegionConfigSync, without the CN-region shortcut.
        if (System.currentTimeMillis() - CommentConfig.getInstance().getLatestQuestTime() >= 2 * 60 * 60 * 1000L) {
            getRegionConfig(null);
        }
        return CommentSettingsManager.Companion.getInstance().isFeedChannelPostEnabled();
    }

    public boolean getPointsMallSync() {
        if (System.currentTimeMillis() - CommentConfig.getInstance().getLatestQuestTime() >= 2 * 60 * 60 * 1000L) {
            getRegionConfig(null);
        }
        // The mall entry needs both the settings switch and a logged-in user.
        return CommentSettingsManager.Companion.getInstance().isMallOpen() && isLogin();
    }

    public boolean getActivityConfigSync() {
        if (System.currentTimeMillis() - CommentConfig.getInstance().getLatestQuestTime() >= 2 * 60 * 60 * 1000L) {
            getRegionConfig(null);
        }
        return CommentSettingsManager.Companion.getInstance().getSettings().getOpenVO().getActivityOpen();
    }

    /**
     * Refresh that is not marked as a user change.
     */
    public void getRegionConfig(ResultCallback2<Boolean> callback) {
        getRegionConfig(callback, false);
    }

    /**
     * All settings reloads go through load2; showAgreeTreatyDialog passes isUserChange as true
     * once the user answers the dialog.
     */
    public void getRegionConfig(ResultCallback2<Boolean> callback, boolean isUserChange) {
        CommentSettingsManager.Companion.getInstance().load2(callback, isUserChange);
    }

    /**
     * 检测是否已同意条约
     */
    public void checkAgreeTreaty(ResultCallback2<Boolean> callback) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // Without a LoginService the callback is never invoked.
        if (loginService == null) return;
        // A cached agreement for this username answers at once without a network request.
        if (CommentConfig.getInstance().isAgreedTreaty(loginService.getUsername())) {
            callback.onResult(true);
            return;
        }

        // Otherwise asks the server without a loading dialog. Only the treaty flag is reported, so
        // missing real-name auth alone still yields onResult(true), and an auth error becomes
        // onFailure2.
        checkUserAuthAndAgreeTreaty(new AuthStatusCallback() {
            @Override
            public void onAuthResult(boolean needAuth, boolean needTreaty, String treatyContent) {
                if(callback != null){
                    if(needTreaty){
                        callback.onTreaty(treatyContent);
                    } else {
                        callback.onResult(true);
                    }
                }
            }

            @Override
            public void onAuthError() {
                if (callback != null) {
                    callback.onFailure2();
                }
            }
        }, false);
    }

    /**
     * Clears the cached agreement for the current user, so the next checkAgreeTreaty or
     * checkUserAuthAndAgreeTreaty asks the server again.
     */
    public void preTreatyUpgrade() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService == null) return;
        CommentConfig.getInstance().setAgreedTreaty(loginService.getUsername(), false);
    }

    /**
     * Default form shows the loading dialog on the top activity while the request runs.
     */
    public void checkUserAuthAndAgreeTreaty(AuthStatusCallback callback) {
        checkUserAuthAndAgreeTreaty(callback, true);
    }

    /**
     * 是否需要实名认证&同意条约
     */
    public void checkUserAuthAndAgreeTreaty(AuthStatusCallback callback, boolean showLoading) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // Without a LoginService neither callback method is called.
        if (loginService == null) return;
        // Both flags must be cached as true for this username to skip the request. The shortcut
        // reports (false, false, "") synchronously on the caller's thread.
        if (CommentConfig.getInstance().isAgreedTreaty(loginService.getUsername())
                && CommentConfig.getInstance().isUserAuth(loginService.getUsername())) {
            callback.onAuthResult(false, false, "");
            return;
        }
        if (showLoading) {
            LoadingDialogManager.showLoading(BaseApplication.instance.getTopActivity(), R.string.Android_loading_str);
        }
        socialInterface.checkNeedAuth().enqueue(new Callback<NeedAuthBean>() {
            @Override
            public void onResponse(Call<NeedAuthBean> call, Response<NeedAuthBean> response) {
                // The dismissal is posted before the result, so it runs on the main thread ahead
                // of the callback.
                if (showLoading) mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogManager.dismissLoading();
                    }
                });
                // Only a successful response with a body updates the cache; anything else goes to
                // onAuthError.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    NeedAuthBean result = response.body();
                    if (!CollectionUtils.isEmpty(result.treatyVer)) {
                        CommentConfig.getInstance().setTreatyVersion(result.treatyVer);// 保存最新的版本号
                    }
                    // Flags are only ever set to true here, so a response that still needs
                    // agreement or auth leaves the earlier cached value in place.
                    if (!result.needAgreeTreaty) {
                        CommentConfig.getInstance().setAgreedTreaty(loginService.getUsername(), true);
                    }
                    if (!result.needRealAuth) {
                        CommentConfig.getInstance().setUserAuth(loginService.getUsername(), true);
                    }
                    if (callback != null) {
                        mUiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // needRealAuth maps to needAuth and needAgreeTreaty to needTreaty,
                                // together with the server's treaty text.
                                callback.onAuthResult(result.needRealAuth, result.needAgreeTreaty, result.treaty);
                            }
                        });
                    }
                } else {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAuthError();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<NeedAuthBean> call, Throwable t) {
                if (showLoading) mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogManager.dismissLoading();
                    }
                });
                // A transport failure is reported the same way as an unsuccessful response,
                // through onAuthError.
                if(callback != null){
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAuthError();
                        }
                    });
                }
            }
        });
    }

    /**
     * 检测是否需要实名认证或同意条约
     */
    public void checkNeedAuth(ResultCallback2<Boolean> callback) {
        // Unlike checkUserAuthAndAgreeTreaty, this always asks the server and writes both flags
        // exactly as reported, so it can also clear them. Results: null for an unusable response,
        // NEED_AUTH through onTreaty when real-name auth is missing, the treaty text through
        // onTreaty when only agreement is missing, true when neither is needed, and onFailure2 on
        // a network failure. It returns silently when no LoginService exists, no user is logged in
        // or socialInterface is null.
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService == null) return;
        if (!loginService.isLoggedIn()) return;
        if (socialInterface != null) {
            socialInterface.checkNeedAuth().enqueue(new Callback<NeedAuthBean>() {
                @Override
                public void onResponse(Call<NeedAuthBean> call, Response<NeedAuthBean> response) {
                    if (response != null && response.isSuccessful()) {
                        NeedAuthBean result = response.body();
                        if (result != null) {
                            if (!CollectionUtils.isEmpty(result.treatyVer)) {
                                CommentConfig.getInstance().setTreatyVersion(result.treatyVer);// 保存最新的版本号
                            }
                            CommentConfig.getInstance().setAgreedTreaty(loginService.getUsername(), !result.needAgreeTreaty);
                            CommentConfig.getInstance().setUserAuth(loginService.getUsername(), !result.needRealAuth);
                        }

                        // Example: needRealAuth true and needAgreeTreaty true give
                        // onTreaty(NEED_AUTH), because real-name auth is checked first.
                        if (result == null || result.needAgreeTreaty || result.needRealAuth) {
                            if (callback != null) {
                                // postDelayed with 0 queues the callback on the main thread behind
                                // work already queued there.
                                mUiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result == null) {
                                            callback.onResult(null);
                                        } else if (result.needRealAuth) {
                                            callback.onTreaty(TreatyAuthManager.NEED_AUTH);
                                        } else {
                                            if (result.needAgreeTreaty) {
                                                callback.onTreaty(result.treaty);
                                            }
                                        }
                                    }
                                }, 0);
                            }
                        } else {
                            if (callback != null) {
                                mUiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The two extra config flags are written after onResult
                                        // returns, so code inside onResult still sees their
                                        // previous values.
                                        callback.onResult(true);
                                        CommentConfig.getInstance().putBooleanConfig(loginService.getUsername(), true);
                                        CommentConfig.getInstance().setHasAuth(loginService.getUsername(), true);
                                    }
                                }, 0);
                            }
                        }
                    } else {
                        // An unsuccessful HTTP status is reported as onResult(null), the same as a
                        // missing body.
                        if (callback != null) {
                            mUiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(null);
                                }
                            }, 0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<NeedAuthBean> call, Throwable t) {
                    if (callback != null) {
                        mUiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure2();
                            }
                        }, 0);
                    }
                }
            });
        }
    }

    /**
     * Treaty text kept after the first successful getTreaty fetch; clearSaveTreaty drops it so the
     * next call fetches again.
     */
    private String mTreaty;

    public void clearSaveTreaty() {
        this.mTreaty = null;
    }

    /**
     * 获取条约
     */
    public void getTreaty(ResultCallback2<String> callback) {
        // A cache hit calls back synchronously on the caller's thread, while a fetch calls back
        // later on the main thread. Empty cached text counts as missing.
        if (!TextUtils.isEmpty(mTreaty)) {
            callback.onResult(mTreaty);
            return;
        }
        socialInterface.getTreaty().enqueue(new Callback<InquireTreatyInfo>() {
            @Override
            public void onResponse(Call<InquireTreatyInfo> call, Response<InquireTreatyInfo> response) {
                if (response != null && response.isSuccessful()) {
                    InquireTreatyInfo result = response.body();
                    // When the body or its treaty is null, no callback method is called.
                    if (result != null && result.treaty != null) {
                        if (callback != null) {
                            mUiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(result.treaty);
                                    // Cached only after the callback has run.
                                    mTreaty = result.treaty;
                                }
                            }, 0);
                        }
                    }
                } else {
                    // An HTTP error is reported through onTreaty(null), while a transport failure
                    // goes to onFailure2.
                    if (callback != null) {
                        mUiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onTreaty(null);
                            }
                        }, 0);
                    }
                }
            }

            @Override
            public void onFailure(Call<InquireTreatyInfo> call, Throwable t) {
                if (callback != null) {
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure2();
                        }
                    }, 0);
                }
            }
        });
    }

    /**
     * 需要实名认证的弹框
     */
    public void showVerificationDialog(Context context, String type, DialogHelper.ConfirmListener listener) {
        // A null type is handled like NEED_AUTH. Any other type skips the dialog and calls
        // listener.onConfirm directly, so listener must be non-null in that case.
        if (type == null || NEED_AUTH.equals(type)) {
            DialogHelper.showDialogWithResult(context, context.getString(R.string.Android_dialog_phone_verification_tips),
                    context.getString(R.string.Android_dialog_phone_verification_content),
                    context.getString(R.string.Android_dialog_phone_verification_tips_comfirm),
                    context.getString(R.string.Operate_Button_Prs_1003), new DialogHelper.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                            if (loginService != null && loginService.isLoggedIn()) {
                                // Only a logged-in user with no phone number on the session is
                                // routed to the action URL built from action_comment; otherwise
                                // confirming does nothing.
                                if (TextUtils.isEmpty(loginService.getSession().getPhoneNumber())) {
                                    JumpRouter.jump(context,
                                            ActionCollection.actionUrl("action_comment", "")
                                    );
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            listener.onConfirm();
        }
    }

    /**
     * Tells the server the user agreed. Success gives onResult(true), an HTTP error onResult(null)
     * and a transport failure onFailure2, all on the main thread. Cached flags are not touched
     * here; showAgreeTreatyDialog updates them.
     */
    public void angreeTreadty(ResultCallback2<Boolean> callback) {
        socialInterface.angreeTreaty().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response != null && response.isSuccessful()) {
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        }
                    }, 0);
                } else {
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }, 0);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure2();
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * Private so instances come only from getInstance; each service gets its base URL from
     * DnsManager for its API type.
     */
    private TreatyAuthManager() {
        apiInterface = ApiServiceFactory.getInstance().createService(UserApiInterface.class, DnsManager.getUrl(HostConfig.ApiType.USERAPI));
        socialInterface = ApiServiceFactory.getInstance().createService(CommunitySocialApiInterface.class, DnsManager.getUrl(HostConfig.ApiType.NEW_SOCIALAPI));
    }

    /**
     * Reports false when no LoginService is registered.
     */
    public boolean isLogin() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        if (loginService != null) {
            return loginService.isLoggedIn();
        }
        return false;
    }

    /**
     * Dialog currently shown by showAgreeTreatyDialog. It is kept so a second call while it is
     * showing is ignored, and it is cleared once the user answers.
     */
    private CommentsAgreeDialog mAgreeTreatyDialog;

    public void showAgreeTreatyDialog(Context context, String message, String url, AgreeTreatyCallback agreeTreatyCallback) {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // Prevents a second agreement dialog from opening on top of a visible one.
        if(mAgreeTreatyDialog != null && mAgreeTreatyDialog.isDialogShowing()) return;
        FragmentActivity fragmentActivity = ContextKt.findFragmentActivity(context);
        // A FragmentManager is required; for any other context nothing is shown and
        // agreeTreatyCallback is never called.
        if(fragmentActivity == null) return;
        // The message becomes the dialog content and the resource string becomes its title,
        // through the launcher's Bundle.
        mAgreeTreatyDialog = CommentsAgreeDialogLauncher.newInstance(message, ResourceKt.getFormattedString(R.string.SQ_WT_STR_005));
        CommentPermission.INSTANCE.setPosted(true);
        mAgreeTreatyDialog.showAgreement(fragmentActivity.getSupportFragmentManager(), agree -> {
            // Dismissed and cleared before the answer is handled, so a later call can open a fresh
            // dialog.
            if(mAgreeTreatyDialog != null){
                mAgreeTreatyDialog.dismiss();
                mAgreeTreatyDialog = null;
            }
            if (agree) {
                angreeTreadty(new ResultCallback2<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        // Only an explicit true from the server marks the three per-user flags,
                        // opens url when one was given, and then reports success.
                        if (result != null && result) {
                            CommentConfig.getInstance().putBooleanConfig(loginService.getUsername(), true);
                            CommentConfig.getInstance().setHasAuth(loginService.getUsername(), true);
                            CommentConfig.getInstance().setAgreedTreaty(loginService.getUsername(), true);
                            if (!CollectionUtils.isEmpty(url)) {
                                JumpRouter.jump(context, url);
                            }
                            if (agreeTreatyCallback != null) {
                                agreeTreatyCallback.onSuccess();
                            }
                        }
                        // Settings reload as a user change after any onResult from the agree
                        // request, success or null; a transport failure (onFailure2) skips the
                        // reload.
                        getRegionConfig(null, true);
                    }

                    @Override
                    public void onFailure2() {

                    }

                    @Override
                    public void onTreaty(String treaty) {
                        if (!CollectionUtils.isEmpty(treaty)) {
                            ToastHelper.showToast(treaty);
                        }
                    }

                });
            } else {
                // Declining makes no server call but still reloads settings as a user change.
                getRegionConfig(null, true);
            }
            return null;
        });
    }

    /**
     * needAuth and needTreaty come from the server's needRealAuth and needAgreeTreaty;
     * treatyContent is the server's treaty text, or empty when cached flags answered.
     */
    public interface AuthStatusCallback {
        void onAuthResult(boolean needAuth, boolean needTreaty, String treatyContent);

        void onAuthError();
    }

    public interface AgreeTreatyCallback {
        void onSuccess();
    }

    /**
     * Result shape used across this class: onResult carries a value where null means an unusable
     * response, onTreaty carries treaty text or the NEED_AUTH marker (null from getTreaty on an
     * HTTP error), and onFailure2 reports a failed request.
     */
    public interface ResultCallback2<T> {
        void onResult(T data);

        void onTreaty(String msg);

        void onFailure2();
    }
}
