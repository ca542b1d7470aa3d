/*
 * Helpers for the login screens. They map login and profile responses into UserInfo, turn
 * NetworkError values into display text, and read the current session to choose between phone and
 * email for verification and password recovery. handleVerifyInfo uses the AccountInfo flags to
 * choose between VerifyDeviceActivity and the question-page flow in DeviceAuthModule.
 * promptCompleteProfile fetches the user and, when neither email nor phone is set, shows a dialog
 * whose confirm button is handled by DialogJumpCallback. hasPhoneNumber, hasEmailAddress and
 * isPwdFlagSet return false when LoginManager has no session.
 */
@file:JvmName("LoginUiUtilsKt")

package com.talvidor.accountmodule.login.ui

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.accountmodule.login.ui.login.request.DeviceAuthModule
import com.talvidor.accountmodule.login.ui.other.page.lock.VerifyDeviceActivity
import com.talvidor.accountmodule.network.AccountSessionApi
import com.talvidor.accountmodule.network.bean.request.RegistrationUserInfo
import com.talvidor.accountmodule.network.bean.request.ThirdLoginUserRequest
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.comment.event.PostMessageEvent
import com.talvidor.commonmodule.networkinterface.userapi.beans.LoginResponseNormalData
import com.talvidor.commonmodule.networkinterface.userapi.beans.User
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.commonmodule.views.input.InputEmailView
import com.talvidor.commonmodule.views.input.InputVerifyCodeView
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.AccountInfo
import com.talvidor.core.framework.service.services.account.UserInfo
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.networkapi.netstatus.NetStatusManager
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.StringUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import com.talvidor.networkapi.logging.CollectionUtils
import java.net.URLEncoder
import org.greenrobot.eventbus.EventBus

/**
 * Builds a new UserInfo from only the token, identity, settings and domain fields of a login
 * response; profile fields come later from fillUserInfo. userAccountRels and pwdFlag are copied
 * only when their source is non-null, so otherwise UserInfo keeps its own defaults.
 */
fun LoginResponseNormalData.toUserInfo(): UserInfo {
    val loginResponseNormalData = this
    val userInfo = UserInfo()
    userInfo.accessToken = loginResponseNormalData.accessToken
    userInfo.tokenExpireTime = loginResponseNormalData.tokenExpireTime
    userInfo.refreshToken = loginResponseNormalData.refreshToken
    userInfo.uuid = loginResponseNormalData.uuid
    userInfo.settings = loginResponseNormalData.settings
    userInfo.userDomain = loginResponseNormalData.userDomain
    if (null != loginResponseNormalData.userAccountRels) {
        userInfo.userAccountRels = loginResponseNormalData.userAccountRels
    }
    if (loginResponseNormalData.extInfo != null) {
        userInfo.pwdFlag = loginResponseNormalData.extInfo.userPwdFlag
    }

    // Only the exact string "Corporate" sets uType to "50"; any other or missing userType leaves
    // uType as it was.
    if (null != loginResponseNormalData.userType && loginResponseNormalData.userType == "Corporate") {
        userInfo.uType = "50"
    }
    return userInfo
}

/**
 * Overwrites each profile field of the existing UserInfo, even with null, except userDomain, which
 * is replaced only when the user's list is not empty, so an earlier value survives an empty one.
 */
fun fillUserInfo(userInfo: UserInfo, user: User) {
    userInfo.birthday = user.birthday
    userInfo.sex = user.sex
    userInfo.name = user.nickName
    userInfo.email = user.email
    userInfo.phone = user.phone
    userInfo.signature = user.personalSignature
    userInfo.avatarRemoteUrl = user.avatarUrl
    userInfo.regionId = user.regionId
    userInfo.thirdAccounts = user.thirdAccounts
    userInfo.extInfo = user.extInfo
    userInfo.pwdFlag = user.pwdFlag
    if (!CollectionUtils.isEmpty(user.userDomain)) {
        userInfo.userDomain = user.userDomain
    }
    userInfo.haveAccount = user.haveAccount
    userInfo.hasSecurityPwd = user.hasSecurityPwd
}

