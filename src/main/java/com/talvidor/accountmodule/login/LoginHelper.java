/*
 * Turns a third-party login response into a stored session or a follow-up screen, and offers a
 * support dialog that can open an email draft. handleThirdLoginResponse passes a valid session to
 * LoginManager.addSessionListener. When no access token came back but extInfo did, it routes the
 * foreground activity to a phone-binding prompt, a third-party registration screen or a
 * verification-code step. showContactSupportDialog wraps the caller's listener so that confirming
 * first runs sendFeedbackEmail, whose body ends with the device summary from buildDeviceInfo.
 */
package com.talvidor.accountmodule.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.third.ThirdLoginHelper;
import com.talvidor.accountmodule.login.ui.LoginUiUtilsKt;
import com.talvidor.accountmodule.login.ui.other.page.register.ThirdRegisterActivity;
import com.talvidor.accountmodule.network.bean.request.ThirdLoginUserRequest;
import com.talvidor.commonmodule.lv2free.Lv2FreeDialog;
import com.talvidor.commonmodule.networkinterface.userapi.beans.LoginResponseNormalData;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

public class LoginHelper {

    public static void handleThirdLoginResponse(LoginResponseNormalData response, ThirdLoginUserRequest request) {
        // A null response is ignored. A non-empty access token means the login is complete here.
        // An empty token means the server wants another step, described by extInfo. With neither,
        // only a log line is written.
        if (response == null) {
            return;
        }
        // This runs before the token check, so the dialog status is updated even when the flow
        // goes on to a verification or registration step.
        if (response.firstTimeOfThird) {
            Lv2FreeDialog.updateStatus(1);
        }
        if (!CollectionUtils.isEmpty(response.accessToken)) {
            UserInfo userInfo = LoginUiUtilsKt.toUserInfo(response);
            // Email and login type come from the request rather than the response. They are set
            // before the session is handed on, so they are stored with it.
            if (userInfo.isValid()) {
                userInfo.setEmail(request.email);
                userInfo.setType(ThirdLoginHelper.ThirdPartyType.toAppLoginType(request.thirdType));
                //清除引荐码
                if (!StringUtils.isEmpty(AppSettings.getInstance().getString("invite_tracking_receiver"))) {
                    // The value is overwritten with an empty string only when one is present, so a
                    // stored setting is not written when there is nothing to clear.
                    AppSettings.getInstance().setString("invite_tracking_receiver", "");
                }
                TalvidorReportManager.reportPageWithExtra("AccountEmbedding", "Pass", ReportParams.from("flow", "ThirdLogin"));
                StatisticsManager.reportActionState("loginThird", "success");
                // addSessionListener is the login-success path here: it persists the session and
                // notifies login listeners, possibly after the third-party interceptor runs.
                LoginManager.getInstance().addSessionListener(userInfo);
                Logger.info("user third  login success ");
            } else {
                Logger.info("third login userInfo is null or is invalid  ");
            }
        } else {
            if (response.extInfo != null) {
                Activity topActivity = BaseApplication.instance.getTopActivity();
                // Every follow-up step needs a foreground activity; without one the response is
                // dropped with no log.
                if (topActivity == null) {
                    return;
                }
                if (!CollectionUtils.isEmpty(response.userDomain)) {
                    // The domain is set before any screen opens, so the next step can read it
                    // through getAccountId. LoginManager.persistUserInfo clears it again once a
                    // session is saved.
                    LoginManager.getInstance().setDomainOverride(response.userDomain);
                }
                if (response.extInfo.isNeedBindPhone()) {
                    // In the CN region the user only sees a confirm dialog with a null listener.
                    // Elsewhere the original request goes to the registration screen so it can
                    // finish the third-party sign-up.
                    if (BaseApplication.instance.isCnRegion()) {
                        DialogHelper.showConfirmDialog(topActivity, "", topActivity.getString(R.string.Account_Third_Login_1020),
                                topActivity.getString(R.string.Operate_Button_Prs_1007), null);
                    } else {
                        ThirdRegisterActivity.launch(topActivity, request);
                    }
                } else {
                    //三方登录跳转到验证码输入
                    LoginUiUtilsKt.handleVerifyInfoSimple(BaseApplication.instance.getTopActivity(), response.extInfo, request);
                    Logger.info("third login  jump login verify code send");
                }
            } else {
                Logger.info("third login  accessToken is null");
            }
        }
    }

    /**
     * 弹窗说明客服联系邮箱
     */
    public static void showContactSupportDialog(Activity activity, String message, DialogHelper.ConfirmListener listener) {
        // The caller's listener is optional. On confirm the email draft is attempted before
        // listener.onConfirm runs, so the listener still fires when no mail app exists and a toast
        // is shown instead.
        DialogHelper.showOptionDialog(activity, "",
                message,
                BaseApplication.getFormattedString(R.string.GRZX_Account_Secure_Set_1058),
                BaseApplication.getFormattedString(R.string.GRZX_Account_Secure_Set_1057),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        sendFeedbackEmail(activity, "support@mail.example");
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                },
                true
        );
    }

    private static void sendFeedbackEmail(Context context, String emailAddress) {
        String lineSeparator = System.getProperty("line.separator");
        // Leading blank lines and a divider leave room for the user's text above the device
        // details. The platform line separator is added after the divider's own newline.
        String content = "\n\n\n"
                + "---------\n"
                + lineSeparator
                + lineSeparator
                + buildDeviceInfo();
        // ACTION_SENDTO with a bare mailto: URI targets email apps, and the recipient goes in
        // EXTRA_EMAIL. The text is set both as EXTRA_TEXT and as a plain "body" extra, so apps
        // reading either key receive it.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        emailIntent.putExtra("body", content);
        // NEW_TASK lets the activity start even when the context is not an activity.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app handles the intent, a toast is shown and the exception goes no further.
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // cannot send email for some reason
            ToastHelper.showToast(R.string.Android_send_email_no_app);
        }
    }


    private static String buildDeviceInfo() {
        // A missing AppInfoService leaves the client id empty instead of failing.
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);

        String deviceId = "";
        if (appInfoService != null) {
            deviceId = appInfoService.getClientId();
        }
        // The version field is a fixed integer, not read from the package. The client id follows
        // the OS release on the firmware line.
        return StringUtils.format("Carrier:%s\nModel:%s\nVersion:%d\nFirmware:%s %s\n", Build.BRAND, Build.MODEL, Integer.valueOf(31407), Build.VERSION.RELEASE, deviceId);
    }

}
