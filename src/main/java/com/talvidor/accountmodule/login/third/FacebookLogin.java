/*
 * Drives the Facebook sign-in used both to log in and to bind an account. login() and bind()
 * record the action in a shared static field and make sure one shared callback manager exists.
 * They then register a result callback, route the host activity's results into the SDK, and start
 * a read-permission request for the public profile. When the SDK reports back, the callback builds
 * a login or bind request from the returned token, hands it to ThirdLoginHelper, and unregisters
 * itself. Because the action and callback manager are static, a second call before the first
 * finishes changes which request the pending success builds.
 */
package com.talvidor.accountmodule.login.third;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.network.bean.request.BindThirdAccountRequest;
import com.talvidor.accountmodule.network.bean.request.ThirdLoginUserRequest;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Arrays;

public class FacebookLogin {
    /**
     * Created lazily on the first login or bind and then reused; the activity-result listener
     * forwards results to it, and registerLoginCallback attaches and later detaches the SDK
     * callback on it.
     */
    private static com.facebook.CallbackManager callbackManager;
    /**
     * Read only when onSuccess runs, not when the flow starts, so it reflects the most recent
     * login() or bind() call.
     */
    private static ThirdLoginHelper.LoginActionType currentAction;

    public static void login(final BaseActivity activity) {
        // Must be set before the SDK flow starts, because onSuccess branches on it to choose
        // between a login request and a bind request.
        currentAction = ThirdLoginHelper.LoginActionType.LOGIN;
        if (callbackManager == null)
            callbackManager = com.facebook.CallbackManager.Factory.create();
        AccessToken token = AccessToken.getCurrentAccessToken();
        // When a token already exists and isExpired() is false, LoginManager.getInstance().logOut() runs before the new login
        // begins; bind() skips this step.
        if (token != null && !token.isExpired()) {
            LoginManager.getInstance().logOut();
        }
        // Registered before logInWithReadPermissions so the result of that request has a receiver.
        registerLoginCallback(activity);

        if (activity != null) {
            // Only results whose request code belongs to the SDK are passed to callbackManager,
            // which dispatches them to the registered FacebookCallback; other request codes are
            // ignored here.
            activity.addActivityResultListener(new ActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    if (FacebookSdk.isFacebookRequestCode(requestCode) && callbackManager != null) {
                        callbackManager.onActivityResult(requestCode, resultCode, data);
                    }
                }
            });
            // Only public_profile is requested; the resulting token's user id becomes the
            // request's openId.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        }
    }

    /**
     * Same sequence as login() but tagged BIND, so a success sends a bind request through
     * ThirdLoginHelper.bindThirdAccount instead of a login.
     */
    public static void bind(final BaseActivity activity) {
        currentAction = ThirdLoginHelper.LoginActionType.BIND;
        if (callbackManager == null)
            callbackManager = com.facebook.CallbackManager.Factory.create();
        registerLoginCallback(activity);
        if (activity != null) {
            activity.addActivityResultListener(new ActivityResultListener() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data) {
                    if (FacebookSdk.isFacebookRequestCode(requestCode) && callbackManager != null) {
                        callbackManager.onActivityResult(requestCode, resultCode, data);
                    }
                }
            });
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        }
    }

    private static void registerLoginCallback(final Activity activity) {
        // A new anonymous callback is registered on each call; each of the three outcomes
        // unregisters it from callbackManager, so the same manager can take a new callback on the
        // next call.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                // Nothing is sent when isExpired() is true for the returned token, but
                // LoginManager.getInstance().unregisterCallback(callbackManager) below still runs.
                if (!token.isExpired()) {
                    // The loading dialog shown here is closed by ThirdLoginHelper's network
                    // callbacks once the request completes, not by this class.
                    LoadingDialogManager.showLoading(activity, activity.getString(R.string.Android_loading_str), false);
                    if (currentAction == ThirdLoginHelper.LoginActionType.LOGIN) {
                        ThirdLoginUserRequest request = new ThirdLoginUserRequest();
                        request.accessToken = token.getToken();
                        request.openId = token.getUserId();
                        request.regionId = UserRegionId.getInstance().getRegionId();
                        // thirdType is the Facebook code 4, sent as the string "4".
                        request.thirdType = String.valueOf(ThirdLoginHelper.ThirdPartyType.THIRD_TYPE_FACEBOOK.getThirdPartyAccountType());

                        // Device id and SIM MCC/MNC are filled only when the service lookup
                        // returns a service; otherwise those fields are left unset here.
                        AppInfoService appInfoService = ServiceKt.getService(AppInfoService.class);
                        if (appInfoService != null) {
                            request.deviceId = appInfoService.getDeviceUuid();
                            request.mcc = appInfoService.getSimMcc();
                            request.mnc = appInfoService.getSimMnc();
                        }
                        ThirdLoginHelper.thirdLogin(request);
                    } else if (currentAction == ThirdLoginHelper.LoginActionType.BIND) {
                        // The bind request carries only the token, openId and type, with no region
                        // or device data.
                        BindThirdAccountRequest request = new BindThirdAccountRequest();
                        request.accessToken = token.getToken();
                        request.openId = token.getUserId();
                        request.thirdType = String.valueOf(ThirdLoginHelper.ThirdPartyType.THIRD_TYPE_FACEBOOK.getThirdPartyAccountType());
                        ThirdLoginHelper.bindThirdAccount(request, activity);
                    }
                }
                LoginManager.getInstance().unregisterCallback(callbackManager);
            }

            @Override
            public void onCancel() {
                // A cancel is reported as a failed third-login flow, closes any loading dialog and
                // tells the user the login was cancelled.
                TalvidorReportManager.reportPageWithExtra("AccountEmbedding","Fail", ReportParams.from("flow","ThirdLogin"));
                LoadingDialogManager.dismissLoading();
                ToastHelper.showToast(activity.getString(R.string.Android_facebook_login_cancel));
                LoginManager.getInstance().unregisterCallback(callbackManager);
            }

            @Override
            public void onError(com.facebook.FacebookException exception) {
                TalvidorReportManager.reportPageWithExtra("AccountEmbedding","Fail", ReportParams.from("flow","ThirdLogin"));
                // Errors are logged before the loading dialog is closed and the user sees the
                // failure toast.
                Logger2.info("facebook", exception);
                LoadingDialogManager.dismissLoading();
                // LoginManager.getInstance().logOut() runs only for a com.facebook.FacebookAuthorizationException error while AccessToken.getCurrentAccessToken() is
                // non-null.
                if (exception instanceof com.facebook.FacebookAuthorizationException && (AccessToken.getCurrentAccessToken() != null)) {
                    LoginManager.getInstance().logOut();
                }
                ToastHelper.showToast(activity.getString(R.string.Android_facebook_login_failed));
                LoginManager.getInstance().unregisterCallback(callbackManager);
            }
        });
    }
}
