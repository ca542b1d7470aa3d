/*
 * Tracks whether the signed-in user may go live. LiveChannelCompetenceModel fetches a competence
 * code. hasLivePermission maps code 1 to true and stores the result in an in-memory map keyed by
 * user id, in preferences, and as a fetch timestamp. getLivePermission registers a login listener
 * that refetches on login, logout and register, and returns the cached or persisted answer at
 * once.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveCompetenceResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel
import androidx.collection.ArrayMap
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put

class LiveChannelCompetenceModel(val success: ((Int) -> Unit) = {},
                            failure: ((errCode: Int, msg: String) -> Unit) = { _, _-> }) : AppRequestModel<SocialApiInterfaceV7, LiveCompetenceResponse?>(failure) {
    override fun sendNetworkRequest() {
        apiService.channelCompetence()
    }

    override fun loadSuccess(prompt: String?) {
        // 无响应时返回 -2
        success(response?.result ?: -2)
    }
}

private var lastTime : Long = 0

private val myPermissionKey = "live_permission_${getMyUUID()}"

private val livePermissionDic = ArrayMap<String, Boolean>()

private val loginListener by lazy {
    object : LoginListener() {
        override fun onLogin() {
            hasLivePermission {}
        }
        override fun onLogout() {
            hasLivePermission {}
        }
        override fun onRegister() {
            hasLivePermission {}
        }
        override fun onCancel() {}
    }
}

private fun getMyUUID() = getService(LoginService::class.java)?.userId ?: ""

fun getLivePermission(): Boolean {
    // The listener is one lazy instance, so every call passes the same object.
    getService(LoginService::class.java)?.addLoginListener(loginListener)
    hasLivePermission {  }
    return livePermissionDic[getMyUUID()] ?: getOrDefault(myPermissionKey, false)
}

/**
 * 直播权限
 */
fun hasLivePermission(refresh: Boolean = false, back: (Boolean) -> Unit) {
    // A cache hit needs an entry for the current user and a fetch within 6001000 ms; for example,
    // a fetch 50 minutes ago is answered from the map without a request, unless refresh is true.
    if (!refresh && livePermissionDic.containsKey(getMyUUID()) &&
        System.currentTimeMillis() - lastTime <= 6001000 // 约100分钟内直接使用缓存结果
    ) {
        back(livePermissionDic[getMyUUID()] ?: false)
    } else {
        LiveChannelCompetenceModel({
            val isLive = it == 1
            livePermissionDic[getMyUUID()] = isLive
            put(myPermissionKey, isLive)
            lastTime = System.currentTimeMillis()
            back(isLive)
        }, { _, _ ->
            back(livePermissionDic[getMyUUID()] ?: false)
        }).refresh()

    }
}
