/*
 * Exposes whether the user is subscribed to "OPRA" as LiveData. The check runs again through the
 * registered subscription service every time the LiveData gains an active observer, and can also
 * be triggered directly. If the service lookup returns null, no check runs and the value stays
 * unset.
 */
package com.talvidor.commonmodule.option.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.ServiceRegistry

class OptionPermissionViewModel : AppViewModel<Int>() {

    /**
     * The delegated private property still gets a JVM getter, which would clash with the public
     * getSubscriptionService() below unless renamed.
     */
    @get:JvmName("lazySubscriptionService")
    private val subscriptionService by lazy { ServiceRegistry.getInstance().getService(ISubscriptionService::class.java) }
    private val subscriptionData = object : ObservableData<Boolean>() {
        override fun onActive() {
            super.onActive()
            checkSubscription()
        }
    }

    val subscriptionStatus: LiveData<Boolean> = subscriptionData

    fun getSubscriptionService() = subscriptionService

    fun checkSubscription() {
        // Only the first callback argument is used; it replaces the published status each time a
        // check completes.
        subscriptionService?.isUserSubscribed("OPRA") { result, _, _ ->
            subscriptionData.setValue(result)
        }
    }
}
