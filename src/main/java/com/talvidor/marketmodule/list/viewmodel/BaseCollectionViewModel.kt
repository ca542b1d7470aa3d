/*
 * Keeps one group's collection state in step with the alert service and lets the user flip it.
 * Construction parses regionId, registers a change listener and writes the first state; after
 * that, each change the service reports rewrites stateLiveData from hasAlert. toggleCollection
 * adds or removes the alert by the current state, and the outcome is shown through toasts from the
 * two callbacks rather than written to stateLiveData directly.
 */
package com.talvidor.marketmodule.list.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.AlertService
import com.talvidor.core.framework.service.services.listeners.ChangeListener
import com.talvidor.core.framework.service.services.listeners.OperationCallback
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R

/**
 * 基类，用来做订阅，取消等操作
 */
abstract class BaseCollectionViewModel<T>(
    private val regionId: String,
    private val groupId: String,
    private val groupType: String
) :
    AppViewModel<T>() {
    /**
     * Stays 0 when regionId is not a number, because the parse failure in init is swallowed; that
     * 0 is then passed to hasAlert, addTickerAlert and removeAlert.
     */
    private var regionIdValue = 0
    /**
     * May be null; each use goes through ?., so with no service isSubscribed is false and toggling
     * makes no call.
     */
    private val subscriptionService = getService(AlertService::class.java)

    /**
     * Re-reads the state on each service change, so stateLiveData also follows alerts changed
     * outside toggleCollection.
     */
    private val refreshListener =  ChangeListener { stateLiveData.setValue(isSubscribed()) }

    val stateLiveData = ObservableData(false)

    /**
     * Must stay below stateLiveData, since Kotlin runs initializers in source order and the first
     * state write needs it built. removeCallback and addCallback are set only after this block, so
     * it must not call toggleCollection().
     */
    init {
        try {
            regionIdValue = regionId.toInt()
        } catch (e: Exception) {
            // do nothing
        }

        subscriptionService?.addChangeListener(refreshListener)
        stateLiveData.value = isSubscribed()
    }

    fun toggleCollection() {
        // Logged-out users stop here before any service call.
        if (!AccountUtils.checkLoggedIn(true)) return
        if (isSubscribed()) {
            unsubscribe()
        } else {
            subscribe()
        }
    }

    private fun unsubscribe() {
        subscriptionService?.removeAlert(regionIdValue, groupId, removeCallback)
    }

    private fun subscribe() {
        subscriptionService?.addTickerAlert(regionIdValue, groupId, groupType, addCallback)
    }

    /**
     * Removes the listener added in init, so the service stops calling into this cleared model.
     */
    override fun onCleared() {
        subscriptionService?.removeChangeListener(refreshListener)
        super.onCleared()
    }

    private fun isSubscribed(): Boolean {
        return subscriptionService?.hasAlert(regionIdValue, groupId) ?: false
    }

    private val removeCallback = RemoveCallback()

    private class RemoveCallback : OperationCallback {
        override fun onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1056)
        }

        override fun onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057)
        }
    }

    private val addCallback = AddCallback()

    /**
     * Add and remove each have their own success toast, while both dismiss paths share one
     * message.
     */
    private class AddCallback : OperationCallback {
        override fun onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1055)
        }

        override fun onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057)
        }
    }
}
