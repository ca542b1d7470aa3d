/*
 * Runs the Google login or bind flow on top of GoogleAuthHelper. login() and bind() store the
 * action in a static field and, for a live activity, call startGoogleSignIn. That method shows a
 * loading dialog and passes one callback object through both stages. A successful account lookup
 * records the openId and email and then requests an OAuth token. The token becomes a
 * ThirdLoginHelper login or bind request. A failure closes the dialog, shows a toast and reports
 * the failure.
 */
package com.talvidor.accountmodule.login.third;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.network.bean.request.BindThirdAccountRequest;
import com.talvidor.accountmodule.network.bean.request.ThirdLoginUserRequest;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.Logger2;

public class GoogleSignInHelper {
    /**
     * Read only when the token arrives, so the most recent login() or bind() call decides which
     * request is built.
     */
    private static ThirdLoginHelper.LoginActionType actionType;

    /**
     * The "oauth2:" prefix makes AccountManager return an OAuth2 access token for the scope URL
     * that follows it.
     */
    static String authScope = "oauth2:https://www.googleapis.com/auth/userinfo.profile";

    protected static void startGoogleSignIn(BaseActivity activity) {
        Logger2.debug("GoogleSignIn", "startGoogleSignIn start, activity = " + activity);
        LoadingDialogManager.showLoading(activity, activity.getString(R.string.Android_loading_str));
        GoogleAuthHelper.connectAndSignOut(activity, new GoogleAuthHelper.GoogleSignInCallback() {
            // email and openId live on the callback instance between the account stage and the
            // token stage, because onTockenGetSuccess receives only the token.
            private String email;
            private String openId;

            @Override
            public void onAccountGetSuccess(GoogleSignInResult result) {
                Logger2.debug("GoogleSignIn", "startGoogleSignIn onAccountGetSuccess");
                if (result.isSuccess() && result.getSignInAccount() != null) {
                    openId = result.getSignInAccount().getId();
                    email = result.getSignInAccount().getEmail();
                    Logger2.debug("GoogleSignIn", "startGoogleSignIn onAccountGetSuccess, email = " + email + ", openId = " + openId);
                    // Passing this sends the token result back to the same instance that holds
                    // email and openId.
                    GoogleAuthHelper.fetchAuthToken(email, authScope, activity, this);
                } else {
                    LoadingDialogManager.dismissLoading();
                }
            }

            @Override
            public void onAccountGetFailed() {
                Logger2.info("GoogleSignIn", "onAccountGetFailed");
                LoadingDialogManager.dismissLoading();
                ToastHelper.showToast(R.string.Android_google_login_canceled);
                TalvidorReportManager.reportPageWithExtra("AccountEmbedding","Fail", ReportParams.from("flow","ThirdLogin"));
                LoginManager.getInstance().onLogoutSuccess();
            }

            @Override
            public void onTockenGetSuccess(String authToken) {
                Logger2.info("GoogleSignIn", "startGoogleSignIn onTockenGetSuccess, mActionType = " + actionType);
                if (actionType == ThirdLoginHelper.LoginActionType.LOGIN) {
                    // Unlike the bind branch, the login request also carries device id, region,
                    // SIM MCC/MNC and email; thirdType is the Google code 5, sent as "5".
                    ThirdLoginUserRequest request = new ThirdLoginUserRequest();
                    request.accessToken = authToken;
                    request.openId = openId;
                    request.deviceId = ServiceRegistry.getInstance().getService(AppInfoService.class).getDeviceUuid();
                    request.regionId = UserRegionId.getInstance().getRegionId();
                    request.thirdType = String.valueOf(ThirdLoginHelper.ThirdPartyType.THIRD_TYPE_GOOGLE.getThirdPartyAccountType());
                    request.mcc = ServiceRegistry.getInstance().getService(AppInfoService.class).getSimMcc();
                    request.mnc = ServiceRegistry.getInstance().getService(AppInfoService.class).getSimMnc();
                    request.email = email;
                    ThirdLoginHelper.thirdLogin(request);
                } else if (actionType == ThirdLoginHelper.LoginActionType.BIND) {
                    BindThirdAccountRequest request = new BindThirdAccountRequest();
                    request.accessToken = authToken;
                    request.openId = openId;
                    request.thirdType = String.valueOf(ThirdLoginHelper.ThirdPartyType.THIRD_TYPE_GOOGLE.getThirdPartyAccountType());
                    ThirdLoginHelper.bindThirdAccount(request, activity);
                }
            }
        });
    }

    /**
     * A null or finishing activity turns the call into a no-op apart from updating actionType.
     */
    public static void login(final BaseActivity activity) {
        actionType = ThirdLoginHelper.LoginActionType.LOGIN;
        if (activity != null && !activity.isFinishing()) {
            startGoogleSignIn(activity);
        }
    }

    public static void bind(final BaseActivity activity) {
        actionType = ThirdLoginHelper.LoginActionType.BIND;
        if (activity != null && !activity.isFinishing()) {
            startGoogleSignIn(activity);
        }
    }
}
