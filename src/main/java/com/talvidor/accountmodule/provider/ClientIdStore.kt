/*
 * Keeps the client id encrypted in the appDeviceServiceSP preferences. getOrCreateClientId takes
 * an id from ClientIdGenerator and overwrites the stored copy. loadClientId reads the id back, and
 * when the new store is empty it migrates from two older AppSettings keys.
 */
package com.talvidor.accountmodule.provider

import com.talvidor.accountmodule.login.UserInfoManager
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.ClientIdGenerator

object ClientIdStore {
    
    private const val PREF_KEY_LEGACY_ENCRYPT = "client_id_pref_key_encrypt"

    @JvmStatic
    fun getOrCreateClientId(): String {
        val clientId = ClientIdGenerator.getId()
        // Save the encrypted ClientId
        put(PREF_KEY_LEGACY_ENCRYPT, UserInfoManager.encryptUserData(clientId), "appDeviceServiceSP")
        return clientId
    }

    @JvmStatic
    fun loadClientId(): String {
        val clientIdEncrypted = getOrDefault(PREF_KEY_LEGACY_ENCRYPT, "", "appDeviceServiceSP")
        // An empty value means nothing is stored yet, so the older locations are tried in order.
        if (clientIdEncrypted.isNotEmpty()) {
            return UserInfoManager.decryptUserData(clientIdEncrypted)
        }

        //Migrate legacy encrypted data
        val legacyClientId = AppSettings.getInstance().getString(PREF_KEY_LEGACY_ENCRYPT).orEmpty()
        if (legacyClientId.isNotEmpty()) {
            // This value is already encrypted, so it is copied unchanged and then removed from
            // AppSettings. The next call then takes the first branch.
            put(PREF_KEY_LEGACY_ENCRYPT, legacyClientId, "appDeviceServiceSP")
            AppSettings.getInstance().remove(PREF_KEY_LEGACY_ENCRYPT)
            return UserInfoManager.decryptUserData(legacyClientId)
        }
        // clean up old data
        val oldClientId: String = AppSettings.getInstance().getString("client_id_pref_key")
        if (oldClientId.isNotEmpty()) {
            // The oldest id was kept in plain text, so it is encrypted before saving and returned
            // as read.
            put(PREF_KEY_LEGACY_ENCRYPT, UserInfoManager.encryptUserData(oldClientId), "appDeviceServiceSP")
            AppSettings.getInstance().remove("client_id_pref_key")
            return oldClientId
        }
        // No id exists in any location, so an empty string is returned and nothing is written.
        return ""
    }

}