/**
 * Returns true for SUCCESS and also for SERVICE_VERSION_UPDATE_REQUIRED; every other result code
 * gives false.
 */
fun isGooglePlayServicesAvailable2(activity: Activity): Boolean {
    val googleApiAvailability = com.google.android.gms.common.GoogleApiAvailability.getInstance()
    val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity)
    return resultCode == com.google.android.gms.common.ConnectionResult.SUCCESS ||
            resultCode == com.google.android.gms.common.ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED

}

/**
 * Returns false for a null error and for the codes email.illegal, phone.illegal and
 * network_error_code; any other non-null error gives true.
 */
fun NetworkError?.isNotAccountError(): Boolean {
    return this != null && (!TextUtils.equals("email.illegal", code)
            && !TextUtils.equals("phone.illegal", code) && !TextUtils.equals("network_error_code", code))
}

/**
 * The same three helpers with the error passed first, as the presenters call them.
 */
@JvmName("isNotAccountErrorOf")
fun isNotAccountError(error: NetworkError?): Boolean = error.isNotAccountError()

/**
 * Each error-first twin would compile to the same JVM signature as its extension counterpart,
 * because an extension receiver becomes the first parameter, so a distinct JvmName keeps the two
 * from clashing.
 */
@JvmName("getErrorMessageResOf")
fun getErrorMessageRes(error: NetworkError?, context: Context, defaultMsg: Int): String =
    error.getErrorMessageRes(context, defaultMsg)

@JvmName("getErrorMessageOf")
fun getErrorMessage(error: NetworkError?, context: Context, defaultMsg: String): String =
    error.getErrorMessage(context, defaultMsg)

/**
 * Loads the string resource first, then applies getErrorMessage's rules, so the resource text
 * shows only when the error supplies nothing better.
 */
fun NetworkError?.getErrorMessageRes(context: Context, defaultMsg: Int): String {
    return getErrorMessage(context, context.getString(defaultMsg))
}

/**
 * For network_error_code the generic network-error string replaces the default only when
 * NetStatusManager reports no connection; for any other code a non-empty server msg wins; a null
 * error yields the default. Example: code "x" with msg "" returns defaultMsg.
 */
fun NetworkError?.getErrorMessage(context: Context, defaultMsg: String): String {
    var msg = defaultMsg
    this?.let {
        if (it.code == "network_error_code") {
            if (!NetStatusManager.getInstance().isConnected) {
                msg = context.getString(com.talvidor.core.R.string.Android_code_network_error)
            }
        } else {
            if (!TextUtils.isEmpty(it.msg)) {
                msg = it.msg
            }
        }
    }
    return msg
}

/**
 * Returns 2 for an email input and 1 for any other view, including null: the numbering
 * getVerifyType and getMaskedAccount use, 1 for phone and 2 for email.
 */
fun BaseInputView?.getInputType(): Int {
    val inputType = if (this is InputEmailView) {
        2
    } else {
        1
    }
    return inputType
}

fun promptCompleteProfile() {
    // 用来检测用户资料是否填写完善，若未完善则提示完善
    AccountSessionApi.getUserInfo(object : NetworkCallback<User>() {
        override fun onSuccess(call: retrofit2.Call<User>, user: User?) {
            // The top activity is read when the response arrives; with none, there is nowhere to
            // show the dialog, so the check stops.
            val activity = BaseApplication.instance.topActivity
                ?: return

            if (user != null) {
                // Having either an email or a phone suppresses the prompt; only both null or blank
                // count as incomplete.
                if (user.email.isNullOrBlank() && user.phone.isNullOrBlank()) {
                    // The dialog is posted with a delay of 1000 on the activity captured above,
                    // not one looked up again at that time.
                    postAction(1000) {
                        DialogHelper.showOptionDialog(
                            activity,
                            "",
                            activity.getString(R.string.GRZX_Profile_Link_67_1006),
                            activity.getString(R.string.GRZX_Profile_Link_67_1008),
                            activity.getString(R.string.GRZX_Profile_Link_67_1007),
                            DialogJumpCallback(), true
                        )
                    }
                }
            }
        }

        // Failures are ignored, so a failed fetch never prompts.
        override fun onFailure(errorCode: NetworkError) {
        }
    })
}

