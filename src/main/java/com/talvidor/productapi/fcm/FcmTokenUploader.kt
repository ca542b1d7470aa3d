/*
 * Keeps the server's copy of this device's FCM token current, uploading at most once per 6 hours
 * and retrying a failure no sooner than 5 minutes later. register, refreshToken and the foreground
 * and background callbacks all go through uploadIfDue, which checks both timestamps before calling
 * requestToken. requestToken uses a given token or asks FirebaseMessaging for one, and uploadToken
 * sends it through AccountSessionApi. The success and failure times are cached in memory and also
 * written to AppSettings.
 */
package com.talvidor.productapi.fcm

import android.text.TextUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.talvidor.accountmodule.network.AccountSessionApi
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.lifecycle.ForegroundManager
import com.talvidor.core.framework.service.services.AppInfoService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.productapi.logDebug
import com.talvidor.productapi.logError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FcmTokenUploader : ForegroundManager.ForegroundListener {

    private var tokenUploadTime: Long = 0
    private var tokenFailTime: Long = 0

    fun getTokenUploadTime(): Long {
        // A zero in memory means unset, so the stored value is read; on first run both are zero
        // and the 6-hour gate passes.
        return if (tokenUploadTime != 0L) tokenUploadTime else AppSettings.getInstance().getLong("LAST_TOKEN_TIME", 0L)
    }

    fun setTokenUploadTime(time: Long) {
        tokenUploadTime = time
        AppSettings.getInstance().putLong("LAST_TOKEN_TIME", time)
    }

    fun getTokenFailTime(): Long {
        return if (tokenFailTime != 0L) tokenFailTime else AppSettings.getInstance().getLong("LAST_TOKEN_FAIL_TIME", 0L)

    }

    fun setTokenFailTime(time: Long) {
        tokenFailTime = time
        AppSettings.getInstance().putLong("LAST_TOKEN_FAIL_TIME", time)
    }

    fun register() {
        if (BaseApplication.instance.isNotifyEnabled()) {
            // The listener is only added if notifications are enabled when this runs; the check
            // below then returns early if they are not.
            ForegroundManager.getInstance().addListener(this)
        }
        uploadIfDue(false)
    }

    fun refreshToken(force: Boolean) {
        uploadIfDue(force)
    }

    fun uploadIfDue(force: Boolean, token: String? = null) {
        if (!BaseApplication.instance.isNotifyEnabled()) {
            return
        }
        val currentTime = System.currentTimeMillis()
        if (force) {
            // Clearing the upload time means later unforced calls still treat the token as overdue
            // if this forced attempt fails.
            setTokenUploadTime(0)
            requestToken(token)
            return

        } else if (currentTime - getTokenUploadTime() < 6 * 60 * 60 * 1000) {
            Logger2.debug("FCMLogTag", "FCMT uploaded and available in 6 hours.")
            return
        } else {
            "over 6 hours upload FCMT not success.".logError()
        }

        // The fail time is never cleared on success, so a last upload 7 hours ago with a last
        // failure 3 minutes ago means no request now.
        if (currentTime - getTokenFailTime() > 5 * 60 * 1000) { // retry only 5 minutes after the last failure
            "over 5 minutes when last upload fail.".logError()
            requestToken(token)

        } else {
            "has retried in 5 minutes.".logDebug()
        }
    }

    private fun requestToken(token: String?) {
        if (token == null) {
            try {
                // The token arrives asynchronously; an exception here is only logged and does not
                // set the fail time.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { onTokenTaskComplete(it) }
            } catch (e: Exception) {
                "initFCMT error : ${e}".logError()
            }
        } else {
            uploadToken(token)
        }
    }

    private fun onTokenTaskComplete(task: Task<String>) {
        // A failed token task is only logged, so the 5-minute retry window is not started.
        if (task.isSuccessful) {
            "initFCMT getFCMT success.".logDebug()
            uploadToken(task.result)
        } else {
            "initFCMT getFCMT failed.".logError()
        }
    }

    private fun uploadToken(token: String?) {
        "Try to upload FCMT.".logDebug()
        val appBridge = getService(AppInfoService::class.java)
        // A null or empty token and a missing AppInfoService both count as a failed upload.
        if (TextUtils.isEmpty(token) || appBridge == null) {
            "Try to upload FCMT failed.".logError()
            setTokenFailTime(System.currentTimeMillis())
        } else {
            AccountSessionApi.updateMsgClientToken(appBridge.getDeviceUuid(), token, "android_overseas", TokenUploadCallback())
        }
    }

    /**
     * The upload time is set only when response.isSuccessful holds. Every other outcome sets the fail time.
     */
    class TokenUploadCallback : Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            if (response.isSuccessful) {
                "FCMT upload onSuccess.".logDebug()
                setTokenUploadTime(System.currentTimeMillis())
            } else {
                "FCMT upload onFailure: code = ${response.code()}".logError()
                setTokenFailTime(System.currentTimeMillis())
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            "push FCMT upload onFailure: $t".logError()
            setTokenFailTime(System.currentTimeMillis())
        }
    }

    override fun onForeground() {
        // Coming to the foreground also runs the FCM health check; going to the background only
        // rechecks the upload.
        uploadIfDue(false)
        FcmHealthChecker.healthCheck()
    }

    override fun onBackground() {
        uploadIfDue(false)
    }
}
