/*
 * Holds the third-party type and action codes and performs the network side of third-party login
 * and account binding. Outside the CN region, thirdLogin first resolves the user's domain and
 * stores it as an override. turnToLogin then posts the login request and hands the response to
 * LoginHelper. bindThirdAccount posts a bind request and, on success, refetches the user to decide
 * whether the bind took effect. Each completion path dismisses the shared loading dialog that the
 * Facebook and Google flows open before calling in.
 */
package com.talvidor.accountmodule.login.third;

import android.content.Context;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginHelper;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.network.bean.request.BindThirdAccountRequest;
import com.talvidor.accountmodule.network.bean.request.ThirdLoginUserRequest;
import com.talvidor.accountmodule.network.AccountApi;
import com.talvidor.accountmodule.network.AccountSessionApi;
import com.talvidor.commonmodule.networkinterface.userapi.beans.BindThirdAccount;
import com.talvidor.commonmodule.networkinterface.userapi.beans.LoginResponseNormalData;
import com.talvidor.commonmodule.networkinterface.userapi.beans.QueryUserDomainResponse;
import com.talvidor.commonmodule.networkinterface.userapi.beans.User;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.http.ErrorMsgHelper;
import com.talvidor.networkapi.http.NetworkCallback;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.Logger2;

import retrofit2.Call;

public class ThirdLoginHelper {
    public enum ThirdPartyType {
        /**
         * 未知
         */
        THIRD_TYPE_NONE(0),

        /**
         * 小米
         */
        THIRD_TYPE_XIAOMI(1),

        /**
         * 微信
         */
        THIRD_TYPE_WECHAT(2),

        /**
         * 微博
         */
        THIRD_TYPE_WEIBO(3),

        /**
         * Facebook
         */
        THIRD_TYPE_FACEBOOK(4),

        /**
         * Google
         */
        THIRD_TYPE_GOOGLE(5),

        /**
         * Twitter
         */
        THIRD_TYPE_TWITTER(6);

        /**
         * The numeric code sent, as a string, in the thirdType field of login and bind requests.
         */
        private final int mType;

        ThirdPartyType(int type) {
            this.mType = type;
        }

        public int getThirdPartyAccountType() {
            return mType;
        }

        /**
         * Maps a third-party code to the app's login-type code: 1→4, 2→3, 4→5 and 5→6. Any other
         * code, including 3 and 6, falls through to 0. For example, Facebook's 4 becomes 5.
         */
        public static int toAppLoginType(int thirdLoginType) {
            int transType = 0;
            switch (thirdLoginType) {
                case 1:
                    transType = 4; //小米
                    break;
                case 2:
                    transType = 3; //微信
                    break;
                case 4:
                    transType = 5; //facebook
                    break;
                case 5:
                    transType = 6; //google
                    break;
            }

            return transType;
        }

        /**
         * Requests carry the third-party code as text; it maps as toAppLoginType(int).
         */
        public static int toAppLoginType(String thirdLoginType) {
            // For example, the string "5" (Google) parses to 5 and returns 6.
            return toAppLoginType(StringUtils.parseInt(thirdLoginType));
        }
    }

    public static enum LoginActionType {
        /**
         * 登录
         */
        LOGIN(0),
        /**
         * 绑定第三方帐号
         */
        BIND(1),
        /**
         * 解除绑定第三方帐号
         */
        UNBIND(2);


        private final int mType;

        private LoginActionType(int type) {
            this.mType = type;
        }

        public int getActionType() {
            return mType;
        }
    }