/**
 * Passes no registration request, so only the login-request branches of handleVerifyInfo can start
 * verification.
 */
fun handleVerifyInfoSimple(activity: Activity, userVerifyInfo: AccountInfo, loginRequest: ThirdLoginUserRequest?) {
    handleVerifyInfo(activity, userVerifyInfo, loginRequest)

}

/**
 * Sends the user to device verification or to the security question page, as [userVerifyInfo] requires.
 */
fun handleVerifyInfo(
    activity: Activity,
    userVerifyInfo: AccountInfo,
    loginRequest: ThirdLoginUserRequest? = null,
    registrationUserRequest: RegistrationUserInfo? = null
) {
    Logger.info("handleVerifyInfo", "startHandleVerifyInfo")
    // Device-code verification takes precedence: when isNeedCode is set, the question flag only
    // decides whether questionUrlV2 is handed to VerifyDeviceActivity, and the DeviceAuthModule
    // branch is skipped.
    if (userVerifyInfo.isNeedCode) {
        val phone = userVerifyInfo.phone
        Logger.info("handleVerifyInfo", "needVerifyCode, phone == null = ${phone.isNullOrBlank()}")
        // Without a phone number no code can be sent, so the flow ends after the log line.
        if (phone.isNullOrBlank()) {
            return
        }

        // A login request is used before a registration request; if both are null, nothing is
        // started.
        if (loginRequest != null) {
            VerifyDeviceActivity.startVerify(
                activity,
                phone,
                userVerifyInfo.desensitizedPhone,
                if (userVerifyInfo.isNeedQuestion) userVerifyInfo.questionUrlV2 else null,
                loginRequest
            )
        } else {
            registrationUserRequest?.let {
                VerifyDeviceActivity.startVerify(
                    activity,
                    phone,
                    userVerifyInfo.desensitizedPhone,
                    if (userVerifyInfo.isNeedQuestion) userVerifyInfo.questionUrlV2 else null,
                    it
                )
            }
        }
    } else if (userVerifyInfo.isNeedQuestion) {
        // A blank URL is only logged; the flow still continues, adds isFromLogin=true and hands
        // the result to checkAuth.
        if (userVerifyInfo.questionUrlV2.isNullOrBlank()) {
            Logger.warn("handleVerifyInfo", "need question but url is null or blank")
        }
        val authService = DeviceAuthModule()
        val url = WebViewUrlUtils.appendParam(userVerifyInfo.questionUrlV2, "isFromLogin", "true")
        // Both requests are passed on and either may be null. Success only logs. Failure posts a
        // PostMessageEvent with a showLoginError JSON object on the default EventBus, holding the
        // error text or Android_login_failed. The third callback does nothing.
        authService.checkAuth(
            activity,
            url,
            registrationUserRequest,
            loginRequest,
            DeviceAuthModule.CallBack(
                {
                    Logger.info("handleVerifyInfo", "check auth success")
                },
                { error, accountInfo ->
                    EventBus.getDefault()
                        .post(PostMessageEvent("{\"type\": \"showLoginError\", \"data\": \"${
                            error.getErrorMessageRes(
                                activity,
                                R.string.Android_login_failed
                            )
                        }\"}"))
                },
                { }
            )

        )
    }
}

/**
 * The source depends on the trade-password domain migration test: when enabled, the session's
 * isHaveAccount flag; otherwise TradeService's tradeStatus, where a missing service or status
 * counts as 0 and only a positive value returns true.
 */
