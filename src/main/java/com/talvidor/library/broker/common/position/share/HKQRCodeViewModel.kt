/*
 * Keeps the current user's invite code in a LiveData. It starts from a per-user value cached in
 * AppSettings and is updated by a network query. When the server returns a different code,
 * queryInviteCode2 writes it to both the LiveData and the same AppSettings key, so the next
 * instance starts with the newer code.
 */
package com.talvidor.library.broker.common.position.share

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface
import com.talvidor.commonmodule.networkinterface.actapi.beans.InviteCode
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.networkapi.http.ApiServiceFactory
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import com.talvidor.networkapi.logging.AppSettings
import retrofit2.Call

class HKQRCodeViewModel : AppViewModel<String>() {

    /**
     * Seeding on creation lets observers draw the cached code before any network reply.
     */
    init {
        data.value = AppSettings.getInstance().getString(getInviteCodeSpKey())
    }

    /**
     * The key depends on the username: user "abc" gives sp_user_invite_code_abc. When LoginService
     * is not registered, the suffix is the string "null".
     */
    fun getInviteCodeSpKey(): String {
        return "sp_user_invite_code_" + ServiceRegistry.getInstance().getService(LoginService::class.java)?.username
    }

    fun queryInviteCode2() {
        ApiServiceFactory.getInstance().getService(ActFintechApiInterface::class.java).queryInviteCode()
            .enqueue(object : NetworkCallback<InviteCode>() {
                override fun onSuccess(call: Call<InviteCode?>, data: InviteCode?) {
                    data?.let {
                        when {
                            // Any response code other than 200 leaves both the LiveData and the
                            // cache unchanged.
                            data.code != 200 -> return
                            else -> {
                                // Only a non-null payload whose code differs from the current
                                // value is stored, which avoids repeating LiveData updates and
                                // AppSettings writes.
                                if (it.data != null && this@HKQRCodeViewModel.data.value != it.data.inviteCode) {

                                    this@HKQRCodeViewModel.data.value = it.data.inviteCode
                                    AppSettings.getInstance()
                                        .setString(getInviteCodeSpKey(), it.data.inviteCode)
                                }
                            }
                        }
                    }
                }

                // Failures are ignored, so the cached code stays in place.
                override fun onFailure(networkError: NetworkError) {
                }
            })
    }

    companion object
}
