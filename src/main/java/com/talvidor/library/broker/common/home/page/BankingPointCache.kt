/*
 * Saves and reads back one string id per broker in AppSettings. save and load share buildKey, so
 * load finds a saved value only while buildKey keeps producing the same key.
 */
package com.talvidor.library.broker.common.home.page

import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.networkapi.logging.AppSettings

object BankingPointCache {

    fun save(brokerId: Int, id: String) {
        val key = buildKey(brokerId)
        AppSettings.getInstance().putString(key, id)
    }

    fun load(brokerId: Int): String {
        val key = buildKey(brokerId)
        return AppSettings.getInstance().getString(key)
    }

    private fun buildKey(brokerId: Int): String {
        val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
        val userName = loginService?.username
        // When a username is available it becomes the whole key, so brokerId changes the key only
        // when no username is found.
        return userName ?: "sp_key_trade_banking_last_point_id_$brokerId"
    }
}