fun hasAccount(): Boolean {
    if (ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()) {
        LoginManager.getInstance().session?.let {
            if (it.isHaveAccount) {
                return true
            }
        }
    } else {
        val tradeStatus = getService(TradeService::class.java)?.tradeStatus.orElse(0)
        if (tradeStatus > 0) {
            return true
        }
    }
    return false
}

fun hasPhoneNumber(): Boolean {
    val phoneNumber = LoginManager.getInstance().getSession()?.phoneNumber
    return !phoneNumber.isNullOrBlank()
}

fun hasEmailAddress(): Boolean {
    val emailAddress = LoginManager.getInstance().getSession()?.emailAddress
    return !emailAddress.isNullOrBlank()
}

/**
 * Converts pwdFlag with toInt and compares it with 1; a missing session or flag gives false.
 */
fun isPwdFlagSet(): Boolean {
    return LoginManager.getInstance().getSession()?.pwdFlag?.toInt() == 1
}

/**
 * With a phone or email on file, the URL format gets "2", the verify type, an empty string and the
 * UTF-8 URL-encoded masked account. A user with a phone gets type 1 and a masked phone. With
 * neither, the second-method page gets only "2". Both open through openWebPage with an empty
 * title.
 */
fun openFindPasswordPage(context: Context) {
    val pageUrl =
        if (hasPhoneNumber() || hasEmailAddress()) {
            String.format(
                HelpFaqUrl.WB_FIND_PASSWORD.toUrl(),
                "2",
                getVerifyType(),
                "",
                URLEncoder.encode(getMaskedAccount(), "UTF-8")
            )
        } else {
            String.format(HelpFaqUrl.WB_FIND_PASSWORD_SELECT_SECOND_METHOD.toUrl(), "2")
        }

    openWebPage(context, pageUrl, "")
}

/**
 * Type 1 masks the session phone and any other value masks the email; a null from the masking
 * helper becomes an empty string. By default the type comes from getVerifyType.
 */
fun getMaskedAccount(type: Int = getVerifyType()): String {
    val account = if (type == 1) {
        StringUtils.maskPhone(LoginManager.getInstance().session?.phoneNumber)
    } else {
        StringUtils.maskEmail(LoginManager.getInstance().session?.emailAddress)
    }

    return account ?: ""
}

/**
 * 优先获取手机的验证类型
 */
fun getVerifyType(): Int {
    return if (hasPhoneNumber()) {
        1
    } else {
        2
    }
}

fun sendVerifyCodeToView(
    type: Int,
    inputView: BaseInputView?,
    seconds: Int
) {
    val account = getMaskedAccount(type)
    startVerifyCodeCountdown(account, inputView, seconds)
}

/**
 * Only an InputVerifyCodeView receives the account and seconds; any other view or null makes the
 * call do nothing.
 */
fun startVerifyCodeCountdown(account: String, inputView: BaseInputView?, seconds: Int) {
    val verifyCodeView = inputView as? InputVerifyCodeView
    verifyCodeView?.setSubDirectionWithAccount(account, seconds)
}

/**
 * The page opens through TradeService's promptSymbolActionWithSide; if no TradeService is
 * registered, nothing happens.
 */
fun openWebPage(context: Context, url: String, title: String) {
    val path = ServiceRegistry.getInstance().getService(TradeService::class.java)
    path?.promptSymbolActionWithSide(
        context,
        url,
        title
    )
}

/**
 * Reports a "Next" click on pageName with the flow name and a type of "email" for an email input
 * or "phone" for any other view.
 */
fun trackNextClick(inputView: com.talvidor.commonmodule.views.input.BaseInputView, pageName: String, flowName: String) {
    val type = if (inputView is InputEmailView) {
        "email"
    } else {
        "phone"
    }
    val params = ReportParams.from("flow", flowName)
    params.addKeyMap("type", type)
    TalvidorReportManager.reportPageWithExtra(pageName, "Next", params)
}
