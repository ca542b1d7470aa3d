/*
 * Decides whether the user may go on into a live session and reports the answer through callbacks.
 * checkLiveSession turns a channel response into a session id string, or an empty one, and shows a
 * confirmation dialog when the channel's status is neither 1 nor 0. checkFirstLiveStart shows
 * LiveStartCheckDialog only while the current user's preference key still reads true. The key is a
 * fixed prefix plus the logged-in username, so each account keeps its own flag.
 */
package com.talvidor.dynamicmodule.live.dialog

import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveChannelResponse
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.dynamicmodule.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Start times are shown as month-day and 24-hour time, with no year.
 */
private val dateFormat by lazy<SimpleDateFormat>() {
    SimpleDateFormat("MM-dd HH:mm:ss", Locale.ENGLISH)
}

fun getStartCheckKey() = buildStartCheckKey()

//检测用户是否可以进入直播,会弹出弹窗,通过back按钮
fun FragmentActivity.checkLiveSession(
    info: LiveChannelResponse?,
    back: (String) -> Unit
) {
    // A status of 1 or 0 skips the dialog and passes the session id straight through.
    if (info?.liveStatus == 1 || info?.liveStatus == 0) {
        back.invoke(info.sessionId.toString())
    } else if (info == null || info.sessionId == 0) {
        back.invoke("")
    } else {
        val content = getString(
            R.string.SQ_NRCJ_LIVE_021,
            info.channelName,
            dateFormat.format(Date(info.liveStartTime))
        )
        val title = getString(R.string.SQ_XQY_ZB_034)
        val cancel = getString(R.string.SQ_XQY_ZB_035)
        // The OK action reports an empty string, and only the cancel action reports the session
        // id.
        showAlertDialogWithDefaults("", content, title, cancel,
            okBack = {
                back.invoke("")
            },
            cancelBack = {
                back.invoke(info.sessionId.toString())
            }
        )
    }
}

private fun getCurrentUserId(): String {
    // With no LoginService or no username this is empty, so every such case shares the key
    // "first_live_start_check_".
    return ServiceRegistry.getInstance().getService(LoginService::class.java)?.username ?: ""
}

private fun buildStartCheckKey(): String {
    return "first_live_start_check_${getCurrentUserId()}"
}

/**
 * The current user's start-check key; the check dialog stores false under it once the user continues.
 */
internal val liveStartCheckSetting: String
    get() = buildStartCheckKey()

fun FragmentActivity.checkFirstLiveStart(back: (Boolean) -> Unit) {
    // A missing key counts as true, so a user who has never stored the flag sees the dialog.
    if (buildStartCheckKey().getOrDefault(true)) {
        LiveStartCheckDialog().run {
            onResult = {
                back.invoke(it)
            }
            show(this@checkFirstLiveStart.supportFragmentManager, "LiveStartCheckDialog")
        }
    } else {
        // Once the flag is false, the caller gets true at once.
        back.invoke(true)
    }
}
