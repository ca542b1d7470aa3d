/*
 * Decides whether to show the reset-password dialog for a logged-in activity, and shows it. A
 * local check runs first: pwdFlag 0, a phone or email on file, and a stale day stamp in
 * "appConfig" open the dialog as type 0 and refresh the stamp. Otherwise a throttled risk-control
 * query runs, using module-level state that every call shares. A non-blank status opens the dialog
 * as type 1 or 2.
 */
@file:JvmName("ResetPasswordPrompter")

package com.talvidor.accountmodule.userinfo.dialog

import androidx.fragment.app.FragmentActivity
import com.talvidor.accountmodule.network.AccountSessionApi
import com.talvidor.commonmodule.networkinterface.userapi.beans.RiskApplyStatusResponse
import com.talvidor.core.ktx.datastore.getStore
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.utils.AccountUtils
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import kotlinx.coroutines.runBlocking
import retrofit2.Call

private var hasChecked = false
private var applySubmitted = false
private var applyStatus: RiskApplyStatusResponse? = null
/**
 * A value of -1 means no query has succeeded yet, so isLastCheckExpired reports false until the
 * first success sets a real time.
 */
private var lastCheckTime = -1L

fun FragmentActivity.maybeShowResetPasswordDialog() {
    if (!AccountUtils.checkLoggedIn(false) || supportFragmentManager.findFragmentByTag("ResetPasswordDialog") != null) {
        return
    }

    // 用户信息中的「是否需要强制改密」和是否设置了手机号/邮箱
    if (shouldPromptPasswordReset()) {
        ResetPasswordDialogLauncher.newInstance(0)
            .showByClassName(supportFragmentManager)

        // 使用唯一键，避免用户切换到其他账号后重复弹窗提示
        put("save_time_${getUserId()}", System.currentTimeMillis() / (24 * 60 * 60 * 1000))
        return
    }

    // hasChecked: 本地标志位，是否已经检查过风控恢复状态
    // lastCheckTime: 上次检查风控恢复状态的时间（毫秒时间戳）
    if (hasChecked && !isLastCheckExpired()) {
        // 1 天内检查过风控恢复状态，跳过重复检查
        return
    }

    if (applyStatus == null && applySubmitted) {
        // 已请求过风控恢复状态且没有结果，检查是否已超过 1 天
        if (!isLastCheckExpired()) {
            // 1 天内检查过风控恢复状态，跳过重复检查
            return
        }
    }

    // 检查是否触发过风控
    AccountSessionApi.queryRiskApplyStatus(applyStatus?.id ?: "", object : NetworkCallback<RiskApplyStatusResponse>() {
        override fun onSuccess(call: Call<RiskApplyStatusResponse>?, response: RiskApplyStatusResponse?) {
            lastCheckTime = System.currentTimeMillis()
            applySubmitted = true
            hasChecked = false
            // A null or empty status counts as no result, so no dialog opens, and later calls wait
            // a day because applySubmitted is now true.
            applyStatus = if (response?.status.isNullOrEmpty()) {
                null
            } else {
                response
            }
            // The reply can arrive after the activity has gone, so showing is skipped when it is
            // finishing or destroyed.
            applyStatus?.takeIf { !isDestroyed && !isFinishing }?.let { status ->
                val type = if (status.isReject) 2 else 1
                ResetPasswordDialogLauncher.newInstance(type,status)
                    .showByClassName(supportFragmentManager)
            }
        }

        // lastCheckTime stays untouched on failure, so the next call can query again.
        override fun onFailure(error: NetworkError) {
            hasChecked = false
        }
    })
}

/**
 * The risk-control status last loaded; the dialog reads and clears it when it closes.
 */
fun getApplyStatus(): RiskApplyStatusResponse? = applyStatus

fun setApplyStatus(status: RiskApplyStatusResponse?) {
    applyStatus = status
}

/**
 * 是否超过1天，用于限制风控检查频率
 */
private fun isLastCheckExpired(): Boolean {
    return lastCheckTime > 0 && System.currentTimeMillis() - lastCheckTime > 24 * 60 * 60 * 1000L
}

private fun getUserId(): String = AccountUtils.getCurrentUuid().orEmpty()

// 是否需要强制改密
private fun shouldPromptPasswordReset(): Boolean {
    val defaultValue = 0L
    // Blocks the calling thread until the store read returns, and any exception yields 0, which
    // lets the prompt through.
    val time = runBlocking {
        try {
            getStore("appConfig")
                .get("save_time_${getUserId()}", Long::class.javaObjectType, defaultValue, {}) ?: defaultValue
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }
    val nowInDay = System.currentTimeMillis() / (24 * 60 * 60 * 1000)
    // 2 天内处理一次
    if (nowInDay - time > 1) {
        AccountUtils.getUserInfo()?.let { userInfo ->
            if (userInfo.pwdFlag == 0 && listOf(userInfo.phoneNumber, userInfo.emailAddress).any { !it.isNullOrEmpty() }) {
                return true
            }
        }
    }
    return false
}