    public static void thirdLogin(final ThirdLoginUserRequest request) {
        // In the CN region the domain lookup is skipped and the login request is sent directly.
        if (BaseApplication.instance.isCnRegion()) {
            turnToLogin(request);
        } else {
            Logger.log("send queryDomain request");
            AccountApi.queryUserDomain("", 0, new NetworkCallback<QueryUserDomainResponse>() {
                @Override
                public void onSuccess(Call<QueryUserDomainResponse> call, QueryUserDomainResponse domain) {
                    // The domain override is set before turnToLogin so it is already in place when
                    // the login request is sent.
                    LoginManager.getInstance().setDomainOverride(domain.userDomain);
                    turnToLogin(request);
                }

                @Override
                public void onFailure(NetworkError error) {
                    Logger.log("queryDomain error: " + error.msg);
                    TalvidorReportManager.reportPageWithExtra("AccountEmbedding","Fail", ReportParams.from("flow","ThirdLogin"));
                    // The single-device restriction code shows a contact-support dialog on the top
                    // activity instead of a toast; every other error shows its message as a toast.
                    if ("login.hit.singleDevice.restriction".equals(error.code)) {
                        LoginHelper.showContactSupportDialog(BaseApplication.instance.getTopActivity(), error.msg, null);
                    } else {
                        ToastHelper.showToast(error.msg);
                    }
                    LoadingDialogManager.dismissLoading();
                }
            });
        }
    }

    private static void turnToLogin(final ThirdLoginUserRequest request) {
        Logger.log("send thirdTurnToLogin request");
        AccountApi.thirdLogin(request, new NetworkCallback<LoginResponseNormalData>() {
            @Override
            public void onSuccess(Call<LoginResponseNormalData> call, LoginResponseNormalData data) {
                // The loading dialog is closed only after LoginHelper has processed the response.
                LoginHelper.handleThirdLoginResponse(data, request);
                LoadingDialogManager.dismissLoading();
            }

            @Override
            public void onFailure(NetworkError error) {
                TalvidorReportManager.reportPageWithExtra("AccountEmbedding","Fail", ReportParams.from("flow","ThirdLogin"));
                Logger.log("thirdTurnToLogin error: " + error.msg);
                // Same error handling as the domain-lookup failure: a support dialog for the
                // single-device code, a toast otherwise.
                if ("login.hit.singleDevice.restriction".equals(error.code)) {
                    LoginHelper.showContactSupportDialog(BaseApplication.instance.getTopActivity(), error.msg, null);
                } else {
                    ToastHelper.showToast(error.msg);
                }
                LoadingDialogManager.dismissLoading();
            }
        });
    }

    public static void bindThirdAccount(BindThirdAccountRequest request, final Context context) {
        AccountSessionApi.bindThirdAccount(request, new NetworkCallback<BindThirdAccount>() {
            @Override
            public void onSuccess(Call<BindThirdAccount> call, BindThirdAccount result) {
                // A null body only closes the dialog, with no message to the user.
                if (result != null) {
                    // The user is refetched so the number of linked third-party accounts can be
                    // compared with the cached session.
                    AccountSessionApi.getUserInfo(new NetworkCallback<User>() {
                        @Override
                        public void onSuccess(Call<User> call, User info) {
                            UserInfo user = LoginManager.getInstance().getSession();
                            // Equal counts are treated as the bind having added nothing, for
                            // example 2 before and 2 after, and the user is told the account is
                            // bound elsewhere; a changed count saves the new list through
                            // LoginManager.
                            if (info.thirdAccounts.length == user.getThirdAccounts().length) {
                                ToastHelper.showToast(context.getString(R.string.Android_has_bind_other));
                            } else {
                                LoginManager.getInstance().saveAccountRels(info.thirdAccounts);
                            }
                            LoadingDialogManager.dismissLoading();
                        }

                        @Override
                        public void onFailure(NetworkError error) {
                            String err = ErrorMsgHelper.getErrorMsg(error, context);
                            Logger2.error("Wechat", "Result:" + error.code + "-" + err);
                            ToastHelper.showToast(err);
                            LoadingDialogManager.dismissLoading();
                        }
                    });
                } else {
                    LoadingDialogManager.dismissLoading();
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                // These two bind-conflict codes are turned into text through the overload taking
                // code and message; all other errors use the overload taking the whole error.
                if ("account.has.been.binded".equals(error.code) || "user.binded.other.account".equals(error.code)) {
                    ToastHelper.showToast(ErrorMsgHelper.getErrorMsg(error.code, error.msg, context));
                } else {
                    ToastHelper.showToast(ErrorMsgHelper.getErrorMsg(error, context));
                }
                LoadingDialogManager.dismissLoading();
            }
        });
    }
}
