/*
 * Backs the SMS promotion switch. Each resume reloads the user's subscriptions into
 * smsToggleState. When the user flips the switch, the state changes at once, the change is sent,
 * and on failure the switch is rolled back with a toast.
 */
package com.talvidor.accountmodule.settings.fragment

import androidx.lifecycle.LifecycleOwner
import com.talvidor.accountmodule.settings.model.OptSubscribeModel
import com.talvidor.accountmodule.settings.model.QuerySubscribeModel
import com.talvidor.commonmodule.networkinterface.userapi.beans.UserSubscribesBean
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ToastHelper

class SettingGeneralPresenter : BasePresenter<SettingGeneralFragment>() {
    /**
     * Holds the "promotion.sms" entry from the last query; it stays null until a query returns
     * one.
     */
    private var subscribeBean: UserSubscribesBean? = null
    private var optSubscribeModel: OptSubscribeModel? = null

    val smsToggleState: ObservableData<Boolean> = ObservableData(false)

    private val subscribeService by lazy { getService(LoginService::class.java) }
    val smsSubscribedState =
        ObservableData(BaseApplication.instance.isGlobalRegion() && subscribeService?.isLoggedIn().orElse(false))

    private val querySubscribeModel by lazy {
        QuerySubscribeModel({
            subscribeBean = it.firstOrNull { item -> item.agreementCode == "promotion.sms" }

            // The toggle is on only for a global-region, logged-in user whose entry has flag "1";
            // a missing entry counts as off.
            smsToggleState.value =
                    BaseApplication.instance.isGlobalRegion()
                            && subscribeService?.isLoggedIn().orElse(false)
                            && subscribeBean?.subscribeFlag == "1"
        })
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Queries run only for global-region, logged-in users, so otherwise the toggle keeps its
        // last value.
        if (BaseApplication.instance.isGlobalRegion() && subscribeService?.isLoggedIn().orElse(false))
            querySubscribeModel.load()
    }

    fun updateSmsSubscription(isSubscribe: Boolean) {
        smsToggleState.value = isSubscribe

        // Only one request is kept at a time, so the previous one is cancelled before the new one
        // is built.
        optSubscribeModel?.cancel()
        optSubscribeModel = OptSubscribeModel(
            subscribeBean?.agreementCode.orElse("promotion.sms"),
            isSubscribe,
            {
            },
            { _, msg ->
                smsToggleState.value = !isSubscribe
                ToastHelper.showToast(msg)
            }
        ).apply {
            load()
        }
    }
}
